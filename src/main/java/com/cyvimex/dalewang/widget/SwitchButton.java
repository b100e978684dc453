/*
 * Toggle view drawn as a pill with a round knob; the state is one of two int constants, flips on
 * every ACTION_UP, and can be set directly with setState.
 */
package com.cyvimex.dalewang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyvimex.dalewang.utils.BaseUtil;

/**
 * 开关：getState() 为 STATE_SWITCH_ON(4) 时打开，STATE_SWITCH_OFF(1) 时关闭，点击切换
 */
public class SwitchButton extends View {
    public static final int STATE_SWITCH_OFF = 1;
    public static final int STATE_SWITCH_ON = 4;

    private int state = STATE_SWITCH_OFF;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public int getState() {
        return state;
    }

    public void setState(boolean isOpen) {
        state = isOpen ? STATE_SWITCH_ON : STATE_SWITCH_OFF;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The flip happens before the superclass handles the up event, so a click listener
            // already sees the new state.
            setState(state != STATE_SWITCH_ON);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        // On: accent-colored track with the knob at the right end. Off: grey track with the knob
        // at the left end.
        paint.setColor(state == STATE_SWITCH_ON ? BaseUtil.getEndColor_int() : 0xffdddddd);
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(0xffffffff);
        // The knob center sits h/2 from an end and its radius is 3 px short of half the height: an
        // 80x40 view puts it at x=60 or x=20 with radius 17.
        float cx = state == STATE_SWITCH_ON ? w - h / 2 : h / 2;
        canvas.drawCircle(cx, h / 2, h / 2 - 3, paint);
    }
}
