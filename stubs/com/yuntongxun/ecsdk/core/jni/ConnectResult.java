/*
 * Stand-in for the auth result of the IM SDK's native layer (the vendor's library that talks to the
 * vendor's IM servers): it reads the {"code":0,"message":""} answer NativeInterface's stand-in reports.
 */
package com.yuntongxun.ecsdk.core.jni;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectResult {
    /** 0: connected; 1: the account may not log in */
    public int code;
    public String message;

    /** @return the result, or null when the answer can't be read */
    public static ConnectResult parse(String reason) {
        if (reason == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(reason);
            ConnectResult result = new ConnectResult();
            result.code = o.getInt("code");
            result.message = o.optString("message");
            return result;
        } catch (JSONException e) {
            return null;
        }
    }
}
