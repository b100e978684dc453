/*
 * Parses a sticker list response into DownloadItem records, one for each element of the
 * "stickerList" array. The records go into a list that grows across parse() calls. parse() returns
 * 0 once the top-level JSON has been read, and -1 for empty input or JSON that fails to parse.
 */
package com.galmeto.kkcommon.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.struct.DownloadItem;
import com.galmeto.kkcommon.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerListParser extends JsonParser {
    /**
     * This list is created once in the constructor and only appended to, so it is never null.
     * Repeated parse() calls add to the entries already there.
     */
    private List<DownloadItem> stickers;

    private String stickerListKey = "stickerList";
    private String stickerIdKey = "stickerId";
    private String stickerNameKey = "stickerName";
    private String previewUrlKey = "previewUrl";
    private String stickerUrlKey = "stickerUrl";
    private String platformKey = "platform";
    private String dtimeKey = "dtime";

    public StickerListParser() {
        stickers = new ArrayList<>();
    }

    @Override
    public int parse(String jsonString) {
        int result = -1;
        Logger.debug("GetAnimationsListParser", "jsonStr:" + jsonString);
        if(!TextUtils.isEmpty(jsonString)) {
            try {
                json = new JSONObject(jsonString);

                String stickerListJson = getString(stickerListKey);
                // A null stickerList string adds nothing but still counts as success.
                if (stickerListJson != null) {
                    List<DownloadItem> items = parseStickers(stickerListJson);
                    if (items != null)
                        stickers.addAll(items);
                }
                result = 0;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private List<DownloadItem> parseStickers(String stickerListJson) {
        // Never returns null; a failing element ends the loop and the entries read so far are
        // returned.
        ArrayList<DownloadItem> downloadItemList = new ArrayList<DownloadItem>();
        try {
            JSONArray jsonArray = new JSONArray(stickerListJson);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                DownloadItem downloadItem = new DownloadItem();
                // The fields are stored in these DownloadItem slots: stickerId in fileType,
                // stickerUrl in url, stickerName in md5, previewUrl in name, platform in status
                // and dtime in size.
                downloadItem.fileType = getInt(jsonObject, stickerIdKey);
                downloadItem.url = getString(jsonObject, stickerUrlKey);
                downloadItem.md5 = getString(jsonObject, stickerNameKey);
                downloadItem.name = getString(jsonObject, previewUrlKey);
                downloadItem.status = getInt(jsonObject, platformKey);
                downloadItem.size = getLong(jsonObject, dtimeKey);
                downloadItemList.add(downloadItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadItemList;
    }

    public List<DownloadItem> getStickers() {
        return stickers;
    }
}
