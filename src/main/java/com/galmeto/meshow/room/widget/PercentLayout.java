/*
 * A transparent RelativeLayout whose top padding is a fraction of the screen's short side.
 * applyPadding computes the value and writes it straight into View's padding field. setPercent
 * reruns it and requests a new layout. Any later setPadding call adds the same value to the bottom
 * padding.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.room.R;

import java.lang.reflect.Field;

/**
 * 继承相对布局，只是为了去布局添加Padding值
 */
public class PercentLayout extends RelativeLayout {

    private String logTag = PercentLayout.class.getSimpleName();

    /**
     * 控件所占屏幕的比例
     */
    private float percent;

    /**
     * 根据比例算出控件的高度作为新的paddingTop值
     */
    private int paddingTop;

    public PercentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources resources = context.getResources();
        TypedArray typedArray = resources.obtainAttributes(attrs,
                R.styleable.PercentLayout);
        // With no kk_percent attribute the fraction defaults to 0.75.
        percent = typedArray.getFloat(R.styleable.PercentLayout_kk_percent, 0.75f);
        typedArray.recycle();

        applyPadding();
        setBackgroundColor(Color.TRANSPARENT);
    }

    public PercentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // 通过反射直接写入View的mPaddingTop
    private void applyPadding() {
        // For example, percent 0.75 and screenShortSide 1080 give 810 pixels.
        paddingTop = (int) (percent * AppConfig.screenShortSide);
        Logger.info(logTag, "mNewPaddingTop ==> " + paddingTop);
        try {
            // Writing mPaddingTop by reflection skips setPadding, so the value is not also added
            // to the bottom. If the field is missing or inaccessible, the stack trace is printed
            // and the padding is left as it was.
            Field filed = View.class.getDeclaredField("mPaddingTop");
            filed.setAccessible(true);
            filed.setInt(this, paddingTop);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新设置所占屏幕比例
     */
    public void setPercent(float percent) {
        // Equal values are skipped, so setting the same fraction triggers no reflection or layout
        // pass.
        if (percent != this.percent) {
            this.percent = percent;
            applyPadding();
            requestLayout();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Adds the computed value to the requested bottom padding; for example, setPadding(0, 0,
        // 0, 10) with paddingTop 810 gives a bottom of 820. Calls made while the superclass
        // constructor runs see paddingTop still 0.
        super.setPadding(left, top, right,   paddingTop +bottom);
    }
}
