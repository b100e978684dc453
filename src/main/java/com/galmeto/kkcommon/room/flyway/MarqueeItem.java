/*
 * Base for items that scroll across an OpenGL marquee strip: it holds shared state (text paint,
 * width, layer, start time, priority) and helpers that subclasses use to build a drawable item.
 * The helpers shrink a bitmap to the strip height, center it vertically, build a quad vertex
 * buffer and its index buffer, and upload a bitmap as a texture. Subclasses supply drawing,
 * preparation and the texture lifecycle through the abstract methods. Sorting order comes from
 * priority.
 */
package com.galmeto.kkcommon.room.flyway;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.text.TextPaint;
import android.util.TypedValue;

import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

public abstract class MarqueeItem implements Comparable {
	/**
	 * Only whether this is zero or positive affects ordering; see comparePriority.
	 */
	public int priority;
	protected float itemWidth;
	protected ScaleListener listener;
	protected Paint textPaint;
	protected boolean highlighted;
	protected Context context;
	private final String logTag = "MarqueeItem";
	protected int layer;
	protected long startTime;
	
	@Override
	public int compareTo(Object o) {
		return comparePriority((MarqueeItem)o);
	}
	
	public MarqueeItem(Context context, boolean showSendBox) {
		this.context = context;
		
		//set up text paint
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(CommonUtil.dpToPx(12));
		setTextSizeDp(12.0f);
		// A SOLID blur of radius 12 keeps the glyphs opaque and adds a glow around them.
		if (showSendBox) {
			textPaint.setMaskFilter(new BlurMaskFilter(12, BlurMaskFilter.Blur.SOLID));
		}
	}

	public void setListener(ScaleListener listener) {
		this.listener = listener;
	}
	
	public float getItemWidth() {
		return itemWidth;
	}
	
	public void setItemWidth(float itemWidth) {
		this.itemWidth = itemWidth;
	}

	public void setHighlighted(boolean shine) {
		this.highlighted = shine;
	}

	public abstract int getX();

	public abstract void prepare();

	protected abstract void draw(GL10 gl);
	
	protected abstract void reloadTexture(GL10 gl);
	
	protected abstract float getWidth();

	@Override
	public abstract String toString();
	
	@Override
	public abstract boolean equals(Object o);
	
	protected abstract void release();
	protected abstract void invalidateTexture();
	public abstract Long getRoomId();
	public abstract int getType();

	/**
	 * Builds a new formatter on each call and gives 24-hour hour:minute in the default time zone,
	 * e.g. 14:05.
	 */
	protected String formatTime(long time) {
		return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(Long.valueOf(time));
	}
	
	/**
	 * Returns null for a null bitmap. Otherwise it returns either a new scaled copy or the same
	 * bitmap.
	 */
	protected Bitmap scaleBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		
		Bitmap result = null;
		float flowHeight = MarqueeView.FLOW_HEIGHT;
		float BitmatH = bitmap.getHeight();
		float BitmatW = bitmap.getWidth();
		float scaleH = flowHeight - 1;
		Logger.verbose(logTag, "BitmatH = " + BitmatH + ",BitmatW = " + bitmap.getWidth());
		Logger.verbose(logTag, "scaleH = " + scaleH);
		// Only shrinks: a bitmap no taller than the target, or with zero size, is returned as is.
		if (BitmatW > 0 && BitmatH > 0 && scaleH < BitmatH) {
			Logger.info(logTag, "do scale");
			float scale = scaleH / BitmatH; 

			Matrix matrix = new Matrix(); 
			matrix.postScale(scale, scale);
			// Width keeps the aspect ratio. E.g. a flow height of 29 gives scaleH 28, so a 56x40
			// bitmap gets scale 0.7 and becomes 39x28.
			int scaleWidth = (int) (BitmatW * scale);
			int scaleHeight = (int) scaleH;
			result = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, true);
		} else {
			result = bitmap;
		}
		return result;
	}
	
	/**
	 * Uses a 28dp strip with a 2dp gap at top and bottom, which leaves 24dp. At density 2 a 40px
	 * icon gets 4 + (48 - 40)/2 = 8. Icons as tall as the space, or a null bitmap, sit at the gap.
	 */
	protected float centerBitmapY(Bitmap bitmap) {
		float result = 0.0f;
		if (bitmap == null) {
			result = AppConfig.screenDensity * 2;
		} else {
			float iconHeight = bitmap.getHeight();
			float flowHeight = 28 * AppConfig.screenDensity;
			float gap = AppConfig.screenDensity * 2;
			float scaleH = flowHeight - gap * 2;
			if (scaleH > iconHeight) {
				result = gap + (scaleH - iconHeight)/2;
			} else {
				result = gap;
			}
		}
		return result;
	}
	
	protected File getCacheDir() {
		return new File(AppConfig.giftCacheDir);
	}

	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * Only separates zero from positive: a zero item sorts before a positive one. Two positive or
	 * two zero items compare equal, so the stable Collections.sort keeps their insertion order.
	 * Negative values also compare equal to zero.
	 */
	public int comparePriority(MarqueeItem o) {
		int result = 0;
		if (this.priority > 0 && o.priority == 0) {
			result = 1;
		} else if (this.priority == 0 && o.priority > 0) {
			result = -1;
		}
		
		return result;
	}
	
	public void setTextSizeDp(float size) {
		applyTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}
	
	/**
	 * Falls back to system resources when there is no context, so the conversion then uses the
	 * device's default display metrics.
	 */
	public void applyTextSize(int unit, float size) {
		Context c = context;
		Resources r;

		if (c == null)
			r = Resources.getSystem();
		else
			r = c.getResources();
		float textSize = TypedValue
				.applyDimension(unit, size, r.getDisplayMetrics());
		updateTextSize(textSize);
	}
	
	private void updateTextSize(float textSize) {
		if (textSize != textPaint.getTextSize()) {
			textPaint.setTextSize(textSize);
		}
	}

	/**
	 * Smallest power of two not below n, but at least 2: 5 gives 8, 8 gives 8, and 0 or 1 gives 2.
	 */
	protected int nextPowerOfTwo(int n) {
		int result = 2;
		while(result < n) {
			result *= 2;
		}
		return result;
	}
	
	protected FloatBuffer toFloatBuffer(float[] data) {
		// Four bytes per float in a direct, native-order buffer as GL reads it. The position is
		// reset so reads start at the first value.
		ByteBuffer bb = ByteBuffer.allocateDirect(data.length * 32 / 8);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();
		fb.put(data);
		fb.position(0);
		return fb;
	}

	/**
	 * Four x,y corners in strip order (bottom-left, bottom-right, top-left, top-right), spanning
	 * itemStartX to itemStartX+textW and centered on y=0.
	 */
	protected FloatBuffer createQuadBuffer(float textW, float textH, float itemStartX) {
		float[] vertices = new float[] {
				itemStartX,          -textH / 2,
				itemStartX + textW,  -textH / 2,
				itemStartX,          textH / 2,
				itemStartX + textW,  textH / 2
		};
		return toFloatBuffer(vertices);
	}
	
	protected ShortBuffer createIndexBuffer() {
		// Two triangles over the four corners, matching the vertex order of createQuadBuffer.
		short[] indices = new short[] {
				0, 1, 2,
				1, 2, 3
		};
		ByteBuffer bb = ByteBuffer.allocateDirect(indices.length * 16 / 8);
		bb.order(ByteOrder.nativeOrder());
		ShortBuffer ib = bb.asShortBuffer();
		ib.put(indices);
		ib.position(0);
		return ib;
	}
	
	/**
	 * Must run on the GL thread with a current context. Returns 0 for a null bitmap; otherwise the
	 * bitmap is recycled after upload, so the caller must not use it again.
	 */
	protected int createTexture(Bitmap wrapBitmap, GL10 gl) {
		int textureId = 0;
				
		if (wrapBitmap != null) {
			int[] textures = new int[1];
			GLES20.glGenTextures(1, textures, 0);
			textureId = textures[0];
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, wrapBitmap, 0);
			// Linear filtering without mipmaps plus edge clamping lets a texture of any size be
			// sampled.
			GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
			wrapBitmap.recycle();
		}
		return textureId;
	}
}
