/*
 * Drives the five-card view by subscribing to the model's two streams and forwarding each emitted
 * result to the matching view callback. Each subscription is registered with mRxManage. mModel,
 * mView and mContext are used without null checks, so they must be set before either request
 * method is called.
 */
package com.cyvimex.dalewang.ui.fivecard.persenter;

import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.bean.CardInfo;
import com.cyvimex.dalewang.bean.FivemainBean;
import com.cyvimex.dalewang.ui.fivecard.contract.FivemainContract;

public class FivemainPresenter extends FivemainContract.Presenter {
    @Override
    public void lodeMaindataRequest(String data) {
        // The model returns a raw Observable, so subscribing with an RxSubscriber of FivemainBean
        // is an unchecked match; a different payload type would fail at runtime, not at compile
        // time.
        mRxManage.add(mModel.GetMaindata(data)
                .subscribe(new RxSubscriber<FivemainBean>(mContext, true) {
                    @Override
                    protected void _onNext(FivemainBean fivemainBean) {
                        mView.returnMaindata(fivemainBean);
                    }
                    // Failures end here and are dropped, so the view receives no callback when
                    // this request fails.
                    @Override
                    protected void _onError(String message) {
                    }
                }));
    }

    @Override
    public void loadcarddataRequest(String data) {
        mRxManage.add(mModel.GetCarddata(data)
                .subscribe(new RxSubscriber<CardInfo>(mContext, true) {
                    @Override
                    protected void _onNext(CardInfo cardInfo) {
                        mView.returnCarddata(cardInfo);
                    }
                    // As with the main-data request, an error produces no view callback.
                    @Override
                    protected void _onError(String message) {
                    }
                }));
    }
}
