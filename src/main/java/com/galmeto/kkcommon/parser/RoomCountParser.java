/*
 * Reads the room's user and guest counts from JSON in parse; optInt leaves either at 0 when its
 * key is missing or not numeric.
 */
package com.galmeto.kkcommon.parser;

import org.json.JSONObject;

public class RoomCountParser extends BaseParser {
	private int userCount, guestCount;

	public RoomCountParser(JSONObject json) {
		super(json);
	}

    public void parse() {
        userCount = json.optInt("userCount");
        guestCount = json.optInt("guestCount");
    }

	public int getUserCount() {
		return userCount;
	}

	public int getGuestCount() {
		return guestCount;
	}
}
