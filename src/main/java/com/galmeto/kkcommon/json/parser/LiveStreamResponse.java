/*
 * Parses a JSON reply into a live stream URL, picked by the stream type given at construction,
 * along with the CDN type, a redirect flag and the URL without its query. The result code is the
 * numeric TagCode, or -1 when it cannot be read.
 */
package com.galmeto.kkcommon.json.parser;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveStreamResponse extends JsonParser {
    public String liveStream;
    public int streamType;
    public boolean redirect = true; // if it's redirect stream
    public int cdnType; // CDN type
    public String baseUrl; // stream url without the query part

    public LiveStreamResponse(int streamType) {
        this.streamType = streamType;
    }

    @Override
    public int parse(String json) {
        // Starting at -1 means empty input, invalid JSON, or a missing or non-numeric TagCode all
        // return -1.
        setCode(-1);
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject object = new JSONObject(json);

                String code = object.optString("TagCode", null);
                if (!TextUtils.isEmpty(code)) {
                    try {
                        setCode(Integer.parseInt(code));
                    } catch (NumberFormatException er) {
                        er.printStackTrace();
                    }
                }

                cdnType = object.optInt("cdnType", 1);
                // Absent fields default to 1, so redirect is true unless the reply sends another
                // value.
                redirect = object.optInt("redirect", 1) == 1;
                // Any type other than 10 reads the liveStream_7 key.
                switch (streamType) {
                    case 7:
                        liveStream = object.optString("liveStream_7", null);
                        break;
                    case 10:
                        liveStream = object.optString("liveStream_10", null);
                        break;
                    default:
                        liveStream = object.optString("liveStream_7", null);
                        break;
                }
                if (!TextUtils.isEmpty(liveStream)) {
                    baseUrl = liveStream.split("\\?")[0];
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getCode();
    }

    public String getLiveStream() {
        return liveStream;
    }
}
