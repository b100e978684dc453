/*
 * Holds four logging-style settings parsed from a JSON string, with -1 or false meaning the key
 * was not supplied. parse reads each key only when it is present and stops at the first JSON
 * error.
 */
package com.yuntongxun.ecsdk.core.account;

import com.yuntongxun.ecsdk.core.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkSettings {
    public int level;
    public boolean enable;
    public int policy;
    public int timeout;

    /**
     * Defaults mark every field as not supplied; parse overwrites only the keys it finds.
     */
    public SdkSettings() {
        this.level = -1;
        this.enable = false;
        this.policy = -1;
        this.timeout = -1;
    }

    /**
     * Null or empty input returns the defaults. Keys are read in the order enable, level, policy,
     * timeout, and an error keeps the values set before it: for {"enable":true,"level":"x"},
     * enable becomes true while level, policy and timeout stay -1.
     */
    public static SdkSettings parse(String json) {
        SdkSettings settings = new SdkSettings();
        if (!StringUtil.isEmpty(json)) {
            try {
                JSONObject o = new JSONObject(json);
                if(o.has(SdkSettings.Json.ENABLE_TAG)) {
                    settings.enable = o.getBoolean(SdkSettings.Json.ENABLE_TAG);
                }
                
                if(o.has(SdkSettings.Json.LEVEL_TAG)) {
                	settings.level = o.getInt(SdkSettings.Json.LEVEL_TAG);
                }
                
                if(o.has(SdkSettings.Json.POLICY_TAG)) {
                	settings.policy = o.getInt(SdkSettings.Json.POLICY_TAG);
                }
                
                if(o.has(SdkSettings.Json.TIMEOUT_TAG)) {
                	settings.timeout = o.getInt(SdkSettings.Json.TIMEOUT_TAG);
                }
                
            } catch (JSONException e) {
                e.printStackTrace();
                return settings;
            }
        }
        return settings;
    }

    /**
     * JSON key names shared by parse.
     */
    private static final class Json {
        protected static final String ENABLE_TAG = "enable";
        protected static final String LEVEL_TAG = "level";
        protected static final String TIMEOUT_TAG = "timeout";
        protected static final String POLICY_TAG = "policy";

        /** 禁止实例化 . */
        private Json(){}
    }
}
