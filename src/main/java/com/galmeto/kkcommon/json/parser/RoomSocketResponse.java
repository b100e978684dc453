/*
 * Parses a room socket reply keyed by an integer ErrTag. A 0 tag fills the public room fields,
 * with screenType and roomSource read with defaults of 1 and -1, and needsUpdate then compares a
 * requested room against those stored values.
 */
package com.galmeto.kkcommon.json.parser;

import com.galmeto.kkcommon.util.Logger;

import org.json.JSONObject;

public class RoomSocketResponse extends JsonParser {

    private static final String TAG = RoomSocketResponse.class.getSimpleName();

    public int roomId;
    public int screenType;
    public int roomSource;
    public String wsUrl;
    /**
     * Stays 0 unless the key is present; optInt gives 1 only when the present value cannot be read
     * as an int.
     */
    public int permit = 0;

    @Override
    public int parse(String json) {
        int tag = -1;
        try {
            Logger.debug("hsw", "socket json = " + json);
            this.json = new JSONObject(json);
            if (this.json.has("ErrTag")) {
                tag = getInt("ErrTag");
                if (tag == 0) {
                    roomId = getInt("roomId");
                    screenType = getIntOrDefault("screenType", 1);
                    roomSource = getIntOrDefault("roomSource", -1);
                    wsUrl = getString("ws");
                    if(this.json.has("permit")){
                        permit = this.json.optInt("permit",1);
                    }
                } else {
                    Logger.error(TAG, "get room soeket failed:" + tag);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, even after a 0 ErrTag was read, reports -1.
            tag = -1;
        }
        return tag;
    }

    public boolean needsUpdate(long newRoomId, int newRoomSource) {
        boolean updateWanted = newRoomId != roomId;
        // for room sources 13 and 12 only the room id is compared
        if (newRoomSource != 13 && newRoomSource != 12) {
            // A stored roomSource of -1 skips the source check. With stored room 5 and source -1,
            // a request for room 5, source 3 gives false; with a stored source of 2 it gives true.
            if (roomSource != -1) {
                updateWanted = updateWanted || newRoomSource != roomSource;
            }
        }
        return updateWanted;
    }
}
