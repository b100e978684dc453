/*
 * Defines the model, view and presenter roles for the live screens. The model returns Observables
 * for the category list, the room list and the recommended list. The view receives each result
 * through a matching success or error callback. The presenter joins the two through BasePresenter
 * and also covers the KKOpen side: live login, SDK start-up and teardown, user info, payment and
 * jumping to a room.
 */
package com.cyvimex.dalewang.ui.live.contract;

import android.content.Context;
import android.support.annotation.Nullable;

import com.galmeto.meshow.kkopen.IKKOpenFuncCallback;
import com.galmeto.meshow.kkopen.KKOpenUserInfo;
import com.cyvimex.common.base.BaseModel;
import com.cyvimex.common.base.BasePresenter;
import com.cyvimex.common.base.BaseView;
import com.cyvimex.common.baserx.RxManager;
import com.cyvimex.dalewang.bean.LiveList;
import com.cyvimex.dalewang.bean.LiveStartBean;
import com.cyvimex.dalewang.bean.LiveTypeResBean;
import com.cyvimex.dalewang.greendao.Entity.UserItem;
import com.cyvimex.dalewang.ui.live.presenter.LivePresenter;

import rx.Observable;

public interface LiveContract {
    /**
     * Each query takes its request body as a single string and returns an Observable that the
     * presenter subscribes to.
     */
    interface Model extends BaseModel {
        Observable<LiveTypeResBean> getLiveType(String data);

        Observable<LiveList> getLiveList(String data);

        Observable<LiveList> getLiverecommend(String data);
    }

    interface View extends BaseView {
        /**
         * Each success callback is paired with an error callback whose message may be null.
         */
        void getLiveTypeCall(LiveTypeResBean resBean);

        void getLiveTypeError(@Nullable String error);

        void getLiveListCall(LiveList resBean);

        void getLiveListError(@Nullable String error);

        void getLiverecommendCall(LiveList resBean);

        void getLiverecommendError(@Nullable String error);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * showdia chooses whether a dialog is shown while logging in. The room list adapter passes
         * true when no live login is stored.
         */
        public abstract void liveLoginRequest(UserItem userBean, boolean showdia);

        public abstract void getLiveType(String data);

        public abstract void getLiveList(String data);

        public abstract void getLiverecommend(String data);

        public abstract LiveStartBean initKKLive(IKKOpenFuncCallback mIkkOpenFuncCallback, Context mContext);

        public abstract void kkLiveDestory();

        public abstract KKOpenUserInfo getKKOpenUserInfo();

        /**
         * The callback is nullable, so callers may trigger the fetch without getting the result
         * back.
         */
        public abstract void getKKServiceUserInfo(@Nullable LivePresenter.KKSerViceCall call);

        public abstract void skipToPay(Context context, int mony);

        public abstract void onPaySuccess();

        public abstract void skipToLive(RxManager mRxManager, int roomid);
    }
}
