/*
 * Parses a ranking response into one RedPacketBatch: rankTotal becomes its count, imagePrefix its
 * name, the anchor a RoomMessage, the user a RankUser, and each rankList entry a RankUser plus a
 * RoomNode exposed by getRankList. fillUser points the inherited json at each sub-object so getInt
 * and getString read from it. parse must therefore read every top-level string before the parse
 * helpers run.
 */
package com.galmeto.meshow.room.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.json.parser.LevelParser;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.meshow.room.struct.RankUser;
import com.galmeto.meshow.room.struct.RedPacketBatch;
import com.galmeto.meshow.room.struct.RoomMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankParser extends JsonParser {
    /**
     * Both containers are created once and never cleared, so repeated parse calls add to the same
     * batch and list.
     */
    private RedPacketBatch rankData = new RedPacketBatch();
    private ArrayList<RoomNode> rankItems = new ArrayList<RoomNode>();

    @Override
    public int parse(String jsonStr) {
        int rc = -1;
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                json = new JSONObject(jsonStr);
                // TagCode is read with getInt here rather than parsed from a string.
                rc = getInt("TagCode");
                if (0 == rc) {
                    rankData.setCount(getInt("rankTotal"));
                    rankData.setName(getString("imagePrefix"));
                    // All three sub-texts are fetched first because parseAnchor, through fillUser,
                    // replaces json with the anchor object.
                    String anchor = getString("anchor");
                    String user = getString("user");
                    String rankList = getString("rankList");
                    parseAnchor(anchor);
                    parseUser(user);
                    parseRankList(rankList);
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught, and rc keeps the TagCode already read, so a failure
            // midway can still return 0.
            e.printStackTrace();
        }
        return rc;
    }

    private void parseUser(String jsonStr) throws JSONException {
        if (rankData == null) {
            return;
        }
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        RankUser user = new RankUser();
        JSONObject jsonObject = new JSONObject(jsonStr);
        fillRankUser(jsonObject, user);
        rankData.setRedPacket(user);
    }

    private void fillRankUser(JSONObject jsonObject, RankUser user) throws JSONException {
        if (rankData == null) {
            return;
        }
        if (user == null) {
            return;
        }
        if (jsonObject == null) {
            return;
        }
        fillUser(jsonObject, user);
        // These reads come after fillUser, which has pointed json at this entry, so ranking and
        // contribute come from the same object.
        user.setRanking(getInt("ranking"));
        user.setContribute(getInt("contribute"));
    }

    private void parseRankList(String jsonStr) throws JSONException {
        if (rankData == null) {
            return;
        }
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        JSONArray rankList = new JSONArray(jsonStr);
        for (int i = 0; i < rankList.length(); i++) {
            RankUser user = new RankUser();
            // getJSONObject throws JSONException for a non-object element, which ends the loop and
            // leaves earlier entries in both collections.
            fillRankUser(rankList.getJSONObject(i), user);
            rankData.addRedPacket(user);
            RoomNode node = new RoomNode();
            // The user id, held in roomId by fillUser, serves as both user and room id;
            // contribution takes bcoin, stored in timestamp.
            node.userId = user.getRoomId();
            node.roomId = user.getRoomId();
            node.roomName = user.getNickName();
            node.avatar = user.getContent();
            node.contribution = user.getTimestamp();
            rankItems.add(node);
        }
    }

    private void fillUser(JSONObject jsonObject, RoomMessage msg) {
        if (jsonObject == null) {
            return;
        }
        if (msg == null) {
            return;
        }

        // Replaces the parser's current object; later getInt and getString calls read from this
        // entry.
        json = jsonObject;
        // RoomMessage fields are reused: timestamp holds bcoin, type gender, nickName nickname,
        // content portrait, roomId userId.
        msg.setTimestamp(getInt("bcoin"));
        msg.setType((short) getInt("gender"));
        msg.setNickName(getString("nickname"));
        msg.setContent(getString("portrait"));
        msg.setRoomId(getLong("userId"));
        // Every message points back to the shared batch.
        msg.setExtra(rankData);
        String bLevel = getString("bLevel");
        if (!TextUtils.isEmpty(bLevel)) {
            // bLevel is nested JSON text, parsed by its own LevelParser into the sender field.
            LevelParser levelParser = new LevelParser();
            levelParser.parse(bLevel);
            msg.setSender(levelParser.getLevelInfo());
        }
    }

    /**
     * Returns the internal list itself, which later parse calls keep adding to.
     */
    public ArrayList<RoomNode> getRankList() {
        return rankItems;
    }

    private void parseAnchor(String jsonStr) throws JSONException {
        if (rankData == null) {
            return;
        }
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        RoomMessage msg = new RoomMessage();
        fillUser(new JSONObject(jsonStr), msg);
        rankData.setMessage(msg);
    }
}
