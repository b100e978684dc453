/*
 * Subscribes to FindModel's stream for a key and registers the subscription with mRxManage. On
 * success the FindBean goes to mView.callBack; on failure the message goes to mView.showErrorTip.
 */
package com.cyvimex.dalewang.ui.main.presenter;

import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.bean.FindBean;
import com.cyvimex.dalewang.ui.main.contract.FindContract;

public class FindPresenter extends FindContract.Presenter {

    @Override
    public void loadFindData(String key) {
        mRxManage.add(mModel.getFindData(key).subscribe(new RxSubscriber<FindBean>(mContext, false) {
            @Override
            protected void _onNext(FindBean findBean) {
                mView.callBack(findBean);
            }

            @Override
            protected void _onError(String message) {
                mView.showErrorTip(message);
            }
        }));
    }
}
