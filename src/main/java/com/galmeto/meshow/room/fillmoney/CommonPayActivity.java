/*
 * Base for payment screens: reads the room id from the launching intent on create and offers
 * helpers that open the charge-return screen or a web page titled with the activity-notify string.
 * onPayFinished is an empty hook for subclasses.
 */
package com.galmeto.meshow.room.fillmoney;

import android.content.Intent;
import android.os.Bundle;

import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.room.R;

public class CommonPayActivity extends FromWhereActivity {

	protected long roomId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readRoomId();
	}

	private void readRoomId() {
		// Runs inside onCreate, so subclasses can read roomId right after calling super.onCreate;
		// 0 means no room was passed.
		roomId = getIntent().getLongExtra("PaymentMethods.roomid", 0);
	}

	protected void onPayFinished() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void openChargeReturn() {
		Intent intent = new Intent(this, ChargeReturnActivity.class);
		startActivity(intent);
	}

	protected void openWebUrl(String url) {
		Intent intent = new Intent(this, ActionWebview.class);
		intent.putExtra("ActionWebview.url", url);
		intent.putExtra("ActionWebview.title", getString(R.string.activity_notify));
		startActivity(intent);
	}
}
