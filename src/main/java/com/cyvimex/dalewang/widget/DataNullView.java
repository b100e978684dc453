/*
 * Empty-state view that inflates the layout given by getLayout and fills its title and subtitle
 * through setData.
 */
package com.cyvimex.dalewang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvimex.dalewang.R;

/**
 * 无数据时的提示：图片、标题、副标题
 */
public class DataNullView extends LinearLayout {
    private TextView tv_null_title;
    private TextView tv_null_sub;

    public DataNullView(Context context) {
        this(context, null);
    }

    public DataNullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getLayout runs here in the base constructor, before subclass fields are set. An override
        // must return a constant and not rely on those fields.
        LayoutInflater.from(context).inflate(getLayout(), this, true);
        tv_null_title = (TextView) findViewById(R.id.tv_null_title);
        tv_null_sub = (TextView) findViewById(R.id.tv_null_sub);
    }

    protected int getLayout() {
        return R.layout.layout_data_null;
    }

    public void setData(String title, String sub) {
        tv_null_title.setText(title);
        tv_null_sub.setText(sub);
        // A null or empty sub hides the subtitle line. The title is always set, even to null.
        tv_null_sub.setVisibility(sub == null || sub.length() == 0 ? GONE : VISIBLE);
    }
}
