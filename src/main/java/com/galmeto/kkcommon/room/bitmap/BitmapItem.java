/*
 * Pairs a bitmap with an integer index; toString prints both inside brackets.
 */
package com.galmeto.kkcommon.room.bitmap;

import android.graphics.Bitmap;

public class BitmapItem {

    public Bitmap bitmap;
    public int index;

    @Override
    public String toString() {
        return "["+bitmap.toString() + "," + index+"]";
    }
}
