/*
 * Base for room socket listeners. onJsonMessageWithType routes a handful of message tags to typed
 * callbacks, first parsing with PropMessageParser, NicknameChangeParser or PkParser, or wrapping
 * the JSON in a news converter. For every other tag it returns false. Subclasses must implement
 * all the abstract callbacks, but this class itself calls only onRawMessage, onKickOut, onShutUp,
 * onManagerChanged, onModifyNickname, onPkInfo, onBreakingNews, onRoomText, onRoomGift,
 * onPublicMessage and onSocketError. Each SocketListener2 method is either empty or forwards to
 * one of those callbacks.
 */
package com.galmeto.meshow.room.sns.socket;

import com.galmeto.kkcommon.message.HitMessage;
import com.galmeto.kkcommon.message.SocketListener2;
import com.galmeto.kkcommon.net.socket.parser.ActivityEndParser;
import com.galmeto.kkcommon.net.socket.parser.ActivityMsgParser;
import com.galmeto.kkcommon.net.socket.parser.EffectParser;
import com.galmeto.kkcommon.net.socket.parser.GiftRainParser;
import com.galmeto.kkcommon.net.socket.parser.LuckyParser;
import com.galmeto.kkcommon.net.socket.parser.MoneyParser;
import com.galmeto.kkcommon.net.socket.parser.RoomModeParser;
import com.galmeto.kkcommon.net.socket.parser.SeatParser;
import com.galmeto.kkcommon.net.socket.parser.UserEnterParser;
import com.galmeto.kkcommon.parser.ActorUpgradeParser;
import com.galmeto.kkcommon.parser.AlertParser;
import com.galmeto.kkcommon.parser.BalanceParser;
import com.galmeto.kkcommon.parser.BalanceParser2;
import com.galmeto.kkcommon.parser.ChatMessageParser2;
import com.galmeto.kkcommon.parser.ChatMessageParser3;
import com.galmeto.kkcommon.parser.ContentParser;
import com.galmeto.kkcommon.parser.ContentTextParser;
import com.galmeto.kkcommon.parser.DialogParser;
import com.galmeto.kkcommon.parser.GiftHitParser;
import com.galmeto.kkcommon.parser.GiftSendParser;
import com.galmeto.kkcommon.parser.GiftStockUpdateParser;
import com.galmeto.kkcommon.parser.LatestMsgParser;
import com.galmeto.kkcommon.parser.PictureParser;
import com.galmeto.kkcommon.parser.PkParser;
import com.galmeto.kkcommon.parser.PmcParser;
import com.galmeto.kkcommon.parser.RoomCountParser;
import com.galmeto.kkcommon.parser.RoomMemberParser;
import com.galmeto.kkcommon.parser.RoomOwnerParser2;
import com.galmeto.kkcommon.room.chat.ChatCallback;
import com.galmeto.kkcommon.room.flyway.MarqueeItem;
import com.galmeto.kkcommon.room.flyway.MarqueeMessageItem;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.struct.ChatMessage;
import com.galmeto.kkcommon.struct.PlayItem;
import com.galmeto.kkcommon.struct.PlayStatus;
import com.galmeto.kkcommon.struct.ProfileFields;
import com.galmeto.kkcommon.struct.RedPacketItem;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.TimeRangeInfo;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.bean.RoomNotice;
import com.galmeto.meshow.room.breakingnews.BreakingNewsItem;
import com.galmeto.meshow.room.chat.RoomPost;
import com.galmeto.meshow.room.parser2.NicknameChangeParser;
import com.galmeto.meshow.room.parser2.PropMessageParser;
import com.galmeto.meshow.room.sns.parser.ChatNoticeParser;
import com.galmeto.meshow.room.sns.parser.MessageBarParser;
import com.galmeto.meshow.room.sns.parser.MessageBarUpdateParser;
import com.galmeto.meshow.room.sns.parser.MysteryEnterParser;
import com.galmeto.meshow.room.sns.parser.ProgramRoomParser;
import com.galmeto.meshow.room.struct.LotteryInfo;
import com.galmeto.meshow.room.struct.RoomDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * meshow房间的socket消息监听：按MsgTag解析房间消息并回调
 */
public abstract class MeshowSocketListener implements SocketListener2 {

    private static final String TAG = MeshowSocketListener.class.getSimpleName();

    @Override
    public boolean onJsonMessageWithType(int msgTag, JSONObject jo) {
        // Every tag is logged before the switch, including tags that end up unhandled.
        Logger.debug(TAG, "msgTag = " + msgTag);
        switch (msgTag) {
            // These tags are passed on untouched with their JSON, and onRawMessage gets the tag so
            // one handler can tell them apart.
            case 12:
            case 13:
            case 16:
            case 18:
            case 19:
            case 20:
            case 22:
                onRawMessage(msgTag, jo);
                break;
            // Both tags share one PropMessageParser, and the tag alone decides between onKickOut
            // and onShutUp.
            case 10010223:
            case 10010224: {
                // The parser is built and parsed before the tag check, so both callbacks see the
                // same fields.
                PropMessageParser parser = new PropMessageParser(jo);
                parser.parse();
                if (msgTag == 10010223) {
                    // The parser's interval becomes onKickOut's type argument; onShutUp gets no
                    // interval.
                    onKickOut(parser.getSender(), parser.getReceiver(), parser.getContent(), parser.getInterval());
                } else {
                    onShutUp(parser.getSender(), parser.getReceiver(), parser.getContent());
                }
                break;
            }
            case 10010234:
            case 10010235:
                // Tag 10010234 reports true and 10010235 false. The user id comes straight from
                // the JSON, and optLong gives 0 when it is absent.
                onManagerChanged(msgTag == 10010234, jo.optLong("userId"));
                break;
            case 10010317: {
                NicknameChangeParser parser = new NicknameChangeParser(jo);
                parser.parse();
                onModifyNickname(parser.getOldNickname(), parser.getNewNickname(), parser.getUserId());
                break;
            }
            case 10010400: {
                PkParser parser = new PkParser(jo);
                parser.parse();
                onPkInfo(parser);
                break;
            }
            case 10010802: {
                // No parse runs here; the converter wrapping the JSON is handed over as it is.
                onBreakingNews(new BreakingNewsItem.RemoteNewsItem.NewsJsonConverter(jo));
                break;
            }
            default:
                // Unhandled tags return false, while each case above breaks out to return true.
                return false;
        }
        return true;
    }

    /**
     * Like most abstract callbacks below, this one has no caller in this class, yet every concrete
     * subclass must implement it.
     */
    public abstract void onActivityInfo(TimeRangeInfo info);

    public abstract void onActivityEnd(ActivityEndParser parser);

    public abstract void onActivityClose(long id);

    public abstract void onActivityUpdate(PkParser parser);

    public abstract void onPublicHistoryMessage(ArrayList<ChatCallback> list);

    /**
     * Add, update and remove all take an EffectParser, so an implementation tells them apart only
     * by which method was called.
     */
    public abstract void onEffectAdd(EffectParser parser);

    public abstract void onEffectUpdate(EffectParser parser);

    public abstract void onEffectRemove(EffectParser parser);

    /**
     * Reached through onContentText, which passes its ContentTextParser unchanged.
     */
    public abstract void onRoomText(ContentTextParser parser);

    /**
     * The private, self-sent and public message callbacks all take ChatMessageParser2, and only
     * onPublicMessage has a caller here.
     */
    public abstract void onPrivateMessage(ChatMessageParser2 parser);

    public abstract void onPrivateMessageSelf(ChatMessageParser2 parser);

    /**
     * Called for tag 10010400 once the PkParser has parsed.
     */
    public abstract void onPkInfo(PkParser parser);

    public abstract void onSeatClose();

    public abstract void onSeatOpen();

    public abstract void onStreamEnd();

    public abstract void onStreamPause();

    public abstract void onStreamResume();

    public abstract void onLiveState(int state, int mode);

    /**
     * Receives every exception that reaches onError.
     */
    public abstract void onSocketError(Exception e);

    /**
     * onSeatChanged and onSeatInfo both take a SeatParser, and none of the seat callbacks is
     * called in this class.
     */
    public abstract void onSeatChanged(SeatParser parser);

    public abstract void onSeatReset();

    public abstract void onSeatLock();

    public abstract void onSeatUnlock();

    public abstract void onSeatClear();

    public abstract void onSeatInfo(SeatParser parser);

    public abstract void onPublicMessage(ChatMessageParser2 parser);

    public abstract void onGiftRain(GiftRainParser parser);

    /**
     * Four callbacks take ActorUpgradeParser, and none of them is reached by the empty
     * onActorUpgrade, onActorUpgradeB and onActorUpgradeC overrides.
     */
    public abstract void onBroadcast(ActorUpgradeParser parser);

    public abstract void onLevelUp(ActorUpgradeParser parser);

    public abstract void onLevelUpdate(ActorUpgradeParser parser);

    public abstract void onLevelEnd(ActorUpgradeParser parser);

    public abstract void onUserEnter(UserEnterParser parser);

    public abstract void onUserLeave(UserEnterParser parser);

    public abstract void onGuestEnter(RoomCountParser parser);

    public abstract void onGuestLeave(RoomCountParser parser);

    /**
     * Shares its HitMessage type with the empty onHitMessage override, which does not forward
     * here.
     */
    public abstract void onGift(HitMessage gift);

    public abstract void onGiftReceived(HitMessage gift, boolean history);

    public abstract void onMoney(MoneyParser parser);

    public abstract void onRoomMode(RoomModeParser parser);

    public abstract void onLucky(LuckyParser parser);

    public abstract void onGiftStock(int count);

    public abstract void onActivityMsg(ActivityMsgParser parser);

    public abstract void onPkScore(int left, int right);

    public abstract void onGiftSent(Gift gift, int count);

    public abstract void onMarquee(LatestMsgParser parser);

    /**
     * Fed by onGiftHit with the same GiftHitParser.
     */
    public abstract void onRoomGift(GiftHitParser parser);

    public abstract void onTaskInfo(RedPacketItem info);

    public abstract void onCustomMessage(JSONObject object);

    /**
     * onEmoticonList, onStarList and onStarUpdate share parameter types with the empty onList,
     * onPagedList and onPlayStatus overrides, which do not forward to them.
     */
    public abstract void onEmoticonList(ArrayList<ProfileFields> list);

    public abstract void onStarList(List<PlayItem> list, int total, int page);

    public abstract void onStarCount(int count);

    public abstract void onStarUpdate(PlayStatus update);

    public abstract void onSunshine(ChatMessage info, int count);

    public abstract void onManagerChanged(boolean manager, long userId);

    /**
     * Gets the unparsed converter built in onJsonMessageWithType.
     */
    public abstract void onBreakingNews(BreakingNewsItem.RemoteNewsItem.NewsJsonConverter news);

    public abstract void onFlyWay(MarqueeMessageItem message);

    public abstract void onFlyWayList(ArrayList<MarqueeItem> list);

    public abstract void onSystemNotice(String text);

    public abstract void onAnchorNotice(String title, String content, String url);

    /**
     * This callback and the message bar, chat notice and program room callbacks take this
     * package's parser types, none of which this class constructs.
     */
    public abstract void onMysteryEnter(MysteryEnterParser parser);

    public abstract void onMessageBar(MessageBarParser parser);

    public abstract void onMessageBarUpdate(MessageBarUpdateParser parser);

    public abstract void onRoomTip(String title, String content);

    /**
     * An overload beside the GiftStockUpdateParser version, which is left empty and does not call
     * it.
     */
    public abstract void onGiftStockUpdate(int count);

    /**
     * The operator and the target come from the parser's sender and receiver, in that order.
     */
    public abstract void onKickOut(RoomMember operator, RoomMember target, String reason, int type);

    /**
     * Takes its arguments in the same order as onKickOut, without the interval.
     */
    public abstract void onShutUp(RoomMember operator, RoomMember target, String reason);

    public abstract void onLotteryList(ArrayList<LotteryInfo> list);

    public abstract void onLotteryStart(LotteryInfo info);

    public abstract void onLotteryEnd(LotteryInfo info);

    public abstract void onLotteryResult(ArrayList<LotteryInfo> list, String text);

    public abstract void onInviteVip(RoomDetail detail);

    /**
     * Called for tag 10010317, with the old name first.
     */
    public abstract void onModifyNickname(String oldNickname, String newNickname, long userId);

    public abstract void onFansCount(int count);

    public abstract void onRoomUpdate();

    public abstract void onRoomLevel(int level);

    public abstract void onSystemMessages(int type, ArrayList<RoomPost> list);

    public abstract void onChatNotice(ChatNoticeParser parser);

    public abstract void onWish(ChatMessageParser3 parser);

    public abstract void onRoomNotice(RoomNotice notice);

    /**
     * type is the original message tag, one of the seven that are passed through unparsed.
     */
    public abstract void onRawMessage(int type, JSONObject object);

    public abstract void onRankValue(long userId, long value);

    public abstract void onActorRightBack();

    public abstract void onActorRightLost();

    public abstract void onUserInfo(RoomMember member);

    public abstract void onNotice(PictureParser parser);

    public abstract void onProgramRoom(ProgramRoomParser parser);

    /**
     * The SocketListener2 methods from here down are empty unless noted, so their events are
     * dropped unless a subclass overrides them.
     */
    @Override
    public void onOpen() {
    }

    @Override
    public void onIntEvent(int flag) {
    }

    @Override
    public void onIntPairEvent(int flag1, int flag2) {
    }

    @Override
    public void onGiftSend(GiftSendParser parser) {
    }

    @Override
    public void onDialog(DialogParser parser) {
    }

    @Override
    public void onGiftStockUpdate(GiftStockUpdateParser parser) {
    }

    @Override
    public void onContentText(ContentTextParser parser) {
        onRoomText(parser);
    }

    @Override
    public void onContent(ContentParser parser) {
    }

    @Override
    public void onAlert(AlertParser parser) {
    }

    /**
     * Empty; the guest and mystery callbacks that take RoomCountParser types are not driven from
     * here.
     */
    @Override
    public void onRoomCount(RoomCountParser parser) {
    }

    @Override
    public void onLatestMsg(LatestMsgParser parser) {
    }

    /**
     * Left empty; of the chat variants, only onChatMessageC forwards to onPublicMessage.
     */
    @Override
    public void onChatMessage(ChatMessageParser2 parser) {
    }

    @Override
    public void onBalance(BalanceParser parser) {
    }

    @Override
    public void onPmc(PmcParser parser) {
    }

    @Override
    public void onChatMessage3(ChatMessageParser3 parser) {
    }

    @Override
    public void onGiftHit(GiftHitParser parser) {
        onRoomGift(parser);
    }

    @Override
    public void onActorUpgrade(ActorUpgradeParser parser) {
    }

    @Override
    public void onBalance2(BalanceParser2 parser) {
    }

    @Override
    public void onRoomMember(RoomMemberParser parser) {
    }

    @Override
    public void onRoomOwner(RoomOwnerParser2 parser) {
    }

    @Override
    public void onHitMessage(HitMessage message) {
    }

    @Override
    public void onRoomEvent(Gift gift, int flag) {
    }

    @Override
    public void onStructEvent(ChatMessage message, int flag) {
    }

    /**
     * Empty; onTaskInfo, which also takes a RedPacketItem, is not called from here.
     */
    @Override
    public void onRedPacket(RedPacketItem item) {
    }

    @Override
    public void onPlayStatus(PlayStatus status) {
    }

    @Override
    public void onError(Exception exception) {
        onSocketError(exception);
    }

    @Override
    public void onList(ArrayList<ProfileFields> list) {
    }

    @Override
    public void onPagedList(List<PlayItem> items, int currentIndex, int currentPageMax) {
    }

    /**
     * Untyped JSON is ignored here, and only onJsonMessageWithType handles JSON.
     */
    @Override
    public void onJsonMessage(JSONObject json) {
    }

    @Override
    public void onBooleanLongEvent(boolean bool, long num) {
    }

    /**
     * A socket close is ignored here; only errors reach a subclass, through onError.
     */
    @Override
    public void onClose() {
    }

    /**
     * The B and C variants mirror earlier methods, and among them only onChatMessageC forwards
     * anywhere.
     */
    @Override
    public void onIntEventB(int flag) {
    }

    @Override
    public void onIntPairEventB(int flag1, int flag2) {
    }

    @Override
    public void onGiftStockUpdateB(GiftStockUpdateParser parser) {
    }

    @Override
    public void onContentB(ContentParser parser) {
    }

    @Override
    public void onRoomCountB(RoomCountParser parser) {
    }

    @Override
    public void onChatMessageB(ChatMessageParser2 parser) {
    }

    @Override
    public void onActorUpgradeB(ActorUpgradeParser parser) {
    }

    @Override
    public void onRoomMemberB(RoomMemberParser parser) {
    }

    /**
     * Empty, so reconnect attempts trigger nothing here; the listener keeps no connection state to
     * reset.
     */
    @Override
    public void onReconnecting() {
    }

    @Override
    public void onContentC(ContentParser parser) {
    }

    @Override
    public void onChatMessageC(ChatMessageParser2 parser) {
        onPublicMessage(parser);
    }

    @Override
    public void onActorUpgradeC(ActorUpgradeParser parser) {
    }

    /**
     * The lifecycle hooks from here on are empty.
     */
    @Override
    public void onResume2() {
    }

    @Override
    public void onPause2() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onStart2() {
    }

    @Override
    public void onStop2() {
    }

    /**
     * There is nothing to free, since the only field is the static log tag.
     */
    @Override
    public void onDestroy2() {
    }
}
