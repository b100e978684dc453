/*
 * Forwards room and user reads and writes to a CommonSetting object fetched once from
 * CommonSetting.getInstance(), so callers work through this proxy instead of touching the settings
 * object directly. Each method first checks that the held session is non-null. With no session,
 * setters do nothing and getters fall back to -1 for numbers, null for strings and objects, false
 * for most flags and true for isLiveOpen. Many setters, plus getSessionId, are synchronized on the
 * proxy instance, which orders those calls only among themselves on the same proxy object.
 * canEnterRoom is the one method that combines several of these reads into a decision.
 */
package com.galmeto.kkcommon;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.ItemInfo;
import com.galmeto.kkcommon.struct.PhotoInfo;
import com.galmeto.kkcommon.struct.UserDetailInfo;

import java.util.List;

public class RoomSessionProxy {

    private static final String logTag = RoomSessionProxy.class.getSimpleName();

    /**
     * Protected so subclasses can read or reassign it, which is why every method tests it for null
     * before delegating.
     */
    protected CommonSetting session;

    public RoomSessionProxy() {
        // Assigned only here, so an existing proxy keeps whatever object getInstance returned at
        // construction.
        session = CommonSetting.getInstance();
    }

    /**
     * 设置主播userId
     */
    public synchronized void setRoomId(long roomId) {
        // Like the other setters, this quietly drops the value when no session is held, so callers
        // get no signal that the write did not happen.
        if (session != null)
            session.setRoomId(roomId);
    }

    /**
     * 获取主播userId
     *
     * @return long
     */
    public long getRoomId() {
        // -1 is the no-session value here and in the other numeric getters, so it cannot be told
        // apart from a stored -1.
        if (session != null)
            return session.getCurrentRoomId();
        else
            return -1;
    }

    /**
     * 获取房类型的值
     *
     * @return
     */
    public int getRoomTypeValue() {
        if (session != null)
            return session.getLiveType();
        else
            return -1;
    }

    /**
     * 设置房间类型
     */
    public synchronized void setRoomTypeValue(int roomType) {
        if (session != null) {
            session.setRoomTypeValue(roomType);
        }
    }

    /**
     * 获取用户等级
     *
     * @return int 用户等级
     */
    public int getUserLevel() {
        if (session != null)
            return session.getUserLevel();
        else
            return -1;
    }

    /**
     * 获取用户守护等级
     *
     * @return int 用户守护等级
     */
    public int getGuardLevel() {
        if (session != null)
            return session.getGuardLevel();
        else
            return -1;
    }

    /**
     * 获取用户粉丝数
     *
     * @return int 用户粉丝数
     */
    public int getFansCount() {
        if (session != null)
            return session.getFansCount();
        else
            return -1;
    }

    /**
     * 获取用户昵称
     *
     * @return String 用户昵称
     */
    public String getName() {
        if (session != null)
            return session.getName();
        else
            return null;
    }

    /**
     * 获得用户头像地址
     *
     * @return String
     */
    public String getAvatarUrl() {
        if (session != null)
            return session.getAvatarUrl();
        else
            return null;
    }

    /**
     * 获取用户封面地址
     *
     * @return String
     */
    public String getCoverUrl() {
        if (session != null)
            return session.getCoverUrl();
        else
            return null;
    }

    /**
     * setName and setRoomIcon both write the session's user name, so whichever of the two runs
     * last decides the stored value.
     */
    public synchronized void setName(String name) {
        if (session != null)
            session.setUserName(name);
    }

    /**
     * 设置用户头像地址
     *
     * @param avatarUrl 用户头像地址
     */
    public synchronized void setAvatarUrl(String avatarUrl) {
        if (session != null)
            session.setAvatarUrl(avatarUrl);
    }

    /**
     * With no session, every user id counts as not blocked.
     */
    public boolean isBlocked(long userId) {
        if (session != null) {
            return session.isBlocked(userId);
        } else {
            return false;
        }
    }

    /**
     * 设置用户封面地址
     *
     * @param coverUrl 用户封面地址
     */
    public synchronized void setCoverUrl(String coverUrl) {
        if (session != null)
            session.setCoverUrl(coverUrl);
    }

    public synchronized void setTitle(String title) {
        if (session != null)
            session.setNickName(title);
    }

    /**
     * 设置用户等级
     *
     * @param userLevel 用户等级
     */
    public synchronized void setUserLevel(int userLevel) {
        // The profile returned by getUserProfile must be non-null here, otherwise setLevel throws
        // NullPointerException; the null check covers only the session.
        if (session != null)
            session.getUserProfile().setLevel(userLevel);
    }

    /**
     * With no session, no user id counts as a manager.
     */
    public boolean isManager(long userId) {
        if (session != null)
            return session.isManager(userId);
        else
            return false;
    }

    public int getCoins() {
        if (session != null)
            return session.getCoins();
        else
            return -1;
    }

    /**
     * 保存服务器返回的用户的身份信息
     */
    public void setMessageInfo(PhotoInfo tokenInfo) {
        if (session != null)
            session.setTokenInfo(tokenInfo);
    }

    /**
     * 获取用户资料
     */
    public UserDetailInfo getSettingsInfo() {
        if (session != null)
            return session.getUserProfile();
        else
            return null;
    }

    /**
     * 保存主播userId
     */
    public synchronized void setOwnerId(long RoomId) {
        if (session != null)
            session.setNewUserId(RoomId);
    }

    /**
     * 设置用户资料
     */
    public void setSettingsInfo(UserDetailInfo mySettingsInfo) {
        if (session != null)
            session.saveMyProfile(mySettingsInfo);
    }

    public boolean isLiveOpen() {
        // Returns true when no session is held, the opposite of the other boolean getters, so
        // canEnterRoom starts from true in that case.
        if (session != null)
            return session.needsSetup();
        else
            return true;
    }

    /**
     * 是否可以进入房间
     *
     * @return true: 可以进入 false: 不可进入
     */
    public boolean canEnterRoom() {
        // Starts from isLiveOpen and can only switch to true afterwards, so the result is false
        // only when isLiveOpen is false, the start time is neither 0 nor -1, and a non-empty
        // password is set. Example: needsSetup false, start time 1000 and password "abc" give
        // false, while the same values with password "" give true.
        boolean canEnter = isLiveOpen();
        // getStartTime is read twice. Its -1 also covers the no-session case, so with no session
        // this branch alone already yields true.
        if (getStartTime() == 0 || getStartTime() == -1) {
            canEnter = true; // 未开始
        }
        String password = getRoomPassword();
        // TextUtils.isEmpty treats both null and "" as empty, so a missing password, or no session
        // at all, allows entry.
        if (TextUtils.isEmpty(password)) {
            canEnter = true;
        }
        return canEnter;
    }

    public boolean isAdmin() {
        if (session != null)
            return session.isManager(session.getUserId());
        else
            return false;
    }

    public boolean isMuted() {
        if (session != null)
            return session.isMuted();
        else
            return false;
    }

    /**
     * 判断用户是否正在录制节目
     *
     * @return true 正在录制 false 没有录制
     */
    public boolean isRecording() {
        if (session != null) {
            return session.isRecording();
        }
        return false;
    }

    public boolean isFollowing() {
        if (session != null) {
            return session.isFollowing();
        }
        return false;
    }

    public void clearSession() {
        if (session != null)
            session.resetNotifySettings();
    }

    /**
     * 设置麦序状态
     *
     * @param isMicOn
     */
    public synchronized void setMicOn(boolean isMicOn) {
        // Synchronized like most setters, but only against other synchronized calls on this same
        // proxy.
        if (session != null)
            session.setMicOn(isMicOn);
    }

    /**
     * 设置静音状态
     *
     * @param isMute
     */
    public void setSoundOn(boolean isMute) {
        if (session != null) {
            session.setSoundOn(isMute);
        }
    }

    /**
     * 获取流地址
     *
     * @return
     */
    public String getStreamUrl() {
        if (session != null) {
            return session.getWeiboToken();
        }
        return null;
    }

    public String getPushUrl() {
        // Reads the value that setRoomTitle writes, since both go through the session's WeChat
        // union id.
        if (session != null)
            return session.getWeChatUnionId();
        else
            return null;
    }

    public synchronized void setRoomTitle(String pushUrl) {
        // Stores its argument as the session's WeChat union id, which getPushUrl then returns.
        if (session != null)
            session.setWeChatUnionId(pushUrl);
    }

    /**
     * Takes no lock, unlike the neighbouring setters, so it can run while a synchronized setter on
     * this proxy is in progress.
     */
    public void setAvatarSmall(String avatarSmallUrl) {
        if (session != null)
            session.setAvatarSmall(avatarSmallUrl);
    }

    public synchronized void setRoomIcon(String folId) {
        if (session != null)
            session.setUserName(folId);
    }

    /**
     * 设置是否打开视频
     */
    public synchronized void setVideoEnabled(boolean vedioEnable) {
        if (session != null)
            session.setVideoEnabled(vedioEnable);
    }

    /**
     * 获取聊天服务器登录时需要的 sessionID
     */
    public String getChatToken() {
        if (session != null) {
            // Returns null with no session, so a caller logging in to chat must handle a missing
            // token.
            return session.getQqOpenId();
        }
        return null;
    }

    /**
     * 设置房间为隐身房间
     *
     * @param isHidden
     */
    public synchronized void setHidden(boolean isHidden) {
        if (session != null)
            session.setHidden(isHidden);
    }

    /**
     * 设置房间key
     *
     * @param newRoomKey
     */
    public synchronized void setRoomKey(String newRoomKey) {
        if (session != null)
            session.setRoomKey(newRoomKey);
    }

    /**
     * 获取播放地址
     *
     * @return
     */
    public String getPlayUrl() {
        if (session != null) {
            return session.getWeiboUid();
        }
        return null;
    }

    public boolean isPaused() {
        if (session != null)
            return session.isStealth();
        else
            return false;
    }

    /**
     * 设置房间锁住
     */
    public synchronized void setLocked(boolean locked) {
        if (session != null)
            session.setLocked(locked);
    }

    /**
     * 本地用户是否被踢出房间
     *
     * @return true 被踢出 false 没被踢
     */
    public boolean isBanned() {
        // True only when a session is held and it reports banned; no session means not banned.
        if (session != null && session.isBanned()) {
            return true;
        }

        return false;
    }

    public void setAutoPlay(boolean autoPlay) {
        if (session != null) {
            session.setAutoPlay(autoPlay);
        }
    }

    /**
     * 直播间服务器回应回调的userSession
     *
     * @return 当前房间内 用户会话
     */
    public synchronized String getSessionId() {
        // Synchronized unlike the other getters, so it cannot interleave with a synchronized
        // setter running on the same proxy.
        if (session != null) {
            return session.getRoomHistory();
        }
        return null;
    }

    /**
     * 获取房间版本
     *
     * @return 当前房间内 获取房间版本
     */
    public int getRoomVersion() {
        if (session != null) {
            return session.getVersionCode();
        }
        return -1;
    }

    /**
     * 获取服务器地址
     *
     * @return 当前房间内 服务器地址
     */
    public String getServerAddress() {
        if (session != null) {
            return session.getAccountName();
        }
        return null;
    }

    /**
     * 设置当前主播的星级
     *
     * @param starLevel
     */
    public synchronized void setStarLevel(int starLevel) {
        if (session != null) {
            session.setStarLevel(starLevel);
        }
    }

    public String getLanguage() {
        if (session != null) {
            // The language comes from the application context's current configuration locale, such
            // as "en" or "zh". The session is used only as a gate, so this returns null whenever
            // no session is held, even though the value does not depend on it.
            return ActivityTracker.getAppContext().getResources().getConfiguration().locale.getLanguage();
        }
        return null;
    }

    /**
     * 设置房间地区
     *
     * @param region
     */
    public synchronized void setRegion(String region) {
        if (session != null) {
            session.setRegion(region);
        }
    }

    public int getMaxUsers() {
        if (session != null) {
            // Falls back to -1 with no session, which callers must not treat as a user limit.
            return session.getLoginType();
        }
        return -1;
    }

    /**
     * 设置上一次显示用户的页码
     *
     * @param pageIndex
     */
    public synchronized void setPageIndex(int pageIndex) {
        if (session != null) {
            session.setPageIndex(pageIndex);
        }
    }

    // 房间标签
    public String getRoomTag() {
        if (session != null) {
            return session.getRoomTag();
        }
        return null;
    }

    public synchronized void setRoomTag(String roomTag) {
        if (session != null) {
            session.setRoomTag(roomTag);
        }
    }

    // 房间公告信息
    public String getAnnouncement() {
        if (session != null) {
            return session.getAnnouncement();
        }
        return null;
    }

    public synchronized void setAnnouncement(String annocement) {
        if (session != null) {
            session.setAnnouncement(annocement);
        }
    }

    public synchronized void setWelcomeText(String welcomeTxt) {
        if (session != null) {
            session.setWelcomeText(welcomeTxt);
        }
    }

    public String getWelcomeText() {
        if (session != null) {
            return session.getWelcomeText();
        }
        return null;
    }

    public synchronized void setPlayerSource(String playerSource, int viewWidth) {
        if (session != null) {
            // Passes the source and the view width together in a single call, so the session
            // receives both values at once.
            session.setUid(playerSource, viewWidth);
        }
    }

    public synchronized void setGiftEnabled(boolean enabled) {
        if (session != null) {
            session.setGiftEnabled(enabled);
        }
    }

    public synchronized void setChatEnabled(boolean enabled) {
        if (session != null) {
            session.setChatEnabled(enabled);
        }
    }

    public int getRoomStatusCode() {
        if (session != null) {
            return session.getRoomStatusCode();
        }
        return -1;
    }

    public long getStartTime() {
        // The ternary form keeps the same -1 no-session fallback as the if/else getters above.
        return session != null ? session.getStartTime() : -1;
    }

    public long getEndTime() {
        return session != null ? session.getEndTime() : -1;
    }

    public synchronized void setRoomPassword(String password) {
        if (session != null) {
            session.setRoomPassword(password);
        }

    }

    public String getRoomPassword() {
        // A null result here, including the no-session case, is read by canEnterRoom as no
        // password set.
        return session != null ? session.getRoomPassword() : null;
    }

    public int getRoomCategory() {
        return session != null ? session.getRoomCategory() : -1;
    }

    public synchronized void setRoomPriority(int priority) {
        if (session != null) {
            session.setRoomPriority(priority);
        }
    }

    public synchronized void setRoomScore(int score) {
        if (session != null) {
            session.setRoomScore(score);
        }
    }

    public int getRoomRank() {
        if (session != null) {
            return session.getRoomRank();
        }
        return -1;
    }

    public String getRoomDesc() {
        if (session != null) {
            return session.getWeiboShare();
        }
        return null;
    }

    public synchronized void setOnlineUsers(List<ItemInfo> roomList) {
        if (session != null) {
            // Passes the list reference on as given, without checking it for null or empty.
            session.setPlayerInfos(roomList);
        }
    }

    public void refreshRoom() {
        if (session != null) {
            // Takes no lock, so it can run concurrently with the synchronized setters on this
            // proxy.
            session.logout();
        }
    }

    /**
     * This setter and those after it are not synchronized, so two threads can call them at the
     * same moment on the same proxy.
     */
    public void setUnreadCount(int count) {
        if (session != null) {
            session.setMessageCount(count);
        }
    }

    public void setMicLevel(int level, boolean isForOwner) {
        if (session != null) {
            // Both arguments go to the session together, so the level and the owner flag are
            // stored as a pair.
            session.setImMessageCount(level, isForOwner);
        }
    }

    public void setBackgroundUrl(String bgUrl) {
        if (session != null) {
            session.setBackgroundUrl(bgUrl);
        }
    }

    public void setGiftLevel(int level) {
        if (session != null) {
            session.setGiftLevel(level);
        }
    }

    public void setRankValue(int rankValue) {
        if (session != null) {
            session.setRankValue(rankValue);
        }
    }

    // 最近活动时间
    public void setLastActiveTime(long lastActiveTime) {
        if (session != null) {
            // The value is forwarded as given; no clamping or comparison with the previous time is
            // done here.
            session.setLastActiveTime(lastActiveTime);
        }
    }
}
