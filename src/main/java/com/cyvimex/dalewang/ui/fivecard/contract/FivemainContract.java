/*
 * Declares the model, view and presenter roles for the main screen. The model returns rx
 * Observables of main data by city id and of card data by user id. The view receives each result
 * through a callback of the matching type, and presenters implement one request method for each.
 */
package com.cyvimex.dalewang.ui.fivecard.contract;

import com.cyvimex.common.base.BaseModel;
import com.cyvimex.common.base.BasePresenter;
import com.cyvimex.common.base.BaseView;
import com.cyvimex.dalewang.bean.CardInfo;
import com.cyvimex.dalewang.bean.FivemainBean;

import rx.Observable;

public interface FivemainContract {
    interface Model extends BaseModel {
        Observable<FivemainBean> GetMaindata(String cityid);
        Observable<CardInfo> GetCarddata(String uid);
    }

    interface View extends BaseView {
        void returnMaindata(FivemainBean dataList);

        void returnCarddata(CardInfo cardInfo);
    }

    abstract class Presenter extends BasePresenter<FivemainContract.View, FivemainContract.Model> {

        public abstract void lodeMaindataRequest(String id);
        public abstract void loadcarddataRequest(String id);
    }
}
