/*
 * Extends RoomMemberParser with two derived values. The online count is the sum of user and guest
 * counts, so 120 users and 30 guests give 150. The special flag is true when the member's special
 * type is above zero.
 */
package com.galmeto.kkcommon.net.socket.parser;

import com.galmeto.kkcommon.parser.RoomMemberParser;

import org.json.JSONObject;

/**
 * 用户进出房间：用户资料、座驾按 RoomMemberParser 解析，在线人数为用户加游客
 */
public class UserEnterParser extends RoomMemberParser {

    public UserEnterParser(JSONObject json) {
        super(json);
    }

    public int getOnlineCount() {
        return getUserCount() + getGuestCount();
    }

    /** 有特殊进场身份 */
    public boolean isSpecial() {
        return getMember().getSpecialType() > 0;
    }
}
