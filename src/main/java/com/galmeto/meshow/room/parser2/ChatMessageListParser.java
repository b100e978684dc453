/*
 * Parses a batch of room chat messages from the l array into ChatCallback objects for display.
 * parse() re-parses each element as a JSON object and passes only those with MsgTag 10010209 to
 * buildMessage, which reads sender, receiver and content through ChatMessageParser2. buildMessage
 * picks a text color based on whether the current user is the sender or the receiver, replaces
 * line breaks with spaces, and applies emoticon spans from the primary or secondary
 * ApngEmoManager. It creates a ChatMessage only for chat types 0 and 1. Results go into messages,
 * and each call to parse() appends to that list again.
 */
package com.galmeto.meshow.room.parser2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.parser.BaseParser;
import com.galmeto.kkcommon.parser.ChatMessageParser2;
import com.galmeto.kkcommon.room.chat.ApngEmoManager;
import com.galmeto.kkcommon.room.chat.ChatCallback;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.chat.ChatMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 聊天消息解析类
 */
public class ChatMessageListParser extends BaseParser {
    private final static String TAG = ChatMessageListParser.class.getSimpleName();
    /**
     * parse() fills this list, and getMessages returns this same list rather than a copy.
     */
    private ArrayList<ChatCallback> messages = new ArrayList<>();

    private boolean isChatUi;
    private boolean isRoomUi;

    private Context context;

    public ChatMessageListParser(Context context, JSONObject json) {
        super(json);
        this.context = context;
    }

    public ArrayList<ChatCallback> getMessages() {
        return messages;
    }

    public void parse() {
        try {
            //ui chat or undefined
            if (json.has("ui"))
                isChatUi = "chat".equals(json.getString("ui"));
            // isRoomUi is always the opposite of isChatUi, so a missing ui key leaves chat false
            // and room true.
            isRoomUi = !isChatUi;
            if (json.has("l")) {// 消息列表数组
                String l = json.getString("l");
                if (!TextUtils.isEmpty(l)) {
                    JSONArray jsonArray = new JSONArray(l);
                    int len = jsonArray.length();

                    for (int i = 0; i < len; i++) {
                        Object child = jsonArray.get(i);
                        Logger.verbose(TAG, "child:" + child);
                        // Each element is turned into text and parsed again, so an element that is
                        // a JSON string holding an object also works; a malformed element throws
                        // and ends the whole loop through the outer catch.
                        JSONObject jsonObject = new JSONObject("" + child);
                        if (jsonObject.has("MsgTag")) {
                            int msgTag = jsonObject.getInt("MsgTag");

                            // Elements without MsgTag, or with any MsgTag other than 10010209, are
                            // skipped.
                            switch (msgTag) {
                                //聊天消息
                                case 10010209:
                                    ChatCallback message = buildMessage(jsonObject);
                                    // buildMessage returns null for chat types other than 0 and 1,
                                    // and those results are not added.
                                    if (message != null)
                                        messages.add(message);
                                    break;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private ChatCallback buildMessage(JSONObject json) throws JSONException {

        ChatCallback message = null;
        RoomMember sender;
        RoomMember receiver;
        int sourceColor;
        ChatMessageParser2 parser = new ChatMessageParser2(json);
        parser.parse();
        //set sender receiver
        sender = parser.getSUser();
        if (parser.getDUser() != null)
            receiver = parser.getDUser();
        else
            receiver = null;

        // sourceColor
        long selfId = AppSettings.getInstance().getUserId();
        // hasSelf is true when the user id from AppSettings matches either the sender or the
        // receiver; either side may be null, and the null checks prevent a NullPointerException.
        boolean hasSelf = sender != null && sender.getUserId() == selfId;
        hasSelf = hasSelf || (receiver != null && receiver.getUserId() == selfId);
        boolean fansRanked = parser.isFansRanked();
        // When the current user is not involved, or the chat type is 2, a fans-ranked sender gets
        // the fixed hex color and everyone else gets black; messages involving the user otherwise
        // use ChatMessage.defaultColor.
        if (!hasSelf || 2 == parser.getChatType()) {
            if (fansRanked) {
                sourceColor = Color.parseColor("#fe2a1a");
            } else {
                sourceColor = Color.BLACK;
            }
        } else {
            sourceColor = ChatMessage.defaultColor;
        }

        //split message source content
        if (!TextUtils.isEmpty(parser.getContent())) {
            // Newlines and carriage returns become spaces so the text stays on one line; for
            // example "a\r\nb" becomes "a  b".
            parser.setContent(parser.getContent().replace("\n", " "));
            parser.setContent(parser.getContent().replace("\r", " "));
        }
        // A CommonSetting flag chooses the primary or secondary emoticon set, and sourceColor is
        // passed on to the spans it builds.
        ApngEmoManager framesManager = CommonSetting.getInstance().usePrimaryEmo() ?
                ApngEmoManager.getInstance(context) : ApngEmoManager.getSecondaryInstance(context);
        CharSequence content = framesManager.applyEmoSpans(parser.getContent(), sourceColor);

        boolean isSvipMessage = parser.isSvipEmotion();

        int svipMsgId = 0;
        if (isSvipMessage) {
            // The message id is kept only for SVIP emotion messages; all other messages carry 0.
            svipMsgId = parser.getMessageId();
        }

        // Only types 0 and 1 build a ChatMessage; any other type returns the null set at the top.
        switch (parser.getChatType()) {
            case 0:
            case 1:
                //build
                message = new ChatMessage(context, sender, fansRanked, receiver, content, isSvipMessage, svipMsgId, parser.getReplaceMap());
                break;
            default:
                break;
        }

        return message;
    }

}
