/*
 * Shows a user's level as a filled "Lv." badge followed by the group title in the same accent
 * color, and hides itself entirely when given no data.
 */
package com.cyvimex.dalewang.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvimex.dalewang.bean.UserGroupBean;
import com.cyvimex.dalewang.utils.BaseUtil;

/**
 * 用户等级标签：Lv.等级 + 用户组名称
 */
public class LevelView extends LinearLayout {
    private TextView tv_level;
    private TextView tv_group;

    public LevelView(Context context) {
        this(context, null);
    }

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tv_level = new TextView(context);
        tv_level.setTextSize(10);
        tv_level.setTextColor(Color.WHITE);
        tv_level.setPadding(6, 0, 6, 0);
        addView(tv_level);
        tv_group = new TextView(context);
        tv_group.setTextSize(10);
        tv_group.setPadding(6, 0, 6, 0);
        addView(tv_group);
    }

    /**
     * A null bean hides the whole view; any other bean makes it visible again, so an instance
     * hidden by an earlier null call shows once more.
     */
    public void setData(UserGroupBean bean) {
        if (bean == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int color = BaseUtil.getEndColor_int();
        // An empty or null level is shown as "Lv.0".
        tv_level.setText("Lv." + (TextUtils.isEmpty(bean.getLevel()) ? "0" : bean.getLevel()));
        // The accent color from BaseUtil fills the badge shape and also colors the group text; an
        // empty group title hides only that label, not the badge.
        tv_level.setBackgroundDrawable(BaseUtil.createShape(1, 6, color, color));
        tv_group.setText(bean.getGrouptitle());
        tv_group.setTextColor(color);
        tv_group.setVisibility(TextUtils.isEmpty(bean.getGrouptitle()) ? GONE : VISIBLE);
    }
}
