/*
 * Converts a "pics" array into StatusInfo entries collected in a list the parser owns. Each
 * element's layout keys are copied into StatusInfo fields whose names differ from the keys.
 */
package com.galmeto.kkcommon.parser;

import java.util.ArrayList;

import com.galmeto.kkcommon.struct.StatusInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PictureParser extends BaseParser {

    private final String PICS_KEY = "pics";
    private final String PICTURE_INDEX_KEY = "pictureIndex";
    private final String MARGIN_X_KEY = "marginX";
    private final String ALIGNMENT_X_KEY = "alignmentX";
    private final String MARGIN_Y_KEY = "marginY";
    private final String ALIGNMENT_Y_KEY = "alignmentY";

    /**
     * Created once. parse only appends to it, so parsing twice yields duplicate entries.
     */
    private ArrayList<StatusInfo> pictures;

    public PictureParser(final JSONObject jsonObject) {
        super(jsonObject);
        pictures = new ArrayList<StatusInfo>();
    }

    public ArrayList<StatusInfo> getPictures() {
        return pictures;
    }

    public void parse() {
        if (json.has(PICS_KEY)) {
            final String pics = getString(PICS_KEY);
            parsePictures(pics);
        }
    }

    private void parsePictures(String pics) {
        try {
            final JSONArray picArray = new JSONArray(pics);
            int picCount = picArray.length();
            if (picCount > 0) {
                JSONObject picObject;
                StatusInfo pic;
                for (int i = 0; i < picCount; i++) {
                    // Elements must be JSON objects; the catch below handles only JSONException.
                    picObject = (JSONObject) picArray.get(i);
                    pic = new StatusInfo();
                    if (picObject.has(PICTURE_INDEX_KEY))
                        pic.id = picObject.getInt(PICTURE_INDEX_KEY);
                    // Mapping: pictureIndex to id, marginX to ratio, alignmentX to count, marginY
                    // to scale and alignmentY to flag. Absent keys keep the StatusInfo defaults.
                    if (picObject.has(MARGIN_X_KEY))
                        pic.ratio = picObject.getInt(MARGIN_X_KEY);
                    if (picObject.has(ALIGNMENT_X_KEY))
                        pic.count = picObject.getInt(ALIGNMENT_X_KEY);
                    if (picObject.has(MARGIN_Y_KEY))
                        pic.scale = picObject.getInt(MARGIN_Y_KEY);
                    if (picObject.has(ALIGNMENT_Y_KEY))
                        pic.flag = picObject.getInt(ALIGNMENT_Y_KEY);
                    // Each picture is added as soon as it is read. A JSONException on a later
                    // element therefore still leaves the earlier ones in the list.
                    pictures.add(pic);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
