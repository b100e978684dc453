/*
 * Shows a merchant back-office menu of four rows and sends each tap to another screen. initView
 * makes the activity the click listener for the rows that the view binder fills. It also
 * subscribes to the "FIVECODE" event on mRxManager, where a result of the form flag,uid with flag
 * "2" opens RegistActivity with that uid and closes this screen. The fourth row asks for
 * confirmation before logging out.
 */
package com.cyvimex.dalewang.ui.fivecard.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.google.zxing.activity.CaptureActivity;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.MerchantsInfo;
import com.cyvimex.dalewang.bean.SuserInfo;

import rx.functions.Action1;

public class Merchantsback  extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.mback1)
    LinearLayout mback1;
    @Bind(R.id.mback2)
    LinearLayout mback2;
    @Bind(R.id.mback3)
    LinearLayout mback3;
    @Bind(R.id.mback4)
    LinearLayout mback4;
    private MerchantsInfo minfo;
    @Override
    public int getLayoutId() {
        return R.layout.merchantsback;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mback1:
                Intent intent = new Intent(this, CaptureActivity.class);
                intent.putExtra("isfive",true);
                startActivity(intent);
                break;
            case R.id.mback2:
                Intent int2 = new Intent(this, FiveShopcastActivity.class);
                startActivity(int2);
                break;
            case R.id.mback3:
                Intent intent3 = new Intent(this, FiveShopInfoActivity.class);
                startActivity(intent3);
                break;
            case R.id.mback4:
                // The listener passed here performs the logout. It opens the merchant entrance,
                // resets the app-wide user to a new empty SuserInfo, then finishes this activity
                // so it is removed from the back stack.
                ShowAleryDialog("提示", "确定退出当前账号？", "取消", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent4 = new Intent(Merchantsback.this, MerchantsEntranceActivity.class);
                        startActivity(intent4);
                        AppApplication.setsUserItem(new SuserInfo());
                        finish();
                    }
                });

                break;
        }
    }

    @Override
    public void initView() {
        mRxManager.on("FIVECODE", new Action1<Object>() {
            @Override
            public void call(Object o) {
                String result = o.toString();
                String[] arrcode=result.split(",");//  标记, uid
                // Both the part count and the flag must match. For example, "2,1234" splits into
                // two parts and opens registration with uid "1234". "1,1234", "2" and "2,12,3" are
                // ignored.
                if(arrcode.length==2&&arrcode[0].equals("2")) {
                    Intent intent = new Intent(Merchantsback.this, RegistActivity.class);
                    intent.putExtra("uid", arrcode[1]);
                    startActivity(intent);
                    finish();
                }
            }
        });
        minfo=(MerchantsInfo)getIntent().getSerializableExtra("ibean");
        mback1.setOnClickListener(this);
        mback2.setOnClickListener(this);
        mback3.setOnClickListener(this);
        mback4.setOnClickListener(this);

    }

}
