/*
 * Lists charge packages from the shared pay configuration and sends the chosen amount on. On
 * create it reads an optional room id, then bindPackages either builds the list at once or, when
 * the configuration has no share data yet, fetches it behind a loading dialog and re-enters
 * bindPackages once it arrives. A pick opens PaymentMethods for the room with that amount or, when
 * there is no room id, returns the amount to the caller as a result.
 */
package com.galmeto.meshow.room.fillmoney;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.config.ConfigData;
import com.galmeto.kkcommon.config.ConfigManager;
import com.galmeto.kkcommon.config.MeshowConfig;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.http.TaskManager;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.room.R;

public class ChargePackageGiftActivity extends FromWhereActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero when the extra is absent; any value above zero makes item clicks open
        // PaymentMethods instead of returning a result.
        roomId = getIntent().getLongExtra("PaymentMethods.roomid", 0);
        setContentView(R.layout.kk_charge_package);
        initViews();
        // Must follow initViews, because bindPackages sets the adapter on packageList.
        bindPackages();
    }

    ListView packageList;
    ChargePackageAdapter adapter;
    private void initViews() {
        ((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_charge_title);
        findViewById(R.id.left_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargePackageGiftActivity.this.onBackPressed();
            }
        });
        packageList = (ListView) findViewById(R.id.packageList);
    }

    protected LoadingDialog loadingDialog;

    private long roomId;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void bindPackages() {
        // With no config at all nothing is bound and the list stays empty.
        MeshowConfig config = ConfigManager.getInstance().getConfig();
        if (config != null) {
            if (config.getShareData() == null) {
                // On success the fetch stores the received data as share data and comes back into
                // this method through onPackagesLoaded.
                fetchPackages();
            } else {
                adapter = new ChargePackageAdapter(this);
                packageList.setAdapter(adapter);
                adapter.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (roomId > 0) {
                            Intent intent = new Intent(ChargePackageGiftActivity.this, PaymentMethods.class);
                            // The room id and amount go under the same extra keys that
                            // PaymentMethods reads on create.
                            intent.putExtra("PaymentMethods.roomid", roomId);
                            intent.putExtra("money", ((Integer) v.getTag()).intValue());
                            startActivity(intent);
                            // This screen finishes so that going back from PaymentMethods does not
                            // return to it.
                            finish();
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("money", ((Integer) v.getTag()).intValue());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
            }
        }
    }

    private void fetchPackages() {
        showLoading();
        TaskManager.getInstance().add(new FillMoneyHandler(new ResultCallback<FillMoneyConfigParser>() {

            @Override
            public void onResult(FillMoneyConfigParser result) throws Exception {
                // Only code 0 counts as success; any other code ends in a load-failed toast.
                if (result.getCode() == 0) {
                    ConfigData config = result.result;
                    ConfigManager.getInstance().getConfig().setShareData(config);
                    onPackagesLoaded(true);
                } else {
                    onPackagesLoaded(false);
                }
            }
        }));
    }

    private void showLoading() {
        // Dismissing first and reusing the single dialog keeps repeated calls from stacking
        // dialogs.
        hideLoading();
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(ChargePackageGiftActivity.this);
        }
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    /**
     * Called from the fetch callback; on failure the list stays unbound and only a toast is shown.
     */
    public void onPackagesLoaded(boolean success) {
        hideLoading();
        if (success) {
            bindPackages();
        } else {
            CommonUtil.showToastRes(this, R.string.kk_load_failed);
        }
    }

}
