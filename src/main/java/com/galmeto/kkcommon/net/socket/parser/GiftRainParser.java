/*
 * Reads a gift-rain event from JSON in parse() into fields. Most are exposed through getters,
 * while amount and senderAvatar are public fields. Each uses org.json's opt accessors, so a
 * missing or unconvertible key gives 0 for numbers and an empty string for strings instead of
 * throwing.
 */
package com.galmeto.kkcommon.net.socket.parser;

import com.galmeto.kkcommon.parser.BaseParser;

import org.json.JSONObject;

/**
 * 礼物雨
 */
public class GiftRainParser extends BaseParser {
    private long id;
    private long startTime;
    private long duration;
    private long leftTime;
    private int count;
    private long senderId;
    private String senderName;
    private String title;
    private String icon;
    /**
     * Public and without getters, unlike the other fields; set together with them in parse().
     */
    public long amount;
    public String senderAvatar;

    public GiftRainParser(JSONObject json) {
        super(json);
    }

    @Override
    public void parse() {
        // Reads json directly instead of using the BaseParser helpers, so the fallbacks are
        // org.json's defaults.
        id = json.optLong("id");
        startTime = json.optLong("startTime");
        duration = json.optLong("duration");
        leftTime = json.optLong("leftTime");
        count = json.optInt("count");
        // The sender's keys carry an s prefix: sUserId, sNickname and sPortrait.
        senderId = json.optLong("sUserId");
        senderName = json.optString("sNickname");
        senderAvatar = json.optString("sPortrait");
        title = json.optString("title");
        icon = json.optString("icon");
        amount = json.optLong("amount");
    }

    public long getId() {
        return id;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getDuration() {
        return duration;
    }

    public long getLeftTime() {
        return leftTime;
    }

    public int getCount() {
        return count;
    }

    public long getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }
}
