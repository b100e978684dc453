/*
 * Connects the live-streaming screens to the backend model and the KKOpen SDK. liveLoginRequest
 * stores the live login result in AppApplication, and getKKOpenUserInfo reads it back, so opening
 * a room, creating an order and refreshing money do nothing useful until that login has succeeded.
 * A recharge runs through skipToPay, then the SDK order id, then an optional fill of the static
 * nickName and userId, then skip, which opens the payment screen and sets LIVE_ENABLE.
 * onPaySuccess reacts to the PAYSUCCESS event only after that flag is set. One ProgressDialog
 * field is shared by every flow that shows progress.
 */
package com.cyvimex.dalewang.ui.live.presenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.galmeto.meshow.kkopen.IKKOpenCallback;
import com.galmeto.meshow.kkopen.IKKOpenFuncCallback;
import com.galmeto.meshow.kkopen.KKOpen;
import com.galmeto.meshow.kkopen.KKOpenRet;
import com.galmeto.meshow.kkopen.KKOpenRoomInfo;
import com.galmeto.meshow.kkopen.KKOpenUserInfo;
import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxManager;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.api.ApiConstants;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.bean.LiveList;
import com.cyvimex.dalewang.bean.LiveLoginResBean;
import com.cyvimex.dalewang.bean.LiveStartBean;
import com.cyvimex.dalewang.bean.LiveTypeResBean;
import com.cyvimex.dalewang.greendao.Entity.UserItem;
import com.cyvimex.dalewang.ui.live.contract.LiveContract;
import com.cyvimex.dalewang.ui.wallet.activity.CastplatActivity;
import com.cyvimex.dalewang.ui.wallet.bean.Castplatbean;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.CacheConstants;
import com.cyvimex.dalewang.utils.CacheServerResponse;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class LivePresenter extends LiveContract.Presenter {
    /**
     * Posts the uid, username and avatar together with the shared access token to the live login
     * endpoint. On success the response becomes the application-wide live user info. On error that
     * info is set to null, so getKKOpenUserInfo returns null until a later login succeeds. The
     * dialog is shown only when showdia is true, but both callbacks call dismissProgress, which
     * does nothing if no dialog is showing.
     */
    @Override
    public void liveLoginRequest(UserItem userBean, boolean showdia) {
        if (showdia) {
            showProgress("登录直播间中....");
        }
        JsonObject mJsonObject = new JsonObject();
        mJsonObject.addProperty("access_token", ApiConstants.access_token);
        mJsonObject.addProperty("uid", userBean.getUid());
        mJsonObject.addProperty("username", userBean.getUsername());
        mJsonObject.addProperty("avatar", userBean.getAvatar());
        mRxManage.add(Api.getDefault(8)
                .LiveLogin(mJsonObject.toString())
                .compose(RxHelper.<LiveLoginResBean>handleResult())
                .subscribe(new RxSubscriber<LiveLoginResBean>(mContext, false) {
                               @Override
                               public void onCompleted() {

                               }

                               @Override
                               protected void _onNext(LiveLoginResBean bean) {
                                   dismissProgress();
                                   AppApplication.setLiveUserInfo(bean);
                               }

                               @Override
                               protected void _onError(String message) {
                                   dismissProgress();
                                   AppApplication.setLiveUserInfo(null);
                               }
                           }
                ));
    }

    /**
     * Shows the loading state when the subscription starts, then passes either the live type
     * result or the error message to the view.
     */
    @Override
    public void getLiveType(String data) {
        mRxManage.add(mModel
                .getLiveType(data)
                .subscribe(new RxSubscriber<LiveTypeResBean>(mContext, true) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading("加载中...");
                    }

                    @Override
                    protected void _onNext(LiveTypeResBean bean) {
                        mView.getLiveTypeCall(bean);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.getLiveTypeError(message);
                    }
                })
        );
    }

    /**
     * Same pattern as getLiveType, with the list result or error going to the view's live list
     * callbacks.
     */
    @Override
    public void getLiveList(String data) {
        mRxManage.add(mModel
                .getLiveList(data)
                .subscribe(new RxSubscriber<LiveList>(mContext, true) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading("加载中...");
                    }

                    @Override
                    protected void _onNext(LiveList bean) {
                        mView.getLiveListCall(bean);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.getLiveListError(message);
                    }
                })
        );
    }


    /**
     * Same pattern again, with recommendations going to the view's recommend callbacks.
     */
    @Override
    public void getLiverecommend(String data) {
        mRxManage.add(mModel
                .getLiverecommend(data)
                .subscribe(new RxSubscriber<LiveList>(mContext, true) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoading("加载中...");
                    }

                    @Override
                    protected void _onNext(LiveList bean) {
                        mView.getLiverecommendCall(bean);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.getLiverecommendError(message);
                    }
                })
        );
    }


    /**
     * Registers the SDK callback before init. When mContext is null, init is skipped, but the
     * cached object is still read under LIVESTARTBEAN with that same context and cast to
     * LiveStartBean.
     */
    @Override
    public LiveStartBean initKKLive(IKKOpenFuncCallback mIkkOpenFuncCallback, Context mContext) {
        KKOpen.getInstance().registerApp(mIkkOpenFuncCallback, null);
        if (mContext != null) {
            KKOpen.getInstance().init(mContext);
        }
        return (LiveStartBean) CacheServerResponse.readObject(mContext, CacheConstants.LIVESTARTBEAN);
    }


    /**
     * Counterpart to the init call made in initKKLive.
     */
    @Override
    public void kkLiveDestory() {
        KKOpen.getInstance().unInit();
    }


    /**
     * Returns null when the user is not logged in, when there is no live login result or its data
     * is null, or when there is no app user item. Gender "2" maps to 0, and any other value, null
     * included, maps to 1; for example "1" gives 1. Appending "" turns the session id into a
     * string whatever its type.
     */
    @Override
    public KKOpenUserInfo getKKOpenUserInfo() {
        KKOpenUserInfo userInfo = null;
        if (BaseUtil.isLogin()) {
            LiveLoginResBean mLiveLoginResBean = AppApplication.getLiveUserInfo();
            if (mLiveLoginResBean == null || (mLiveLoginResBean != null && mLiveLoginResBean.getData() == null)) {
                return null;
            }
            UserItem mUserItem = AppApplication.getUserItem();
            if (mUserItem != null) {
                userInfo = new KKOpenUserInfo(mLiveLoginResBean.getData().getUsername(),
                        mLiveLoginResBean.getData().getUuid(), mLiveLoginResBean.getData().getSession_id() + "",
                        "2".equals(mUserItem.getGender()) ? 0 : 1);
            }

        }
        return userInfo;
    }


    /**
     * Queries the SDK only when nickName or userId is empty. If both are already set, it returns
     * without calling the callback, so callers such as skipToPay check the fields themselves. The
     * callback runs only after errorCode 0, a parsable JSON result, and non-empty values for both
     * fields; otherwise nothing further happens.
     */
    @Override
    public void getKKServiceUserInfo(@Nullable final KKSerViceCall mKkSerViceCall) {
        if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(userId)) {
            KKOpenUserInfo mKkOpenUserInfo = getKKOpenUserInfo();
            if (mKkOpenUserInfo != null) {
                KKOpen.getInstance().getUserInfo(mKkOpenUserInfo, new IKKOpenCallback() {
                    @Override
                    public void onResult(int i, KKOpenRet kkOpenRet, Object o) {
                        if (kkOpenRet.errorCode == 0) {
                            JSONObject object = null;
                            try {
                                // If parsing fails, the exception is printed, object stays null
                                // and the next check returns.
                                object = new JSONObject(o.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (object == null) {
                                return;
                            }
                            // optString gives an empty string for a missing key. A partial result
                            // is still stored, and because the entry check tests either field, the
                            // next call queries again.
                            nickName = object.optString("nickName");
                            userId = object.optString("userId");
                            if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(userId)) {
                                return;
                            }
                            if (mKkSerViceCall != null) {
                                mKkSerViceCall.onKKCall();
                            }
                        }
                    }
                });

            }
        }

    }

    /**
     * Static, so the values outlive any single presenter and are read by skip when building the
     * payment bean.
     */
    public static String nickName;
    public static String userId;

    /**
     * Invoked only once both KK user fields have been filled.
     */
    public interface KKSerViceCall {
        void onKKCall();
    }

    /**
     * Shared by all progress-showing flows, so dismissProgress closes whichever dialog was shown
     * last.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Builds a new dialog when none exists and mContext is available, or when the existing
     * dialog's context is not mContext. It then shows the dialog if hidden and updates the text,
     * so repeated calls reuse one dialog and only change its message. With no dialog and a null
     * mContext, nothing happens.
     */
    void showProgress(String msg) {
        if ((mProgressDialog == null && mContext != null) || (mProgressDialog != null && mProgressDialog.getContext() != mContext)) {
            mProgressDialog = new ProgressDialog(mContext, 3);
            // A touch outside the dialog does not close it, so dismissProgress is the way flows
            // end it.
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        if (mProgressDialog != null) {
            mProgressDialog.setMessage(msg);
        }
    }

    /**
     * Same logic, but checked against a context chosen by the caller; skipToPay passes the context
     * it was given.
     */
    void showProgress(String msg, Context nContext) {
        if ((mProgressDialog == null && nContext != null) || (mProgressDialog != null && mProgressDialog.getContext() != nContext)) {
            mProgressDialog = new ProgressDialog(nContext, 3);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        if (mProgressDialog != null) {
            mProgressDialog.setMessage(msg);
        }
    }

    /**
     * Does nothing when there is no dialog or it is already hidden.
     */
    void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


    /**
     * Holds the context from the most recent skipToPay; onPaySuccess finishes it as an Activity
     * after payment.
     */
    private Context mKKContext;


    /**
     * Stores the context and shows the order dialog, then asks the SDK for an order id for money.
     * On errorCode 0 the returned object's string becomes the trade number. If the KK user fields
     * are empty, they are fetched first and skip runs from that callback. For example, money 100
     * leads to skip("100", orderId). An SDK error shows its message, and missing user info shows a
     * failure toast; both dismiss the dialog.
     */
    @Override
    public synchronized void skipToPay(Context context, final int money) {
        mKKContext = context;
        if (mKKContext != null) {
            showProgress("订单生成中...", mKKContext);
        }
        KKOpenUserInfo mKkOpenUserInfo = getKKOpenUserInfo();
        if (mKkOpenUserInfo != null) {
            KKOpen.getInstance().getOrderId(mKkOpenUserInfo, money, new IKKOpenCallback() {
                @Override
                public void onResult(int i, KKOpenRet kkOpenRet, Object o) {
                    if (kkOpenRet.errorCode == 0) {
                        // Final copy so the nested callback can capture the order id.
                        final Object Outtradeno = o;
                        if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(userId)) {
                            getKKServiceUserInfo(new KKSerViceCall() {
                                @Override
                                public void onKKCall() {
                                    skip(money + "", Outtradeno.toString());
                                }
                            });
                        } else {
                            skip(money + "", Outtradeno.toString());
                        }
                    } else {
                        dismissProgress();
                        ToastUitl.showShort(kkOpenRet.errMsg);
                    }
                }
            });

        } else {
            dismissProgress();
            ToastUitl.showShort("订单生成失败");
        }
    }


    /**
     * Fills the payment bean from the amount, the trade number, the static nickName and userId,
     * and fixed remark and title texts. The payment activity starts only when checkLogin passes,
     * and only then is LIVE_ENABLE set. The dialog is dismissed either way.
     */
    void skip(String money, String Outtradeno) {
        Castplatbean castplatbean = new Castplatbean();
        castplatbean.setName(nickName);
        castplatbean.setMoney(money);
        castplatbean.setRemark("直播");
        castplatbean.setOuttradeno(Outtradeno);
        castplatbean.setOuttradetitle("直播充值");
        castplatbean.setOuttradedetail("为直播充值");
        castplatbean.setAppcode("YOUR_APP_CODE");
        castplatbean.setKkuserid(userId);
        castplatbean.setAttachmsg("为直播充值");
        if (BaseUtil.checkLogin(mContext)) {
            // mContext must be an Activity for this cast to hold.
            CastplatActivity.startAction((Activity) mContext, castplatbean);
            LIVE_ENABLE = true;
        }
        dismissProgress();
    }


    /**
     * onPaySuccess ignores payment events while this is false; only skip sets it.
     */
    public boolean LIVE_ENABLE = false;

    /**
     * Must be called to subscribe to the PAYSUCCESS event on mRxManage. When it fires after a
     * recharge was launched and the result reads as true, it finishes the activity stored by
     * skipToPay, asks the SDK to refresh the balance, and shows the success toast whatever the
     * refresh returns.
     */
    @Override
    public void onPaySuccess() {
        mRxManage.on("PAYSUCCESS", new Action1<Object>() {
            @Override
            public void call(Object result) {
                // Boolean.parseBoolean accepts only "true", ignoring case: a Boolean.TRUE result
                // passes, while "1" or "yes" gives false.
                if (LIVE_ENABLE && Boolean.parseBoolean(result.toString())) {
                    if (mKKContext != null) {
                        ((Activity) mKKContext).finish();
                    }
                    final KKOpenUserInfo mKkOpenUserInfo = getKKOpenUserInfo();
                    if (mKkOpenUserInfo != null) {
                        KKOpen.getInstance().refreshMoney(mKkOpenUserInfo, new IKKOpenCallback() {
                            @Override
                            public void onResult(int i, KKOpenRet kkOpenRet, Object o) {
                                ToastUitl.showShort("充值成功！");
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Uses the caller's RxManager instead of mRxManage for this subscription. Fetches the room
     * info for roomid, then opens the room with the id as a string plus its source and screen
     * type. The dialog is dismissed when the SDK answers, and a non-zero error code shows the
     * SDK's message.
     */
    @Override
    public void skipToLive(RxManager mRxManager, int roomid) {
        showProgress("跳转中...");
        mRxManager.add(Api.getWallDefault(9)
                .getRoomInfo(roomid, 70542)
                .compose(RxHelper.<LiveList.DataEntity.RoomListEntity>handleResult())
                .subscribe(new RxSubscriber<LiveList.DataEntity.RoomListEntity>(mContext, false) {
                               @Override
                               public void onCompleted() {

                               }

                               @Override
                               protected void _onNext(LiveList.DataEntity.RoomListEntity items) {
                                   // A null room or a null KK user ends the flow here, after the
                                   // dialog is dismissed.
                                   if (items == null) {
                                       dismissProgress();
                                       return;
                                   }
                                   KKOpenUserInfo mKkOpenUserInfo = getKKOpenUserInfo();
                                   if (mKkOpenUserInfo == null) {
                                       dismissProgress();
                                       return;
                                   }
                                   KKOpen.getInstance().openRoom(mContext, mKkOpenUserInfo,
                                           new KKOpenRoomInfo(items.getRoomId() + "", items.getRoomSource(), items.getScreenType()),
                                           new IKKOpenCallback() {
                                               @Override
                                               public void onResult(int errCode, KKOpenRet ret, Object obj) {
                                                   dismissProgress();
                                                   if (ret.errorCode != 0) {
                                                       ToastUitl.showShort(ret.errMsg);
                                                   }
                                               }
                                           });
                               }

                               @Override
                               protected void _onError(String message) {
                                   // The error message is dropped; the only visible effect is the
                                   // dialog closing.
                                   dismissProgress();
                               }
                           }
                ));

    }
}
