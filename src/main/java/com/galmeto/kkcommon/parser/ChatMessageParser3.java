/*
 * Turns one chat-message JSON object into a sender, an optional receiver, text content, the
 * sender's id and nickname, and a gift record. parse() reads every value from the object given to
 * the constructor and stores it in fields, which the getters then return; until parse() runs they
 * hold Java defaults. Any exception thrown during parsing is caught and logged, so fields assigned
 * before the failure keep their values and later ones stay unset.
 */
package com.galmeto.kkcommon.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.room.gift.TimedPlayTask;
import com.galmeto.kkcommon.util.CommonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageParser3 extends BaseParser {

    private String contentKey = "content";

    private String sUserIdKey = "sUserId";

    private String sNicknameKey = "sNickname";

    private String giftIdKey = "giftId";

    private String giftNameKey = "giftName";

    private String unitKey = "unit";

    private String countKey = "count";

    private String content;

    private long userId;

    private String nickname;

    private RoomMember sender;

    private RoomMember receiver;

    private TimedPlayTask gift;

    public ChatMessageParser3(JSONObject json) {
        super(json);
    }

    @Override
    public void parse() {
        try {
            int senderId = this.getInt(sUserIdKey);
            String senderNickname = this.getString(sNicknameKey);
            String senderPortraitPath = this.getString("sPortrait");
            int senderRichLevel = this.getInt("sRichLevel");
            String senderPropList = this.getString("sPropList");
            // The mystery flag is true only when the stored number is exactly 1; any other value
            // gives false.
            boolean isSenderMys = this.getInt("sIsMys") == 1;

            // A sender is built only when the id is not -1 and a nickname exists; otherwise
            // getSender() returns null.
            if (senderId != -1 && senderNickname != null) {
                sender = new RoomMember();
                sender.setUserId(senderId);
                sender.setUserName(senderNickname);
                sender.setMystery(isSenderMys);
                // The avatar URL is set only for a non-null portrait path, which is placed between
                // a fixed base and suffix.
                if (senderPortraitPath != null) {
                    sender.setAvatarUrl("http://res.live.example/media" + senderPortraitPath + "!60");
                }
                sender.setRichLevel(senderRichLevel);
                if (!TextUtils.isEmpty(senderPropList)) {
                    JSONArray guardInfo = null;
                    try {
                        // A malformed prop list is logged here and leaves the prop list unset, but
                        // the sender itself is kept.
                        guardInfo = new JSONArray(senderPropList);
                        sender.setPropList(CommonUtil.findLastValue(guardInfo));
                    } catch (JSONException e) {
                       e.printStackTrace();
                    }

                }
            }

            int receiverId = this.getInt("dUserId");
            String receiverNickname = this.getString("dNickname");
            boolean isReceiverMys = this.getInt("dIsMys") == 1;

            // The receiver follows the same rule as the sender: it is built only for an id other
            // than -1 with a nickname.
            if (receiverId != -1 && receiverNickname != null) {
                receiver = new RoomMember();
                receiver.setUserId(receiverId);
                receiver.setUserName(receiverNickname);
                receiver.setMystery(isReceiverMys);
            }

            content = this.getString(contentKey);

            // The same key as senderId is read again, this time as a long.
            userId = this.getLong(sUserIdKey);

            nickname = this.getString(sNicknameKey);

            int giftId = this.getInt(giftIdKey);
            // A gift is created only for a positive id. Its name, unit and count are copied
            // without checks.
            if (giftId > 0) {
                gift = new TimedPlayTask();
                gift.setGiftId(giftId);
                gift.setGiftName(this.getString(giftNameKey));
                gift.setUnit(this.getString(unitKey));
                gift.setCount(this.getLong(countKey));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterParse() {

    }

    /**
     * A value set here is replaced when parse() runs afterwards.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public RoomMember getSender() {
        return sender;
    }

    public RoomMember getReceiver() {
        return receiver;
    }
}
