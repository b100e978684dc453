/*
 * Decodes each incoming socket text message as JSON, reads its numeric tag and routes it to one
 * SocketListener2 callback. doTask first drops everything once state is CLOSED, then lets an
 * optional MessageInterceptor consume the message. Otherwise a switch on the tag picks a parser,
 * runs parse and hands the parser, or values taken from it, to the listener. For many tags the
 * parser is then released or cleared right after the callback returns. Several tags instead run
 * parsers that take the context or write to CommonSetting or SettingsManager, then signal the
 * listener with a call such as onOpen or onFinish without passing the parsed data. Unknown tags
 * reach onJsonMessageWithType.
 */
package com.galmeto.kkcommon.message;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.parser.ActorUpgradeParser;
import com.galmeto.kkcommon.parser.AlertParser;
import com.galmeto.kkcommon.parser.BalanceParser;
import com.galmeto.kkcommon.parser.BalanceParser2;
import com.galmeto.kkcommon.parser.BaseParser;
import com.galmeto.kkcommon.parser.ChatMessageParser2;
import com.galmeto.kkcommon.parser.ChatMessageParser3;
import com.galmeto.kkcommon.parser.ContentParser;
import com.galmeto.kkcommon.parser.ContentTextParser;
import com.galmeto.kkcommon.parser.DialogParser;
import com.galmeto.kkcommon.parser.EmotionInfoParser;
import com.galmeto.kkcommon.parser.GiftFilterParser;
import com.galmeto.kkcommon.parser.GiftHitParser;
import com.galmeto.kkcommon.parser.GiftIconParser;
import com.galmeto.kkcommon.parser.GiftIdsParser;
import com.galmeto.kkcommon.parser.GiftListParser;
import com.galmeto.kkcommon.parser.GiftListParser2;
import com.galmeto.kkcommon.parser.GiftQuantityParser;
import com.galmeto.kkcommon.parser.GiftSendParser;
import com.galmeto.kkcommon.parser.GiftStockUpdateParser;
import com.galmeto.kkcommon.parser.GiftTimeParser;
import com.galmeto.kkcommon.parser.LatestMsgParser;
import com.galmeto.kkcommon.parser.PmcParser;
import com.galmeto.kkcommon.parser.RedPacketParser;
import com.galmeto.kkcommon.parser.RoomCountParser;
import com.galmeto.kkcommon.parser.RoomMemberParser;
import com.galmeto.kkcommon.parser.RoomOwnerParser2;
import com.galmeto.kkcommon.parser.StageParser;
import com.galmeto.kkcommon.parser.SunshineRuleParser;
import com.galmeto.kkcommon.parser.UserInfoParser;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.struct.ChatMessage;
import com.galmeto.kkcommon.struct.ProfileFields;
import com.galmeto.kkcommon.struct.RedPacketItem;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.SettingsManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class IncomingMessageThread extends MessageThread {
	protected Context context;
	SocketListener2 listener;
	private SocketEvents.ConnectionState state;
	private MessageInterceptor interceptor;
	/**
	 * Starts in CONNECTED, so messages are handled until setState moves the thread to CLOSED.
	 */
	public IncomingMessageThread(Context context, SocketListenerDispatcher listener) {
		this.state = SocketEvents.ConnectionState.CONNECTED;
		this.tag = "MessageInThread";
		this.context = context;
		this.listener = listener;
	}
	
	public void setInterceptor(MessageInterceptor interceptor) {
		this.interceptor = interceptor;
	}

	/**
	 * Runs on whichever thread calls dispatch. Parsing, interception and the listener callback all
	 * happen synchronously inside this call.
	 */
	@Override
	protected void doTask(String in) {
		Logger.info(tag, "doTask->" + in);
		// Once the connection is marked CLOSED, late messages are dropped without being parsed;
		// only the info log line before this check records them.
		if (state == SocketEvents.ConnectionState.CLOSED) {
			return;
		}
		// The one-argument setThreadPriority applies to the calling thread, so this lowers its
		// priority for this and all later work.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		int msgTag = 0;
		JSONObject msgRoot = null;
		// Text that is not a JSON object leaves msgRoot null. The error is logged and the null
		// check below ends processing.
		try {
			msgRoot = new JSONObject(in);
		} catch (JSONException e) {
			Logger.error(tag, "JSONObject format error:" + e.getMessage());
			e.printStackTrace();
		}
		
		if (msgRoot == null) {
			Logger.error(tag, "what msg ?!! ->" + in);
			return;
		} 
		
		msgTag = BaseParser.getMsgTag(msgRoot);
		Logger.info(tag, "msgTag->" + msgTag);
		// an interceptor that handles the message stops further dispatch
		if (interceptor != null && interceptor.intercept(msgTag, msgRoot)) {
			return;
		}
		
		// The branch is chosen only by tag, and any tag listed nowhere falls to default. The
		// braced blocks keep each parser variable local to its case.
		switch (msgTag) {
		// No payload is read for these five tags; the tag itself is the event value.
		case 5:
		case 8:
		case 9:
		case 10:
		case 11:
			if (listener != null) {
				listener.onIntEvent(msgTag);
			}
			break;
		case 21:
		{
			DialogParser p = new DialogParser(msgRoot);
			p.parse();
			if (listener != null) {
				listener.onDialog(p);
			}
			p.release();
		}
		break;
		// Sends a null ChatMessage with tag 28, so the receiver learns only that the event
		// happened.
		case 28:
			if (listener != null) {
				listener.onStructEvent((ChatMessage) null, 28);
			}
			break;
		// All these tags share one callback, with the tag as the first value and a fixed -1 as the
		// second. Receivers tell them apart by the first value.
		case 20020101:
		case 20020103:
		case 20020104:
		case 20020105:
		case 20020106:
		case 20020107:
		case 20020109:
		case 20020110:
		case 20020111:
		case 20020114:
		case 20020115:
		case 20020118:
		case 20020130:
		case 20020131:
		case 20020133:
		case 50010202:
			if(listener != null) {
				listener.onIntPairEvent(msgTag, -1);
			}
			break;
		case 10010208:
		{
			GiftSendParser p = new GiftSendParser(msgRoot);
			p.parse();
			if (listener != null) {
				listener.onGiftSend(p);
			}
			p.release();
		}
		break;
		case 10010209:
		{
			ChatMessageParser2 cm = new ChatMessageParser2(msgRoot);
			cm.parse();
			if (listener != null) {
				listener.onChatMessageC(cm);
			}
			cm.release();
		}
		break;
		case 10010265:
		{
			// Unlike most parser cases, no release or clear call follows the callback here.
			PmcParser p = new PmcParser(msgRoot);
			p.parse();
			if (listener != null){
				listener.onPmc(p);
			}
		}
		break;
		case 10010268:
		{
			GiftStockUpdateParser stockUpdate = new GiftStockUpdateParser(msgRoot, context);
			stockUpdate.parse();
			if (listener != null){
				listener.onGiftStockUpdateB(stockUpdate);
			}
		}
		break;
		case 10010300: {
			ChatMessageParser3 p = new ChatMessageParser3(msgRoot);
			p.parse();
			if (listener != null) {
				listener.onChatMessage3(p);
			}
			
			// afterParse runs once the listener has returned, in the place where other cases call
			// release.
			p.afterParse();
		}
		break;
		
		case 10010238: {
			BalanceParser p = new BalanceParser(msgRoot);
			p.parse();
			if (listener != null){
				listener.onBalance(p);
			}
			p.clear();
		}
		break;
		case 10010207: {		
				// The parsed list is not passed on. The listener only gets onOpen, after parse has
				// finished.
				GiftListParser2 giftListParser = new GiftListParser2(msgRoot, context);
				giftListParser.parse();
				if (listener != null){
					listener.onOpen();
				}	
			}break;
		case 10010266: {
			// Same pattern as the case above, with onFinish as the completion signal.
			GiftQuantityParser giftQuantityParser = new GiftQuantityParser(
					msgRoot, context);
			giftQuantityParser.parse();
			if (listener != null) {
				listener.onFinish();
			}
		}
		break;
		case 10010267: {
			GiftStockUpdateParser p = new GiftStockUpdateParser(msgRoot, context);
			p.parse();
			if(listener != null){
				listener.onGiftStockUpdate(p);
			}
		}		
		break;
		case 10010353:
		{
			// chance defaults to -1 and leftTime to 0 when absent; for example, {"leftTime":30}
			// gives (-1, 30).
			int result = msgRoot.optInt("chance", -1);
			int winTag = msgRoot.optInt("leftTime");
			if (listener != null){
				listener.onIntPairEventB(result, winTag);
			}
		}
		break;
		case 10010800:
		case 10010898: {
			// Both red-packet tags share one parser. Writing msgTag into the item lets the
			// listener tell which of the two arrived.
			RedPacketParser redPacketParser = new RedPacketParser(msgRoot);
			redPacketParser.parse();
			RedPacketItem redPacketItem = redPacketParser.getRedPacket();
			redPacketItem.msgTag = msgTag;
			if(listener != null){
				listener.onRedPacket(redPacketItem);
			}
			redPacketParser.release();
		}
		break;
		case 10010389: {
			SunshineRuleParser sunshineRuleParser = new SunshineRuleParser(msgRoot);
			sunshineRuleParser.parse();
			if (listener != null) {
				// Passes the stages list with addStarLevel and addRichLevel in the start and total
				// slots of onPagedList.
				listener.onPagedList(sunshineRuleParser.getStages(), sunshineRuleParser.getAddStarLevel(), sunshineRuleParser.getAddRichLevel());
			}
			sunshineRuleParser.release();
			break;
		}
        case 10010382:
            // onClose and onOpen bracket the parse, with onClose before it and onOpen after it.
            // The listener receives no parsed data, only these two calls. The 10010804 case below
            // follows the same order.
            if (listener != null) {
                listener.onClose();
            }
            new GiftFilterParser(msgRoot).parse();
            if (listener != null){
                listener.onOpen();
            }
            break;
        case 10010804:
            if (listener != null) {
                listener.onClose();
            }
            new GiftIconParser(msgRoot).parse();
            if (listener != null){
                listener.onOpen();
            }
            break;
		case 60000001:
		{
			ChatMessageParser2 cm = new ChatMessageParser2(msgRoot);
			cm.parse();
			if(listener != null){
				listener.onChatMessage(cm);
			}
		}
		break;
		case 60000002:
		{
			ChatMessageParser2 cm = new ChatMessageParser2(msgRoot);
			cm.parse();
			if(listener != null){
				listener.onChatMessageB(cm);
			}
		}
		break;
		case 10010204:
		{
			RoomOwnerParser2 cm = new RoomOwnerParser2(msgRoot);
			cm.parse();
			if(listener != null){
				listener.onRoomOwner(cm);
			}
		}
		break;
		case 10010201:
		{
			BalanceParser2 cm = new BalanceParser2(msgRoot);
			cm.parse();
			if(listener != null){
				listener.onBalance2(cm);
			}
			// release runs before the settings update, which is called with an empty string after
			// every balance message.
			cm.release();
			SettingsManager.getInstance().update("");
		}
		break;
		case 30000001:
		{
			ContentTextParser p = new ContentTextParser(msgRoot);
			p.parse();
			// Logs the content and whether a listener is set, as true or false.
			Logger.debug("dbg", "addSystem msg get " + p.getContent() + (listener == null ? false : true));
			// Content that is empty or null is parsed but never delivered.
			if(listener != null && !TextUtils.isEmpty(p.getContent())){
				listener.onContentText(p);
			}
		}
		break;
		case 30000003:
		{
			if(listener != null){
				AlertParser p = new AlertParser(msgRoot);
				p.parse();
				if (listener != null) {
					listener.onAlert(p);
				}
				p.clear();
			}

		}
		break;
        case 40000001:
        {
        	ContentParser p = new ContentParser(msgRoot);
        	p.parse();
			if (listener != null) {
				listener.onContentC(p);
			}
        	}
        break;
        case 40000002:
        {
        	ContentParser p = new ContentParser(msgRoot);
        	p.parse();
			if (listener != null) {
				listener.onContent(p);
			}
        }
        break;
        case 40000003:
        {
	        ContentParser p = new ContentParser(msgRoot);
	    	p.parse();
	    	if(listener != null){
	    		listener.onContentB(p);
	    	}
        }
        break;
		case 50010101:
		{
			LatestMsgParser p = new LatestMsgParser(msgRoot);
			p.parse();
			if (listener != null) {
				listener.onLatestMsg(p);
			}
		}
		break;
		case 20020132: { 
			HitMessage p = new HitMessage(msgRoot);
			p.parseRoomInfo();
			if(listener != null){
				listener.onHitMessage(p);
			}
			p.clear();
		}
		break;
		case 20020112: 
		case 20020122: { // Room Count
			// Each parser serves two tags: 20020112 goes to onRoomCountB and 20020122 to
			// onRoomCount. The member pair below splits 20020113 and 20020123 the same way.
			RoomCountParser cp = new RoomCountParser(msgRoot);
			cp.parse();
			if(listener != null){
				if (msgTag == 20020112) {
					listener.onRoomCountB(cp);
				} else {
					listener.onRoomCount(cp);
				}
			}
		}
		break;
		case 20020113:
		case 20020123: { // room Member broadcast
			RoomMemberParser rmp = new RoomMemberParser(msgRoot);
			rmp.parse();
			if(listener != null){
				if (msgTag == 20020113) {
					listener.onRoomMemberB(rmp);
				} else {
					listener.onRoomMember(rmp);
				}
			}
			rmp.release();
		}
		break;

	case 10010376: // actor
	{
		ActorUpgradeParser p = new ActorUpgradeParser(msgRoot);
		p.parse();
		if (listener != null) {
			listener.onActorUpgrade(p);
		}
		p.release();
	}
	break;

    case 10010377: // actor
    {
            ActorUpgradeParser p = new ActorUpgradeParser(msgRoot);
            p.parse();
            if (listener != null) {
                listener.onActorUpgradeB(p);
            }
            p.release();
    }
    break;
    case 10010378: // actor
    {
            ActorUpgradeParser p = new ActorUpgradeParser(msgRoot);
            p.parse();
            if (listener != null) {
                listener.onActorUpgradeC(p);
            }
            p.release();
     }
     break;
     case 10010385:{
         // The three gift cases act only when AppSettings.environment equals 1. For any other
         // value the message is dropped without a callback.
         if(AppSettings.environment == 1) {
             new GiftTimeParser(msgRoot, context).parse();
             if (listener != null) {
                 listener.onStop2();
             }
         }
     }
     break;
     case 10010387:{
         if(AppSettings.environment == 1) {
             new GiftIdsParser(msgRoot, context).loadGifts();
             if (listener != null) {
                 listener.onDestroy2();
             }
         }
     }
     break;
     case 10010384:{
         if(AppSettings.environment == 1) {
             new GiftListParser(msgRoot, context).parse();
             if (listener != null) {
                 listener.onStart2();
             }
         }
     }
     break;
     case 10010373:{
        if(listener != null){
     			listener.onJsonMessage(msgRoot);
     		}
     	}
     	break;
     case 10010354:{
         // Builds the Gift directly from top-level fields and takes the icon URL from the unit
         // key. Missing keys give id 0, empty strings and a quantity of 0.
         Gift gift =new Gift();
         gift.setId(msgRoot.optInt("giftId"));
         gift.setName(msgRoot.optString("giftName"));
         gift.setIconUrl(msgRoot.optString("unit"));
         int quantity = msgRoot.optInt("count");
         if (listener != null) {
             listener.onRoomEvent(gift, quantity);
         }
     }
     break;
     case 10010375: // emotionList
     {
         EmotionInfoParser cm = new EmotionInfoParser(msgRoot);
         cm.parse();
         ArrayList<ProfileFields> list = cm.getEmotionList();
         // The list is stored in CommonSetting only when it is non-null, but the listener receives
         // it even when it is null.
         if(list != null)
        	 CommonSetting.getInstance().setFollowList(list);
         if (listener != null) {
             listener.onList(list);
         }
     }
     break;
		case 10010383: {
			GiftHitParser hitParser = new GiftHitParser(msgRoot);
			hitParser.parse();
			if (listener != null){
				listener.onGiftHit(hitParser);
			}
		}
		break;
		case 10010391: {
			StageParser stageParser = new StageParser(msgRoot);
			stageParser.parse();
			if (listener != null) {
				listener.onPlayStatus(stageParser.getStage());
			}
			stageParser.clearStage();
			break;
		}
		case 10010305: {
			StageParser stageParser = new StageParser(msgRoot);
			stageParser.parse();
			if (listener != null) {
				listener.onIntEventB(stageParser.getActor());
			}
			stageParser.clearStage();
			break;
		}
		case 10010393:{
			UserInfoParser infoParser = new UserInfoParser(msgRoot);
			infoParser.parse();
			if (listener != null){
				listener.onStructEvent(infoParser.getUserInfo(), 0);
			}
			infoParser.release();
		}
		break;
        default:
        	// With a listener set, the message goes to onJsonMessageWithType and its boolean
        	// result is ignored. The tag is logged as unhandled only when no listener is set.
        	if(listener != null){
	        	listener.onJsonMessageWithType(msgTag, msgRoot);
	        	break;
        	}
        	Logger.error(tag, "uncache msgtag->" + msgTag);
        	break;
		}
	}
	
	/**
	 * CLOSED makes doTask drop every later message; any other state lets messages through again.
	 */
	public void setState(SocketEvents.ConnectionState state) {
		this.state = state;
	}
}
