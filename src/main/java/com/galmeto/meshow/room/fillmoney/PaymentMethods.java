/*
 * Payment screen that hosts a GiveMoneyPanel in its layout and acts as that panel's callback. On
 * create it may preselect an amount passed in along with a room id, and amounts picked on the
 * package (101) or noble (102) screens come back through onActivityResult and are selected as
 * well. When the panel finds no pay config it asks for a reload, which fetches the config, stores
 * it as share data and tells the panel whether loading worked. Back presses and resumes record
 * page statistics, and each resume requests the user's packages and name card again.
 */
package com.galmeto.meshow.room.fillmoney;

import android.content.Intent;
import android.os.Bundle;

import com.galmeto.kkcommon.config.ConfigData;
import com.galmeto.kkcommon.config.ConfigManager;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.http.TaskManager;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.PageStatReporter;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.api.HttpManager2;

public class PaymentMethods extends CommonPayActivity {

    private final static String TAG = PaymentMethods.class.getSimpleName();

    private GiveMoneyPanel paymentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_new_payment_methods);
        // The callback field is set by its initializer before onCreate runs, so the panel never
        // gets null here, and roomId has already been read by super.onCreate.
        paymentView = new GiveMoneyPanel(this, findViewById(R.id.pay_methods_ui), callback);
        if (roomId > 0) {
            //money
            int money = getIntent().getIntExtra("money", 0);
            if (money > 0) {
                paymentView.selectMoney(money);
            }
        }
    }

    private PaymentCallback callback = new PaymentCallback() {

        @Override
        public void onBack() {
            boolean isGiftPage = paymentView.openPackageGift();
            if (isGiftPage) {
                PageStatReporter.insertNormalPage(PaymentMethods.this, "113", "11302");
                PageStatReporter.insertPageWithState(PaymentMethods.this, "113", "112", true, true);
            } else {
                // Calls the inherited back handling directly, skipping this class's onBackPressed,
                // so the panel is not asked again and the statistic records 98 instead of 97.
                PaymentMethods.super.onBackPressed();
                PageStatReporter.insertNormalPage(PaymentMethods.this, "112", "98");
            }
        }

        @Override
        public void onOpenWebUrl(String url) {
            PaymentMethods.this.openWebUrl(url);
        }

        @Override
        public void onShowReturn() {
            PaymentMethods.this.openChargeReturn();
        }

        @Override
        public void onReload() {
            PaymentMethods.this.fetchPayConfig();
        }
    };

    /**
     * Triggered through onReload; a code other than 0 reports failure to the panel without
     * touching the stored config.
     */
    private void fetchPayConfig() {
        TaskManager.getInstance().add(new FillMoneyHandler(new ResultCallback<FillMoneyConfigParser>() {

            @Override
            public void onResult(FillMoneyConfigParser result) throws Exception {
                if (result.getCode() == 0) {
                    ConfigData config = result.result;
                    ConfigManager.getInstance().getConfig().setShareData(config);
                    paymentView.onLoaded(true);
                } else {
                    paymentView.onLoaded(false);
                }
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info(TAG, "resultCode=" + requestCode);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 18 with RESULT_OK closes this screen as well.
                case 18:
                    super.onBackPressed();
                    break;
                case 101:
                case 102:
                    // Both pick screens return the amount as an int extra, which arrives here
                    // boxed and is unboxed; data is taken to be non-null for these codes.
                    int amount = (Integer) data.getSerializableExtra("money");
                    paymentView.selectMoney(amount);
                    break;
                default:
                    break;
            }
        } else if (resultCode != RESULT_CANCELED) {
            onPayFinished();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        paymentView.refreshPackageInfo();
    }

    @Override
    public void onBackPressed() {
        boolean isGiftPage = paymentView.openPackageGift();
        if (isGiftPage) {
            PageStatReporter.insertNormalPage(this, "113", "11302");
            PageStatReporter.insertPageWithState(PaymentMethods.this, "113", "112", false, true);
        } else {
            PageStatReporter.insertNormalPage(this, "112", "97");
            super.onBackPressed();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the packages and name card are refreshed each time the user
        // comes back, for example from a pick screen.
        HttpManager2.getInstance().requestUserPackages(AppSettings.getInstance().getUserId());
        HttpManager2.getInstance().requestViewNameCard(AppSettings.getInstance().getUserId());
        PageStatReporter.insertNormalPage(this, "112", "99");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls see the new extras, but roomId was read only in onCreate and keeps
        // its first value.
        setIntent(intent);
    }

}
