/*
 * Copies a dialog's title, description, confirm label and confirm jump target from the JSON into
 * private fields. Each field stays null when its key is absent.
 */
package com.galmeto.kkcommon.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于dialog对话框数据解析
 */
public class DialogParser extends BaseParser {

    private String title;
    private String desc;
    private String confirm;
    private String confirmJump;

    public DialogParser(JSONObject jsonObject) {
        super(jsonObject);
    }

    public void parse() {
        // All four reads share one try, so a JSONException on one key leaves the keys after it
        // unread.
        try {
            if (json.has("desc"))
                desc = json.getString("desc");
            if (json.has("title"))
                title = json.getString("title");
            if (json.has("confirm"))
                confirm = json.getString("confirm");
            if (json.has("confirmJump"))
                confirmJump = json.getString("confirmJump");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void release() {

    }

}
