/*
 * The same empty-state view with the smaller layout. The DataNullView constructor reads getLayout,
 * so this layout must contain tv_null_title and tv_null_sub.
 */
package com.cyvimex.dalewang.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.cyvimex.dalewang.R;

/**
 * 无数据时的提示（小）
 */
public class DataNullSmall extends DataNullView {

    public DataNullSmall(Context context) {
        super(context);
    }

    public DataNullSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_data_null_small;
    }
}
