/*
 * Base for parsers that each wrap one JSONObject and read typed fields out of it. Each typed
 * getter follows one pattern. It checks for a non-null object and a present key, then reads the
 * value. On a JSONException it prints the trace and falls back to a default: -1, -1L, null or
 * false. A caller therefore cannot tell a missing key from one that really holds that value.
 */
package com.galmeto.kkcommon.parser;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser {
    
    /**
     * Subclasses read this field directly. It may be null, and the getters then return their
     * defaults.
     */
    protected JSONObject json;

    public BaseParser(JSONObject jsonObject) {
        this.json = jsonObject;
    }

    /**
     * Every subclass in this package overrides parse without calling super, so afterParse only
     * runs from this default body.
     */
    public void parse() {
        afterParse();
    }

    public void afterParse() {
    }

    /**
     * This is static so it works on any object. The value is read as a string and converted with
     * Integer.parseInt, so it must be decimal text: only JSONException is caught, not
     * NumberFormatException. It returns -1 when the object or the key is missing.
     */
    public static int getMsgTag(final JSONObject json) {
        int msgTag = -1;
        if (null != json && json.has("MsgTag")) {
            String sMsgTag = null;
            try {
                sMsgTag = json.getString("MsgTag");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (sMsgTag != null) {
                msgTag = Integer.parseInt(sMsgTag);
            }
        }
        return msgTag;
    }

    protected int getInt(final String name) {
        int result = -1;
        if (null != json && json.has(name)) {
            try {
                result = json.getInt(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * This catches any Exception, which is broader than the JSONException the other getters catch.
     */
    protected String getString(final String name) {
        String result = null;
        if (null != json && json.has(name)) {
            try {
                result = json.getString(name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    protected long getLong(final String name) {
        long result = -1L;
        if (null != json && json.has(name)) {
            try {
                result = json.getLong(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    protected boolean getBoolean(final String name) {
        boolean result = false;
        if (null != json && json.has(name)) {
            try {
                result = json.getBoolean(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
