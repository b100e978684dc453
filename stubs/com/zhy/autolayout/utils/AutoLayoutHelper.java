// Stands in for hongyang's AutoLayout helper (com.zhy.autolayout.utils.AutoLayoutHelper), which no registry serves:
// sizes written in px in a layout (width, height, margins, paddings, text size) are sizes on the design screen
// (the manifest's meta-data design_width / design_height); the helper scales them to this screen.
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class AutoLayoutHelper {
    private final ViewGroup mHost;

    /** 布局里写成 px 的设计尺寸，没写成 px 的记为 -1 */
    public static class AutoLayoutInfo {
        // 0 width 1 height 2 marginLeft 3 marginTop 4 marginRight 5 marginBottom
        // 6 paddingLeft 7 paddingTop 8 paddingRight 9 paddingBottom 10 textSize
        final int[] values = new int[11];

        public void fillAttrs(View view) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (values[0] >= 0) lp.width = AutoUtils.getPercentWidthSize(values[0]);
            if (values[1] >= 0) lp.height = AutoUtils.getPercentHeightSize(values[1]);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                if (values[2] >= 0) mlp.leftMargin = AutoUtils.getPercentWidthSize(values[2]);
                if (values[3] >= 0) mlp.topMargin = AutoUtils.getPercentHeightSize(values[3]);
                if (values[4] >= 0) mlp.rightMargin = AutoUtils.getPercentWidthSize(values[4]);
                if (values[5] >= 0) mlp.bottomMargin = AutoUtils.getPercentHeightSize(values[5]);
            }
            view.setPadding(values[6] >= 0 ? AutoUtils.getPercentWidthSize(values[6]) : view.getPaddingLeft(),
                    values[7] >= 0 ? AutoUtils.getPercentHeightSize(values[7]) : view.getPaddingTop(),
                    values[8] >= 0 ? AutoUtils.getPercentWidthSize(values[8]) : view.getPaddingRight(),
                    values[9] >= 0 ? AutoUtils.getPercentHeightSize(values[9]) : view.getPaddingBottom());
            if (values[10] >= 0 && view instanceof android.widget.TextView) {
                ((android.widget.TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(values[10]));
            }
        }
    }

    public interface AutoLayoutParams {
        AutoLayoutInfo getAutoLayoutInfo();
    }

    // 按资源 id 从小到大排列（obtainStyledAttributes 的要求），下标对应 INDEX
    private static final int[] ATTRS = {
            android.R.attr.textSize,            // 0x01010095
            android.R.attr.padding,             // 0x010100d5
            android.R.attr.paddingLeft,         // 0x010100d6
            android.R.attr.paddingTop,          // 0x010100d7
            android.R.attr.paddingRight,        // 0x010100d8
            android.R.attr.paddingBottom,       // 0x010100d9
            android.R.attr.layout_width,        // 0x010100f4
            android.R.attr.layout_height,       // 0x010100f5
            android.R.attr.layout_margin,       // 0x010100f6
            android.R.attr.layout_marginLeft,   // 0x010100f7
            android.R.attr.layout_marginTop,    // 0x010100f8
            android.R.attr.layout_marginRight,  // 0x010100f9
            android.R.attr.layout_marginBottom, // 0x010100fa
    };
    // ATTRS 的每一项写进 AutoLayoutInfo.values 的哪几格
    private static final int[][] INDEX = {{10}, {6, 7, 8, 9}, {6}, {7}, {8}, {9}, {0}, {1}, {2, 3, 4, 5}, {2}, {3}, {4}, {5}};

    public AutoLayoutHelper(ViewGroup host) {
        mHost = host;
    }

    public void adjustChildren() {
        AutoUtils.init(mHost.getContext());
        for (int i = 0, n = mHost.getChildCount(); i < n; i++) {
            View view = mHost.getChildAt(i);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof AutoLayoutParams) {
                AutoLayoutInfo info = ((AutoLayoutParams) params).getAutoLayoutInfo();
                if (info != null) {
                    info.fillAttrs(view);
                }
            }
        }
    }

    public static AutoLayoutInfo getAutoLayoutInfo(Context context, AttributeSet attrs) {
        AutoLayoutInfo info = new AutoLayoutInfo();
        java.util.Arrays.fill(info.values, -1);
        TypedArray array = context.obtainStyledAttributes(attrs, ATTRS);
        for (int i = 0; i < ATTRS.length; i++) {
            TypedValue value = array.peekValue(i);
            if (value != null && value.type == TypedValue.TYPE_DIMENSION
                    && ((value.data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK) == TypedValue.COMPLEX_UNIT_PX) {
                int px = array.getDimensionPixelSize(i, 0);
                for (int index : INDEX[i]) {
                    info.values[index] = px;
                }
            }
        }
        array.recycle();
        return info;
    }
}
