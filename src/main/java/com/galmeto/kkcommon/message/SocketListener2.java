/*
 * Declares every callback a room socket listener receives: connection events (open, close,
 * reconnecting, error), parsed server messages passed as parser objects, plain int, boolean and
 * long events, raw JSON messages, lists, and a block of lifecycle-named signals.
 * SocketListenerDispatcher implements it by forwarding each call to every listener registered with
 * RoomFragmentManager. Adding a method here means adding a forwarding method there and a body in
 * every implementer.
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

public interface SocketListener2 {
    void onOpen();

    void onIntEvent(int flag);

    void onIntPairEvent(int flag1, int flag2);

    /**
     * Parser-typed callbacks hand the listener the whole parser object, so what a listener reads
     * from it depends on that parser's own API.
     */
    void onGiftSend(GiftSendParser parser);

    void onDialog(DialogParser parser);

    void onGiftStockUpdate(GiftStockUpdateParser parser);

    void onContentText(ContentTextParser parser);

    void onContent(ContentParser parser);

    void onAlert(AlertParser parser);

    void onRoomCount(RoomCountParser parser);

    void onLatestMsg(LatestMsgParser parser);

    void onChatMessage(ChatMessageParser2 parser);

    void onBalance(BalanceParser parser);

    void onPmc(PmcParser parser);

    void onChatMessage3(ChatMessageParser3 parser);

    void onGiftHit(GiftHitParser parser);

    void onActorUpgrade(ActorUpgradeParser parser);

    void onBalance2(BalanceParser2 parser);

    void onRoomMember(RoomMemberParser parser);

    /**
     * The dispatcher still forwards this like every other method, so implementers must provide it
     * despite the deprecation.
     */
    @Deprecated
    void onRoomOwner(RoomOwnerParser2 parser);

    void onHitMessage(HitMessage message);

    void onRoomEvent(Gift gift, int flag);

    void onStructEvent(ChatMessage message, int flag);

    void onRedPacket(RedPacketItem item);

    void onPlayStatus(PlayStatus status);

    void onError(Exception exception);

    void onList(ArrayList<ProfileFields> list);

    void onPagedList(List<PlayItem> items, int currentIndex, int currentPageMax);

    void onJsonMessage(JSONObject json);

    void onBooleanLongEvent(boolean bool, long num);

    /**
     * This is the only callback with a result. The dispatcher discards each listener's value and
     * returns false itself.
     */
    boolean onJsonMessageWithType(int type, JSONObject json);

    void onClose();

    /**
     * The B variants take the same argument types as their unsuffixed counterparts but arrive
     * through separate calls, so a listener handles each set on its own.
     */
    void onIntEventB(int flag);

    void onIntPairEventB(int flag1, int flag2);

    void onGiftStockUpdateB(GiftStockUpdateParser parser);

    void onContentB(ContentParser parser);

    void onRoomCountB(RoomCountParser parser);

    void onChatMessageB(ChatMessageParser2 parser);

    void onActorUpgradeB(ActorUpgradeParser parser);

    void onRoomMemberB(RoomMemberParser parser);

    void onReconnecting();

    /**
     * Like the B group, the C variants reuse the parser types of onContent, onChatMessage and
     * onActorUpgrade.
     */
    void onContentC(ContentParser parser);

    void onChatMessageC(ChatMessageParser2 parser);

    void onActorUpgradeC(ActorUpgradeParser parser);

    /**
     * The dispatcher fans these lifecycle-named callbacks out in the same way as socket events; of
     * all its forwards, only onPause2 skips a null listener.
     */
    void onResume2();

    void onPause2();

    void onFinish();

    void onStart2();

    void onStop2();

    void onDestroy2();
}
