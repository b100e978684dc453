/*
 * Requests boot data for a key and adds the subscription to mRxManage. On success the BootBean
 * goes to mView.returnMaindata; on failure the message goes to mView.showErrorTip, so errors are
 * reported rather than turned into null as in SplashPresenter.
 */
package com.cyvimex.dalewang.ui.main.presenter;

import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.bean.BootBean;
import com.cyvimex.dalewang.ui.main.contract.IndexContract;

public class IndexPresenter extends IndexContract.Presenter {

    @Override
    public void lodeMaindataRequest(String key) {
        mRxManage.add(mModel.GetBootdata(key).subscribe(new RxSubscriber<BootBean>(mContext, false) {
            @Override
            protected void _onNext(BootBean bootBean) {
                mView.returnMaindata(bootBean);
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }
}
