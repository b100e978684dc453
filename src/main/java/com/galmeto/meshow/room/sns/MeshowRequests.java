/*
 * A singleton created on first use that forwards room requests to HttpManager2. Buying VIP builds
 * a purchase URL and parses the reply with TagCodeParser, and profile edits go to
 * requestUpdateProfile.
 */
package com.galmeto.meshow.room.sns;

import com.galmeto.kkcommon.json.parser.TagCodeParser;
import com.galmeto.kkcommon.server.ServerTask;
import com.galmeto.kkcommon.struct.UserBaseInfo;
import com.galmeto.meshow.room.api.ApiUrlBuilder;
import com.galmeto.meshow.room.api.HttpManager2;

/**
 * 房间内发起的请求，结果以EventMessage广播
 */
public class MeshowRequests {

    private static MeshowRequests instance;

    public static MeshowRequests getInstance() {
        if (instance == null) {
            instance = new MeshowRequests();
        }
        return instance;
    }

    /**
     * 购买vip，在房间内购买时房间主播为推荐人
     */
    public void buyVip(int vipType, int months, long roomId, long price) {
        HttpManager2.getInstance().send(new ServerTask(10005010), ApiUrlBuilder.getBuyPropUrl(vipType, months, roomId),
                new TagCodeParser());
    }

    public void modifyUserInfo(UserBaseInfo info) {
        // Sends the whole info object, and nothing is returned to the caller here.
        HttpManager2.getInstance().requestUpdateProfile(info);
    }
}
