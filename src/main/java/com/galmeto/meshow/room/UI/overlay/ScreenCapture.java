/*
 * Takes one screenshot through the media projection API and saves it as a cropped JPEG. Once
 * permission is granted, onProjectionResult mirrors the screen into an ImageReader, and
 * acquireFrame polls that reader every 200 ms on the shared handler. The first frame is copied
 * into a bitmap, then cropped and written by saveBitmap, which passes the file path to the stored
 * callback. releaseProjection then tears everything down, so each grant yields one file.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.galmeto.kkcommon.AppConfig;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ScreenCapture {
    private int retryCount = 0;
    private boolean capturing = false;
    /**
     * Created on the thread that first builds the singleton, so polls run on that thread's looper.
     */
    private Handler handler = new Handler();

    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    private ImageReader imageReader;
    private ScreenshotCallback callback;

    private static ScreenCapture instance;
    public static synchronized ScreenCapture getInstance() {
        if (instance == null) {
            instance = new ScreenCapture();
        }
        return instance;
    }

    /**
     * Recycles the incoming bitmap after cropping, so the caller must not reuse it.
     */
    private void saveBitmap(Bitmap bitmap, ScreenshotCallback callback) throws IOException {
        String fileName = AppConfig.pictureCacheDir + "KK_Sharebase_" + System.currentTimeMillis() + ".jpg";
        // Crop away the status bar (and the navigation bar when present)
        int height = bitmap.getHeight() - AppConfig.statusBarHeight;
        if (AppConfig.hasNavigationBar()) {
            height = bitmap.getHeight() - AppConfig.statusBarHeight - AppConfig.navBarHeight;
        }

        Bitmap target = Bitmap.createBitmap(AppConfig.screenShortSide, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        // The source starts below the status bar; for example, a 2340-tall frame with an 80 status
        // bar and a 130 navigation bar copies rows 80 to 2210 into a 2130-tall target.
        Rect src = new Rect(0, AppConfig.statusBarHeight, AppConfig.screenShortSide, height + AppConfig.statusBarHeight);
        RectF dest = new RectF(0f, 0f, target.getWidth(), target.getHeight());
        canvas.drawBitmap(bitmap, src, dest, null);
        canvas.save();
        canvas.restore();

        bitmap.recycle();

        FileOutputStream out = new FileOutputStream(fileName);
        // The callback fires only after the stream is closed; an IOException skips it and
        // propagates to the caller.
        target.compress(Bitmap.CompressFormat.JPEG, 70, out);
        out.flush();
        out.close();
        target.recycle();
        callback.onSaved(fileName);
    }

    public void onProjectionResult(Activity activity, int requestCode, int resultCode, Intent data, ScreenshotCallback callback) {
        // Only request code 100 with a granted result is handled; pending polls and any earlier
        // projection are dropped first, so the new grant starts with a fresh reader.
        if (requestCode != 100) return;

        capturing = false;
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                handler.removeCallbacksAndMessages(null);
                releaseProjection();
                // The reader spans the full real screen height so the later crop can remove the
                // system bars, and it holds at most two frames.
                imageReader = ImageReader.newInstance(AppConfig.screenShortSide, AppConfig.getRealScreenHeight(), PixelFormat.RGBA_8888, 2);
                mediaProjection = ((MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE))
                        .getMediaProjection(Activity.RESULT_OK, data);
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int density = metrics.densityDpi;
                virtualDisplay = mediaProjection.createVirtualDisplay(
                        "screen-mirror", AppConfig.screenShortSide, AppConfig.getRealScreenHeight(), density,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
                this.callback = callback;
                retryCount = 0;
                acquireFrame();
            }
        }
    }

    /**
     * The display is released before the projection stops and the reader it writes into closes;
     * nulling each field makes repeated calls skip what is already released.
     */
    private void releaseProjection() {
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }

    // Polls the image reader every 200 ms until a frame is available
    private void acquireFrame() {
        // The counter cycles between 1 and 2 and does not limit polling; after each empty read
        // another poll is posted, until a frame arrives or the handler is cleared.
        if (retryCount >= 2) retryCount = 0;
        retryCount++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= 21) {
                    Image image = imageReader.acquireLatestImage();
                    if (image != null) {
                        retryCount = 0;
                        int width = image.getWidth();
                        int height = image.getHeight();
                        Image.Plane[] planes = image.getPlanes();
                        ByteBuffer buffer = planes[0].getBuffer();
                        int pixelStride = planes[0].getPixelStride();
                        int rowStride = planes[0].getRowStride();
                        // Rows may be padded; for example, width 1080, pixel stride 4 and row
                        // stride 4352 give 32 padding bytes, so the bitmap is 1088 wide and takes
                        // whole rows, and the later crop to screenShortSide drops the extra
                        // columns.
                        int rowPadding = rowStride - pixelStride * width;
                        Bitmap bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                        bitmap.copyPixelsFromBuffer(buffer);
                        try {
                            saveBitmap(bitmap, callback);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Runs even when saving failed, so a grant never produces more than one
                        // screenshot.
                        image.close();
                        releaseProjection();
                    } else {
                        acquireFrame();
                    }
                }
            }
        }, 200);
    }

    /**
     * Receives the saved file's path, built from the picture cache directory and the capture time
     * in milliseconds.
     */
    public interface ScreenshotCallback {
        void onSaved(String path);
    }
}
