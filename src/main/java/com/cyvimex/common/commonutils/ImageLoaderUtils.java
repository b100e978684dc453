/*
 * Static helpers that each build one Glide request for a URL or a resource id and load it into an
 * ImageView. They differ in placeholder, error drawable, crop, fade and transform. Most cache both
 * the source and the result on disk. Two private BitmapTransformations provide circle or
 * rounded-corner clipping and a cheap box blur. Their getId values keep differently transformed
 * copies apart in the cache.
 */
package com.cyvimex.common.commonutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * Glide 图片加载: 普通, 圆形, 圆角, 高斯模糊
 */
public class ImageLoaderUtils {

    /**
     * Opaque light grey, used both while loading and when a load fails.
     */
    private static final int PLACEHOLDER_COLOR = 0xFFE5E5E5;

    /**
     * Fades the image in over the grey placeholder. A failed load stays grey.
     */
    public static void display(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(new ColorDrawable(PLACEHOLDER_COLOR))
                .error(new ColorDrawable(PLACEHOLDER_COLOR))
                .crossFade()
                .into(imageView);
    }

    /**
     * placeholder and error are drawable resource ids.
     */
    public static void display(Context context, ImageView imageView, String url, int placeholder, int error) {
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder)
                .error(error)
                .crossFade()
                .into(imageView);
    }

    /**
     * Sets neither a placeholder nor an error drawable, only the fade.
     */
    public static void displayNoPlaceholder(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .into(imageView);
    }

    /**
     * 视频封面: 铺满, 未加载时为黑色
     */
    public static void displayVideoImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(new ColorDrawable(Color.BLACK))
                .crossFade()
                .into(imageView);
    }

    /**
     * Radius 0 makes RoundTransform cut the largest centered circle. No placeholder is set.
     */
    public static void displayCircle(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new RoundTransform(context, 0))
                .crossFade()
                .into(imageView);
    }

    /**
     * Loads a drawable resource, so no disk cache strategy or fade is set.
     */
    public static void displayCircleHead(Context context, ImageView imageView, int resId) {
        Glide.with(context).load(resId)
                .transform(new RoundTransform(context, 0))
                .into(imageView);
    }

    public static void displayRoundedCorners(Context context, ImageView imageView, String url) {
        // CenterCrop runs first so the corners land on the bitmap that fills the view. The radius
        // is 4dp converted to pixels, e.g. 12px at density 3.
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(new ColorDrawable(PLACEHOLDER_COLOR))
                .transform(new CenterCrop(context), new RoundTransform(context, 4 * context.getResources().getDisplayMetrics().density))
                .crossFade()
                .into(imageView);
    }

    /**
     * 列表小图: 铺满, 2dp 圆角
     */
    public static void displayRoundedCorners2(Context context, ImageView imageView, String url) {
        // Unlike displayRoundedCorners, this sets an error drawable and skips the fade.
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(new ColorDrawable(PLACEHOLDER_COLOR))
                .error(new ColorDrawable(PLACEHOLDER_COLOR))
                .transform(new CenterCrop(context), new RoundTransform(context, 2 * context.getResources().getDisplayMetrics().density))
                .into(imageView);
    }

    /**
     * 版块图标: 整图显示, 不裁剪
     */
    public static void display_block(Context context, ImageView imageView, String url) {
        // fitCenter keeps the whole image inside the view, leaving empty bands when the aspect
        // ratios differ.
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(new ColorDrawable(PLACEHOLDER_COLOR))
                .fitCenter()
                .into(imageView);
    }

    /**
     * 视频列表封面: 铺满, 未加载时为黑色, 不渐显
     */
    public static void displayVideoImage2(Context context, ImageView imageView, String url) {
        // dontAnimate shows the image at once, without the fade that displayVideoImage uses.
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(new ColorDrawable(Color.BLACK))
                .dontAnimate()
                .into(imageView);
    }

    public static void displayBlurImage(Context context, ImageView imageView, String url) {
        // Crops to the view first, then blurs the cropped bitmap.
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop(context), new BlurTransform(context))
                .crossFade()
                .into(imageView);
    }

    public static void displayBlurImageHead(Context context, ImageView imageView, int resId) {
        // Resource variant of displayBlurImage, without disk cache or fade.
        Glide.with(context).load(resId)
                .transform(new CenterCrop(context), new BlurTransform(context))
                .into(imageView);
    }

    /**
     * radius 为 0 时裁成圆形, 否则为该半径(px)的圆角
     */
    private static class RoundTransform extends BitmapTransformation {
        /**
         * Corner radius in pixels. 0 selects circle mode.
         */
        private final float radius;

        RoundTransform(Context context, float radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            // Works from the source size and ignores outWidth and outHeight. The output follows
            // the source and, in circle mode, is squared to the shorter side.
            int width = source.getWidth();
            int height = source.getHeight();
            if (radius == 0) {
                width = height = Math.min(width, height);
            }
            // Reuses a pooled bitmap of this size when one is available, otherwise creates a new
            // one.
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            // Shifts the shader so the source sits centered in the output. Example: a 200x100
            // source in circle mode gives a 100x100 output and a shift of -50,0, which keeps the
            // middle square. In rounded mode the sizes match and the shift is 0.
            matrix.setTranslate((width - source.getWidth()) / 2f, (height - source.getHeight()) / 2f);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            Canvas canvas = new Canvas(result);
            if (radius == 0) {
                canvas.drawCircle(width / 2f, height / 2f, width / 2f, paint);
            } else {
                canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
            }
            return result;
        }

        @Override
        public String getId() {
            // The radius is part of the id, so cached results for different radii stay apart.
            return "ImageLoaderUtils.RoundTransform" + radius;
        }
    }

    /**
     * 模糊: 缩小 8 倍后做两遍水平+垂直的均值模糊
     */
    private static class BlurTransform extends BitmapTransformation {
        /**
         * Downscale factor. Blurring an eighth-size bitmap is cheap, and the result is returned at
         * that reduced size.
         */
        private static final int SCALE = 8;
        /**
         * Box half-width: each output pixel averages up to 9 neighbours along a line, fewer at the
         * edges.
         */
        private static final int RADIUS = 4;

        BlurTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            // Integer division with a floor of 1, so tiny images still give a valid bitmap. For
            // example, 400x300 becomes 50x37.
            int w = Math.max(1, source.getWidth() / SCALE);
            int h = Math.max(1, source.getHeight() / SCALE);
            // copy yields a mutable ARGB_8888 bitmap, which the later setPixels call needs.
            Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
            int[] pixels = new int[w * h];
            small.getPixels(pixels, 0, w, 0, 0, w, h);
            // Repeating a row pass and a column pass twice gives a softer falloff than a single
            // box pass.
            for (int pass = 0; pass < 2; pass++) {
                // Rows: w points with step 1, and row l starts at l*w.
                blur(pixels, w, h, 1, w);
                // Columns: h points with step w, and column l starts at l.
                blur(pixels, h, w, w, 1);
            }
            small.setPixels(pixels, 0, w, 0, 0, w, h);
            // Returned at the reduced size, not at outWidth x outHeight.
            return small;
        }

        /**
         * 沿一个方向的均值模糊: 每条线 length 个点, 点间隔 step, 线间隔 lineStep
         */
        private static void blur(int[] pixels, int length, int lines, int step, int lineStep) {
            // Holds the unblurred copy of the current line, so each average uses the original
            // values and not ones already written in this pass.
            int[] line = new int[length];
            for (int l = 0; l < lines; l++) {
                int start = l * lineStep;
                for (int i = 0; i < length; i++) {
                    line[i] = pixels[start + i * step];
                }
                for (int i = 0; i < length; i++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    // The window is clipped at the line ends. At i=0 it covers k=0..4, so n is 5
                    // instead of 9.
                    for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                        int c = line[k];
                        // The unsigned shift yields alpha as 0..255 even when the top bit is set.
                        a += c >>> 24;
                        r += (c >> 16) & 0xFF;
                        g += (c >> 8) & 0xFF;
                        b += c & 0xFF;
                        n++;
                    }
                    // Integer division truncates each channel's average. Each stays within 0..255,
                    // so the channels repack without overlapping.
                    pixels[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
        }

        @Override
        public String getId() {
            // A fixed id, since the blur takes no parameters.
            return "ImageLoaderUtils.BlurTransform";
        }
    }
}
