/*
 * Four unread-marker timestamps that reset to 0 and can be loaded from a JSON string.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

import org.json.JSONObject;

public class UnreadTimestamps implements Serializable {

    public long dynamicTime = 0;
    public long praiseTime = 0;
    public long systemTime = 0;
    public long newsTime = 0;


    public UnreadTimestamps() {
        dynamicTime = 0;
        praiseTime = 0;
        systemTime = 0;
        newsTime = 0;
    }

    public void reset() {
        dynamicTime = 0;
        praiseTime = 0;
        systemTime = 0;
        newsTime = 0;
    }

    /**
     * Missing or non-numeric keys load as 0; if the string isn't valid JSON, the exception is
     * swallowed and every field keeps its previous value.
     */
    public void fromJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            dynamicTime = jsonObject.optLong("dynamicTime", 0);
            praiseTime = jsonObject.optLong("praiseTime", 0);
            systemTime = jsonObject.optLong("systemTime", 0);
            newsTime = jsonObject.optLong("newsTime", 0);
        } catch (Exception ex) {
        }
    }
}
