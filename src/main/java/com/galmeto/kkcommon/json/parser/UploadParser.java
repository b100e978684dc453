/*
 * Parses a file-upload reply into a PhotoInfo. The top-level rc is returned as is; when it is 0,
 * the body string is parsed as a second JSON object for file id, file URL and a thumbnail URL. The
 * upload type given to the constructor picks which thumbnail key is read. getResult exposes the
 * last PhotoInfo built, and reset drops it together with the parsed JSON.
 */
package com.galmeto.kkcommon.json.parser;

import com.galmeto.kkcommon.struct.PhotoInfo;
import com.galmeto.kkcommon.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadParser extends JsonParser {

    private final String tag = "UploadParser";
    private PhotoInfo result;
    /**
     * Fixed at construction; it only selects the thumbnail key during parse.
     */
    private int type;

	public UploadParser(int type) {
        this.type = type;
	}

	@Override
    public int parse(String jsonStr) {

        Logger.info(tag, "jsonStr->" + jsonStr);

        // Stays -1 when the JSON text cannot be parsed.
        int rc = -1;
        try {
            // 将数据填充进json内
            json = new JSONObject(jsonStr);

            // 判断返回码
            rc = getInt("rc");
            if (0 == rc) {
                // The body arrives as a string holding JSON, so it is parsed again below.
                String data = getString("body");
                if (data == null) {
                    Logger.error(tag, "rc == 0 but no body??");
                } else {
                    JSONObject jsonBodyArray = new JSONObject(data);
                    // A fresh PhotoInfo replaces any earlier result only on this path; a nonzero
                    // rc leaves the previous result in place.
                    result = new PhotoInfo();

                    if (jsonBodyArray.has("fileId")) {
                        result.photoId = jsonBodyArray.getInt("fileId");
                    } else {
                        Logger.error(tag, "no key fileId");
                    }
                    if (jsonBodyArray.has("fileUrl")) {
                        result.photoUrl = jsonBodyArray.getString("fileUrl");
                    } else {
                        Logger.error(tag, "no key fileUrl");
                    }
                    if (jsonBodyArray.has("thumbUrl")) {
                        String thumbUrl = jsonBodyArray.getString("thumbUrl");
                        if (thumbUrl != null) {
                            JSONArray thumbUrlArray = new JSONArray(thumbUrl);
                            int i = 0, mCount = thumbUrlArray.length();
                            JSONObject urlObj = null;
                            String thumbKey;
                            // Type 2 reads kktvPhotoMobile; 0 and any other value read
                            // kktvPortraitMobile.
                            switch (type) {
                            case 2:
                                thumbKey = "kktvPhotoMobile";
                                break;
                            case 0:
                            default:
                                thumbKey = "kktvPortraitMobile";
                                break;
                            }
                            // Every element is checked and the last one holding the key wins, e.g.
                            // [{"kktvPortraitMobile":"a"},{"kktvPortraitMobile":"b"}] yields "b".
                            for (; i < mCount; i++) {
                                urlObj = (JSONObject) thumbUrlArray.get(i);
                                if (urlObj.has(thumbKey)) {
                                    result.thumbUrl = urlObj.getString(thumbKey);
                                }
                            }
                        } else {
                            Logger.error(tag, "has key thumbUrl but value == null");
                        }
                    } else {
                        Logger.error(tag, "no key thumbUrl");
                    }

                    if (null == result.photoUrl) {
                        // optString yields an empty string instead of throwing when fileUrl is
                        // absent, so photoUrl ends up non-null.
                        result.photoUrl = jsonBodyArray.optString("fileUrl");
                    }
                }
            }

        } catch (Exception e) {
            // A failure after result was created leaves a partly filled PhotoInfo, and rc, already
            // read as 0, is still returned.
            e.printStackTrace();
        }

        return rc;
    }

    public PhotoInfo getResult() {
        return result;
    }

    public void reset() {
        json = null;
        result = null;
    }

   
}
