/*
 * Draws an animated emoticon inside chat text by cycling through a list of bitmap frames. getSize
 * and draw both go through getDrawable, which moves to the next frame once the current frame's
 * delay has passed, scales it to a fixed square, and asks the attached ChatItemView to redraw
 * after that delay. Until attachView receives a ChatItemView, frames do not advance, draw paints
 * nothing and sizing uses a white square.
 */
package com.galmeto.kkcommon.room.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.view.View;

import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.room.bitmap.BitmapItem;

import java.util.List;

public class GifEmoSpan extends DynamicDrawableSpan {
	
	private static final String TAG = GifEmoSpan.class.getSimpleName();
	
	protected static String fileExtension = ".gif";
	protected static String emoDir = "kktv/emo/";
	protected static String emoFolder = "emo";
	
	private ChatItemView view;
	private Context context;
	private List<BitmapItem> frames;
	private long lastFrameTime;
	private int frameDelay;
	private Drawable currentDrawable;
	private int frameIndex = 0;
	private Object lock = new Object();
	
	public GifEmoSpan(Context context, List<BitmapItem> frames) {
		this.context = context;
		this.frames = frames;
	}
	
	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, FontMetricsInt fm) {
		Drawable drawable = getDrawable();
		Rect rect = drawable.getBounds();
		if (fm != null) {
			FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = rect.bottom - rect.top;
			
			// Centers the line's metrics on the drawable's middle, half a font height tall; e.g.
			// drHeight 67, fontHeight 40 gives top 23 and bottom 43, so ascent becomes -43 and
			// descent 23.
			int top = drHeight / 2 - fontHeight / 4;
			int bottom = drHeight / 2 + fontHeight / 4;
			
			fm.ascent = -bottom;
			fm.top = -bottom;
			fm.bottom = top;
			fm.descent = top;
		}
		// Width equals right because makeDrawable always sets bounds starting at x 0.
		return rect.right;
	}
	
	public void attachView(View view) {
		if (view != null && view instanceof ChatItemView) {
			this.view = (ChatItemView) view;
		} else {
			this.view = null;
		}
	}
	
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
					 int top, int y, int bottom, Paint paint) {
		if (view != null) {
			Drawable b = getDrawable();
			canvas.save();
			
			// Centers the drawable vertically between the line's top and bottom.
			int transY = (bottom - top - b.getBounds().bottom) / 2 + top;
	
			canvas.translate(x, transY);
			b.draw(canvas);
			canvas.restore();
		}
	}
	
	@Override
	public Drawable getDrawable() {
		// Serializes frame index, timing and current drawable updates.
		synchronized (lock) {
			if (view != null && frames != null && frames.size() > 0) {
				long curTime = System.currentTimeMillis();
				// lastFrameTime and frameDelay start at 0, so the first call always loads frame 0.
				if (lastFrameTime + frameDelay < curTime) {
					int cnt = frames.size();
					if (frameIndex >= cnt) {
						frameIndex = 0;
					}
					BitmapItem bi = frames.get(frameIndex);
					lastFrameTime = curTime;
					// A frame's index field is used as its display time in milliseconds.
					frameDelay = bi.index;
					frameIndex++;
					currentDrawable = makeDrawable(bi.bitmap);
					// Schedules the redraw that calls draw again and keeps the animation running.
					view.redrawDelayed(frameDelay);
				}
				return currentDrawable;
			} else {
				return makeDrawable((Bitmap)null);
			}
		}
	}
	
	protected Drawable makeDrawable(Bitmap bmp) {
		Drawable d = null;
		// With density 3 this is (int) 67.19, so 67 px.
		int widthPx = (int) (AppConfig.screenDensity * 18.666666f * 1.2f);
		int heightPx = (int) (AppConfig.screenDensity * 18.666666f * 1.2f);
		
		if (bmp == null) {
			d = new ColorDrawable(Color.WHITE);
			d.setBounds(0, 0, widthPx, heightPx);
		} else {
			// Scales only when the size differs, so already sized frames are reused directly.
			if (bmp.getWidth() != widthPx || bmp.getHeight() != heightPx) {
				bmp = Bitmap.createScaledBitmap(bmp, widthPx, heightPx, true);
			}
			BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bmp);
			d = drawable;
			d.setBounds(0, 0, widthPx, heightPx);
		}
		return d;
	}
	
}
