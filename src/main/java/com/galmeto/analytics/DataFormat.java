/*
 * Builds the request body for one batch of events. It wraps the given array in an object that also
 * holds the app version, a random sequence id, the device model, OS release, API level and a
 * device id, then returns that object as a string. A null or empty array, or a JSON error, yields
 * null, so the caller gets nothing to send.
 */
package com.galmeto.analytics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.galmeto.analytics.utils.Log;
import com.galmeto.analytics.utils.SPUtils;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataFormat {
    private static final String TAG = DataFormat.class.getSimpleName();

    public static final String format(Context context, JSONArray jsonArray) {
        String content = null;

        if(jsonArray != null && jsonArray.length() > 0){
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put(EventConst.APP_VERSION, AnalyticsConfig.getAppVersion());
                jsonObj.put(EventConst.ARRAY, jsonArray);
                // A fresh UUID on every call, so each batch gets its own seq.
                jsonObj.put(EventConst.SEQ, UUID.randomUUID());
                jsonObj.put(EventConst.MODEL, Build.MODEL);
                jsonObj.put(EventConst.SYSTEM_NAME, Build.VERSION.RELEASE);
                jsonObj.put(EventConst.SYSTEM_VERSION, Build.VERSION.SDK);

                // The device id is made once and saved with SPUtils, so later batches reuse it
                // until that storage is cleared.
                String deviceId = (String) SPUtils.get(context, EventConst.DEVICE_ID, "");
                if(TextUtils.isEmpty(deviceId)){
                    deviceId = UUID.randomUUID().toString();
                    SPUtils.put(context, EventConst.DEVICE_ID, deviceId);
                }
                jsonObj.put(EventConst.DEVICE_ID, deviceId);
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
                return content;
            }

            content = jsonObj.toString();
        }

        return content;
    }
}
