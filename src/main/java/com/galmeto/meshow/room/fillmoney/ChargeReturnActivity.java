/*
 * Shows the charge-return layout under its title, with a back button that finishes the screen and
 * the title bar's right-hand button and its text hidden.
 */
package com.galmeto.meshow.room.fillmoney;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.meshow.room.R;

public class ChargeReturnActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_charge_return_layout);
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_charge_return_title);
        ((ImageView) findViewById(R.id.left_bt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeReturnActivity.this.finish();
            }
        });
        // Hides the right button and its label so that only the back button remains in the title
        // bar.
        findViewById(R.id.right_bt).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.right_bt_text)).setVisibility(View.GONE);
    }
}
