/*
 * Forwards each SocketListener2 callback to every listener in the SparseArray returned by
 * RoomFragmentManager's singleton, so one event source can drive all registered room fragments at
 * once. No listener state is kept here: getListeners is called again for each size check, keyAt
 * and get, so every step sees the registry as it is at that moment. Listeners are called one after
 * another, in ascending key order, on the caller's thread. onError also logs the error before
 * forwarding it, onPause2 skips null entries, and onJsonMessageWithType ignores what the listeners
 * return.
 */
package com.galmeto.kkcommon.message;

import android.util.SparseArray;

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
import com.galmeto.kkcommon.room.RoomFragmentManager;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.struct.ChatMessage;
import com.galmeto.kkcommon.struct.PlayItem;
import com.galmeto.kkcommon.struct.PlayStatus;
import com.galmeto.kkcommon.struct.ProfileFields;
import com.galmeto.kkcommon.struct.RedPacketItem;
import com.galmeto.kkcommon.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SocketListenerDispatcher implements SocketListener2{

    /**
     * Fetched from the singleton on every call; nothing is cached in the dispatcher.
     */
    public SparseArray<SocketListener2> getListeners(){
        return RoomFragmentManager.getInstance().getFragmentInfos();
    }

    @Override
    public void onContent(ContentParser parser) {
        // With no listeners registered the event is dropped. Nothing is queued for listeners that
        // register later.
        if(getListeners().size()>0){
            for(int i=0;i<getListeners().size(); i++){
                // keyAt walks by index, then get looks the listener up by that key. For listeners
                // at keys 3 and 7, i=0 gives key 3 and i=1 gives key 7, so key 3 is called first.
                int key = getListeners().keyAt(i);
                // An exception thrown by a listener propagates out of this method and stops
                // delivery to every listener after it.
                getListeners().get(key).onContent(parser);
            }
        }
    }

    @Override
    public void onContentB(ContentParser parser) {
        if(getListeners().size()>0){
            for(int i=0;i<getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onContentB(parser);
            }
        }
    }

    @Override
    public void onContentC(ContentParser parser) {
        if(getListeners().size()>0){
            for(int i=0;i<getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onContentC(parser);
            }
        }
    }

    @Override
    public void onContentText(ContentTextParser parser) {
        if(getListeners().size()>0){
            for(int i=0;i<getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                // The same parser instance is passed to every listener, so if one listener changes
                // its state, later listeners see the change.
                getListeners().get(key).onContentText(parser);
            }
        }
    }

    @Override
    public void onChatMessage(ChatMessageParser2 parser) {
        if(getListeners().size()>0){
            for(int i=0;i<getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onChatMessage(parser);
            }
        }
    }

    @Override
    public void onChatMessageB(ChatMessageParser2 parser) {
        if(getListeners().size()>0){
            for(int i=0;i<getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onChatMessageB(parser);
            }
        }
    }

    @Override
    public void onOpen() {
        if(getListeners().size()>0){
            for(int i=0;i<getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onOpen();
            }
        }
    }

    @Override
    public void onClose() {
        if(getListeners().size()>0){
            for(int i=0;i<getListeners().size(); i++){
                int key = getListeners().keyAt(i);
                getListeners().get(key).onClose();
            }
        }
    }

    @Override
    public void onReconnecting() {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onReconnecting();
            }
        }
    }

    @Override
    public void onIntPairEvent(int i, int j) {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onIntPairEvent(i,j);
            }
        }
    }

    @Override
    public void onError(Exception e) {
        // The error is logged and its stack trace printed here, before forwarding, so it is
        // recorded even when no listener is registered.
        Logger.error("soccket","==========onerror  1" + e.getMessage());
        e.printStackTrace();
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onError(e);
            }
        }
    }
    @Override
    public void onFinish() {
       if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onFinish();
            }
        }
    }

    @Override
    public void onStart2() {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onStart2();
            }
        }
    }

    @Override
    public void onStop2() {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onStop2();
            }
        }
    }

    @Override
    public void onDestroy2() {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onDestroy2();
            }
        }
    }

    @Override
    public void onChatMessageC(ChatMessageParser2 parser) {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onChatMessageC(parser);
            }
        }
    }

    @Override
    public void onGiftSend(GiftSendParser parser) {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onGiftSend(parser);
            }
        }
    }

    @Override
    public void onGiftHit(GiftHitParser parser) {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onGiftHit(parser);
            }
        }
    }

    @Override
    public void onActorUpgrade(ActorUpgradeParser parser) {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onActorUpgrade(parser);
            }
        }
    }

    @Override
    public void onActorUpgradeB(ActorUpgradeParser parser) {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onActorUpgradeB(parser);
            }
        }
    }

    @Override
    public void onActorUpgradeC(ActorUpgradeParser parser) {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onActorUpgradeC(parser);
            }
        }
    }

    @Override
    public void onRoomMember(RoomMemberParser parser) {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onRoomMember(parser);
            }
        }
    }

    @Override
    public void onRoomMemberB(RoomMemberParser parser) {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onRoomMemberB(parser);
            }
        }
    }

    @Override
    public void onRoomCount(RoomCountParser parser) {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onRoomCount(parser);
            }
        }
    }

    @Override
    public void onRoomCountB(RoomCountParser parser) {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onRoomCountB(parser);
            }
        }
    }

    @Override
    public void onHitMessage(HitMessage message) {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onHitMessage(message);
            }
        }
    }

    @Override
    public void onBalance(BalanceParser parser) {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onBalance(parser);
            }
        }
    }

    @Override
    public void onAlert(AlertParser parser) {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onAlert(parser);
            }
        }
    }

    @Override
    public void onDialog(DialogParser parser) {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onDialog(parser);
            }
        }
    }

    @Override
    public void onIntEvent(int anInt) {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onIntEvent(anInt);
            }
        }
    }

    @Override
    public void onPmc(PmcParser parser) {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onPmc(parser);
            }
        }
    }

    @Override
    public void onBalance2(BalanceParser2 parser) {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onBalance2(parser);
            }
        }
    }

    @Override
    public void onGiftStockUpdate(GiftStockUpdateParser parser) {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onGiftStockUpdate(parser);
            }
        }
    }

    @Override
    public void onGiftStockUpdateB(GiftStockUpdateParser parser) {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onGiftStockUpdateB(parser);
            }
        }
    }

    @Override
    public void onRoomOwner(RoomOwnerParser2 parser) {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onRoomOwner(parser);
            }
        }
    }

    @Override
    public void onResume2() {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onResume2();
            }
        }
    }

    @Override
    public void onPause2() {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                // Unlike the other forwards, the listener is read once into a local, and a null
                // entry is skipped instead of called.
                SocketListener2 listener2 = getListeners().get(key);
                if(listener2 != null){
                    listener2.onPause2();
                }
            }
        }
    }

    @Override
    public void onIntPairEventB(int i, int j) {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onIntPairEventB(i,j);
            }
        }
    }

    @Override
    public void onRoomEvent(Gift gift, int frame2) {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onRoomEvent(gift, frame2);
            }
        }
    }

    @Override
    public void onChatMessage3(ChatMessageParser3 parser) {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onChatMessage3(parser);
            }
        }
    }

    @Override
    public void onLatestMsg(LatestMsgParser parser) {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onLatestMsg(parser);
            }
        }
    }

    @Override
    public void onRedPacket(RedPacketItem item) {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onRedPacket(item);
            }
        }
    }

    @Override
    public void onJsonMessage(JSONObject response) {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onJsonMessage(response);
            }
        }
    }

    @Override
    public void onList(ArrayList<ProfileFields> profileFields) {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onList(profileFields);
            }
        }
    }

    @Override
    public void onPagedList(List<PlayItem> list, int currentIndex, int currentPageMax) {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onPagedList(list, currentIndex, currentPageMax);
            }
        }
    }

    @Override
    public void onIntEventB(int flag) {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onIntEventB(flag);
            }
        }
    }

    @Override
    public void onStructEvent(ChatMessage message, int frame2) {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onStructEvent(message, frame2);
            }
        }
    }

    @Override
    public void onPlayStatus(PlayStatus status) {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onPlayStatus(status);
            }
        }
    }

    @Override
    public boolean onJsonMessageWithType(int type, JSONObject response) {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onJsonMessageWithType(type, response);
            }
        }
        return false;
    }

    @Override
    public void onBooleanLongEvent(boolean isShowFloatingView, long sgn) {
        if(getListeners().size()>0){
            for(int p=0;p<getListeners().size(); p++){
                int key = getListeners().keyAt(p);
                getListeners().get(key).onBooleanLongEvent(isShowFloatingView, sgn);
            }
        }
    }
}
