/*
 * Lists every video in the external media store, newest modification first, as LocalVedio objects
 * with only the path set. The stored context is used only to reach the content resolver.
 */
package com.cyvimex.dalewang.ui.shoot.video;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 从媒体库读取本机视频，新的在前
 */
public class LocalVideoProvider implements ILocalVideoProvider {
    private Context context;

    public LocalVideoProvider(Context context) {
        this.context = context;
    }

    @Override
    public List<LocalVedio> getList() {
        List<LocalVedio> list = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        // A null cursor yields an empty list rather than an exception.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Only the DATA column is queried, so each item's duration stays null here.
                list.add(new LocalVedio(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))));
            }
            cursor.close();
        }
        return list;
    }
}
