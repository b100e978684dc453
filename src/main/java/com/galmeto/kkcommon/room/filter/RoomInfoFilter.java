/*
 * Parses the message with RoomOwnerParser2, takes the owner's room info and delivers it as the
 * payload of a command sent to the "BaseKKRoom" tag. It then reports the message as handled by
 * returning true.
 */
package com.galmeto.kkcommon.room.filter;

import com.galmeto.kkcommon.json.parser.ExtraResponse;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.http.RequestManager;
import com.galmeto.kkcommon.task.request.Command;
import com.galmeto.kkcommon.message.MessageInterceptor;
import com.galmeto.kkcommon.parser.RoomOwnerParser2;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;

import org.json.JSONObject;

/**
 * show the new room info
 */

public class RoomInfoFilter implements MessageInterceptor {
    @Override
    public boolean intercept(int tag, JSONObject message) {
        RoomOwnerParser2 roomOwnerParser2 = new RoomOwnerParser2(message);
        roomOwnerParser2.parse();
        // Read once at parse time and held final so the anonymous command below can capture it.
        final RoomAlbumInfo albumInfo = roomOwnerParser2.getOwner().getRoomInfo();
        Command command = new Command() {
            @Override
            public int getId() {
                return -65533;
            }

            @Override
            public ExtraResponse showError() {
                ExtraResponse extraResponse = new ExtraResponse();
                extraResponse.setPayload(albumInfo);
                return extraResponse;
            }

            @Override
            public JsonParser createResult() {
                // Returns the same kind of response showError builds, a new one on each call
                // carrying the same room info.
                return showError();
            }
        };
        RequestManager.getInstance().deliverToTag("BaseKKRoom", command);
        return true;
    }
}
