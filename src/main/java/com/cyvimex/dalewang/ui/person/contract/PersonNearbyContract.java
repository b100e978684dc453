/*
 * Serves the person lists and the follow action. Two list loads return NearPersonListBean, and the
 * follow call returns an untyped Observable. The View receives lists whole but receives the follow
 * result only as an int.
 */
package com.cyvimex.dalewang.ui.person.contract;

import com.cyvimex.common.base.BaseModel;
import com.cyvimex.common.base.BasePresenter;
import com.cyvimex.common.base.BaseView;
import com.cyvimex.dalewang.bean.NearPersonListBean;

import rx.Observable;

public interface PersonNearbyContract {
    interface Model extends BaseModel {
        Observable<NearPersonListBean> getNearPersonData(String cid);
        Observable<NearPersonListBean> getAttentionPersonData(String cid);
        /**
         * The response body is untyped Object, so callers cannot read fields from it without
         * casting.
         */
        Observable<Object> getAttentionData(String id);

    }

    interface View extends BaseView {
        void returnPersonData(NearPersonListBean data);
        /**
         * The fragments treat this int as the adapter position passed to lodeAttentionDataRequest,
         * not as server data.
         */
        void returnAttentionData(int data);
        void returnAttentionPersonData(NearPersonListBean data);

    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void lodeNearPersonDataRequest(String cid);

        /**
         * Position is carried alongside the id so the View can update that one row once the follow
         * succeeds.
         */
        public abstract void lodeAttentionDataRequest(String id, int position);
        public abstract void lodeAttentionPersonDataRequest(String cid);
    }
}
