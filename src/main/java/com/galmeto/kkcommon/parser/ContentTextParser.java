/*
 * Reads "content" and rewrites every "KK唱响" to "KK", so "KK唱响直播" becomes "KK直播".
 */
package com.galmeto.kkcommon.parser;

import org.json.JSONObject;

public class ContentTextParser extends BaseParser {
	private String content;
	public ContentTextParser(JSONObject jsonObject) {
		super(jsonObject);
	}

	public void parse() {
		// getString gives null for a missing key, so parse expects content to be present.
		content = getString("content");
		if (content.contains("KK唱响")) {
			content = content.replaceAll("KK唱响","KK");
		}
	}

	public String getContent() {
		return content;
	}
}
