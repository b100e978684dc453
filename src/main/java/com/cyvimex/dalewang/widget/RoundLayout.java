/*
 * Relative layout that clips its children to a rounded rectangle of the given radius. The clip
 * path is rebuilt whenever the radius changes and after each layout from the measured size, and it
 * is applied only for a positive radius.
 */
package com.cyvimex.dalewang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 圆角布局：按圆角裁剪子控件
 */
public class RoundLayout extends RelativeLayout {
    private float roundLayoutRadius;
    private final Path roundPath = new Path();
    private final RectF rectF = new RectF();

    public RoundLayout(Context context) {
        this(context, null);
    }

    public RoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Turns on drawing for this ViewGroup, which otherwise skips its own draw pass.
        setWillNotDraw(false);
    }

    public void setRoundLayoutRadius(float roundLayoutRadius) {
        this.roundLayoutRadius = roundLayoutRadius;
        setRoundPath();
        invalidate();
    }

    private void setRoundPath() {
        roundPath.reset();
        roundPath.addRoundRect(rectF, roundLayoutRadius, roundLayoutRadius, Path.Direction.CW);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        rectF.set(0f, 0f, getMeasuredWidth(), getMeasuredHeight());
        setRoundPath();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (roundLayoutRadius > 0f) {
            // Clipping here, before super.dispatchDraw, cuts the children to the path; the
            // background is drawn earlier and is not clipped.
            canvas.clipPath(roundPath);
        }
        super.dispatchDraw(canvas);
    }
}
