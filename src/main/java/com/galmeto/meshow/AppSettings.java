/*
 * Keeps user preferences and one-time guide flags in a private SharedPreferences file named
 * "setting", mirrored into fields that the single shared instance loads once at construction.
 * initialize builds that instance, and getInstance returns it or throws NotInitException until
 * initialize has run. Most setters change the field and write the same key at once, using commit
 * for a synchronous write or apply for an asynchronous one, so no batch save is needed. Account
 * data such as user id, token and profile is not stored here but forwarded to the session
 * inherited from RoomSessionProxy. refreshRoom resets per-user state on logout, both in memory and
 * in preferences.
 */
package com.galmeto.meshow;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galmeto.kkcommon.ActivityTracker;
import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.RoomSessionProxy;
import com.galmeto.kkcommon.exception.NotInitException;
import com.galmeto.kkcommon.config.ConfigManager;
import com.galmeto.kkcommon.config.MeshowConfig;
import com.galmeto.kkcommon.event.EventBus;
import com.galmeto.kkcommon.event.EventMessage;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.struct.UserDetailInfo;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.room.poplayout.GiftScroller;
import com.galmeto.meshow.room.struct.EmoticonPackage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends RoomSessionProxy; the inherited session, refreshRoom, isLiveOpen and getStartTime are
 * used below.
 */
public class AppSettings extends RoomSessionProxy {

    /**
     * Each initialize call replaces it, discarding the previous fields and reloading them from
     * preferences.
     */
    private static AppSettings sInstance = null;

    private final String TAG = AppSettings.class.getSimpleName();

    // 存储于sharedPreferences节点的文件名
    private final String settingsFileName = "setting";

    private final String intentTypeKey = "intentType";
    // 游戏包的version
    private final String gameVersionCodeKey = "game_version_code";
    // 是否有新的游戏包
    private final String hasNewGameKey = "has_new_game";
    // 下载apk的包名
    private final String gamePackageNameKey = "game_package_name";

    // 上次连続登录提示弹出时间
    private final String showContinueSunDlgDateKey = "show_continue_sun_dlg_date";
    // show app guide for user.
    private final String showAppIconGuideKey = "show_app_icon_guide";
    // 是否显示“显示关注按钮”引导提示
    private final String showAttentionGuideKey = "is_show_attention_guide";
    // 是否显示“显示礼物列表”引导提示
    private final String showGiftGuideKey = "is_show_gift_guide";
    // 是否显示“停车场”引导提示
    private final String showCarparkGuideKey = "is_show_carpark_guide";
    // 是否显示“关注用户”引导提示
    private final String showFollowGuideKey = "is_show_follow_guide";
    // 是否已送过阳光
    private final String hasPresentSunshineKey = "has_present_sunshine";
    // 是否提示关注主播送阳光
    private final String hasPresentSunFollowedKey = "has_present_sun_followed";
    // 是否提示关注主播送阳光
    private final String hasPresentSunUnFollowKey = "has_present_sun_un_follow";
    // 新手任务第一次提示
    private final String newRewardTaskFirstHintKey = "new_reward_task_first_hint";
    // 房间阳光飘屏，每日首次
    private final String chatRoomSunshineFirstKey = "chat_room_sunshine_first";

    /**
     * Read into familyId at load; clearUserState zeroes the field but leaves this stored value in
     * place.
     */
    private final String familyIdKey = "family_id";

    // 未阅读过的消息总数
    private final String newMessageCountKey = "new_message_count";
    // 是否直接显示消息总数
    private final String newMessageShowFlagKey = "new_message_show_flag";

    // 未阅读过的IM消息总数
    private final String imNewMessageCountKey = "im_new_message_count";
    // room动画view的显示的id
    private final String roomAnimViewNotifyKey = "room_anim_view_notify";
    // 本地缓存的新动态数量
    private final String newDynamicCountKey = "new_dynamic_count";
    // 是否已经发送过clientid
    private final String sendClientIdStateKey = "send_clientid_state";
    // 当前存储的clientid
    private final String sendClientIdDataKey = "send_clientid_data";
    // 当前记录的比赛id
    private final String curMatchIdKey = "cur_match_id";
    // 检查当前比赛是否我参加过
    private final String curMatchHasKey = "cur_match_has";
    // 检查比赛号
    private final String checkMatchIdEnterKey = "check_match_id_enter";

    // 做任务获得礼物列表数量
    private final String rewardListCountKey = "reward_list_count";
    // 做任务获得礼物列表描述
    private final String rewardListDesKey = "reward_list_des";
    // 做任务获得礼物列表花费
    private final String rewardListCostKey = "reward_list_cost";

    // 动态评论开关
    private final String dynamicCommentKey = "DYNAMIC_COMMENT";
    // 动态点赞开关
    private final String dynamicPraiseKey = "DYNAMIC_PRAISE";
    // 是否选择了地区
    private final String areaSelectedKey = "area_selected";
    // 地区名称
    private final String areaNameKey = "area_name";
    // 地区id
    private final String areaIdKey = "area_id";

    private final String cameraIdKey = "camera_id";
    // xiaoying apk下载id
    private final String xiaoyingDownloadIdKey = "xiaoying_download_id";
    //是否绑定应用市场
    private final String isBindingMarketKey = "IS_BINDING_MARKET";
    //是否显示过视频直播引导
    private final String hasShowCasualGuideKey = "has_show_casual_guide";
    //是否显示过发现页新用户引导弹框
    private final String hasShowGuideFindingKey = "has_show_guide_finding";
    //是否开始过直播
    private final String hasOpenRoomKey = "has_open_room";
    private final String hasShowBackPlayKey = "has_show_back_play";
    //是否显示过gps位置表情
    private final String hasShowGpsKey = "has_show_gps";
    // 今日首次登录显示超值礼包窗口
    private final String firstLoginShowFirstPaymentKey = "first_login_show_first_payment";
    // 显示连续登录窗口
    private final String needShowContinuousLoginWindowKey = "need_show_continuous_login_window";

    // 首充id
    private final String firstRechargePackageIdKey = "first_recharge_package_id";
    // 首充状态
    private final String firstRechargeStatusKey = "first_recharge_status";
    // 首充引导键
    private final String firstRechargeGuideKey = "first_recharge_guide";

    private final String isAppUpdateKey = "is_app_update";

    private final String isKkgameDownloadPromptKey = "is_kkgame_download_prompt";

    private final String appUpdateReferenceKey = "app_update_reference";

    private final String loginWithoutLogoutKey = "login_without_logout";

    /**
     * The game package fields are filled by loadSettings; hasNewGame reads as true when its key
     * was never written.
     */
    private String gameVersionCode;
    private boolean hasNewGame;
    private String gamePackageName;
    private int showContinueSunDialogDate;

    // 动态评论开关
    private int dynamicComment = 1;
    // 动态点赞开关
    private int dynamicPraise = 1;

    private boolean hasLoggedOut = false;
    // 是否显示“显示关注按钮”引导提示
    private boolean showAttentionGuide = true;
    // 是否显示直播间引导提示
    private boolean showLiveRoomGuide = true;
    // 是否显示首次轻点引导提示
    private boolean showFirstTapGuide = true;
    // 是否显示首次推荐引导提示
    private boolean showFirstRecommendGuide = true;
    // 是否显示“显示礼物列表”引导提示
    private boolean showGiftGuide = true;
    // 是否显示“停车场”引导提示
    private boolean showCarparkGuide = true;
    // 是否显示“关注用户”引导提示
    private boolean showFollowGuide = true;
    // 是否已送过阳光
    private boolean hasPresentSunshine = false;
    // 是否已经弹出过新手引导
    private boolean pendingGuideShown = true;
    // 是否已经关注过主播
    private boolean hasPresentSunFollowed = false;
    // 是否已经未关注过主播
    private boolean hasPresentSunUnFollow = false;
    // 新手任务第一次提示
    private boolean newRewardTaskFirstHint = true;
    // 房间阳光飘屏，每日首次
    private boolean chatRoomSunshineFirst = true;
    // 是否显示连续登录提示
    private final String continuousLoginKey = "need_show_continuouslogin";
    // 是否显示连续登录提示
    private boolean needShowContinuousLogin = true;
    // 是否显示过视频直播引导
    private boolean hasShowCasualGuide = false;
    //是否显示发现页对新用户引导弹框
    private boolean hasShowGuideFinding = false;
    //是否开始过直播
    private boolean hasOpenRoom = false;
    private boolean hasShowBackPlay = false;
    // 无需登出时间
    private long loginWithoutLogout = 0;
    //是否显示过gps位置表情
    private boolean hasShowGps = false;

    // 记录是否已经进行过认证
    private final String accountProtectKey = "accountProtect";
    // 帐号保护
    private boolean accountProtect = false;
    // 显示连续登录窗口
    private Boolean needShowContinuousLoginWindow = true;
    // 退出登录提示
    private boolean logoutFlag = false;

    /**
     * Comes from a string resource rather than preferences, so it takes the resource value that
     * applies when the settings load.
     */
    private String newsDynamicMeText;

    private String emoNewString;
    private String emoMd5String;

    private int mucEmoDefaultTabId;

    // 是否已经发送过clientid
    private boolean sendClientIdState = false;
    // 需要存储的clientId,当为null时则为没有存储
    private String sendClientIdData = null;

    private String currentAuthCode;

    // 检查比赛号
    private List<Long> checkMatchIds = new ArrayList<>();

    // 地区id
    private int areaId;
    // 地区名称
    private String areaName;
    // 是否选择了地区
    private boolean areaSelected;

    // xiaoying apk下载id
    private long xiaoyingDownloadId;

    private boolean guideBack;

    // 首次登陆显示超值礼包窗口
    private boolean firstLoginShowFirstPayment = true;

    // 首充id
    private int firstRechargePackageId;
    // 首充状态
    private int firstRechargeStatus;

    private int keyLoginMode;

    private int familyId; // 存储当前家族ID
    /**
     * -1 means nothing is selected; clearUserState puts both ids back to -1.
     */
    private int selectedId = -1;
    private String selectedFamilyName;
    private int pendingId = -1;
    private boolean pendingFlag;

    // 当前一个比赛的id
    private long curMatchId = 0;
    // 检查当前比赛是否我参加过
    private boolean curMatchHas = false;

    // 本地缓存的新动态数量
    private int newDynamicCount = 0;

    private int isBindingMarket;
    // 是否直接显示消息总数
    private boolean newMessageShowFlag;
    // 本地缓存的更新弹出框标识
    private boolean isAppUpdate = false;

    private boolean isKkgameDownloadPrompt = false;

    private boolean roomSunOpen;
    // 更新记录ID
    private long appUpdateReference;

    private int dynamicCount;

    private int kkStoreVersion;
    private boolean kkStoreHasNew;
    private boolean chatHasNewFunction = true;
    private boolean airTicketNew = true;
    private long cacheFreshTime;
    /**
     * Defaults to CommonUtil.formatFileSize(0.0) when unset, so it holds a formatted zero size
     * rather than null.
     */
    private String cacheSize;
    /**
     * -1 when never stored, which keeps a missing time apart from a stored 0.
     */
    private long lastGameVersionTime;
    private String roomGameVersion;

    private HashMap<String, Long> nameToLongMap;
    private HashMap<Long, String> longToNameMap;

    /**
     * Each entry's version names a folder under AppConfig.emoCacheDir whose emo.cfg file
     * refreshRoom deletes.
     */
    private List<EmoticonPackage> gameList = new ArrayList<>();
    /** 第三方应用Map(key:appId,value:authCod) */
    private HashMap<String, String> openPlatformAuthCodes = new HashMap<String, String>();

    /**
     * Backing store for every persisted value; the constructor opens it before anything is loaded.
     */
    private SharedPreferences preferences;
    /**
     * Only setNewDynamicCount locks on this, so concurrent callers post their event and write the
     * count one at a time.
     */
    private Object syncLock = new Object();

    /**
     * Private, so instances come only from initialize. The room animation notify key is removed on
     * every construction, so it never carries over into a new instance.
     */
    private AppSettings(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences(settingsFileName, Context.MODE_PRIVATE);
        preferences.registerOnSharedPreferenceChangeListener(new SharedPreferences.OnSharedPreferenceChangeListener() {

            @Override
            public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            }
        });

        // Must follow the assignment of preferences, because loadSettings reads from it.
        loadSettings(context);

        // clear room anim notify
        clearRoomAnimNotify();
    }

    /**
     * Throws NotInitException instead of returning null when initialize has not run.
     */
    public static AppSettings getInstance() {
        if (sInstance == null) {
            throw new NotInitException("init()" + String.valueOf(AppSettings.class));
        }
        return sInstance;
    }

    /**
     * A null context is rejected at once with NullPointerException, before any preferences are
     * opened.
     */
    public static void initialize(Context context) {
        if (context == null) {
            throw new NullPointerException();
        }
        sInstance = new AppSettings(context);
    }

    private void clearRoomAnimNotify() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(roomAnimViewNotifyKey);
        // commit writes synchronously, so the key is gone before the constructor returns.
        editor.commit();
    }

    /**
     * Reads each persisted key into its field and falls back to the default in the call when the
     * key is absent. Several of these defaults differ from the field initializers: accountProtect
     * starts as false but loads as true when unset, and newMessageShowFlag loads as true.
     */
    private void loadSettings(Context context) {
        // 动态评论开关
        dynamicComment = preferences.getInt(dynamicCommentKey, 1);
        // 动态点赞开关
        dynamicPraise = preferences.getInt(dynamicPraiseKey, 1);

        gameVersionCode = preferences.getString(gameVersionCodeKey, null);
        hasNewGame = preferences.getBoolean(hasNewGameKey, true);
        gamePackageName = preferences.getString(gamePackageNameKey, null);

        // These guide keys are string literals rather than the key constants above, so any writer
        // must use exactly the same text.
        showLiveRoomGuide = preferences.getBoolean("is_show_live_room_guide", true);
        showFirstTapGuide = preferences.getBoolean("is_show_first_tap_guide", true);
        showFirstRecommendGuide = preferences.getBoolean("is_show_first_recommend_guide", true);
        showContinueSunDialogDate = preferences.getInt(showContinueSunDlgDateKey, 0);

        showAttentionGuide = preferences.getBoolean(showAttentionGuideKey, true);
        showGiftGuide = preferences.getBoolean(showGiftGuideKey, true);
        showFollowGuide = preferences.getBoolean(showFollowGuideKey, true);
        showCarparkGuide = preferences.getBoolean(showCarparkGuideKey, true);
        // The boolean read is boxed into the Boolean field.
        needShowContinuousLoginWindow = preferences.getBoolean(needShowContinuousLoginWindowKey, true);

        hasPresentSunshine = preferences.getBoolean(hasPresentSunshineKey, false);
        hasPresentSunFollowed = preferences.getBoolean(hasPresentSunFollowedKey, false);
        hasPresentSunUnFollow = preferences.getBoolean(hasPresentSunUnFollowKey, false);
        newRewardTaskFirstHint = preferences.getBoolean(newRewardTaskFirstHintKey, true);
        chatRoomSunshineFirst = preferences.getBoolean(chatRoomSunshineFirstKey, true);

        newMessageShowFlag = preferences.getBoolean(newMessageShowFlagKey, true);

        newDynamicCount = preferences.getInt(newDynamicCountKey, 0);

        sendClientIdState = preferences.getBoolean(sendClientIdStateKey, false);
        sendClientIdData = preferences.getString(sendClientIdDataKey, null);

        familyId = preferences.getInt(familyIdKey, 0);

        isBindingMarket = preferences.getInt(isBindingMarketKey, 0);

        isAppUpdate = preferences.getBoolean(isAppUpdateKey, false);
        appUpdateReference = preferences.getLong(appUpdateReferenceKey, 0L);

        isKkgameDownloadPrompt = preferences.getBoolean(isKkgameDownloadPromptKey, false);

        // 当前记录的比赛id
        curMatchId = preferences.getLong(curMatchIdKey, 0);
        curMatchHas = preferences.getBoolean(curMatchHasKey, false);

        String ids = preferences.getString(checkMatchIdEnterKey, null);

        // A null or empty stored string leaves checkMatchIds as the empty list from its
        // initializer; otherwise CommonUtil.splitToLongList parses the stored string into ids.
        if (ids == null || ids.equalsIgnoreCase("")) {

        } else {
            checkMatchIds = CommonUtil.splitToLongList(ids);
        }

        kkStoreVersion = preferences.getInt("kk_store_version", 0);
        kkStoreHasNew = preferences.getBoolean("kk_store_has_new", true);
        mucEmoDefaultTabId = preferences.getInt("muc_emo_default_tab_id", 0);
        emoNewString = preferences.getString("emo_new_string", null);
        emoMd5String = preferences.getString("emo_md5_string", null);
        areaSelected = preferences.getBoolean(areaSelectedKey, false);
        // Falls back to area id 7 when no id has been stored.
        areaId = preferences.getInt(areaIdKey, 7);
        areaName = preferences.getString(areaNameKey, null);

        // 初始化 area name
        if (areaName == null) {
            // With no stored name, the name is derived from areaId and both values are written
            // back, so the next load finds them. For example, a fresh install stores 7 together
            // with the city name that CommonUtil returns for 7.
            areaName = CommonUtil.getCityName(context, areaId);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(areaNameKey, areaName);
            editor.putInt(areaIdKey, areaId);
            editor.commit();
        }

        xiaoyingDownloadId = preferences.getLong(xiaoyingDownloadIdKey, 0);

        hasShowCasualGuide = preferences.getBoolean(hasShowCasualGuideKey, false);
        hasShowGuideFinding = preferences.getBoolean(hasShowGuideFindingKey, false);
        hasOpenRoom = preferences.getBoolean(hasOpenRoomKey, false);
        hasShowGps = preferences.getBoolean(hasShowGpsKey, false);
        hasShowBackPlay = preferences.getBoolean(hasShowBackPlayKey, false);

        chatHasNewFunction = preferences.getBoolean("chat_has_new_fuction", true);
        airTicketNew = preferences.getBoolean("air_ticket_new", true);

        needShowContinuousLogin = preferences.getBoolean(continuousLoginKey, true);

        guideBack = preferences.getBoolean("guideBack", true);

        roomSunOpen = preferences.getBoolean("roomSunOpen", true);

        // Defaults to true here, overriding the field's false initializer.
        accountProtect = preferences.getBoolean(accountProtectKey, true);

        newsDynamicMeText = context.getString(com.galmeto.meshow.room.R.string.kk_news_dyamic_me);

        firstLoginShowFirstPayment = preferences.getBoolean(firstLoginShowFirstPaymentKey, true);

        cacheFreshTime = preferences.getLong("cache_fresh_time", 0);
        cacheSize = preferences.getString("cache_size", CommonUtil.formatFileSize(0.0));

        lastGameVersionTime = preferences.getLong("last_game_version_time", -1L);
        roomGameVersion = preferences.getString("room_game_version", "");

        // Defaults to 2 when unset.
        keyLoginMode = preferences.getInt("key_login_mode", 2);

        dynamicCount = preferences.getInt("dynamic_count", 0);
        // All field initializers, including those declared further down, run before the
        // constructor body, so shareCurrentSelectTietuIdKey is already set when this runs.
        shareCurrentSelectTietuId = preferences.getInt(shareCurrentSelectTietuIdKey, -1);

        loginWithoutLogout = preferences.getLong(loginWithoutLogoutKey, 0);
    }

    public boolean isShowLiveRoomGuide() {
        return showLiveRoomGuide;
    }

    public boolean isGiftGuideEnabled() {
        return showGiftGuide;
    }

    // 设置项在修改时即已写入
    public void save() {
    }

    /**
     * Turns the recommend guide off and persists that under the same literal key that loadSettings
     * reads.
     */
    public void dismissRecommendGuide() {
        showFirstRecommendGuide = false;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_show_first_recommend_guide", showFirstRecommendGuide);
        editor.commit();
    }

    public void setShowLiveRoomGuide(boolean showLiveRoomGuide) {
        this.showLiveRoomGuide = showLiveRoomGuide;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_show_live_room_guide", showLiveRoomGuide);
        editor.commit();
    }

    /**
     * Under syncLock, posts EventMessage(2017, ...) carrying the count before storing it, so
     * listeners are notified even when the count is unchanged. refreshRoom calls this with 0.
     */
    public void setNewDynamicCount(int count) {
        synchronized (syncLock) {
            Logger.debug("setHttpNewDynamicCount", "=========setHttpNewDynamicCount" + count);
            EventBus.getInstance().post(new EventMessage(2017, 0, count, "dis", null, null));
            newDynamicCount = count;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(newDynamicCountKey, newDynamicCount);
            editor.commit();
        }
    }

    @Override
    public String getName() {
        // Unlike the other session accessors, this one returns null instead of dereferencing a
        // missing session.
        return session != null ? session.getName() : null;
    }

    /**
     * Logout reset. The superclass runs first, then the stored counters, match list and client id
     * are cleared in one commit, and then the in-memory state, events, cached emo.cfg files,
     * recharge values and the session are reset.
     */
    @Override
    public void refreshRoom() {
        super.refreshRoom();

        Logger.info(TAG, "logout and clear all info...");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(newMessageCountKey, 0);
        editor.putInt(newDynamicCountKey, 0);
        editor.putInt(intentTypeKey, 0);
        // Passing null to putString removes the key, so the match list and client id are erased
        // rather than stored as empty strings.
        editor.putString(checkMatchIdEnterKey, null);
        editor.putString(sendClientIdDataKey, null);
        editor.putInt(intentTypeKey, 0);
        editor.putBoolean(continuousLoginKey, true);

        // A single commit writes all the edits above synchronously.
        editor.commit();
        sendClientIdData = null;
        // Writes the dynamic-count key again and posts EventMessage 2017 with 0.
        setNewDynamicCount(0);
        checkMatchIds.clear();

        logoutFlag = true;
        needShowContinuousLogin = true;
        // Persists false through its own commit.
        setSendClientIdState(false);
        GiftScroller.reset();

        // Resets family and selection state only in memory.
        clearUserState();

        GiftManager.getInstance().clearStockGifts();

        // 登出后IM未读消息置0
        setUnreadCount(0);
        // A second 2017 message, carrying -2, follows the one sent by setNewDynamicCount(0).
        EventBus.getInstance().post(new EventMessage(2017, 0, -2, null, null, null));
        EventBus.getInstance().post(
                new EventMessage(2018, 0, com.galmeto.meshow.room.R.string.kk_navigation_tab_me, "me", null, null));
        openPlatformAuthCodes.clear();

        for (int i = 0; i < gameList.size(); i++) {
            // The path is emoCacheDir, then the version, then "/emo.cfg"; version 3, for example,
            // gives emoCacheDir + "3/emo.cfg". Files that do not exist are skipped.
            String path = AppConfig.emoCacheDir + gameList.get(i).getVersion()
                    + "/emo.cfg";
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }

        // Recharge package id and status both become -1 and are persisted.
        setFirstRechargePackageId(-1);
        setFirstRechargeStatus(-1);
        setDynamicCount(0);

        session.reset();
    }

    /**
     * Touches only fields; the family id stored in preferences is left for loadSettings to read
     * back on the next initialize.
     */
    private void clearUserState() {
        // 清除退出前的名片状态
        familyId = 0;
        selectedId = -1;
        selectedFamilyName = null;
        pendingId = -1;
    }

    public void setNewRewardTaskFirstHint(boolean _newRewardTaskFirstHint) {
        newRewardTaskFirstHint = _newRewardTaskFirstHint;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(newRewardTaskFirstHintKey, newRewardTaskFirstHint);
        editor.commit();

    }

    public int getSelectedId() {
        return selectedId;
    }

    public MeshowConfig getMeshowConfig() {
        return ConfigManager.getInstance().getConfig();
    }

    public boolean isAreaSelected() {
        return areaSelected;
    }

    public int getAreaId() {
        return areaId;
    }

    /**
     * Does nothing when the id is unchanged. Otherwise it stores the id, then looks up and stores
     * the city name, which takes two separate commits: changing from 7 to 12 writes 12 first and
     * then the name for 12.
     */
    public void setAreaId(int areaId) {
        if (areaId != this.areaId) {
            this.areaId = areaId;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(areaIdKey, this.areaId);
            editor.commit();
            // No context is kept in this class, so the application context is taken from
            // ActivityTracker.
            areaName = CommonUtil.getCityName(ActivityTracker.getAppContext(), areaId);
            setAreaName(areaName);
        }
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(areaNameKey, this.areaName);
        editor.commit();
    }

    /**
     * The codes live only in memory and are not persisted; refreshRoom empties the map. An empty
     * appId or code logs an error and leaves the map unchanged, and a repeated appId has its old
     * code replaced.
     */
    public void setOpenPlatformAuthCode(String appId, String code) {
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(code)) {
            if (openPlatformAuthCodes.containsKey(appId)) {
                Logger.verbose(TAG, "already has code and remove. appid=" + appId);
                openPlatformAuthCodes.remove(appId);
            }
            openPlatformAuthCodes.put(appId, code);
            Logger.info(TAG, "setOpenPlatformAuthCode success. appid=" + appId + ".");
        } else {
            Logger.error(TAG, "setOpenPlatformAuthCode failed. appid=" + appId + ".");
        }
    }

    public void setFirstLoginShowFirstPayment(boolean firstLoginShowFirstPayment) {
        this.firstLoginShowFirstPayment = firstLoginShowFirstPayment;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(firstLoginShowFirstPaymentKey, this.firstLoginShowFirstPayment);
        editor.commit();
    }

    public boolean isFirstLoginShowFirstPayment() {
        return firstLoginShowFirstPayment;
    }

    public void setFirstRechargePackageId(int firstRechargePackageId) {
        this.firstRechargePackageId = firstRechargePackageId;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(firstRechargePackageIdKey, this.firstRechargePackageId);
        editor.commit();
    }

    public int getFirstRechargePackageId() {
        return firstRechargePackageId;
    }

    public void setFirstRechargeStatus(int firstRechargeStatus) {
        this.firstRechargeStatus = firstRechargeStatus;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(firstRechargeStatusKey, this.firstRechargeStatus);
        editor.commit();
    }

    public int getFirstRechargeStatus() {
        return firstRechargeStatus;
    }

    /**
     * Passing null removes the stored key, through the same putString null rule that refreshRoom
     * relies on.
     */
    public void setSendClientIdData(String newClientId) {
        sendClientIdData = newClientId;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(sendClientIdDataKey, sendClientIdData);
        editor.commit();
    }

    public String getSendClientIdData() {
        return sendClientIdData;
    }

    public String getLastAuthCode() {
        return currentAuthCode;
    }

    /**
     * The parameter is a Boolean, so passing null throws NullPointerException when it is unboxed.
     */
    public void setSendClientIdState(Boolean state) {
        sendClientIdState = state;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(sendClientIdStateKey, sendClientIdState);
        editor.commit();
    }

    /**
     * Changes only memory, so the value goes back to true when a new instance is built.
     */
    public void setPendingGuideShown(boolean state) {
        pendingGuideShown = state;
    }

    /**
     * apply queues the write asynchronously, unlike the commit used by most other setters.
     */
    public void setDynamicCount(int value) {
        dynamicCount = value;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("dynamic_count", dynamicCount);
        editor.apply();
    }

    /**
     * While isLiveOpen() is true this reports true without reading anything. Otherwise the key is
     * "first_recharge_guide" followed by getStartTime(), so each start time has its own flag: a
     * start time of 42 reads "first_recharge_guide42", which defaults to true.
     */
    public boolean isFirstRechargeGuideShown() {
        return isLiveOpen() ? true : preferences.getBoolean(firstRechargeGuideKey + getStartTime(), true);
    }

    /**
     * Writes nothing while isLiveOpen() is true, which matches the getter always reporting true in
     * that state.
     */
    public void setFirstRechargeGuideShown(boolean arg) {
        if (!isLiveOpen()) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(firstRechargeGuideKey + getStartTime(), arg);
            editor.commit();
        }
    }

    /**
     * Declared here, but loaded by loadSettings through the constructor.
     */
    private final String shareCurrentSelectTietuIdKey = "share_current_select_tietu_id";
    private int shareCurrentSelectTietuId = -1;

    public int getShareCurrentSelectTietuId() {
        return shareCurrentSelectTietuId;
    }

    public void setShareCurrentSelectTietuId(int id) {
        shareCurrentSelectTietuId = id;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(shareCurrentSelectTietuIdKey, shareCurrentSelectTietuId);
        editor.apply();
    }

    // 当前登录用户的信息，存于CommonSetting

    public long getUserId() {
        // From here on, the account getters and setters keep no copy in this class; every value is
        // read from or written to the inherited session.
        return session.getUserId();
    }

    public void setUserId(long userId) {
        session.setUserId(userId);
    }

    public String getToken() {
        return session.getToken();
    }

    public void setToken(String token) {
        session.setToken(token);
    }

    public String getUid() {
        return session.getUid();
    }

    public String getNickName() {
        return session.getUserName();
    }

    public void setNickName(String nickName) {
        session.setNickName(nickName);
    }

    public int getSex() {
        return session.getSex();
    }

    public void setSex(int sex) {
        session.setSex(sex);
    }

    public long getMoney() {
        return session.getMoney();
    }

    public void setMoney(long money) {
        session.setMoney(money);
    }

    public int getRichLevel() {
        return session.getRichLevel();
    }

    public int getActorTag() {
        return session.getActorTag();
    }

    public int getVipType() {
        return session.getVipId();
    }

    // 靓号
    public int getPrettyNumber() {
        return session.getLuckyId();
    }

    public int getFollowCount() {
        return session.getFollowCount();
    }

    public int getCityId() {
        return session.getCityId();
    }

    public void setCityId(int cityId) {
        session.setCityId(cityId);
    }

    public String getPhoneNumber() {
        return session.getPhoneNum();
    }

    public void setPhoneNum(String phoneNum) {
        session.setPhoneNum(phoneNum);
    }

    public void setUserName(String userName) {
        session.setUserName(userName);
    }

    public UserDetailInfo getUserInfo() {
        return session.getUserProfile();
    }

    public void setUserInfo(UserDetailInfo userInfo) {
        session.saveMyProfile(userInfo);
    }

    // 当前登录用户的信息有缓存
    public boolean isCachedUser(long userId) {
        // True only when the id matches the session's current user id.
        return userId == getUserId();
    }

    public void cacheUserDetail(UserDetailInfo userInfo) {
        session.saveMyProfile(userInfo);
    }

    public boolean isGuest() {
        return session.isGuest();
    }

    public boolean isVisitor() {
        // Same answer as isGuest.
        return isGuest();
    }

    public void logout() {
        session.logout();
    }

    public boolean isDeviceInfoReported() {
        return session.isSendPhoneInfo();
    }

    // 加密后的登录帐号密码
    public String getLoginAccount() {
        return session.getUp();
    }

    public void setEncryptedCredentials(String credentials) {
        session.setUp(credentials);
    }

    public void setPassword(String password) {
        session.setPwd(password);
    }

    public String getTxUuid() {
        return session.getQqOpenId();
    }

    public String getSinaUuid() {
        return session.getWeiboUid();
    }

    public String getWechatUuid() {
        return session.getWxOpenId();
    }

    public String getWechatUnionId() {
        return session.getWeChatUnionId();
    }

    public String getChannel() {
        return session.getAccountName();
    }

    public String getDeviceUId() {
        // Computed on every call from the application context; nothing is cached here.
        return CommonUtil.getUniqueDeviceId(ActivityTracker.getAppContext());
    }

    /**
     * The keys below are read and written straight to preferences, with no mirror field.
     */
    private final String historyRoomIdsKey = "history_room_ids";
    private final String hasPasswordKey = "has_password";
    private final String defaultPasswordKey = "default_password";
    private final String registerTimeKey = "register_time";
    private final String ticketCountKey = "ticket_count";
    private final String mysTypeKey = "mys_type";

    // 看过的房间id，逗号分隔
    public String getHistoryRoomIds() {
        // Reads directly from preferences and returns null if nothing was ever stored.
        return preferences.getString(historyRoomIdsKey, null);
    }

    public void setHasPassword(boolean hasPassword) {
        // These setters only queue an apply write; no field changes, so readers must go to
        // preferences.
        preferences.edit().putBoolean(hasPasswordKey, hasPassword).apply();
    }

    public void setDefaultPassword(boolean defaultPassword) {
        preferences.edit().putBoolean(defaultPasswordKey, defaultPassword).apply();
    }

    public void setRegisterTime(long registerTime) {
        preferences.edit().putLong(registerTimeKey, registerTime).apply();
    }

    public void setTicketCount(int ticketCount) {
        preferences.edit().putInt(ticketCountKey, ticketCount).apply();
    }

    // 是否神秘人
    public void setMysType(boolean mysType) {
        preferences.edit().putBoolean(mysTypeKey, mysType).apply();
    }
}
