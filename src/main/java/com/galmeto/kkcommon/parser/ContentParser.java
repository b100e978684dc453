/*
 * Extracts the "content" string. optString yields an empty string rather than null when the key is
 * missing.
 */
package com.galmeto.kkcommon.parser;

import org.json.JSONObject;

public class ContentParser extends BaseParser {
    private String content;
	public ContentParser(JSONObject jsonObject) {
		super(jsonObject);
	}

	public void parse() {
		content = json.optString("content");
	}

	public String getContent() {
		return content;
	}
}
