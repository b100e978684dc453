// Stands in for weavey's ScreenSizeUtils (com.weavey.utils), which no registry serves: the screen's size in px.
package com.weavey.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenSizeUtils {
    private static ScreenSizeUtils instance;
    private final int screenWidth;
    private final int screenHeight;

    private ScreenSizeUtils(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static ScreenSizeUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenSizeUtils(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }
}
