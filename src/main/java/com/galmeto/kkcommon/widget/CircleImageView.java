/*
 * ImageView that paints its drawable itself as a circle. onDraw fits the largest circle in the
 * padded area and can fill it white first. It then draws the image through a BitmapShader scaled
 * and centred like a center crop, inset a little to leave a white rim. Non-bitmap drawables are
 * first rasterised by toBitmap.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像，可选画白色底圈
 */
public class CircleImageView extends ImageView {

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    /**
     * On by default; the image circle shrinks by 2 px while the background is drawn.
     */
    private boolean drawBackground = true;

    public CircleImageView(Context context) {
        super(context);
        backgroundPaint.setColor(Color.WHITE);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(Color.WHITE);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        backgroundPaint.setColor(Color.WHITE);
    }

    /** 是否在头像下画白色底圈 */
    public void setDrawBackground(boolean drawBackground) {
        this.drawBackground = drawBackground;
        invalidate();
    }

    /**
     * super.onDraw is not called, so scaleType and the image matrix have no effect.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // A zero or negative content size after padding draws nothing.
        if (radius <= 0) {
            return;
        }
        if (drawBackground) {
            canvas.drawCircle(cx, cy, radius, backgroundPaint);
        }
        Bitmap bitmap = toBitmap(getDrawable());
        if (bitmap == null) {
            return;
        }
        // The scale fills the diameter with the shorter bitmap side, e.g. radius 50 and a 400x200
        // bitmap give 0.5, so it is drawn as 200x100.
        float scale = 2 * radius / Math.min(bitmap.getWidth(), bitmap.getHeight());
        shaderMatrix.setScale(scale, scale);
        // Centres the scaled bitmap on the circle; with cx and cy at 50 that offsets it by (-50,
        // 0), cropping the long side equally on both ends.
        shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        // CLAMP repeats the edge pixels if the circle reaches past the bitmap.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        // The image is inset by 2 px when the background is on, leaving a white ring.
        canvas.drawCircle(cx, cy, drawBackground ? radius - 2 : radius, bitmapPaint);
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // Bitmap drawables are used directly, without a copy.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size, such as colours, fall back to the view size; for
        // these a new bitmap is made on every call.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
