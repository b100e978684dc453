/*
 * Reads a local video's length in milliseconds from its metadata, returning 0 when the path can't
 * be opened or the value is absent.
 */
package com.cyvimex.dalewang.ui.shoot.video;

import android.media.MediaMetadataRetriever;

import java.io.IOException;

/**
 * 本地视频文件信息
 */
public class FileSizeUtil {

    /**
     * 视频时长（毫秒），读不出时为 0
     */
    public static long getDuration(String path) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mmr.release();
            // A value that doesn't parse throws NumberFormatException, which is a
            // RuntimeException, so it also ends in the catch and yields 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException | IOException e) {
            return 0;
        }
    }
}
