/*
 * Reads a version-check response: the JSON text goes into the inherited json field, the TagCode
 * string becomes the returned int, and only a code of 0 copies the latest-version fields into
 * members. Callers read those members through the getters once parse has returned.
 */
package com.galmeto.kkcommon.json.parser;

import org.json.JSONObject;

public class AppVersionParser extends JsonParser {

    private int latestVersionCode;
    private String latestVersionUrl;
    private int checkResult;
    private String latestVersionName;
    private String latestVersionDesc;

    @Override
    public int parse(String jsonString) {
        int tagCode = -1;
        try {
            json = new JSONObject(jsonString);
            String temp = this.getString("TagCode");
            if (temp != null) {
                tagCode = Integer.parseInt(temp);
            }

            // A nonzero code, or -1 when TagCode is absent, leaves every field at its previous
            // value.
            if (tagCode == 0) {
                latestVersionCode = this.getInt("latestVersionCode");
                latestVersionName = this.getString("latestVersionName");
                latestVersionDesc = this.getString("latestVersionDesc");
                latestVersionUrl = this.getString("latestVersionURL");
                checkResult = this.getInt("checkResult");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return tagCode;
    }

    public int getLatestVersionCode() {
        return latestVersionCode;
    }

    public String getLatestVersionUrl() {
        return latestVersionUrl;
    }

    public int getCheckResult() {
        return checkResult;
    }

}
