/*
 * Backs section selection with two independent requests: loading the selectable modules for fid
 * and following a module by fid. Each request subscribes to the model and registers with
 * mRxManage. Each one shows a loading indicator in onStart and hides it in onCompleted. The bean
 * then goes to its own view callback, or the error message goes to showErrorTip.
 */
package com.cyvimex.dalewang.ui.bbs.presenter;

import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.ui.bbs.bean.FollowResBean;
import com.cyvimex.dalewang.ui.bbs.bean.SelectModuleBean;
import com.cyvimex.dalewang.ui.bbs.contract.SelectModuleContract;

/**
 * 文件描述：板块选择
 */
public class SelectModulePresenter extends SelectModuleContract.Presenter {
    /**
     * fid is passed straight to getModuledata, and the result reaches moduleCallBack unchanged.
     */
    @Override
    public void loadDataRequest(String fid) {
        mRxManage.add(mModel.getModuledata(fid).subscribe(new RxSubscriber<SelectModuleBean>(mContext, true) {

            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading("加载中...");
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.stopLoading();
            }

            @Override
            protected void _onNext(SelectModuleBean selectModuleBean) {
                mView.moduleCallBack(selectModuleBean);
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }

    /**
     * Independent of loadDataRequest, since nothing stops both running at once, and each
     * subscription shows and hides the view's loading indicator on its own.
     */
    @Override
    public void followModuleRequest(String fid) {
        mRxManage.add(mModel.requestFollow(fid).subscribe(new RxSubscriber<FollowResBean>(mContext, true) {

            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading("请求中...");
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mView.stopLoading();
            }

            @Override
            protected void _onNext(FollowResBean mFollowResBean) {
                mView.followCallBack(mFollowResBean);
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }
}
