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
    @Override
    public void onMessageAm(ContentParser contentParser) {
        listener.onMessageAm(contentParser);
    }

    @Override
    public void onMessageAmB(ContentParser contentParser) {
        listener.onMessageAmB(contentParser);
    }

    @Override
    public void onMessageAmC(ContentParser contentParser) {
        listener.onMessageAmC(contentParser);
    }

    @Override
    public void onMessageAl(ContentTextParser contentTextParser) {
        listener.onMessageAl(contentTextParser);
    }

    @Override
    public void onMessageJ(ChatMessageParser2 chatMessageParser) {
        listener.onMessageJ(chatMessageParser);
    }

    @Override
    public void onMessageJB(ChatMessageParser2 chatMessageParser) {
        listener.onMessageJB(chatMessageParser);
    }

    @Override
    public void onMessageW(BalanceParser2 balanceParser) {
        listener.onMessageW(balanceParser);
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

    @Override
    public void onIntPairEvent(int intParam1, int intParam2) {
        listener.onIntPairEvent(intParam1, intParam2);
    }

    @Override
    public void onError(Exception e) {
        listener.onError(e);
    }

    @Override
    public void onMessageAg(GiftStockUpdateParser stockUpdateParser) {
        listener.onMessageAg(stockUpdateParser);
    }

    @Override
    public void onMessageAgB(GiftStockUpdateParser stockUpdateParser) {
        listener.onMessageAgB(stockUpdateParser);
    }

    @Deprecated
    @Override
    public void onMessageZ(RoomOwnerParser2 parser) {
        listener.onMessageZ(parser);
    }

    @Override
    public void onMessageJC(ChatMessageParser2 chatMessageParser) {
        listener.onMessageJC(chatMessageParser);
    }

    @Override
    public void onMessageAa(GiftSendParser giftSendParser) {
        listener.onMessageAa(giftSendParser);
    }

    @Override
    public void onMessageU(GiftHitParser giftHitParser) {
        listener.onMessageU(giftHitParser);
    }

    @Override
    public void onMessageV(ActorUpgradeParser actorUpgradeParser) {
        listener.onMessageV(actorUpgradeParser);
    }

    @Override
    public void onMessageVB(ActorUpgradeParser actorUpgradeParser) {
        listener.onMessageVB(actorUpgradeParser);
    }

    @Override
    public void onMessageVC(ActorUpgradeParser actorUpgradeParser) {
        listener.onMessageVC(actorUpgradeParser);
    }

    @Override
    public void onMessageY(RoomMemberParser roomMemberParser) {
        listener.onMessageY(roomMemberParser);
    }

    @Override
    public void onMessageYB(RoomMemberParser roomMemberParser) {
        listener.onMessageYB(roomMemberParser);
    }

    @Override
    public void onMessageG(RoomCountParser roomCountParser) {
        listener.onMessageG(roomCountParser);
    }

    @Override
    public void onMessageGB(RoomCountParser roomCountParser) {
        listener.onMessageGB(roomCountParser);
    }

    @Override
    public void onMessageB(HitMessage parser) {
        listener.onMessageB(parser);
    }

    @Override
    public void onMessageK(BalanceParser balanceParser) {
        listener.onMessageK(balanceParser);
    }

    @Override
    public void onMessageE(AlertParser parser) {
        listener.onMessageE(parser);
    }

    @Override
    public void onMessageAc(DialogParser dialogParser) {
        listener.onMessageAc(dialogParser);
    }

    @Override
    public void onIntEvent(int intParam) {
        listener.onIntEvent(intParam);
    }

    @Override
    public void onMessageP(PmcParser pmcParser) {
        listener.onMessageP(pmcParser);
    }

    @Override
    public boolean onJsonMessageWithType(int tag, JSONObject root) {
        return listener.onJsonMessageWithType(tag, root);
    }

    @Override
    public void onIntPairEventB(int intParam1, int intParam2) {
        listener.onIntPairEventB(intParam1, intParam2);
    }

    @Override
    public void onRoomEvent(Gift gift, int quantity) {
        listener.onRoomEvent(gift, quantity);
    }

    @Override
    public void onMessageQ(ChatMessageParser3 chatMessageParser3) {
        listener.onMessageQ(chatMessageParser3);
    }

    @Override
    public void onMessageH(LatestMsgParser parser) {
        listener.onMessageH(parser);
    }

    @Override
    public void onRedPacketItem(RedPacketItem parser) {
        listener.onRedPacketItem(parser);
    }

    @Override
    public void onJsonMessage(JSONObject root) {
        listener.onJsonMessage(root);
    }

    @Override
    public void onList(ArrayList<ProfileFields> list) {
        listener.onList(list);
    }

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

    public SocketListener2 listener;

    public ForwardingMessageListener(SocketListener2 listener) {
        this.listener = listener;
    }
    
}
