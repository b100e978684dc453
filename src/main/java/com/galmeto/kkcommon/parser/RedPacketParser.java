/*
 * Builds a RedPacketItem from a red-packet JSON message. afterParse logs the JSON and runs
 * parseRedPacket, which copies each top-level field only when present and takes level from the
 * nested bLevel object. getRedPacket returns the result, and release drops the parser's reference
 * to the source JSON.
 */
package com.galmeto.kkcommon.parser;

import com.galmeto.kkcommon.struct.RedPacketItem;
import com.galmeto.kkcommon.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketParser extends BaseParser {
    private static final String tag = RedPacketParser.class.getSimpleName();

    private final String sendIdKey = "sendId", countKey = "count", userIdKey = "userId",
            amountKey = "amount", dtimeKey = "dtime", nicknameKey = "nickname",
            portraitPathKey = "portrait_path";

    private final String isRoomAdminKey = "isRoomAdmin";

    private final String bLevelKey = "bLevel";

    private final String levelKey = "level";

    /**
     * Null until afterParse runs. Fields absent from the JSON keep RedPacketItem's own defaults.
     */
    private RedPacketItem redPacket;

    public RedPacketItem getRedPacket() {
        return redPacket;
    }

    public RedPacketParser(JSONObject json) {
        super(json);
    }

    @Override
    public void afterParse() {
        Logger.info(tag, "RedPacket Parser = " + json.toString());
        try {
            parseRedPacket();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseRedPacket() {
        try {
            // Fields are read in this order, and a type mismatch throws, leaving every later field
            // unset while earlier ones keep their values.
            redPacket = new RedPacketItem();
            if (json.has(sendIdKey)) {
                redPacket.sendId = json.getString(sendIdKey);
            }
            if (json.has(countKey)) {
                redPacket.count = json.getInt(countKey);
            }
            if (json.has(userIdKey)) {
                redPacket.userId = json.getLong(userIdKey);
            }
            if (json.has(nicknameKey)) {
                redPacket.nickname = json.getString(nicknameKey);
            }
            if (json.has(amountKey)) {
                redPacket.amount = json.getLong(amountKey);
            }

            if (json.has(dtimeKey)) {
                redPacket.dtime = json.getLong(dtimeKey);
            }

            if (json.has(portraitPathKey)) {
                // The same portrait_path value fills both portrait and portraitPath.
                redPacket.portrait = json.getString(portraitPathKey);
                redPacket.portraitPath = json.getString(portraitPathKey);
            }

            if (json.has(isRoomAdminKey)) {
                redPacket.isRoomAdmin = json.getInt(isRoomAdminKey);
            }

            if (json.has(bLevelKey)) {
                // bLevel must be a nested object containing level, otherwise a JSONException
                // leaves level unset. Because this step comes last, no other field is lost.
                JSONObject bLevelJson = json.getJSONObject(bLevelKey);
                redPacket.level = bLevelJson.getInt(levelKey);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void release() {
        json = null;
    }
}
