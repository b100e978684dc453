/*
 * A RelativeLayout whose height is always a fixed dp value from the kk_layout_height attribute,
 * converted to pixels once at construction.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.meshow.room.R;

/**
 * 按布局属性中的dp值设置固定高度的相对布局。
 */
public class MyRelativeLayout extends RelativeLayout {

    //高度像素
    private int heightPx;

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources resources = context.getResources();
        TypedArray typedArray = resources.obtainAttributes(attrs,
                R.styleable.MyRelativeLayout);
        // The integer attribute is read as whole dp, defaulting to 0, so a missing attribute
        // yields a height of 0 pixels.
        heightPx = CommonUtil.dpToPxSafe(context, (float) (typedArray.getInteger(R.styleable.MyRelativeLayout_kk_layout_height, 0)));
        typedArray.recycle();
    }

    @Override
    /**
     * 设置高度
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces whatever height the parent offered with an EXACTLY spec of heightPx, so
        // children are laid out within that fixed height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightPx, View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
