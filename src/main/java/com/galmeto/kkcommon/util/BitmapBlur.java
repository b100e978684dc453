/*
 * Approximates a Gaussian blur. blur() shrinks the source eight times per side and runs three
 * passes, each a horizontal then a vertical box blur through boxBlur, switching between two pixel
 * arrays. It returns the small ARGB_8888 result without scaling it back up. Repeated box blurs
 * approach a Gaussian shape.
 */
package com.galmeto.kkcommon.util;

import android.graphics.Bitmap;

/**
 * 高斯模糊的近似：缩小后做三遍横竖方向的均值模糊
 */
public class BitmapBlur {
    private static final int SCALE = 8;
    private static final int RADIUS = 4;

    public static Bitmap blur(Bitmap source) {
        // At least one pixel per side: a 5x100 source gives a 1x12 buffer.
        int w = Math.max(1, source.getWidth() / SCALE);
        int h = Math.max(1, source.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            // The horizontal pass reads pixels into tmp with rows of w points 1 apart. The
            // vertical pass treats columns as lines, h points w apart, and writes back, so pixels
            // holds the result after each pass.
            boxBlur(pixels, tmp, w, h, 1, w);
            boxBlur(tmp, pixels, h, w, w, 1);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** 沿一个方向的均值模糊：lines 条线，每条 len 个点，点间距 step，线间距 lineStep */
    private static void boxBlur(int[] in, int[] out, int len, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and averaged over the n samples actually
                // read: at i=0 with RADIUS 4 it covers k from 0 to 4, so n=5.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++) {
                    int p = in[base + k * step];
                    // The unsigned shift keeps alpha in 0..255; the colour channels are masked
                    // after shifting.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
