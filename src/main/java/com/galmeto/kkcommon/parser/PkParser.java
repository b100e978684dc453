/*
 * Reads three long values for a PK (its id, a user id and a total), each -1 when the key is
 * missing or unreadable.
 */
package com.galmeto.kkcommon.parser;

import org.json.JSONObject;

public class PkParser extends BaseParser {
	public long pkId;
	public long userId;
	public long pkTotal;

	public PkParser(JSONObject jsonObject) {
		super(jsonObject);
	}

	public void parse() {
		pkId = getLong("pkId");
		userId = getLong("userId");
		pkTotal = getLong("pkTotal");
	}

	public void release() {
		
	}
}
