/*
 * Shows a titled list of noble charge options and hands the chosen amount back to the caller.
 * Tapping an item puts the amount held in that item's view tag into a "money" extra and finishes
 * with RESULT_OK; the back button just finishes, so the caller sees RESULT_CANCELED.
 */
package com.galmeto.meshow.room.fillmoney;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.meshow.room.R;

public class ChargeNobleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_charge_noble);
        initViews();
    }

    ListView nobleList;
    NobleChargeAdapter adapter;
    private void initViews() {
        ((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_noble_title);
        findViewById(R.id.left_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeNobleActivity.this.finish();
            }
        });
        nobleList = (ListView) findViewById(R.id.nobleList);
        adapter = new NobleChargeAdapter(this);
        nobleList.setAdapter(adapter);
        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The adapter's item views must carry an Integer tag, since any other tag type
                // makes this cast throw.
                intent.putExtra("money", ((Integer) v.getTag()).intValue());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


}
