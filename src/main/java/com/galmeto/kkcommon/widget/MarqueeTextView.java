/*
 * Draws its own text in place of TextView's drawing and slides it from right to left in a loop.
 * While scrolling, each onDraw moves the text by one density unit and invalidates again, which
 * drives the animation frame by frame. Positions are measured lazily on draw, and a change of text
 * or width forces a new measurement, which restarts the text from the right edge. A click toggles
 * scrolling.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 从右向左循环滚动的文字，点击暂停或继续
 */
public class MarqueeTextView extends TextView implements View.OnClickListener {

    protected TextPaint textPaint;
    protected float contentWidth;
    protected float viewWidth;
    protected float scrollOffset;
    protected float scrollEnd;
    protected float scrollLimit;
    protected float baseY;
    protected boolean scrolling;
    private float step;

    public MarqueeTextView(Context context) {
        super(context);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        textPaint = getPaint();
        step = getResources().getDisplayMetrics().density;
        setOnClickListener(this);
    }

    /** 按当前文字和宽度算出滚动范围，文字从右边进入 */
    protected void measureContent() {
        // The text is drawn at x = scrollEnd - scrollOffset, so starting at scrollOffset =
        // contentWidth puts it at viewWidth, just past the right edge, and scrollLimit is where x
        // reaches -contentWidth, fully off the left. Example: width 300 and text width 100 move x
        // from 300 down to -100.
        contentWidth = textPaint.measureText(getText().toString());
        viewWidth = getWidth();
        scrollOffset = contentWidth;
        scrollEnd = viewWidth + contentWidth;
        scrollLimit = viewWidth + contentWidth * 2;
        baseY = getTextSize() + getPaddingTop();
    }

    public void startMarquee() {
        scrolling = true;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        if (scrolling) {
            // Stopping only clears the flag: onDraw stops invalidating and the offset is kept, so
            // a later start resumes where it paused.
            scrolling = false;
        } else {
            startMarquee();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // 0 marks the measurements stale, so the next onDraw calls measureContent.
        contentWidth = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText().toString();
        if (text.length() == 0) {
            return;
        }
        if (contentWidth == 0 || viewWidth != getWidth()) {
            measureContent();
        }
        textPaint.setColor(getCurrentTextColor());
        canvas.drawText(text, scrollEnd - scrollOffset, baseY, textPaint);
        if (scrolling) {
            scrollOffset += step;
            if (scrollOffset > scrollLimit) {
                scrollOffset = contentWidth;
            }
            invalidate();
        }
    }
}
