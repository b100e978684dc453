/*
 * Routes each incoming room message by tag to a new filter instance and returns that filter's
 * result; unknown tags return false.
 */
package com.galmeto.kkcommon.room;

import com.galmeto.kkcommon.message.MessageInterceptor;
import com.galmeto.kkcommon.room.filter.RoomInfoFilter;
import com.galmeto.kkcommon.room.filter.RoomModeFilter;
import com.galmeto.kkcommon.room.filter.RoomStatusFilter;
import com.galmeto.kkcommon.room.filter.RoomTypeFilter;
import com.galmeto.kkcommon.util.Logger;

import org.json.JSONObject;

/**
 * Hands each room message to the filter responsible for its type.
 */
public class RoomMessageFilter implements MessageInterceptor {

    @Override
    public boolean intercept(int tag, JSONObject message) {
        // Logs the full message body for every tag, including the ones that are then ignored.
        Logger.debug("", "1130-filter "+ tag + "  content:  " + message.toString());
        switch (tag) {
            case 10010204:
                return new RoomInfoFilter().intercept(tag, message);
            case 10010250:
                return new RoomModeFilter().intercept(tag, message);
            case 10010210:
            // Both tags go to RoomTypeFilter, which tells them apart by the tag it receives.
            case 10010326:
                return new RoomTypeFilter().intercept(tag, message);
            case 10010809:
                return new RoomStatusFilter().intercept(tag, message);
            default:
                return false;
        }
    }
}
