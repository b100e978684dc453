/*
 * Loads the png for one "[x_name]" tag from kktv/new_emo when the span is built, and keeps that
 * single drawable for measuring and drawing. The line metrics match GifEmoSpan, while drawing
 * aligns the drawable to the line bottom.
 */
package com.galmeto.kkcommon.room.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.galmeto.kkcommon.AppConfig;

import java.io.IOException;
import java.io.InputStream;

public class StaticEmoSpan extends DynamicDrawableSpan {

	private static final String TAG = CenteredImageSpan.class.getSimpleName();
	private Drawable drawable;

	public StaticEmoSpan(Context context, String emoStr) {
		try {
			String fileName = toFileName(emoStr);
			InputStream raw = context.getAssets().open("kktv/new_emo/" + fileName);
			Bitmap bitmap = BitmapFactory.decodeStream(raw);

			// Target size is 28 × 20 density units scaled by 0.8. For example, density 2 gives 44
			// × 32 px.
			int widthPx = (int) (28 * AppConfig.screenDensity * 0.8f);
			int heightPx = (int) (20 * AppConfig.screenDensity * 0.8f);

			if (bitmap.getWidth() != widthPx || bitmap.getHeight() != heightPx){
				Bitmap.createScaledBitmap(bitmap, widthPx, heightPx, true);
			}

			drawable = new BitmapDrawable(null, bitmap);
			// The bounds, not the bitmap's own size, set the measured and drawn size, so
			// BitmapDrawable stretches the bitmap into widthPx × heightPx.
			drawable.setBounds(0, 0, widthPx, heightPx);
		} catch (IOException e) {
			e.printStackTrace();
			// If the asset can't be opened, a white square 19 density units on a side is used
			// instead.
			drawable = new ColorDrawable(Color.WHITE);
			drawable.setBounds(0, 0, (int) (AppConfig.screenDensity * 19), (int) (AppConfig.screenDensity * 19));
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	private String toFileName(String emoStr) {
		// "[x_smile]" becomes "smile.png".
		return emoStr.replace("[x_", "").replace("]", "") + ".png";
	}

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
	public Drawable getDrawable() {
		return drawable;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();
		canvas.save();
		int transY = 0;

		transY = bottom - b.getBounds().bottom;// 绘制起点的基线（baseline）
		// The implicit super() call leaves the alignment at ALIGN_BOTTOM, so by default the
		// drawable's bottom sits on the line bottom. Only baseline alignment raises it by the font
		// descent.
		if (mVerticalAlignment == ALIGN_BASELINE) {
			transY -= paint.getFontMetricsInt().descent;
		}

		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}

}
