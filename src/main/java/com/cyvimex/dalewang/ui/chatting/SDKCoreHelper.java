/*
 * Wraps the chat SDK connection in a process-wide singleton. init builds and wires the connection
 * controller once, registers this helper for connection events, then signs in as the current user
 * unless already running. sendMessage and tologout use that same controller. Send results flow
 * back into IMessageSqlManager as message states, which notifies observers so chat views redraw
 * the sending or failed label.
 */
package com.cyvimex.dalewang.ui.chatting;

import android.content.Context;
import android.text.TextUtils;

import com.cyvimex.dalewang.api.ApiConstants;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.greendao.Entity.UserItem;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.core.CoreController;
import com.yuntongxun.ecsdk.core.callback.ConnectController;
import com.yuntongxun.ecsdk.core.callback.PushCore;
import com.yuntongxun.ecsdk.core.callback.ServiceCallback;
import com.yuntongxun.ecsdk.core.setup.YuntxAuthParameters;
import com.yuntongxun.ecsdk.core.util.Scheduler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天 SDK 的初始化、登录、发消息与注销
 */
public class SDKCoreHelper implements ServiceCallback {

    private static final String TAG = "SDKCoreHelper";

    /**
     * Reached only through getInstance, which is synchronized so concurrent first calls share one
     * instance.
     */
    private static SDKCoreHelper sInstance;

    private ConnectController connectController;

    private SDKCoreHelper() {
    }

    private static synchronized SDKCoreHelper getInstance() {
        if (sInstance == null) {
            sInstance = new SDKCoreHelper();
        }
        return sInstance;
    }

    /**
     * 初始化 SDK，并以当前用户登录；已在线时不重复登录
     */
    public static void init(Context context) {
        SDKCoreHelper helper = getInstance();
        // The controller and the static PushCore wiring are set up once per process; later calls
        // go straight to the login check.
        if (helper.connectController == null) {
            Context appContext = context.getApplicationContext();
            PushCore.setContext(appContext);
            PushCore.setPackageName(appContext.getPackageName());
            Scheduler scheduler = new Scheduler();
            PushCore.setScheduler(scheduler);
            helper.connectController = new ConnectController(scheduler);
            helper.connectController.setCoreController(new CoreController(helper.connectController));
            PushCore.setConnectController(helper.connectController);
            helper.connectController.addCallback(helper);
        }
        UserItem userItem = AppApplication.getUserItem();
        // No login without a user, and no second authenticate while the controller already runs.
        if (userItem == null || helper.connectController.isRunning()) {
            return;
        }
        YuntxAuthParameters params = new YuntxAuthParameters();
        params.userId = userItem.getUid();
        params.appKey = ApiConstants.APPID;
        params.token = ApiConstants.APPTOKEN;
        helper.connectController.authenticate(params);
    }

    /**
     * 发送文本消息，结果写回消息的发送状态
     */
    public static void sendMessage(final String to, final long msgId, String text) {
        String message;
        try {
            // The body is a JSON object holding the recipient and text, e.g.
            // {"to":"12","content":"hi"}.
            message = new JSONObject().put("to", to).put("content", text).toString();
        } catch (JSONException e) {
            // The recipient id doubles as the session id when marking the stored message failed.
            IMessageSqlManager.setIMessageSendStatus(to, msgId, IMessageSqlManager.SEND_FAILED);
            return;
        }
        String serialNumber = ConnectController.encodeAndSend(message, new ConnectController.ConnectCallback() {
            @Override
            public void onResult(int code) {
                // Any result code other than 200 marks the message failed.
                IMessageSqlManager.setIMessageSendStatus(to, msgId,
                        code == 200 ? IMessageSqlManager.SEND_SUCCESS : IMessageSqlManager.SEND_FAILED);
            }

            @Override
            public void onNotifyMode(String mode) {
                LogUtil.d(TAG, "onNotifyMode " + mode);
            }
        });
        // An empty serial number means the send never started, so the message is marked failed at
        // once instead of staying in progress.
        if (TextUtils.isEmpty(serialNumber)) {
            IMessageSqlManager.setIMessageSendStatus(to, msgId, IMessageSqlManager.SEND_FAILED);
        }
    }

    /**
     * 注销：断开连接并清除登录信息
     */
    public static void tologout() {
        ConnectController controller = getInstance().connectController;
        // Nothing to do if init never ran.
        if (controller == null) {
            return;
        }
        controller.setUserId(ECDevice.NotifyMode.NOT_NOTIFY.name());
        controller.logout(true);
    }

    /**
     * The connection callbacks only log and change no state.
     */
    @Override
    public void onConnected() {
        LogUtil.d(TAG, "onConnected");
    }

    @Override
    public void onDisconnected() {
        LogUtil.d(TAG, "onDisconnected");
    }

    @Override
    public void onError(int errorCode, String reason) {
        LogUtil.e(TAG, "onError " + errorCode + " " + reason);
    }
}
