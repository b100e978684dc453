/*
 * A LinearLayout whose height is always a fixed dp value read from a layout attribute, whatever
 * the parent allows.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.meshow.room.R;

/**
 * 定高的线性布局。
 */
public class MyLinearLayout extends LinearLayout {

    //高度像素
    private int heightPx;

    public MyLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor the attribute is not read, so heightPx stays 0 and the view is
        // measured 0 pixels tall.
        if (isInEditMode()) { //AS进入该分支
            return;
        }
        Resources resources = context.getResources();
        TypedArray typedArray = resources.obtainAttributes(attrs,
                R.styleable.MyRelativeLayout);
        // Reads kk_layout_height from the MyRelativeLayout styleable as whole dp, defaulting to 0.
        // For example, 48 becomes dpToPxSafe of 48 pixels.
        heightPx = CommonUtil.dpToPxSafe(context, (typedArray.getInteger(R.styleable.MyRelativeLayout_kk_layout_height, 0)));
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is thrown away and replaced by an EXACTLY spec, so match_parent
        // or wrap_content in XML has no effect on height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightPx, View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
