/*
 * Switches the status bar to dark icons and text on Android 6.0 and above. Older versions are left
 * unchanged.
 */
package com.cyvimex.common.flyn;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏着色
 */
public class Eyes {

    /**
     * 状态栏文字和图标显示为黑色 (6.0 及以上)
     */
    public static void setStatusTextBlack(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // ORs the flag in so that the other system UI flags survive. Nothing here ever clears
            // it.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
