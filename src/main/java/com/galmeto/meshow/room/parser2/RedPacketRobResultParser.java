/*
 * Parses the result of grabbing a red packet into a single SortableRoomInfo, which getResult()
 * returns even before parse() runs. Sender data (id, nickname, portrait, rich level, prop list) is
 * spread over the struct's general-purpose fields. Receiver and gift data (receiver id and
 * nickname, gift count, id, name, unit, time) are stored the same way.
 * RoomDialogUtils.findLastValue reduces the sender's prop list to one value, which is stored in
 * status.
 */
package com.galmeto.meshow.room.parser2;

import android.text.TextUtils;

import com.galmeto.kkcommon.parser.BaseParser;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.room.struct.SortableRoomInfo;
import com.galmeto.meshow.room.util.RoomDialogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedPacketRobResultParser extends BaseParser {

    private final String tagName = "RedPacketParser";

    // 收到的红包ID
    private final String redPaperIdKey = "redPaperId";

    // 发红包用户的ID
    private final String sUserIdKey = "sUserId";

    // 发红包用户的昵称
    private final String sNicknameKey = "sNickname";

    // 发红包用户的头像
    private final String sPortraitKey = "sPortrait";
    // 发红包用户的财富等级
    private final String sRichLevelKey = "sRichLevel";

    private final String sPropListKey = "sPropList";

    // 领取用户ID
    private final String dUserIdKey = "dUserId";

    // 领取用户昵称
    private final String dNicknameKey = "dNickname";

    // 领取到的礼物个数
    private final String giftCountKey = "giftCount";

    // 领取到的礼物ID
    private final String giftIdKey = "giftId";

    // 领取到的礼物名字名称
    private final String giftNameKey = "giftName";

    // 礼物单位
    private final String unitKey = "unit";

    // 领取的时间
    private final String getRedTimeKey = "getRedTime";

    private SortableRoomInfo result;

    public RedPacketRobResultParser(JSONObject json) {
        super(json);
        result = new SortableRoomInfo();
    }

    public SortableRoomInfo getResult() {
        return result;
    }

    public void parse() {
        // This logging line is outside the try, so parse() must not be called after release() has
        // set json to null.
        Logger.info(tagName, "RedPacket RobResult Parser = " + json.toString());
        try {
            // String fields are assigned only when the read gives a non-null value, while numeric
            // fields such as roomId, createTime, type, count and rank are always assigned.
            if (getString(redPaperIdKey) != null)
                result.name = getString(redPaperIdKey);
            result.roomId = getLong(sUserIdKey);
            if (getString(sNicknameKey) != null)
                result.title = getString(sNicknameKey);
            result.createTime = getLong(dUserIdKey);
            if (getString(dNicknameKey) != null)
                result.tag = getString(dNicknameKey);
            if (getString(sPortraitKey) != null) {
                // The portrait path is placed between a fixed media prefix and a size suffix to
                // build the cover address.
                result.cover = "http://media.example/res" + getString(sPortraitKey) + "!60";
            }
            result.type = getInt(sRichLevelKey);
            if (getString(sPropListKey) != null) {
                String propList = getString(sPropListKey);
                if (!TextUtils.isEmpty(propList)) {
                    // Invalid prop list text throws here, and because one catch wraps the whole
                    // method, count, rank, url, label and updateTime are then left unset.
                    JSONArray jsonArray = new JSONArray(propList);
                    result.status = RoomDialogUtils.findLastValue(jsonArray);
                } else
                    Logger.error(tagName, "no propList value");
            }
            result.count = getInt(giftCountKey);
            result.rank = getInt(giftIdKey);
            if (getString(giftNameKey) != null)
                result.url = getString(giftNameKey);
            if (getString(unitKey) != null)
                result.label = getString(unitKey);
            // updateTime is set only when the getRedTime key reads as a non-null string, and it is
            // then read again as a long.
            if (getString(getRedTimeKey) != null)
                result.updateTime = getLong(getRedTimeKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        json = null;
    }
}
