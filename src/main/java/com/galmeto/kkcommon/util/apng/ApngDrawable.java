/*
 * Decodes an animated PNG from a local file into a list of full-size bitmaps and plays them as a
 * Drawable. prepare() reads the chunks; each frame led by an fcTL is rebuilt as a standalone PNG
 * (a frame-sized IHDR, the shared chunks and its image data), decoded by BitmapFactory and
 * composited on a FrameCanvas that keeps the running image between frames. start() prepares if
 * needed, then run() is scheduled through scheduleSelf with each frame's delay, advancing
 * frameIndex and counting passes up to numPlays. Until frames exist, draw() shows the bitmap given
 * to the constructor.
 */
package com.galmeto.kkcommon.util.apng;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;

import com.galmeto.kkcommon.util.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.CRC32;

import ar.com.hjg.pngj.ImageInfo;
import ar.com.hjg.pngj.chunks.ChunkFactory;
import ar.com.hjg.pngj.chunks.ChunkRaw;
import ar.com.hjg.pngj.chunks.PngChunk;
import ar.com.hjg.pngj.chunks.PngChunkFCTL;

/**
 * APNG动画：prepare()读出文件中每帧(fcTL+IDAT/fdAT)，按帧的位置、混合和处置方式合成整幅画面
 */
public class ApngDrawable extends Drawable implements Animatable, Runnable {
    private static final String TAG = ApngDrawable.class.getSimpleName();
    /**
     * Eight-byte PNG file signature, checked at the start of the file and written at the start of
     * each rebuilt frame.
     */
    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};

    private final Bitmap baseBitmap;
    private final Uri uri;
    private final boolean showLastFrameOnStop;
    /**
     * Zero, the default, means loop forever; otherwise it is the number of full passes before
     * stop().
     */
    private int numPlays;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Composited full-size frames, index-aligned with frameControls.
     */
    private final ArrayList<Bitmap> frames = new ArrayList<Bitmap>();
    private final ArrayList<PngChunkFCTL> frameControls = new ArrayList<PngChunkFCTL>();
    private boolean prepared;
    private boolean running;
    private int frameIndex;
    /**
     * Finished passes through all frames since start().
     */
    private int playCount;

    public ApngDrawable(Context context, Bitmap bitmap, Uri uri, boolean showLastFrameOnStop) {
        this.baseBitmap = bitmap;
        this.uri = uri;
        this.showLastFrameOnStop = showLastFrameOnStop;
    }

    /** 播放次数，0为一直播放 */
    public void setNumPlays(int numPlays) {
        this.numPlays = numPlays;
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Always ends prepared, even on failure, so start() won't parse again; on an error both lists
     * are emptied and draw() falls back to the base bitmap.
     */
    public synchronized void prepare() {
        frames.clear();
        frameControls.clear();
        try {
            readFrames();
        } catch (IOException e) {
            Logger.error(TAG, "read apng failed: " + uri + " " + e);
            frames.clear();
            frameControls.clear();
        }
        prepared = true;
    }

    public ArrayList<Bitmap> getFrames() {
        return frames;
    }

    public ArrayList<PngChunkFCTL> getFrameControls() {
        return frameControls;
    }

    private void readFrames() throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(uri.getPath())));
        try {
            byte[] signature = new byte[8];
            in.readFully(signature);
            // A non-PNG file leaves no frames.
            if (!Arrays.equals(signature, PNG_SIGNATURE)) {
                return;
            }
            // The factory is extended so that fcTL chunks parse as PngChunkFCTL, the type kept in
            // frameControls.
            ChunkFactory factory = new ChunkFactory() {
                @Override
                protected PngChunk createEmptyChunkExtended(String id, ImageInfo imgInfo) {
                    return "fcTL".equals(id) ? new PngChunkFCTL(imgInfo) : super.createEmptyChunkExtended(id, imgInfo);
                }
            };
            ImageInfo info = null;
            byte[] header = null;
            // Chunks before the first IDAT other than the ones handled above and acTL, e.g. a
            // palette or transparency chunk, are copied into every frame's PNG.
            ByteArrayOutputStream sharedChunks = new ByteArrayOutputStream();
            boolean dataSeen = false;
            Frame frame = null;
            FrameCanvas canvas = null;
            while (true) {
                // Each chunk is length, type, data and CRC; a truncated file throws EOFException,
                // which prepare() catches.
                int length = in.readInt();
                byte[] type = new byte[4];
                in.readFully(type);
                byte[] data = new byte[length];
                in.readFully(data);
                // The CRC is read past and not checked.
                in.readInt();
                String id = new String(type, "US-ASCII");
                if ("IHDR".equals(id)) {
                    header = data;
                    // IHDR holds width at 0, height at 4, bit depth at 8 and colour type at 9; the
                    // value-4 bit of the type means alpha, types 0 and 4 are greyscale, and 3 is
                    // indexed.
                    int colorType = data[9];
                    info = new ImageInfo(readInt(data, 0), readInt(data, 4), data[8], (colorType & 4) != 0,
                            colorType == 0 || colorType == 4, colorType == 3);
                    // The canvas spans the full image size, and frames are drawn into it at their
                    // own offsets.
                    canvas = new FrameCanvas(info.cols, info.rows);
                } else if ("fcTL".equals(id)) {
                    // A new fcTL ends the previous frame, so that frame is decoded before the next
                    // one starts.
                    addFrame(frame, header, sharedChunks, canvas);
                    ChunkRaw raw = new ChunkRaw(length, type, true);
                    System.arraycopy(data, 0, raw.data, 0, length);
                    frameControls.add((PngChunkFCTL) factory.createChunk(raw, info));
                    frame = new Frame(data);
                } else if ("IDAT".equals(id)) {
                    dataSeen = true;
                    // IDAT before any fcTL is a default image outside the animation and is
                    // dropped.
                    if (frame != null) {
                        frame.data.add(data);
                    }
                } else if ("fdAT".equals(id)) {
                    if (frame != null) {
                        // fdAT starts with a 4-byte sequence number; the rest is ordinary IDAT
                        // data.
                        frame.data.add(Arrays.copyOfRange(data, 4, length));
                    }
                } else if ("IEND".equals(id)) {
                    // IEND flushes the last frame and ends the loop.
                    addFrame(frame, header, sharedChunks, canvas);
                    return;
                } else if (!dataSeen && !"acTL".equals(id)) {
                    writeChunk(sharedChunks, type, data);
                }
            }
        } finally {
            in.close();
        }
    }

    /** 把一帧的数据拼成单独的PNG解码，合成到整幅画面上并存下 */
    private void addFrame(Frame frame, byte[] header, ByteArrayOutputStream sharedChunks, FrameCanvas canvas) throws IOException {
        if (frame == null) {
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(PNG_SIGNATURE);
        byte[] frameHeader = header.clone();
        // Copies the fcTL width and height (bytes 4 to 11) over those in IHDR, so the sub-image
        // decodes at frame size.
        System.arraycopy(frame.raw, 4, frameHeader, 0, 8);
        writeChunk(png, "IHDR".getBytes("US-ASCII"), frameHeader);
        sharedChunks.writeTo(png);
        for (byte[] data : frame.data) {
            writeChunk(png, "IDAT".getBytes("US-ASCII"), data);
        }
        writeChunk(png, "IEND".getBytes("US-ASCII"), new byte[0]);
        byte[] bytes = png.toByteArray();
        // decodeByteArray may return null; the canvas then only applies blending and disposal.
        frames.add(canvas.draw(frame, BitmapFactory.decodeByteArray(bytes, 0, bytes.length)));
    }

    /**
     * Writes length, type, data and a CRC32 over type plus data, as PNG requires.
     */
    private static void writeChunk(ByteArrayOutputStream out, byte[] type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static int readInt(byte[] data, int offset) {
        return ByteBuffer.wrap(data, offset, 4).getInt();
    }

    /** fcTL: 序号, 宽, 高, x, y, 延时分子, 延时分母, 处置方式, 混合方式 */
    private static class Frame {
        final byte[] raw;
        final ArrayList<byte[]> data = new ArrayList<byte[]>();

        Frame(byte[] raw) {
            this.raw = raw;
        }

        /**
         * Reads a big-endian 4-byte field, e.g. get(12) is the x offset.
         */
        int get(int offset) {
            return readInt(raw, offset);
        }
    }

    /**
     * Holds the running full-size image that the frames are composited onto.
     */
    private static class FrameCanvas {
        final Bitmap bitmap;
        final Canvas canvas;
        final Paint clearPaint = new Paint();

        FrameCanvas(int width, int height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        /**
         * Returns a copy of the canvas after drawing the frame, then applies the frame's disposal
         * to set up the next one.
         */
        Bitmap draw(Frame frame, Bitmap part) {
            int x = frame.get(12), y = frame.get(16);
            int right = x + frame.get(4), bottom = y + frame.get(8);
            int dispose = frame.raw[24], blend = frame.raw[25];
            // Dispose 2 (previous) needs a snapshot taken before this frame is drawn.
            Bitmap previous = dispose == 2 ? bitmap.copy(Bitmap.Config.ARGB_8888, false) : null;
            // Blend 0 (source) replaces the region, so it is cleared before drawing; blend 1 draws
            // over what is there.
            if (blend == 0) {
                canvas.drawRect(x, y, right, bottom, clearPaint);
            }
            if (part != null) {
                canvas.drawBitmap(part, x, y, null);
            }
            Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            // Dispose 1 clears the frame region to transparent; dispose 0 leaves the canvas as
            // drawn.
            if (dispose == 1) {
                canvas.drawRect(x, y, right, bottom, clearPaint);
            } else if (previous != null) {
                bitmap.eraseColor(0);
                canvas.drawBitmap(previous, 0, 0, null);
            }
            return result;
        }
    }

    /**
     * The delay is num/den seconds, with den 0 meaning 100, e.g. 1/10 gives 100 ms and 3 over 0
     * gives 30 ms.
     */
    private int getDelay(int index) {
        PngChunkFCTL fctl = frameControls.get(index);
        int den = fctl.getDelayDen() == 0 ? 100 : fctl.getDelayDen();
        return Math.round(fctl.getDelayNum() * 1000f / den);
    }

    @Override
    public void draw(Canvas canvas) {
        // Before frames exist, or when reading failed, the bitmap from the loader is shown,
        // stretched to the bounds.
        Bitmap bitmap = frames.isEmpty() ? baseBitmap : frames.get(frameIndex);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // Size comes from the base bitmap, and is -1 when there is none.
        return baseBitmap != null ? baseBitmap.getWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return baseBitmap != null ? baseBitmap.getHeight() : -1;
    }

    /**
     * The first start() parses the file on the calling thread.
     */
    @Override
    public void start() {
        if (!prepared) {
            prepare();
        }
        // Fewer than two frames leaves the drawable static.
        if (running || frames.size() < 2) {
            return;
        }
        running = true;
        frameIndex = 0;
        playCount = 0;
        invalidateSelf();
        // Frame 0 is drawn at once, and run() is posted after its delay.
        scheduleSelf(this, SystemClock.uptimeMillis() + getDelay(0));
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
        // With showLastFrameOnStop the frame shown at stop stays; otherwise it resets to frame 0.
        if (!showLastFrameOnStop) {
            frameIndex = 0;
        }
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        // Advances one frame; after the last one a pass is counted and play wraps to 0.
        if (frameIndex + 1 < frames.size()) {
            frameIndex++;
        } else {
            playCount++;
            // e.g. numPlays 2 stops at the end of the second pass while frameIndex is still the
            // last frame, so showLastFrameOnStop keeps that frame visible.
            if (numPlays > 0 && playCount >= numPlays) {
                stop();
                return;
            }
            frameIndex = 0;
        }
        invalidateSelf();
        scheduleSelf(this, SystemClock.uptimeMillis() + getDelay(frameIndex));
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
