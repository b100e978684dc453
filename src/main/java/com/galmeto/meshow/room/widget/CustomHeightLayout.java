package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.AppConfig;
import com.galmeto.meshow.room.R;

public class CustomHeightLayout extends RelativeLayout {

    private int height;

    public CustomHeightLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomHeightLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Resources r = context.getResources();
        TypedArray a = r.obtainAttributes(attrs, R.styleable.PercentLayout);
        float mPercent = a.getFloat(R.styleable.PercentLayout_kk_percent, 0.75f);

        height = (int) (mPercent * AppConfig.screenShortSide);
        a.recycle();
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    public void setHeight(int height){
        if(height != this.height){
            this.height = height;
            requestLayout();
        }
    }

    public int getmHeight() {
        return height;
    }

}
