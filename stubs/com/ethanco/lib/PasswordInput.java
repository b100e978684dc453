// Stands in for EthanCo's PasswordInput (com.ethanco.lib), which no registry serves: a digits-only password field
// drawn as a row of boxes with a dot for each digit typed, telling its listener the text and length on each change.
package com.ethanco.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

public class PasswordInput extends EditText {
    private static final int BOX_COUNT = 6;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextLenChangeListener textLenChangeListener;

    public interface TextLenChangeListener {
        void onTextLenChange(CharSequence text, int len);
    }

    public PasswordInput(Context context) {
        this(context, null);
    }

    public PasswordInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(BOX_COUNT)});
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(Color.GRAY);
        boxPaint.setStrokeWidth(2);
        dotPaint.setColor(Color.BLACK);
    }

    public void setTextLenChangeListener(TextLenChangeListener listener) {
        this.textLenChangeListener = listener;
    }

    /** 清空已输入的密码 */
    public void Clear() {
        setText("");
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        if (textLenChangeListener != null) {
            textLenChangeListener.onTextLenChange(text, text.length());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float boxWidth = (float) getWidth() / BOX_COUNT;
        float height = getHeight();
        int len = getText() == null ? 0 : getText().length();
        for (int i = 0; i < BOX_COUNT; i++) {
            canvas.drawRect(i * boxWidth + 1, 1, (i + 1) * boxWidth - 1, height - 1, boxPaint);
            if (i < len) {
                canvas.drawCircle(i * boxWidth + boxWidth / 2, height / 2, Math.min(boxWidth, height) / 8, dotPaint);
            }
        }
    }
}
