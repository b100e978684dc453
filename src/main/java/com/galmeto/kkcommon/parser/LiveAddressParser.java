/*
 * Reads a room's live stream details: room id, live type, a main media address, and up to three
 * extra addresses. The extra addresses go into a map keyed level5, level7 and level10, which is
 * created once per parser.
 */
package com.galmeto.kkcommon.parser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveAddressParser extends BaseParser {

    private long roomId;
    private int liveType;
    private String mediaAddress;
    private Map<String, String> addressMap;

    public LiveAddressParser(JSONObject jsonObject) {
        super(jsonObject);
        addressMap = new HashMap<String, String>();
    }

    public void parse() {
        // All reads share one try, so a failure stops the later reads. For example, a non-object
        // "addressMap" throws in getJSONObject and leaves the map unchanged.
        try {
            if (json.has("roomId"))
                roomId = json.getLong("roomId");
            if (json.has("liveType"))
                liveType = json.getInt("liveType");
            if (json.has("mediaAddress"))
                mediaAddress = json.getString("mediaAddress");
            // The literal text "null" counts as no address.
            if ("null".equals(mediaAddress))
                mediaAddress = null;

            // Other keys under addressMap are ignored. Repeated parse calls overwrite these three
            // entries and keep the others until clearAddressMap.
            if (json.has("addressMap")) {
                JSONObject addressObject = json.getJSONObject("addressMap");
                if (addressObject.has("level5")) {
                    addressMap.put("level5", addressObject.getString("level5"));
                }
                if (addressObject.has("level7")) {
                    addressMap.put("level7", addressObject.getString("level7"));
                }
                if (addressObject.has("level10")) {
                    addressMap.put("level10", addressObject.getString("level10"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getMediaAddress() {
        return mediaAddress;
    }

    /**
     * Returns the parser's own map, so changes made by a caller show up here.
     */
    public Map<String, String> getAddressMap() {
        return addressMap;
    }

    public void clearAddressMap() {
        addressMap.clear();
    }
}
