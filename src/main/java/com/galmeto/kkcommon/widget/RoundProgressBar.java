/*
 * Draws a ring: a faint full circle as the track and an arc over it for progress, which is kept
 * between 0 and 100. The setters call postInvalidate, so they can be called from a thread other
 * than the UI thread.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条，进度0到100
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int cricleColor = 0x33ffffff;
    private int cricleProgressColor = Color.WHITE;
    private float roundWidth;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        roundWidth = 3 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setCricleProgressColor(int color) {
        this.cricleProgressColor = color;
        postInvalidate();
    }

    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        this.progress = progress > MAX ? MAX : progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float center = getWidth() / 2f;
        // Inset by half the stroke so the ring stays inside the width. Example: width 100 at
        // density 2 gives a 6 px stroke and radius 47, so the stroke runs from 44 to 50 px out
        // from the center.
        float radius = center - roundWidth / 2;
        paint.setStrokeWidth(roundWidth);

        paint.setColor(cricleColor);
        canvas.drawCircle(center, getHeight() / 2f, radius, paint);

        paint.setColor(cricleProgressColor);
        oval.set(center - radius, getHeight() / 2f - radius, center + radius, getHeight() / 2f + radius);
        // Starts at -90 degrees, the top, and sweeps clockwise; progress 25 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
    }
}
