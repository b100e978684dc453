/*
 * Connects the Umeng push agent to the app. uMengListing installs one handler that records
 * arriving notifications and one that routes notification taps, closePush and afterCloseOpenPush
 * turn delivery off and on, and PushUnRegister and setPushTags send the current user id to the app
 * server through uMengUnregister and uMengRegister. Arriving system_msg payloads are written to
 * the local SystemMsgBean table, and a RECEVIE_PUSHMSG event is posted so listeners can react. The
 * cached mPushAgent is filled lazily by uMengListing and replaced by the two toggle methods.
 * Server calls are skipped unless a user item and a device token both exist.
 */
package com.cyvimex.dalewang.MessageHandler;

import android.content.Context;
import android.text.TextUtils;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxManager;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.common.commonutils.LogUtils;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.greendao.Entity.SystemMsgBean;
import com.cyvimex.dalewang.greendao.gen.SystemMsgBeanDao;
import com.cyvimex.dalewang.ui.chatting.LogUtil;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.SkipUtil;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import mabeijianxi.camera.util.StringUtils;

import org.json.JSONObject;

public class UmengMessageHandler {
    private String TAG = UmengMessageHandler.class.getName();
    private Context context;
    /**
     * Shared by every method here; uMengListing fetches it only when still null, while the toggle
     * methods always fetch it again.
     */
    private PushAgent mPushAgent;

    public UmengMessageHandler(Context context) {
        this.context = context;
    }

    /**
     * Any exception during setup is printed and swallowed, so a failure can leave the agent
     * without one or both handlers.
     */
    public void uMengListing() {
        try {
            if (this.mPushAgent == null) {
                this.mPushAgent = PushAgent.getInstance(this.context);
            }
            com.umeng.message.UmengMessageHandler messageHandler = new com.umeng.message.UmengMessageHandler() {

                @Override
                public void dealWithNotificationMessage(Context context2, UMessage uMessage) {
                    // Calls the library's default handling first, then records the message
                    // locally.
                    super.dealWithNotificationMessage(context2, uMessage);
                    String customContent = uMessage.custom;
                    String msg = "onNotificationArrived  title=\"" + uMessage.title + "\" description=\"" + uMessage.text + "\" customContent=" + customContent;
                    // Runs for every notification before any parsing, so it happens even when the
                    // payload later fails to parse.
                    BaseUtil.UpdeteMsgcount(1, true);
                    try {
                        SystemMsgBean ibean = new SystemMsgBean();
                        ibean.setDescription(uMessage.text);
                        // With no custom payload the bean gets type "0", an empty custom string
                        // and the current time, but it is not inserted, because only the
                        // system_msg branch below calls insert.
                        if (StringUtils.isEmpty(customContent)) {
                            ibean.setType("0");
                            ibean.setCustomContentString("");
                            // Stores whole seconds as text: 1700000000123 ms becomes "1700000000".
                            ibean.setTime((System.currentTimeMillis() / 1000) + "");
                        } else {
                            ibean.setCustomContentString(customContent);
                            // Malformed JSON throws here, so the catch below skips both the insert
                            // and the RECEVIE_PUSHMSG post.
                            JSONObject jsonObject = new JSONObject(customContent);
                            // optString returns "" for a missing key, which the empty check treats
                            // the same as no dateline.
                            String dateline = jsonObject.optString("dateline");
                            String viewpid = jsonObject.optString("view_pid");
                            if (StringUtils.isEmpty(dateline)) {
                                ibean.setTime((System.currentTimeMillis() / 1000) + "");
                            } else {
                                ibean.setTime(dateline);
                            }
                            String type_from = jsonObject.optString("type_from");
                            // Putting the literal first keeps the comparison from throwing when
                            // type_from is not a string.
                            if ("system_msg".equals(type_from)) {
                                ibean.setType("0");
                                ibean.setClick("0");
                                ibean.setTest3(uMessage.title);
                                // The logged value is the row id that insert returns.
                                LogUtils.logd(UmengMessageHandler.this.TAG, "添加消息 is:" + UmengMessageHandler.this.getSystemMsgBeanDao().insert(ibean));
                            }
                        }
                        // Reached only when no exception occurred, whether or not a row was
                        // inserted.
                        new RxManager().post("RECEVIE_PUSHMSG", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            this.mPushAgent.setMessageHandler(messageHandler);
            UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {

                @Override
                public void dealWithCustomAction(Context context2, UMessage uMessage) {
                    String customContent = uMessage.custom;
                    LogUtils.logd(UmengMessageHandler.this.TAG, "通知点击 customContent is:" + customContent);
                    String msg = "通知点击 title=\"" + uMessage.title + "\" description=\"" + uMessage.text + "\" customContent=" + customContent;
                    LogUtils.logd(UmengMessageHandler.this.TAG, msg);
                    SkipUtil.checkClick(context2, customContent);
                }
            };
            this.mPushAgent.setNotificationClickHandler(notificationClickHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the DAO up from the application's session on every call instead of caching it.
     */
    private SystemMsgBeanDao getSystemMsgBeanDao() {
        return AppApplication.getDaoSession().getSystemMsgBeanDao();
    }

    /**
     * Fetches the agent again, switches on debug mode and disables delivery; success is only
     * logged and failure is ignored.
     */
    public void closePush() {
        try {
            this.mPushAgent = PushAgent.getInstance(this.context);
            this.mPushAgent.setDebugMode(true);
            this.mPushAgent.disable(new IUmengCallback() {

                @Override
                public void onSuccess() {
                    LogUtil.e(UmengMessageHandler.this.TAG, "关闭推送");
                }

                @Override
                public void onFailure(String s, String s1) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors closePush but enables delivery, again logging only on success.
     */
    public void afterCloseOpenPush() {
        try {
            this.mPushAgent = PushAgent.getInstance(this.context);
            this.mPushAgent.setDebugMode(true);
            this.mPushAgent.enable(new IUmengCallback() {

                @Override
                public void onSuccess() {
                    LogUtil.e(UmengMessageHandler.this.TAG, "打开推送");
                }

                @Override
                public void onFailure(String s, String s1) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If adding the uid fails, the request is still sent with an empty JSON object.
     */
    public void PushUnRegister() {
        if (AppApplication.getUserItem() != null && !TextUtils.isEmpty(BaseUtil.getUmengDeToken())) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("userid", AppApplication.getUserItem().getUid());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every callback is empty, so neither success nor failure of the server call is acted
            // on.
            Api.getDefault(2).uMengUnregister(obj.toString()).compose(RxHelper.handleResult()).subscribe(new RxSubscriber<Object>(this.context, false) {

                @Override
                public void onCompleted() {
                }

                @Override
                protected void _onNext(Object o) {
                }

                @Override
                protected void _onError(String msg) {
                }
            });
        }
    }

    /**
     * Same guard and payload as PushUnRegister, sent to the register endpoint instead.
     */
    public void setPushTags() {
        if (AppApplication.getUserItem() != null && !TextUtils.isEmpty(BaseUtil.getUmengDeToken())) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("userid", AppApplication.getUserItem().getUid());
            } catch (Exception e) {
                e.printStackTrace();
            }
            Api.getDefault(2).uMengRegister(obj.toString()).compose(RxHelper.handleResult()).subscribe(new RxSubscriber<Object>(this.context, false) {

                @Override
                public void onCompleted() {
                }

                @Override
                protected void _onNext(Object o) {
                }

                @Override
                protected void _onError(String msg) {
                }
            });
        }
    }
}
