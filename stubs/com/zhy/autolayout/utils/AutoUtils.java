// Stands in for hongyang's AutoLayout utils (com.zhy.autolayout.utils.AutoUtils), which no registry serves: scales a
// view's sizes, taken as px on the design screen (the manifest's meta-data design_width / design_height), to this
// screen, once per view.
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class AutoUtils {
    private static final Map<View, Boolean> sized = Collections.synchronizedMap(new WeakHashMap<View, Boolean>());
    private static int screenWidth, screenHeight, designWidth, designHeight;

    public static void autoSize(View view) {
        if (sized.put(view, Boolean.TRUE) != null) {
            return;
        }
        init(view.getContext());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) lp.width = getPercentWidthSize(lp.width);
            if (lp.height > 0) lp.height = getPercentHeightSize(lp.height);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.leftMargin = getPercentWidthSize(mlp.leftMargin);
                mlp.topMargin = getPercentHeightSize(mlp.topMargin);
                mlp.rightMargin = getPercentWidthSize(mlp.rightMargin);
                mlp.bottomMargin = getPercentHeightSize(mlp.bottomMargin);
            }
        }
        view.setPadding(getPercentWidthSize(view.getPaddingLeft()), getPercentHeightSize(view.getPaddingTop()),
                getPercentWidthSize(view.getPaddingRight()), getPercentHeightSize(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPercentWidthSize((int) textView.getTextSize()));
        }
    }

    public static int getPercentWidthSize(int designPx) {
        return designWidth == 0 ? designPx : designPx * screenWidth / designWidth;
    }

    public static int getPercentHeightSize(int designPx) {
        return designHeight == 0 ? designPx : designPx * screenHeight / designHeight;
    }

    /** 读屏幕尺寸和 manifest 里的设计稿尺寸；没写设计稿尺寸时不缩放 */
    static void init(Context context) {
        // When the manifest has no design_width / design_height meta-data, both design sizes stay
        // 0, so getPercentWidthSize and getPercentHeightSize hand back every size unscaled. The
        // AutoLayout library throws a RuntimeException in that case, asking for both values in the
        // manifest.
        if (screenWidth != 0) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                designWidth = info.metaData.getInt("design_width");
                designHeight = info.metaData.getInt("design_height");
            }
        } catch (PackageManager.NameNotFoundException e) {
            designWidth = designHeight = 0;
        }
    }
}
