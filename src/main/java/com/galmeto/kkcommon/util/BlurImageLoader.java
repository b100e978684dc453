/*
 * Loads a blurred version of the image at a URL and hands it to a callback. The lookup first
 * checks the cache key url + CACHE_SUFFIX in imageCache, memory first and then imageCache's own
 * disk lookup. On a miss, an AsyncTask downloads the original into a diskCache file if that file
 * is absent, decodes and blurs it, stores the result with imageCache.putBitmap, and calls back on
 * the UI thread. The constructor opens both caches. If the disk cache failed to open or the url is
 * null, loadBlurBitmap does nothing and never calls back.
 */
package com.galmeto.kkcommon.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.galmeto.kkcommon.ActivityTracker;
import com.galmeto.kkcommon.util.cache.BitmapDiskCache;
import com.galmeto.kkcommon.util.cache.BitmapMemoryCache;

import java.io.File;

public class BlurImageLoader {
    private String TAG = BlurImageLoader.class.getSimpleName();
    private static String CACHE_SUFFIX = "gsmh";

    private BitmapDiskCache diskCache;
    private BitmapMemoryCache imageCache;

    public BlurImageLoader(Context context) {
        imageCache = BitmapMemoryCache.getInstance(ActivityTracker.getAppContext());
        String imageDir = BitmapDiskCache.getDiskCacheDir(context, "picture");
        // The size limit is 10 * 1024 * 1024 = 10,485,760 bytes. open may yield null, and
        // loadBlurBitmap checks for that before using diskCache.
        diskCache = BitmapDiskCache.open(context, imageDir, 10 * 1024 * 1024);
    }

    /**
     * The bitmap passed here is null when decoding or blurring produced nothing. The url is the
     * one given to loadBlurBitmap, so a caller with several requests in flight can match each
     * result to its request.
     */
    public interface BlurImageCallback {
        void onBitmapLoaded(Bitmap bitmap, String url);
    }

    public void loadBlurBitmap(final String url,
            final BlurImageCallback callback) {
        Logger.verbose(TAG, "loadBlurBitmap : " + url);
        if (url != null) {
            if (diskCache != null) {

                // On a hit, the callback runs synchronously on the caller's thread. On a miss, it
                // runs later from onPostExecute.
                Bitmap bitmap = getBitmapFromCache(url);
                if (bitmap != null)
                    Logger.verbose(TAG, "getImage from cache : " + url);
                if (bitmap == null) {
                    // doInBackground runs loadBlur off the main thread, and onPostExecute delivers
                    // the result on the UI thread.
                    new AsyncTask<String, Bitmap, Bitmap>() {

                        @Override
                        protected Bitmap doInBackground(String... params) {
                            return loadBlur(params);
                        }

                        @Override
                        protected void onPostExecute(Bitmap bitmap) {
                            notifyResult(bitmap);
                        }

                        protected Bitmap loadBlur(String... imgUrl) {
                            Bitmap bmp = null;
                            // The file path comes from the unsuffixed url. It therefore holds the
                            // downloaded original, while the blurred bitmap lives only in
                            // imageCache under the suffixed key.
                            File hallCacheFile = new File(
                                    diskCache.getCachePath(url));
                            // An existing file is reused as is. The download's return value is
                            // only logged, so a failed or partial download shows up as decodeFile
                            // returning null, and the callback then receives null.
                            if (!hallCacheFile.exists()) {
                                // get image from url
                                int availableSize = CommonUtil.downloadFile(
                                        imgUrl[0], hallCacheFile.getAbsolutePath());
                                Logger.verbose(TAG,
                                        "getImage from downloadFile : "
                                                + availableSize + " , "
                                                + imgUrl[0]);
                            } else {
                                Logger.verbose(TAG,
                                        "getImage from hallCcacheFile : "
                                                + imgUrl[0]);
                            }
                            try {
                                Bitmap inputBmp = BitmapFactory
                                        .decodeFile(hallCacheFile
                                                .getAbsolutePath());
                                if (inputBmp != null) {
                                    bmp = BitmapBlur.blur(inputBmp);
                                    // put in memory cache
                                    imageCache.putBitmap(url + CACHE_SUFFIX,
                                            bmp);

                                    Logger.verbose(TAG, "decode blurBmp : "
                                            + bmp);
                                }
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            }
                            return bmp;
                        }

                        protected void notifyResult(Bitmap bmp) {
                            if (callback != null)
                                callback.onBitmapLoaded(bmp, url);
                        }
                    }.execute(url);

                } else {
                    // This is the cache-hit path, which skips the background task entirely.
                    if (callback != null) {
                        callback.onBitmapLoaded(bitmap, url);
                    }
                }
            }
        }
    }

    /**
     * Returns the blurred bitmap for url, or null. A hit from imageCache's disk lookup is copied
     * into the memory cache, so a repeated call for the same url is served from memory.
     */
    public Bitmap getBitmapFromCache(String url) {
        Bitmap bitmap = null;
        bitmap = imageCache.getBitmapFromMemCache(url + CACHE_SUFFIX);
        if (bitmap != null) {
            Logger.verbose(TAG, this + " getImage getBitmapFromMemCache : "
                    + bitmap + " , " + url);
        }
        if (bitmap == null) {
            bitmap = imageCache.getBitmapFromDiskCache(url + CACHE_SUFFIX);
            if (bitmap != null) {
                Logger.verbose(TAG, this + " getImage getBitmapFromDiskCache : "
                        + bitmap + " , " + url);
            }
            if (bitmap != null) {
                // The copy into memory is skipped when imageCache exposes no memory cache, but the
                // disk hit is still returned.
                if (imageCache.getMemoryCache() != null) {
                    Logger.verbose(TAG, this
                            + " getImage put bmp in memoryCache : " + bitmap
                            + " , " + url);
                    imageCache.getMemoryCache().put(url + CACHE_SUFFIX,
                            bitmap);
                }
            }
        }
        return bitmap;
    }

    /**
     * Clears only imageCache. Files written into diskCache by loadBlur stay, so a later miss
     * decodes them without downloading again.
     */
    public void clearCache() {
        if (imageCache != null) {
            imageCache.clear();
        }
    }

}
