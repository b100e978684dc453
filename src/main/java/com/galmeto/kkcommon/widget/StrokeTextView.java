/*
 * Outlines its text by drawing the text layout once with a stroked paint in the stroke color, then
 * letting TextView draw the filled text on top. The stroke color starts as the text color and is
 * changed only through setColors.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 描边文字
 */
public class StrokeTextView extends TextView {

    private int strokeColor;

    public StrokeTextView(Context context) {
        super(context);
        strokeColor = getCurrentTextColor();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeColor = getCurrentTextColor();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        strokeColor = getCurrentTextColor();
    }

    /** 设置文字颜色和描边颜色 */
    public void setColors(int textColor, int strokeColor) {
        this.strokeColor = strokeColor;
        setTextColor(textColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout != null) {
            // 先画描边，再由TextView画文字
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            // The stroke width scales with the text size; for example, 40 px text gets a 5 px
            // stroke.
            paint.setStrokeWidth(getTextSize() / 8);
            paint.setColor(strokeColor);
            canvas.save();
            // Places the layout where TextView itself draws it: the compound left padding across,
            // and the top padding plus the gravity offset down.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop() + getVerticalOffset(layout));
            layout.draw(canvas);
            canvas.restore();
            // The paint belongs to TextView, so it is set back to fill with no stroke before
            // super.onDraw draws the filled text.
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
        }
        super.onDraw(canvas);
    }

    private int getVerticalOffset(Layout layout) {
        // box is the height left after top and bottom padding. Example: a height of 100 with 10 px
        // of padding on each side gives 80, so a 40 px layout is offset by 20 when centered and by
        // 40 when bottom-aligned; text taller than the box gets 0.
        int box = getHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
        int text = layout.getHeight();
        int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        if (text >= box || gravity == Gravity.TOP) {
            return 0;
        }
        return gravity == Gravity.BOTTOM ? box - text : (box - text) / 2;
    }
}
