/*
 * Parses a live address from the message and, when it has a media address, dispatches the parser
 * itself as a command payload. The method returns true in both cases.
 */
package com.galmeto.kkcommon.room.filter;

import android.text.TextUtils;

import com.galmeto.kkcommon.json.parser.ExtraResponse;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.http.RequestManager;
import com.galmeto.kkcommon.task.request.Command;
import com.galmeto.kkcommon.message.MessageInterceptor;
import com.galmeto.kkcommon.parser.LiveAddressParser;

import org.json.JSONObject;

/**
 * Forwards a new live address when the message carries one.
 */

public class RoomTypeFilter implements MessageInterceptor {
    @Override
    public boolean intercept(final int tag, JSONObject message) {
        LiveAddressParser videoInfoParser = new LiveAddressParser(message);
        videoInfoParser.parse();
        final LiveAddressParser videoParser = videoInfoParser;
        // A message with no media address sends nothing but still returns true.
        if (!TextUtils.isEmpty(videoParser.getMediaAddress())){
            Command command = new Command() {
                @Override
                public int getId() {
                    return -65535;
                }

                @Override
                public ExtraResponse showError() {
                    ExtraResponse extraResponse = new ExtraResponse();
                    extraResponse.setPayload(videoParser);
                    // The flag tells apart the two tags RoomMessageFilter routes here: 10010326
                    // sets it and 10010210 leaves it false.
                    extraResponse.setFlag(tag == 10010326);
                    return extraResponse;
                }

                @Override
                public JsonParser createResult() {
                    return showError();
                }
            };
            // Goes through dispatch rather than deliverToTag, as RoomModeFilter does.
            RequestManager.getInstance().dispatch(command);
        }
        return true;
    }

}
