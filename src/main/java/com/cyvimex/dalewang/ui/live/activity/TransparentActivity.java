/*
 * Acts as a short-lived launcher. initView sets up the live SDK through the presenter, attaches
 * itself as the view and reads a room id from the launching intent. When a room id is present, it
 * asks the presenter to jump to that room, and then it finishes in every case. It implements the
 * SDK callback and live view interfaces only so it can be passed to the presenter, and each of
 * those callbacks has an empty body.
 */
package com.cyvimex.dalewang.ui.live.activity;

import android.content.Context;

import com.galmeto.meshow.kkopen.IKKOpenFuncCallback;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.LiveList;
import com.cyvimex.dalewang.bean.LiveTypeResBean;
import com.cyvimex.dalewang.ui.live.contract.LiveContract;
import com.cyvimex.dalewang.ui.live.model.LiveModel;
import com.cyvimex.dalewang.ui.live.presenter.LivePresenter;

public class TransparentActivity extends BaseActivity<LivePresenter, LiveModel>
        implements IKKOpenFuncCallback, LiveContract.View {

    /**
     * Holds -1 when the intent lacks the "roomId" extra, and keeps its default of 0 if no intent
     * is available.
     */
    private int roomId;

    @Override
    public void initPresenter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transparent;
    }

    @Override
    public void initView() {
        // Both presenter setup calls run before skipToLive, so the presenter already has this
        // activity as callback and view, with mModel as its model, when the jump is issued.
        mPresenter.initKKLive(this, this);
        mPresenter.setVM(this, mModel);
        if (getIntent() != null) {
            roomId = getIntent().getIntExtra("roomId", -1);
        }
        // -1 is the only value that skips the jump; a room id of 0 still triggers it.
        if (roomId != -1) {
            mPresenter.skipToLive(mRxManager, roomId);
        }
        // Finishes whether or not a jump was requested, so this screen never stays open.
        finish();
    }


    @Override
    public void payImplement(Context mContext, int payType) {

    }

    @Override
    public void roomModeChanged(int i) {

    }

    @Override
    public void getLiveTypeCall(LiveTypeResBean mLiveTypeResBean) {

    }

    @Override
    public void getLiveListCall(LiveList mLiveList) {

    }

    @Override
    public void getLiverecommendCall(LiveList mLiveList) {

    }

    @Override
    public void getLiveTypeError(String msg) {

    }

    @Override
    public void getLiveListError(String msg) {

    }

    @Override
    public void getLiverecommendError(String msg) {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }
}
