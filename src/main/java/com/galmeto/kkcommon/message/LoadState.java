/*
 * Handles two unrelated jobs. Factory methods return a state object fixed at construction to one
 * of five constants. Static builders produce JSON strings for room socket messages, and each one
 * calls build, which writes the integer MsgTag and then the remaining arguments as key/value
 * pairs.
 */
package com.galmeto.kkcommon.message;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间长连接上行消息的组装，以及房间加载状态
 */
public class LoadState {
    private static final int STATE_START = 1;
    private static final int STATE_STOP = 2;
    private static final int STATE_EMPTY = 3;
    private static final int STATE_ERROR = 4;
    private static final int STATE_COMPLETE = 5;

    private int state;

    /**
     * Leaves state at 0, which matches none of the five constants.
     */
    public LoadState() {
    }

    private LoadState(int state) {
        this.state = state;
    }

    public static LoadState start() {
        return new LoadState(STATE_START);
    }

    public static LoadState stop() {
        return new LoadState(STATE_STOP);
    }

    public static LoadState empty() {
        return new LoadState(STATE_EMPTY);
    }

    public static LoadState error() {
        return new LoadState(STATE_ERROR);
    }

    public static LoadState complete() {
        return new LoadState(STATE_COMPLETE);
    }

    /**
     * Arguments alternate key then value; keys are cast to String, and the i + 1 bound skips a
     * trailing key that has no value. Example: build(10010383, "dUserId", 5L, "giftId", 7) yields
     * an object with MsgTag 10010383, dUserId 5 and giftId 7.
     */
    private static String build(int msgTag, Object... keyValues) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("MsgTag", msgTag);
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                // A null value, such as a null chat content, removes the key instead of sending
                // null.
                jo.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            // On failure the keys added so far are still returned.
            e.printStackTrace();
        }
        return jo.toString();
    }

    /** 聊天消息：chatType 0 公聊 1 私聊，contentType 1 为表情 */
    public static String buildMessage(int chatType, long toUserId, String content, int contentType, int emotionId) {
        // Ids go in as JSON numbers, not strings.
        return build(10010209, "chatType", chatType, "dUserId", toUserId, "content", content,
                "contentType", contentType, "svipEmotion", emotionId);
    }

    /** 房间状态 */
    public static String buildMessage() {
        return build(10010322);
    }

    /** 送礼 */
    public static String buildGiftSend(int giftId, long toUserId, int count, boolean timed, boolean hit, long artistId) {
        // Booleans are sent as 1 or 0.
        return build(10010208, "giftId", giftId, "dUserId", toUserId, "giftCount", count,
                "timed", timed ? 1 : 0, "hit", hit ? 1 : 0, "artistId", artistId);
    }

    /** 连击更新 */
    public static String buildHitUpdate(long toUserId, int giftId) {
        return build(10010383, "dUserId", toUserId, "giftId", giftId);
    }

    /** 选中的礼物 */
    public static String buildGiftIds(ArrayList<Integer> giftIds) {
        // Example: ids 3, 5 and 9 become the single string "3,5,9".
        return build(10010387, "giftIds", TextUtils.join(",", giftIds));
    }

    /** 收礼人信息 */
    public static String buildPreloadRequest() {
        return build(10010202);
    }

    /** 礼物分类的礼物列表 */
    public static String toMessage(int category) {
        // The category is sent as given, with no range check.
        return build(10010207, "category", category);
    }

    /** 房间信息 */
    public static String getLoadMessage() {
        return build(10010366);
    }

    /** 限时礼物到时 */
    public static String describe(int giftId) {
        return build(10010354, "giftId", giftId);
    }

    public static String buildMemberList(int total, int live) {
        return build(10010368, "total", total, "live", live);
    }

    /**
     * The next three builders share this shape: one userId field under a different tag.
     */
    public static String buildUserInfo(long userId) {
        return build(10010401, "userId", userId);
    }

    public static String buildKickOut(long userId) {
        return build(10010232, "userId", userId);
    }

    public static String buildShutUp(long userId) {
        return build(10010234, "userId", userId);
    }

    public static String buildCancelShutUp(long userId) {
        return build(10010235, "userId", userId);
    }

    /** 表情列表 */
    public static String buildListRequest() {
        // Like the rank builders below, this carries only MsgTag.
        return build(10010375);
    }

    /** 进房之后的历史公聊 */
    public static String buildHistoryMessage(long enterTime, int count) {
        // enterTime and count go in unchanged under the keys time and count.
        return build(10010264, "time", enterTime, "count", count);
    }

    public static String getStarRankRequest() {
        return build(10010251);
    }

    public static String getRichRankRequest() {
        return build(10010252);
    }

    public static String weekRankRequest() {
        return build(10010253);
    }

    public static String dayRankRequest() {
        return build(10010254);
    }
}
