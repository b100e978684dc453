/*
 * Routes room socket messages, identified by an integer tag, to typed abstract callbacks that a
 * concrete room screen implements. onJsonMessageWithType hands each message to dispatchMessage.
 * For most tags, dispatchMessage builds the matching parser, calls parse() and passes the result
 * to one callback; for several parsers it then calls release(), finish() or afterParse(). The
 * boolean it returns reports whether the message was consumed. It is true after a handled case,
 * and false for unknown tags, for a few tags that stay open, and when an exception escapes a case.
 * Deprecated hooks and onChatMessages have empty defaults, so subclasses override only what they
 * use.
 */
package com.galmeto.meshow.room.dispatch;

import android.text.TextUtils;

import com.galmeto.kkcommon.ActivityTracker;
import com.galmeto.kkcommon.message.HitMessage;
import com.galmeto.kkcommon.message.SocketListener2;
import com.galmeto.kkcommon.parser.ChatMessageParser;
import com.galmeto.kkcommon.net.message.parser.EntryNoticeParser;
import com.galmeto.kkcommon.parser.FlyMessageParser;
import com.galmeto.kkcommon.parser.PictureParser;
import com.galmeto.kkcommon.parser.PkFansParser;
import com.galmeto.kkcommon.parser.PkInfoParser;
import com.galmeto.kkcommon.parser.PkParser;
import com.galmeto.kkcommon.parser.RoomOwnerParser2;
import com.galmeto.kkcommon.parser.GiftIdsParser.UserInfoParser;
import com.galmeto.kkcommon.net.message.parser.user.UserLeftParser;
import com.galmeto.kkcommon.room.chat.ChatCallback;
import com.galmeto.kkcommon.room.flyway.MarqueeItem;
import com.galmeto.kkcommon.room.flyway.MarqueeMessageItem;
import com.galmeto.kkcommon.struct.TimeRangeInfo;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.model.PlayerDetail;
import com.galmeto.meshow.room.breakingnews.BreakingNewsItem;
import com.galmeto.meshow.room.chat.RoomPost;
import com.galmeto.meshow.room.parser2.ChatMessageListParser;
import com.galmeto.meshow.room.parser2.CountParser;
import com.galmeto.meshow.room.net.parser2.MemberListParser;
import com.galmeto.meshow.room.parser2.NicknameChangeParser;
import com.galmeto.meshow.room.net.parser2.PlayerDetailParser;
import com.galmeto.meshow.room.parser2.ProgRoomChangeParser;
import com.galmeto.meshow.room.parser2.PropMessageParser;
import com.galmeto.meshow.room.parser2.RedListParser;
import com.galmeto.meshow.room.parser2.RedPacketDetailParser;
import com.galmeto.meshow.room.parser2.RedPacketGiftParser;
import com.galmeto.meshow.room.parser2.RedPacketRobResultParser;
import com.galmeto.meshow.room.net.parser2.RoomDetailParser;
import com.galmeto.meshow.room.parser2.RoomInfoParser;
import com.galmeto.meshow.room.net.parser2.RoomSeatParser;
import com.galmeto.meshow.room.net.parser2.RoomStateParser;
import com.galmeto.meshow.room.net.parser2.RoomStatusParser;
import com.galmeto.meshow.room.net.parser2.RoomUserListParser;
import com.galmeto.meshow.room.net.parser2.TaskListParser;
import com.galmeto.meshow.room.struct.RoomDetail;
import com.galmeto.meshow.room.struct.SortableRoomInfo;
import com.galmeto.meshow.room.struct.TaskInfo;
import com.galmeto.meshow.room.util.RoomDialogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class RoomMessageListener implements SocketListener2 {

    /**
     * Used by the log calls in dispatchMessage, except the outer catch, which logs under its own
     * tag.
     */
    private static final String TAG = RoomMessageListener.class.getSimpleName();

    /**
     * Final with an empty body, so subclasses cannot react to this event through this listener.
     */
    @Override
    public final void onRoomOwner(RoomOwnerParser2 parser) {

    }

    /**
     * The result of dispatchMessage goes straight back to the caller as the consumed flag.
     */
    @Override
    public boolean onJsonMessageWithType(int msgTag, JSONObject jo) {
        return dispatchMessage(msgTag, jo);
    }

    /**
     * Fired for tag 10010219; the empty default lets subclasses ignore it.
     */
    @Deprecated
    public void onMessageCleared() {

    }

    /**
     * Receives the "a" string of tag 10010248, which is null when the key is absent or unreadable.
     */
    @Deprecated
    public void onTip(String message) {

    }

    /**
     * Receives the user list that RoomUserListParser builds from tag 10010202.
     */
    @Deprecated
    public void onRoomUsers(ArrayList<TaskInfo> users) {

    }

    /**
     * Receives the parsed history of tag 10010264; unlike the other non-abstract hooks it is not
     * deprecated.
     */
    public void onChatMessages(ArrayList<ChatCallback> usersList) {

    }

    /**
     * Fired for tag 20020120 with no payload.
     */
    @Deprecated
    public void onReset() {

    }

    public abstract void onSeatUpdate(RoomSeatParser parser);

    public abstract void onRoomDetail(RoomDetail detail);

    /**
     * Receives CountParser.getCount() from tag 10010321.
     */
    public abstract void onCountEvent(int count);

    /**
     * Gets the untouched JSON for the passthrough tags, so the subclass does its own decoding and
     * must tolerate missing keys.
     */
    public abstract void onRawMessage(int msgTag, JSONObject jo);

    public abstract void onMatchResult(RoomMember member1, RoomMember member2, String path);

    /**
     * Carries the same sender, receiver and content as onMatchResult, plus the parser's interval
     * as count; only tag 10010223 takes this path.
     */
    public abstract void onMatchResultWithCount(RoomMember member1, RoomMember member2, String path, int count);

    public abstract void onRedPacketResult(SortableRoomInfo red);

    /**
     * Receives an object filled field by field from tag 10010274; fields whose keys are absent
     * keep their SortableRoomInfo defaults.
     */
    public abstract void onNewRedPacket(SortableRoomInfo red);

    public abstract void onRedPaperItems(ArrayList<SortableRoomInfo> reds);

    /**
     * Called with the red-user list and the getPortrait() string from RedPacketDetailParser for
     * tag 10010277.
     */
    public abstract void onRedPaperList(ArrayList<SortableRoomInfo> reds, String coin);

    public abstract void onGiftNotice(PictureParser parser);

    public abstract void onUserLeft(long userId);

    public abstract void onUserInfo(RoomMember member);

    public abstract void onTaskList(TaskListParser parser);

    public abstract void onRefresh();

    public abstract void onRoomTip(ChatMessageParser parser);

    public abstract void onBreakingNews(BreakingNewsItem.RemoteNewsItem.NewsJsonConverter newsJsonConverter);

    /**
     * Receives EntryNoticeParser's first, second and third values, in that order.
     */
    public abstract void onEntryNotice(String image, String user, String gift);

    public abstract void onClose();

    public abstract void onClear();

    public abstract void onSimpleEvent(int msgTag);

    /**
     * Receives only the size of the parsed gift list, not the gifts themselves.
     */
    public abstract void onGiftCount(int count);

    public abstract void onMemberList(int type, ArrayList<RoomPost> users);

    /**
     * Receives the PkParser itself, and release() is called on it as soon as this returns, so read
     * what is needed during the call.
     */
    public abstract void onPropUse(PkParser parser);

    public abstract void onFlywayList(ArrayList<MarqueeItem> users);

    /**
     * Called once for each marquee item with positive priority, before onFlywayList receives the
     * whole list.
     */
    public abstract void onFansUpdate(MarqueeMessageItem fans);

    public abstract void onRoomState(RoomStateParser parser);

    public abstract void onPkInfo(TimeRangeInfo pkInfo);

    public abstract void onProgRoomChange(ProgRoomChangeParser parser);

    public abstract void onRoomInfo(RoomInfoParser parser);

    /**
     * flag is true for every message the dispatcher delivers from tag 50010102.
     */
    public abstract void onMessageItem(HitMessage message, boolean flag);

    /**
     * For tag 10010370 the first argument comes from "all" and the second from "total".
     */
    public abstract void onAmountUpdated(long uesrId, long total);

    public abstract void onNicknameChanged(String oldNickname, String newNickname, long userId);

    public abstract void onTextMessage(String content);

    public abstract void onNoticeWithLink(String title, String url);

    public abstract void onRedPacket(PkFansParser parser);

    public abstract void onPlayerEvent(PlayerDetail detail);

    // Returns false for tags that are meant to stay visible to other listeners
    private boolean dispatchMessage(int msgTag, JSONObject jo) {
        // Every incoming tag is logged at debug level before the switch.
        Logger.debug(TAG, "msgTag = " + msgTag);
        try {
            switch (msgTag) {
                // These tags need no payload; the tag alone identifies the event to the subclass.
                case 5:
                case 8:
                case 9:
                case 10:
                case 11:
                    onSimpleEvent(msgTag);
                    break;
                case 12:
                case 13:
                case 16:
                case 18:
                case 19:
                case 20:
                case 22:
                case 10010251:
                case 10010252:
                case 10010253:
                case 10010254:
                case 10010257:
                case 10010258:
                case 10010259:
                case 10010260:
                case 10010262:
                case 10010293:
                case 10010294:
                    // No parsing is done here; the raw JSON object goes to the subclass as is.
                    onRawMessage(msgTag, jo);
                    break;
                case 29:
                    onRefresh();
                    break;
                case 10010202: {
                    RoomUserListParser userListParser = new RoomUserListParser(jo);
                    userListParser.parse();
                    onRoomUsers(userListParser.getUsers());
                    break;
                }
                case 10010206: {
                    RoomSeatParser roomSeatParser = new RoomSeatParser(jo);
                    roomSeatParser.parse();
                    onSeatUpdate(roomSeatParser);
                    break;
                }
                case 10010219:
                    if (jo.has("c")) {
                        try {
                            jo.getString("c");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Fires whether or not "c" is present; a failed read is only printed.
                    onMessageCleared();
                    break;
                case 10010223:
                case 10010224: {
                    PropMessageParser propMessageParser = new PropMessageParser(jo);
                    propMessageParser.parse();
                    // Both tags share one parse; 10010223 also forwards the interval as the count
                    // argument.
                    if (msgTag == 10010223) {
                        onMatchResultWithCount(propMessageParser.getSender(), propMessageParser.getReceiver(), propMessageParser.getContent(), propMessageParser.getInterval());
                    } else {
                        onMatchResult(propMessageParser.getSender(), propMessageParser.getReceiver(), propMessageParser.getContent());
                    }
                    break;
                }
                case 10010229: {
                    String content = null;
                    String urlFromParser = null;
                    try {
                        // Each key is read only if present, so a missing key reaches
                        // onNoticeWithLink as null; a read failure is printed, and the callback
                        // still runs with whatever was read.
                        if (jo.has("noticeContent")) {
                            content = jo.getString("noticeContent");
                        }
                        if (jo.has("noticeHref")) {
                            urlFromParser = jo.getString("noticeHref");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    onNoticeWithLink(content, urlFromParser);
                    break;
                }
                case 10010233: {
                    RoomStateParser roomStateParser = new RoomStateParser(jo);
                    roomStateParser.parse();
                    onRoomState(roomStateParser);
                    break;
                }
                case 10010234:
                case 10010235:
                    // optLong gives 0 for a missing userId; the flag is true for 10010234 and
                    // false for 10010235.
                    onBooleanLongEvent(msgTag == 10010234, jo.optLong("userId"));
                    break;
                case 10010240: {
                    TaskListParser taskListParser = new TaskListParser(jo);
                    taskListParser.parse();
                    onTaskList(taskListParser);
                    break;
                }
                case 10010248: {
                    String message = null;
                    if (jo.has("a")) {
                        try {
                            message = jo.getString("a");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    onTip(message);
                    break;
                }
                // Consumed with no callback, so it is reported as handled without any side effect.
                case 10010263:
                    break;
                case 10010264: {
                    Logger.debug(TAG, "llll ON_ROOM_PUBLIC_HISTORY_MSG " + "jo: " + jo.toString());
                    // The parser is given the application context from ActivityTracker.
                    ChatMessageListParser chatParser = new ChatMessageListParser(ActivityTracker.getAppContext(), jo);
                    chatParser.parse();
                    onChatMessages(chatParser.getMessages());
                    break;
                }
                case 10010273: {
                    RedPacketGiftParser redPacketGiftParser = new RedPacketGiftParser(jo);
                    redPacketGiftParser.parse();
                    // Only the count is passed on, and release() runs after the size has been
                    // read.
                    onGiftCount(redPacketGiftParser.getGifts().size());
                    redPacketGiftParser.release();
                    break;
                }
                case 10010274: {
                    Logger.info(TAG, "RedPacket newGiftRed jo= " + jo);
                    // A JSONException on any field stops the case before onNewRedPacket, yet the
                    // case still breaks and returns true.
                    try {
                        SortableRoomInfo red = new SortableRoomInfo();
                        if (jo.has("redPaperId")) {
                            red.name = jo.getString("redPaperId");
                        }
                        if (jo.has("sUserId")) {
                            red.roomId = jo.getLong("sUserId");
                        }
                        if (jo.has("sNickname")) {
                            red.title = jo.getString("sNickname");
                        }
                        if (jo.has("sPortrait")) {
                            // The cover is built by wrapping the portrait value in a fixed prefix
                            // and suffix; without an "sPortrait" key the cover keeps its default.
                            if (jo.getString("sPortrait") != null) {
                                red.cover = "http://res.media.example/portrait" + jo.getString("sPortrait") + "!60";
                            }
                        }
                        if (jo.has("sRichLevel")) {
                            red.type = jo.getInt("sRichLevel");
                        }
                        if (jo.has("sPropList")) {
                            // sPropList holds a JSON array encoded as a string; it is parsed
                            // again, and RoomDialogUtils.findLastValue supplies the value stored
                            // in status. An empty string only logs an error and leaves status
                            // unchanged.
                            String propList = jo.getString("sPropList");
                            if (!TextUtils.isEmpty(propList)) {
                                red.status = RoomDialogUtils.findLastValue(new JSONArray(propList));
                            } else {
                                Logger.error(TAG, "no propList value");
                            }
                        }
                        if (jo.has("giveTime")) {
                            red.priority = jo.getLong("giveTime");
                        }
                        if (jo.has("moneyCount")) {
                            red.score = jo.getLong("moneyCount");
                        }
                        if (jo.has("redCount")) {
                            red.level = jo.getInt("redCount");
                        }
                        onNewRedPacket(red);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 10010275: {
                    RedPacketRobResultParser redPacketRobResultParser = new RedPacketRobResultParser(jo);
                    redPacketRobResultParser.parse();
                    // The callback runs first and then release(); the other red-packet parsers
                    // below follow the same order.
                    onRedPacketResult(redPacketRobResultParser.getResult());
                    redPacketRobResultParser.release();
                    break;
                }
                case 10010276: {
                    RedListParser redListParser = new RedListParser(jo);
                    redListParser.parse();
                    onRedPaperItems(redListParser.getRedPackets());
                    redListParser.release();
                    break;
                }
                case 10010277: {
                    RedPacketDetailParser redPacketDetailParser = new RedPacketDetailParser(jo);
                    redPacketDetailParser.parse();
                    onRedPaperList(redPacketDetailParser.getRedUsers(), redPacketDetailParser.getPortrait());
                    redPacketDetailParser.release();
                    break;
                }
                case 10010308:
                    onClear();
                    break;
                case 10010314: {
                    RoomDetailParser parser = new RoomDetailParser(jo);
                    parser.parse();
                    onRoomDetail(parser.getRoomDetail());
                    parser.release();
                    break;
                }
                case 10010317: {
                    NicknameChangeParser parser = new NicknameChangeParser(jo);
                    parser.parse();
                    onNicknameChanged(parser.getOldNickname(), parser.getNewNickname(), parser.getUserId());
                    break;
                }
                case 10010320: {
                    UserLeftParser userLeftParser = new UserLeftParser(jo);
                    userLeftParser.parse();
                    onUserLeft(userLeftParser.getUserId());
                    userLeftParser.release();
                    break;
                }
                case 10010321: {
                    CountParser countParser = new CountParser(jo);
                    countParser.parse();
                    onCountEvent(countParser.getCount());
                    countParser.finish();
                    break;
                }
                case 10010322: {
                    RoomStatusParser statusParser = new RoomStatusParser(jo);
                    statusParser.parse();
                    // The message is parsed and finished, but no callback fires; the tag still
                    // counts as handled.
                    statusParser.finish();
                    break;
                }
                case 10010323:
                    // No callback fires when "url" is absent, but the tag still counts as handled.
                    if (jo.has("url")) {
                        try {
                            onTextMessage(jo.getString("url"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 10010324: {
                    EntryNoticeParser parser = new EntryNoticeParser(jo);
                    parser.parse();
                    onEntryNotice(parser.getFirst(), parser.getSecond(), parser.getThird());
                    break;
                }
                case 10010366: {
                    RoomInfoParser infoParser = new RoomInfoParser(jo);
                    infoParser.parse();
                    onRoomInfo(infoParser);
                    break;
                }
                case 10010367: {
                    PlayerDetailParser playerDetailParser = new PlayerDetailParser(jo);
                    playerDetailParser.parse();
                    onPlayerEvent(playerDetailParser.getPlayerDetail());
                    playerDetailParser.release();
                    break;
                }
                case 10010368: {
                    MemberListParser listParser = new MemberListParser(jo);
                    listParser.parse();
                    onMemberList(listParser.getType(), listParser.getMembers());
                    break;
                }
                case 10010370: {
                    // Example: {"total":5,"all":20} calls onAmountUpdated(20, 5); a missing key
                    // becomes 0.
                    long total = jo.optLong("total", 0);
                    long totalSum = jo.optLong("all", 0);
                    onAmountUpdated(totalSum, total);
                    break;
                }
                case 10010374: {
                    PictureParser pictureParser = new PictureParser(jo);
                    pictureParser.parse();
                    onGiftNotice(pictureParser);
                    break;
                }
                case 10010399: {
                    PkInfoParser pkInfoParser = new PkInfoParser(jo);
                    pkInfoParser.parse();
                    // The callback reads the public pkInfo field before afterParse() is called.
                    onPkInfo(pkInfoParser.pkInfo);
                    pkInfoParser.afterParse();
                    break;
                }
                case 10010400: {
                    PkParser pkParser = new PkParser(jo);
                    pkParser.parse();
                    onPropUse(pkParser);
                    pkParser.release();
                    // Unlike the cases that break, this case and the next three return false after
                    // their callback, so the message is reported as unhandled even though it was
                    // delivered.
                    return false;
                }
                case 10010401: {
                    UserInfoParser userInfoParser = new UserInfoParser(jo);
                    userInfoParser.parseUser();
                    onUserInfo(userInfoParser.getUser());
                    userInfoParser.release();
                    return false;
                }
                case 10010405: {
                    PkFansParser pkFansParser = new PkFansParser(jo);
                    pkFansParser.parse();
                    onRedPacket(pkFansParser);
                    pkFansParser.release();
                    return false;
                }
                case 10010802:
                    // The converter gets the raw JSON; no parse step runs in this class.
                    onBreakingNews(new BreakingNewsItem.RemoteNewsItem.NewsJsonConverter(jo));
                    return false;
                case 10010807:
                    onClose();
                    break;
                case 10010812: {
                    ProgRoomChangeParser changeParser = new ProgRoomChangeParser(jo);
                    changeParser.parse();
                    onProgRoomChange(changeParser);
                    break;
                }
                case 10010820: {
                    ChatMessageParser parser = new ChatMessageParser(jo);
                    parser.parse();
                    onRoomTip(parser);
                    break;
                }
                case 20020120:
                    onReset();
                    break;
                case 50010102: {
                    FlyMessageParser parser1 = new FlyMessageParser(ActivityTracker.getAppContext(), jo);
                    parser1.parse();
                    ArrayList<MarqueeItem> list = parser1.getFlyItems();
                    // Items with positive priority are cast to MarqueeMessageItem. A different
                    // subtype throws ClassCastException, which the outer catch turns into false,
                    // skipping the remaining callbacks.
                    for (int i = 0; i < list.size(); i++) {
                        MarqueeItem item = list.get(i);
                        if (item.priority > 0) {
                            onFansUpdate((MarqueeMessageItem) item);
                        }
                    }
                    onFlywayList(list);
                    // The message list is optional: null or empty skips the loop, and each message
                    // is delivered with flag true.
                    if (parser1.getMessages() != null && parser1.getMessages().size() > 0) {
                        for (int i = 0; i < parser1.getMessages().size(); i++) {
                            onMessageItem(parser1.getMessages().get(i), true);
                        }
                    }
                    break;
                }
                case 50010202:
                    // jo is not read for this tag; the second argument is fixed at -1.
                    onIntPairEvent(msgTag, -1);
                    break;
                default:
                    // Unknown tags are not consumed, which leaves them to other listeners.
                    return false;
            }
            // Reached by every case that breaks, including those where an inner catch absorbed a
            // JSON error.
            return true;
        } catch (Exception e) {
            // Any exception that escapes a case or a callback lands here. Callbacks already run
            // for that message are not undone, and the tag is reported as unhandled.
            Logger.error("dev", "810==== " + e.getStackTrace().toString());
            e.printStackTrace();
            return false;
        }
    }
}
