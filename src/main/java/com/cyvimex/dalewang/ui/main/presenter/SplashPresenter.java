/*
 * Runs the splash requests from SplashModel and adds each subscription to mRxManage. Three of them
 * pass their result to a matching view method, and pass null to that same method on any error.
 * returnMaindata, returnLivedata and returnBootdata must therefore accept null. firstStart is
 * fire-and-forget: neither outcome reaches the view.
 */
package com.cyvimex.dalewang.ui.main.presenter;

import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.bean.AdvBean;
import com.cyvimex.dalewang.bean.BootBean;
import com.cyvimex.dalewang.bean.LiveStartBean;
import com.cyvimex.dalewang.ui.main.contract.SplashContract;

/**
 * 闪屏页：首次启动统计、广告、直播、开机数据；请求失败时回调null，由页面读取缓存
 */
public class SplashPresenter extends SplashContract.Presenter {

    @Override
    public void firstStart(String key) {
        // Both callbacks are empty, so a failed first-start call is silent and nothing else
        // depends on its reply.
        mRxManage.add(mModel.firstStart(key).subscribe(new RxSubscriber<Object>(mContext, false) {
            @Override
            protected void _onNext(Object o) {

            }

            @Override
            protected void _onError(String message) {

            }
        }));
    }

    @Override
    public void lodeMaindataRequest(String key) {
        mRxManage.add(mModel.GetMaindata(key).subscribe(new RxSubscriber<AdvBean>(mContext, false) {
            @Override
            protected void _onNext(AdvBean advBean) {
                mView.returnMaindata(advBean);
            }

            @Override
            protected void _onError(String message) {
                // No message is shown, so null is the only signal that the request failed.
                mView.returnMaindata(null);
            }
        }));
    }

    @Override
    public void loadLivedataRequest(String key) {
        mRxManage.add(mModel.GetLiveData(key).subscribe(new RxSubscriber<LiveStartBean>(mContext, false) {
            @Override
            protected void _onNext(LiveStartBean liveStartBean) {
                mView.returnLivedata(liveStartBean);
            }

            @Override
            protected void _onError(String message) {
                // The same pattern applies here: null stands for any failure of the live request.
                mView.returnLivedata(null);
            }
        }));
    }

    @Override
    public void loadbootdataRequest(String key) {
        mRxManage.add(mModel.GetBootdata(key).subscribe(new RxSubscriber<BootBean>(mContext, false) {
            @Override
            protected void _onNext(BootBean bootBean) {
                mView.returnBootdata(bootBean);
            }

            @Override
            protected void _onError(String message) {
                // The boot request follows the same rule, which differs from IndexPresenter's
                // handling of the same request.
                mView.returnBootdata(null);
            }
        }));
    }
}
