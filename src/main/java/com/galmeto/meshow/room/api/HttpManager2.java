/*
 * Issues the app's HTTP API calls and broadcasts each outcome as an EventMessage on EventBus.
 * Every request method builds a ServerTask whose operation code names the call, picks a URL from
 * ApiUrlBuilder and a parser, and passes them to send. send records the task in a shared map and
 * queues a Request on TaskManager. When the Request completes, its callback reaches onResult
 * through the singleton, which drops results for tasks no longer in the map, stores side effects
 * such as the login token or stealth flag, and posts the event. cancelTask and release remove
 * entries, so their late results are ignored.
 */
package com.galmeto.meshow.room.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.event.EventBus;
import com.galmeto.kkcommon.event.EventMessage;
import com.galmeto.kkcommon.http.HttpTask;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.http.TaskManager;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.json.parser.RoomListParser;
import com.galmeto.kkcommon.json.parser.TagCodeParser;
import com.galmeto.kkcommon.json.parser.UserPackageInfoParser;
import com.galmeto.kkcommon.server.ServerTask;
import com.galmeto.kkcommon.struct.DeviceInfo;
import com.galmeto.kkcommon.struct.ThirdPartyAccount;
import com.galmeto.kkcommon.struct.UserBaseInfo;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.parser.IdTicketParser;
import com.galmeto.meshow.room.parser.KasOrderParser;
import com.galmeto.meshow.room.parser.LoginParser;
import com.galmeto.meshow.room.parser.OrderParser;
import com.galmeto.meshow.room.parser.StatusMoneyParser;

import java.util.ArrayList;
import java.util.IdentityHashMap;

/**
 * 接口请求管理：每个请求对应一个ServerTask，请求结果以EventMessage(类型, 结果码, ...)通过EventBus广播
 */
public class HttpManager2 {

    private static final String TAG = HttpManager2.class.getSimpleName();

    private static HttpManager2 instance;

    /**
     * Pending requests keyed by task identity rather than equals, so two tasks with the same
     * operation stay separate; every access synchronizes on this map.
     */
    private final IdentityHashMap<ServerTask, Request> requests = new IdentityHashMap<ServerTask, Request>();
    /**
     * Main-looper handler, used for delayed balance queries so that release can drop them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private HttpManager2() {
    }

    public static HttpManager2 getInstance() {
        // The inner null check, repeated under the class lock, stops two threads that both passed
        // the outer check from creating two instances.
        if (instance == null) {
            synchronized (HttpManager2.class) {
                if (instance == null)
                    instance = new HttpManager2();
            }
        }
        return instance;
    }

    /**
     * 取消所有未完成的请求
     */
    public void release() {
        // Pending delayed balance queries are dropped first, so none can start a new task after
        // the map is emptied.
        handler.removeCallbacksAndMessages(null);
        synchronized (requests) {
            // Iterates over a copy of the keys because cancelTask removes entries during the loop;
            // the lock is reentrant, so the nested synchronized block in cancelTask does not
            // block.
            for (ServerTask task : new ArrayList<ServerTask>(requests.keySet())) {
                cancelTask(task);
            }
        }
    }

    public void cancelTask(ServerTask task) {
        Request request;
        synchronized (requests) {
            // Removing under the lock settles the race with onResult: whichever removes the entry
            // first owns the task. A cancelled task's result is then dropped, and cancelling an
            // unknown or finished task does nothing.
            request = requests.remove(task);
        }
        if (request != null) {
            request.cancel();
            task.setStatus(ServerTask.STATUS_FAILED);
        }
    }

    /**
     * 第三方平台登录
     */
    public ServerTask requestLogin(int loginType, String uuid) {
        return requestLoginWithToken(loginType, uuid, null);
    }

    /**
     * 第三方平台登录（微信需带unionId）
     */
    public ServerTask requestLoginWithToken(int loginType, String uuid, String unionId) {
        // subCode holds the login type and extra holds the uuid; on success onResult stores that
        // uuid under the sub code in CommonSetting.
        ServerTask task = new ServerTask(10001013);
        task.setSubCode(loginType);
        task.setExtra(uuid);
        return send(task, ApiUrlBuilder.getLoginUrl(unionId, uuid, null, loginType, false), new LoginParser());
    }

    /**
     * 用设备凭证登录
     */
    public void requestGuestLogin(String deviceToken, boolean relogin) {
        ServerTask task = new ServerTask(10001013);
        // Guest login shares operation 10001013, so subCode carries the relogin flag instead of a
        // platform. With no extra set, onResult saves the token but no uid.
        task.setSubCode(relogin ? 1 : 0);
        send(task, ApiUrlBuilder.getSignedRequestUrl(AppSettings.getInstance().getDeviceUId(), deviceToken, 0), new LoginParser());
    }

    /**
     * 第三方平台帐号注册
     */
    public void requestOpenPlatformRegister(ThirdPartyAccount account) {
        // The result takes the same branch as login in onResult, saving the token and storing
        // account.uid under the open platform.
        ServerTask task = new ServerTask(10001006);
        task.setSubCode(account.getOpenPlatform());
        task.setExtra(account.uid);
        send(task, ApiUrlBuilder.getSafeRegisterUrl(account), new LoginParser());
    }

    public void requestSendDeviceInfo(DeviceInfo deviceInfo) {
        send(new ServerTask(10007003), ApiUrlBuilder.getDeviceInfoUrl(deviceInfo), new TagCodeParser());
    }

    /**
     * 用户的礼包
     */
    public void requestUserPackages(long userId) {
        send(new ServerTask(10005037), ApiUrlBuilder.getTokenUserUrl(userId), new UserPackageInfoParser());
    }

    /**
     * 查看用户名片
     */
    public void requestViewNameCard(long userId) {
        send(new ServerTask(10005043), ApiUrlBuilder.getUserDetailUrl(userId), new TagCodeParser());
    }

    /**
     * 首充礼包信息
     */
    public void requestFirstRechargeInfo() {
        send(new ServerTask(50005002), ApiUrlBuilder.getUserCardUrl(), new KasOrderParser());
    }

    /**
     * 彩票（靓号券、金券、银券）信息
     */
    public void requestLotteryList() {
        send(new ServerTask(10005044), ApiUrlBuilder.getUserAssetUrl(), new IdTicketParser());
    }

    /**
     * 开放平台下单，结果的content为订单号
     */
    public void requestOpenOrder(int money) {
        send(new ServerTask(10005901), ApiUrlBuilder.getPayChargeUrl(money), new OrderParser());
    }

    /**
     * 查询余额，结果的content为余额
     *
     * @param delay 延迟请求的毫秒数
     */
    public void requestMoneyBalance(long delay) {
        // A positive delay re-posts this method with zero delay on the main looper. For example,
        // 3000 sends one query three seconds later unless release runs first; zero or a negative
        // value sends at once.
        if (delay > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestMoneyBalance(0L);
                }
            }, delay);
            return;
        }
        send(new ServerTask(10005030), ApiUrlBuilder.getMyInfoUrl(), new StatusMoneyParser());
    }

    public void requestUpdateProfile(UserBaseInfo userInfo) {
        send(new ServerTask(10005002), ApiUrlBuilder.getUpdateUserInfoUrl(userInfo), new TagCodeParser());
    }

    /**
     * 粉丝列表，结果的data为房间列表，subType为总页数
     */
    public ServerTask requestFans(long userId, int pageIndex) {
        return send(new ServerTask(10003004), ApiUrlBuilder.getPagedListUrl(10003004, userId, pageIndex), new RoomListParser());
    }

    /**
     * 关注列表，结果的data为房间列表，subType为总页数
     */
    public ServerTask requestFansList(long userId, int pageIndex, boolean refresh) {
        return send(new ServerTask(10003003), ApiUrlBuilder.getPagedListUrl(10003003, userId, pageIndex), new RoomListParser());
    }

    public ServerTask requestUserInfo(long userId, int platform) {
        return send(new ServerTask(10005025), ApiUrlBuilder.getUserInfoUrl(userId, platform), new TagCodeParser());
    }

    /**
     * 发送短信验证码，结果的content为手机号
     */
    public ServerTask requestSendSms(String phoneNum, int smsType) {
        ServerTask task = new ServerTask(10001022);
        // The phone number rides in extra so that onResult can return it as the event's content.
        task.setExtra(phoneNum);
        return send(task, ApiUrlBuilder.getSmsSignUrl(phoneNum, smsType, 0), new TagCodeParser());
    }

    public ServerTask requestVerifyRegisterCode(String phoneNum, String verifyCode) {
        return send(new ServerTask(40001011), ApiUrlBuilder.getBindPhoneSignUrl(phoneNum, verifyCode), new TagCodeParser());
    }

    /**
     * 房间榜单，结果的data为榜单列表
     */
    public ServerTask requestRankList(long roomId, int slotType) {
        return send(new ServerTask(10003013), ApiUrlBuilder.getCdnSlotUrl(roomId, slotType), new RoomListParser());
    }

    /**
     * 切换隐身状态
     */
    public void requestSetStealth() {
        send(new ServerTask(10005057), ApiUrlBuilder.getUserTokenUrl(), new TagCodeParser());
    }

    /**
     * 检查登录凭证是否有效
     */
    public void requestPing() {
        send(new ServerTask(10005036), ApiUrlBuilder.getTokenRefreshUrl(), new TagCodeParser());
    }

    /**
     * 发出请求，结果以task的类型广播
     */
    public ServerTask send(ServerTask task, String url, JsonParser parser) {
        // An empty URL returns null with nothing queued and no event ever posted, so callers that
        // keep the returned task get null.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        task.setUrl(url);
        // Status and map entry are set before queueing, so a result that arrives at once still
        // finds its task in the map.
        task.setStatus(ServerTask.STATUS_RUNNING);
        Request request = new Request(task, parser);
        synchronized (requests) {
            requests.put(task, request);
        }
        TaskManager.getInstance().add(request);
        return task;
    }

    private void onResult(ServerTask task, JsonParser parser) {
        synchronized (requests) {
            // A missing entry means the task was cancelled or already handled; returning here
            // means no event is posted for it.
            if (requests.remove(task) == null) {
                return;
            }
        }
        int rc = parser.getCode();
        task.setCode(rc);
        // rc 0 marks the task done and anything else marks it failed. Most branches below skip
        // their side effects on failure, but an event carrying rc is still posted.
        task.setStatus(rc == 0 ? ServerTask.STATUS_DONE : ServerTask.STATUS_FAILED);
        Logger.info(TAG, "result type=" + task.getOperation() + ", rc=" + rc);

        EventMessage msg;
        switch (task.getOperation()) {
            case 10001013:
            case 10001006:
                if (rc == 0) {
                    LoginParser loginParser = (LoginParser) parser;
                    AppSettings.getInstance().setToken(loginParser.token);
                    // Guest login sets no extra, so only platform login and registration record a
                    // uid.
                    if (task.getExtra() != null) {
                        CommonSetting.getInstance().setUid(task.getExtra(), task.getSubCode());
                    }
                }
                // subCode is echoed in the event so listeners can tell the login type or relogin
                // flag.
                msg = new EventMessage(task.getOperation(), rc, task.getSubCode(), null, null, null);
                break;
            case 10007003:
                if (rc == 0) {
                    CommonSetting.getInstance().setSendPhoneInfo(true);
                }
                msg = new EventMessage(task.getOperation(), rc, 0, null, null, null);
                break;
            case 10005037:
                if (rc == 0) {
                    CommonSetting.getInstance().setFollowGiftInfos(((UserPackageInfoParser) parser).packages);
                }
                msg = new EventMessage(task.getOperation(), rc, 0, null, null, null);
                break;
            case 50005002:
                if (rc == 0) {
                    KasOrderParser orderParser = (KasOrderParser) parser;
                    AppSettings.getInstance().setFirstRechargePackageId(orderParser.orderInfo.packageId);
                    AppSettings.getInstance().setFirstRechargeStatus(orderParser.orderInfo.status);
                }
                msg = new EventMessage(task.getOperation(), rc, 0, null, null, null);
                break;
            case 10005044:
                msg = new EventMessage(task.getOperation(), rc, 0, null, null,
                        rc == 0 ? ((IdTicketParser) parser).tickets : null);
                break;
            case 10005901:
                msg = new EventMessage(task.getOperation(), rc, 0,
                        rc == 0 ? ((OrderParser) parser).getOrderId() : null, null, null);
                break;
            case 10005030:
                msg = new EventMessage(task.getOperation(), rc, 0,
                        rc == 0 ? String.valueOf(((StatusMoneyParser) parser).money) : null, null, null);
                break;
            case 10003003:
            case 10003004:
            case 10003013: {
                RoomListParser listParser = (RoomListParser) parser;
                // Page total and room list are read from the parser whatever rc is, and page total
                // goes in the subType slot.
                msg = new EventMessage(task.getOperation(), rc, listParser.getPageTotal(), null, null,
                        listParser.getRooms());
                break;
            }
            case 10001022:
                msg = new EventMessage(task.getOperation(), rc, 0, task.getExtra(), null, null);
                break;
            case 10005057:
                if (rc == 0) {
                    // The local stealth flag is toggled rather than read from the response, so
                    // each successful call flips it once.
                    CommonSetting.getInstance().setStealth(!CommonSetting.getInstance().isStealth());
                }
                msg = new EventMessage(task.getOperation(), rc, 0, null, null, null);
                break;
            default:
                msg = new EventMessage(task.getOperation(), rc, 0, null, null, null);
                break;
        }
        EventBus.getInstance().post(msg);
    }

    /**
     * 一个ServerTask的http请求
     */
    private static class Request extends HttpTask<JsonParser> {

        private final ServerTask task;
        private final JsonParser parser;

        Request(final ServerTask task, JsonParser parser) {
            super(new ResultCallback<JsonParser>() {
                @Override
                public void onResult(JsonParser result) {
                    HttpManager2.getInstance().onResult(task, result);
                }
            });
            this.task = task;
            this.parser = parser;
        }

        @Override
        public int getId() {
            // The id is the operation code, so tasks of the same operation share an id.
            return task.getOperation();
        }

        @Override
        public JsonParser createResult() {
            // Returns the parser given to send, so the parsed result lands in the same object that
            // onResult reads.
            return parser;
        }

        @Override
        public String getUrl() {
            return task.getUrl();
        }

        @Override
        public boolean equals(Object o) {
            // Two requests are equal when the base equality holds and their URLs match. Because
            // this is stricter than the base equality, keeping the base hashCode stays consistent.
            return this == o || (super.equals(o) && TextUtils.equals(getUrl(), ((Request) o).getUrl()));
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    }
}
