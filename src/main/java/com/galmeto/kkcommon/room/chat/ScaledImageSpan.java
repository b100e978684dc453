/*
 * An ImageSpan whose metrics make the line as tall as the drawable, and which draws the drawable
 * centred between the line's top and bottom. The layout math matches GifEmoSpan.
 */
package com.galmeto.kkcommon.room.chat;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class ScaledImageSpan extends ImageSpan {

	public ScaledImageSpan(BitmapDrawable bd) {
		super(bd);
	}

	/**
	 * Width and height come only from the drawable's bounds, so the BitmapDrawable needs its
	 * bounds set before layout. Unset bounds give a zero-sized span.
	 */
	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, FontMetricsInt fm) {
		Drawable drawable = getDrawable();
		Rect rect = drawable.getBounds();
		if (fm != null) {
			FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = rect.bottom - rect.top;

			int top = drHeight / 2 - fontHeight / 4;
			int bottom = drHeight / 2 + fontHeight / 4;

			fm.ascent = -bottom;
			fm.top = -bottom;
			fm.bottom = top;
			fm.descent = top;
		}
		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();
		canvas.save();

		// For example, with a line from 10 to 70 and a drawable 40 tall, transY = (60 − 40) / 2 +
		// 10 = 20.
		int transY = (bottom - top - b.getBounds().bottom) / 2 + top;

		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}

}
