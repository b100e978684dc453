/*
 * Reads room mode, screen type and live time from a mode message and dispatches them together in
 * one ExtraResponse through RequestManager.
 */
package com.galmeto.kkcommon.room.filter;

import com.galmeto.kkcommon.json.parser.ExtraResponse;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.http.RequestManager;
import com.galmeto.kkcommon.task.request.Command;
import com.galmeto.kkcommon.message.MessageInterceptor;
import com.galmeto.kkcommon.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 切换房间竖/横模式
 */

public class RoomModeFilter implements MessageInterceptor {

    @Override
    public boolean intercept(int tag, JSONObject message) {
        Logger.debug("RoomModeFilter", " ==RoomModeFilter = " + message);
        switch (tag) {
            case 10010250:
                return handleModeMessage(message);
            default:
                return false;
        }

    }

    private boolean handleModeMessage(final JSONObject message) {
        int mode = 0;
        // Mode stays 0 when "a" is absent or can't be read as an int; the exception is printed and
        // parsing goes on.
        if (message.has("a")) {
            try {
                mode = message.getInt("a");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A missing screenType counts as 1 and a missing liveTime as 0.
        final int screenType =  message.optInt("screenType",1);
        final long liveTime = message.optLong("liveTime");
        // mode is reassigned above, so the anonymous command needs this final copy to capture it.
        final int roomMode = mode;
        Command command = new Command() {
            @Override
            public int getId() {
                return -65534;
            }

            @Override
            public ExtraResponse showError() {
                ExtraResponse extraResponse = new ExtraResponse();
                extraResponse.setType(roomMode);
                // For example {"a":2,"screenType":0,"liveTime":1000} yields type 2, flag false and
                // time 1000; only screenType 1 sets the flag.
                extraResponse.setFlag( screenType == 1);
                extraResponse.setTime(liveTime);
                return extraResponse;
            }

            @Override
            public JsonParser createResult() {
                return showError();
            }

        };
        RequestManager.getInstance().dispatch(command);
        return true;
    }
}
