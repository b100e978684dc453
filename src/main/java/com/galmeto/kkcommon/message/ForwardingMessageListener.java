/*
 * Passes every SocketListener2 callback unchanged to the single listener held in the public
 * listener field. A subclass can override only the callbacks it cares about and still let the rest
 * through. Each method forwards its arguments as given and adds nothing of its own. The one
 * exception is onJsonMessageWithType, which returns the held listener's answer. Because the field
 * is public and not final, callers may swap the target at any time, and later callbacks then go to
 * the new listener.
 */
package com.galmeto.kkcommon.message;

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
import com.galmeto.kkcommon.parser.PmcParser;
import com.galmeto.kkcommon.parser.RoomCountParser;
import com.galmeto.kkcommon.parser.RoomMemberParser;
import com.galmeto.kkcommon.parser.RoomOwnerParser2;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.struct.ChatMessage;
import com.galmeto.kkcommon.struct.PlayItem;
import com.galmeto.kkcommon.struct.PlayStatus;
import com.galmeto.kkcommon.struct.ProfileFields;
import com.galmeto.kkcommon.struct.RedPacketItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * This class just forward message to the passed-in listener, for extending purpose only.
 * 将所有消息回调都转发给本类持有的listener来处理。子类继承本类后，可以只重写自己关注的回调；也允许临时修改本类持有的listener
 */
public class ForwardingMessageListener implements SocketListener2 {
    /**
     * Every method below has the same shape: one call on listener with the same arguments. A null
     * listener makes each of them throw NullPointerException, so the field must hold a listener
     * before the first callback arrives.
     */
    @Override
    public void onContent(ContentParser contentParser) {
        listener.onContent(contentParser);
    }

    @Override
    public void onContentB(ContentParser contentParser) {
        listener.onContentB(contentParser);
    }

    @Override
    public void onContentC(ContentParser contentParser) {
        listener.onContentC(contentParser);
    }

    @Override
    public void onContentText(ContentTextParser contentTextParser) {
        listener.onContentText(contentTextParser);
    }

    @Override
    public void onChatMessage(ChatMessageParser2 chatMessageParser) {
        listener.onChatMessage(chatMessageParser);
    }

    @Override
    public void onChatMessageB(ChatMessageParser2 chatMessageParser) {
        listener.onChatMessageB(chatMessageParser);
    }

    @Override
    public void onBalance2(BalanceParser2 balanceParser) {
        listener.onBalance2(balanceParser);
    }

    @Override
    public void onOpen() {
        listener.onOpen();
    }

    @Override
    public void onClose() {
        listener.onClose();
    }

    @Override
    public void onReconnecting() {
        listener.onReconnecting();
    }

    @Override
    public void onResume2() {
        listener.onResume2();
    }

    @Override
    public void onPause2() {
        listener.onPause2();
    }

    @Override
    public void onFinish() {
        listener.onFinish();
    }

    @Override
    public void onStart2() {
        listener.onStart2();
    }

    @Override
    public void onStop2() {
        listener.onStop2();
    }

    @Override
    public void onDestroy2() {
        listener.onDestroy2();
    }

    /**
     * Both ints pass through as received. IncomingMessageThread uses this for a message tag with
     * -1 as the second value. OutgoingMessageThread sends 101 with the tag of a message it could
     * not send.
     */
    @Override
    public void onIntPairEvent(int intParam1, int intParam2) {
        listener.onIntPairEvent(intParam1, intParam2);
    }

    @Override
    public void onError(Exception e) {
        listener.onError(e);
    }

    @Override
    public void onGiftStockUpdate(GiftStockUpdateParser stockUpdateParser) {
        listener.onGiftStockUpdate(stockUpdateParser);
    }

    @Override
    public void onGiftStockUpdateB(GiftStockUpdateParser stockUpdateParser) {
        listener.onGiftStockUpdateB(stockUpdateParser);
    }

    /**
     * Still forwards even though it is marked deprecated. IncomingMessageThread calls it for tag
     * 10010204 after RoomOwnerParser2 has parsed.
     */
    @Deprecated
    @Override
    public void onRoomOwner(RoomOwnerParser2 parser) {
        listener.onRoomOwner(parser);
    }

    @Override
    public void onChatMessageC(ChatMessageParser2 chatMessageParser) {
        listener.onChatMessageC(chatMessageParser);
    }

    @Override
    public void onGiftSend(GiftSendParser giftSendParser) {
        listener.onGiftSend(giftSendParser);
    }

    @Override
    public void onGiftHit(GiftHitParser giftHitParser) {
        listener.onGiftHit(giftHitParser);
    }

    @Override
    public void onActorUpgrade(ActorUpgradeParser actorUpgradeParser) {
        listener.onActorUpgrade(actorUpgradeParser);
    }

    @Override
    public void onActorUpgradeB(ActorUpgradeParser actorUpgradeParser) {
        listener.onActorUpgradeB(actorUpgradeParser);
    }

    @Override
    public void onActorUpgradeC(ActorUpgradeParser actorUpgradeParser) {
        listener.onActorUpgradeC(actorUpgradeParser);
    }

    @Override
    public void onRoomMember(RoomMemberParser roomMemberParser) {
        listener.onRoomMember(roomMemberParser);
    }

    @Override
    public void onRoomMemberB(RoomMemberParser roomMemberParser) {
        listener.onRoomMemberB(roomMemberParser);
    }

    @Override
    public void onRoomCount(RoomCountParser roomCountParser) {
        listener.onRoomCount(roomCountParser);
    }

    @Override
    public void onRoomCountB(RoomCountParser roomCountParser) {
        listener.onRoomCountB(roomCountParser);
    }

    @Override
    public void onHitMessage(HitMessage parser) {
        listener.onHitMessage(parser);
    }

    @Override
    public void onBalance(BalanceParser balanceParser) {
        listener.onBalance(balanceParser);
    }

    @Override
    public void onAlert(AlertParser parser) {
        listener.onAlert(parser);
    }

    @Override
    public void onDialog(DialogParser dialogParser) {
        listener.onDialog(dialogParser);
    }

    @Override
    public void onIntEvent(int intParam) {
        listener.onIntEvent(intParam);
    }

    @Override
    public void onPmc(PmcParser pmcParser) {
        listener.onPmc(pmcParser);
    }

    /**
     * This is the only callback with a result, and the held listener's boolean is returned
     * untouched. IncomingMessageThread's default branch calls it and ignores the value, so on that
     * path the result has no effect.
     */
    @Override
    public boolean onJsonMessageWithType(int tag, JSONObject root) {
        return listener.onJsonMessageWithType(tag, root);
    }

    /**
     * For tag 10010353 the first value is the message's chance field (-1 when absent) and the
     * second is its leftTime field.
     */
    @Override
    public void onIntPairEventB(int intParam1, int intParam2) {
        listener.onIntPairEventB(intParam1, intParam2);
    }

    /**
     * Receives a Gift built field by field from tag 10010354, with the message's count field as
     * quantity.
     */
    @Override
    public void onRoomEvent(Gift gift, int quantity) {
        listener.onRoomEvent(gift, quantity);
    }

    @Override
    public void onChatMessage3(ChatMessageParser3 chatMessageParser3) {
        listener.onChatMessage3(chatMessageParser3);
    }

    @Override
    public void onLatestMsg(LatestMsgParser parser) {
        listener.onLatestMsg(parser);
    }

    @Override
    public void onRedPacket(RedPacketItem parser) {
        listener.onRedPacket(parser);
    }

    @Override
    public void onJsonMessage(JSONObject root) {
        listener.onJsonMessage(root);
    }

    /**
     * The list may be null, because tag 10010375 forwards whatever EmotionInfoParser returned
     * without checking it.
     */
    @Override
    public void onList(ArrayList<ProfileFields> list) {
        listener.onList(list);
    }

    /**
     * start and total are passed on as received. For tag 10010389 they hold SunshineRuleParser's
     * addStarLevel and addRichLevel values rather than paging positions.
     */
    @Override
    public void onPagedList(List<PlayItem> list, int start, int total) {
        listener.onPagedList(list, start, total);
    }

    @Override
    public void onIntEventB(int intParam) {
        listener.onIntEventB(intParam);
    }

    @Override
    public void onStructEvent(ChatMessage chatMessage, int tag) {
        listener.onStructEvent(chatMessage, tag);
    }

    @Override
    public void onBooleanLongEvent(boolean blackType, long time) {
        listener.onBooleanLongEvent(blackType, time);
    }

    @Override
    public void onPlayStatus(PlayStatus parser) {
        listener.onPlayStatus(parser);
    }

    /**
     * This is the target of every forwarded call. Whatever is stored here when a callback runs
     * receives that callback, so reassigning it redirects all later traffic.
     */
    public SocketListener2 listener;

    /**
     * Stores the target as given. Passing null is accepted here, but it makes every later callback
     * fail.
     */
    public ForwardingMessageListener(SocketListener2 listener) {
        this.listener = listener;
    }
    
}
