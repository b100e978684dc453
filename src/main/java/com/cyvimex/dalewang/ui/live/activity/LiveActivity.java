/*
 * Shows a LiveFragment under a title bar and sends both the title bar's back image and the
 * hardware back key through skipOrFinish. That method asks AppManager whether a MainActivity is
 * open. If none is, it starts SplashActivity before finishing, so leaving this screen opens
 * SplashActivity instead of simply closing.
 */
package com.cyvimex.dalewang.ui.live.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.cyvimex.common.baseapp.AppManager;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.ui.main.activity.MainActivity;
import com.cyvimex.dalewang.ui.main.activity.SplashActivity;
import com.cyvimex.dalewang.ui.main.fragment.LiveFragment;

public class LiveActivity extends BaseActivity {

    private LiveFragment mLiveFragment;

    @Override
    public void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    public void initView() {
        commonTitleBar.setTitle("直播");
        FragmentManager fm = getSupportFragmentManager();
        // The tag lookup stops a second LiveFragment from being added when the FragmentManager
        // already holds one under this tag. In that case mLiveFragment stays null.
        if (fm.findFragmentByTag("LiveFragment") == null) {
            FragmentTransaction transaction = fm.beginTransaction();
            mLiveFragment = new LiveFragment();
            transaction.add(R.id.frl_content, mLiveFragment, "LiveFragment");
            transaction.commit();
        }

        commonTitleBar.setLeftImage(R.mipmap.btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipOrFinish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                skipOrFinish();
                // Returning true consumes the back key, so the default handling in super.onKeyDown
                // does not also run.
                flag = true;
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

    void skipOrFinish() {
        boolean isOpen = AppManager.getAppManager().isOpenActivity(MainActivity.class);
        if (!isOpen) {
            startActivity(new Intent(this, SplashActivity.class));
        }
        finish();
    }
}
