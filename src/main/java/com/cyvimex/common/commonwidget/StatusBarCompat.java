/*
 * Status bar helpers: one reads the platform's status bar height, the other toggles the
 * translucent-status window flag.
 */
package com.cyvimex.common.commonwidget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

/**
 * 状态栏工具
 */
public class StatusBarCompat {

    /**
     * 状态栏高度(px)
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the system dimen by name. A missing resource gives id 0, and the method then
        // returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 设置状态栏透明(内容延伸到状态栏下)
     */
    public static void setTranslucentStatus(Activity activity, boolean on) {
        // The flag exists from KitKat on. On older versions both branches are skipped and the
        // window is untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (on) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }
}
