/*
 * Shows a modal dialog with three image buttons: close, a details button that opens a web page in
 * ActionWebview, and a recharge button that opens a charge activity for the current room. show()
 * builds a fresh Dialog and wires the buttons through bindViews, so the listeners only work after
 * show() has run. The recharge path starts the activity, tells a BoolCallback context it was
 * toggled on, then closes the dialog. Each close goes through dismiss(), which notifies the
 * DismissListener.
 */
package com.galmeto.meshow.room.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.room.BoolCallback;
import com.galmeto.meshow.room.R;

public class FirstRechargeDialog {
	private static final String tag = FirstRechargeDialog.class.getSimpleName();
	private Context context;

	public static interface DismissListener {
		public void onDismiss();
	}

	private DismissListener dismissListener;

	private ImageView closeButton;
	private ImageView rechargeButton;
	private ImageView detailsButton;
	private Dialog dialog;
	/**
	 * Both fields default to -1; openChargePage forwards roomId only when it is above zero, so -1
	 * means no room.
	 */
	private int source = -1;
	private long roomId = -1L;

	private android.view.View.OnClickListener closeClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			dismiss();
		}
	};

	private android.view.View.OnClickListener detailsClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, ActionWebview.class);
			final String activityUrl = "http://www.liveroom.example/activity_/play_1955_m";
			intent.putExtra("ActionWebview.url", activityUrl);
			intent.putExtra("ActionWebview.title", context.getString(R.string.activity_notify));
			context.startActivity(intent);
		}
	};

	private android.view.View.OnClickListener rechargeClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			openChargePage();
		}
	};

	public FirstRechargeDialog(Context context, int source, long roomId) {
		this.context = context;
		this.source = source;
		this.roomId = roomId;
	}

	@SuppressLint("InflateParams")
	public void show() {

		// Each call creates a new Dialog and binds the buttons again. Touching outside does not
		// close it, so the close button or dismiss() is the way out.
		dialog = new Dialog(context, R.style.Theme_KKDialog);
		dialog.setCanceledOnTouchOutside(false);
		View dialogLayout = LayoutInflater.from(context).inflate(R.layout.kk_first_recharge_dialog, null);
		bindViews(dialogLayout);
		dialog.setContentView(dialogLayout);
		dialog.show();
	}

	private void bindViews(View view) {
		rechargeButton = (ImageView) view.findViewById(R.id.go_to_recharge);
		closeButton = (ImageView) view.findViewById(R.id.dialog_close);
		detailsButton = (ImageView) view.findViewById(R.id.see_details);
		rechargeButton.setOnClickListener(rechargeClickListener);
		closeButton.setOnClickListener(closeClickListener);
		detailsButton.setOnClickListener(detailsClickListener);

	}

	private void openChargePage() {
		Intent intent;
		try {
			// The activity class is looked up by name at run time. If the lookup fails, the stack
			// trace is printed and the method returns with the dialog still open.
			intent = new Intent(context, Class.forName("com.galmeto.meshow.room.fillmoney.ChargePackageGiftActivity"));
			if (roomId > 0) {
				intent.putExtra("PaymentMethods.roomid", roomId);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}
		context.startActivity(intent);
		if (context instanceof BoolCallback) {
			((BoolCallback) context).onToggle(true);
		}
		dismiss();
	}

	public void dismiss() {
		// Nulling dialog makes later calls do nothing, so the listener fires once per shown
		// dialog.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
			if (dismissListener != null)
				dismissListener.onDismiss();
		}
	}
}
