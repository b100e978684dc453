/*
 * Reads three strings from an entry-notice JSON in parse(): image, nickname and giftName.
 * getFirst, getSecond and getThird return them in that order, and all three are null until parse()
 * runs.
 */
package com.galmeto.kkcommon.net.message.parser;

import com.galmeto.kkcommon.parser.BaseParser;

import org.json.JSONObject;

/**
 * 进场通知：图片、用户、礼物
 */
public class EntryNoticeParser extends BaseParser {
    private String image;
    private String user;
    private String gift;

    public EntryNoticeParser(JSONObject json) {
        super(json);
    }

    @Override
    public void parse() {
        image = getString("image");
        user = getString("nickname");
        gift = getString("giftName");
    }

    public String getFirst() {
        return image;
    }

    public String getSecond() {
        return user;
    }

    public String getThird() {
        return gift;
    }
}
