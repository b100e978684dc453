/*
 * Clickable span that draws its text in a settable color, starting from the fixed default, with no
 * underline; clicking it only asks the host view to redraw.
 */
package com.galmeto.kkcommon.room.flyway;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.view.View;

public class HighlightSpan extends ClickableSpan {

    public static final int defaultColor = Color.parseColor("#D3870B");
    private int color = defaultColor; //通用文字颜色黄色

    @Override
    public CharacterStyle getUnderlying() {
        return super.getUnderlying();
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        widget.postInvalidate();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the link color and underline that ClickableSpan would otherwise draw.
        ds.setColor(color);
        ds.setUnderlineText(false);    //去掉下划线
    }
}
