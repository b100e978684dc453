/*
 * Shows an animated PNG chat emoticon inside text. The constructor turns a bracketed emoticon
 * token into an asset URL and starts an async load through ImageLoader2, with this span as
 * listener. When loading completes, onLoadingComplete gets an ApngDrawable (from the shared cache
 * or built from the disk-cached file), prepares it and stores its frames and frame controls under
 * the lock. getDrawable then steps through the frames by elapsed time, building scaled drawables
 * lazily. Frames only advance and draw after attachView has bound a ChatItemView, which is asked
 * to redraw for each next frame.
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
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.widget.ImageView;

import ar.com.hjg.pngj.chunks.PngChunkFCTL;

import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.apng.ApngDrawable;
import com.galmeto.kkcommon.util.apng.loader.ImageLoader2;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

public class ApngEmoSpan extends DynamicDrawableSpan implements ImageLoadingListener {

	private static final String TAG = GifEmoSpan.class.getSimpleName();

	protected static String emoDir = "emo";
	private static String assetBaseUrl = "assets://kktv/new_emo/";

	private ChatItemView attachedView;
	private ArrayList<BitmapDrawable> drawables;
	private ArrayList<PngChunkFCTL> frameControls;
	private ArrayList<Bitmap> frames;
	private ApngDrawable apng;
	private Bitmap loadedBitmap;
	/**
	 * Time in ms when the current frame was chosen, and that frame's delay; together they decide
	 * when getDrawable moves on.
	 */
	private long lastFrameTime;
	private int frameDelay;

	private int frameIndex = 0;
	/**
	 * Guards the frame state that onLoadingComplete fills in and getDrawable reads while drawing.
	 */
	private Object lock = new Object();

	private Context context;
	private String url;
	private BitmapDrawable currentDrawable;

	public ApngEmoSpan() {
		drawables = new ArrayList<BitmapDrawable>();
	}

	public ApngEmoSpan(Context context, String emoStr) {
		drawables = new ArrayList<BitmapDrawable>();

		if (!TextUtils.isEmpty(emoStr)) {
			this.context = context;
			this.url = assetBaseUrl + toFileName(emoStr);
			File cacheDir = new File(AppConfig.pictureCacheDir);
			ImageLoaderConfiguration imageloaderConf = new ImageLoaderConfiguration.Builder(context).diskCache(new UnlimitedDiskCache(cacheDir)).build();
			ImageLoader2.getInstance().init(imageloaderConf);
			DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
			// The throwaway ImageView is only a display target; the result arrives through the
			// listener callbacks below.
			ImageLoader2.getInstance().displayImage(url, new ImageView(context), options, this);
		}
	}

	protected String toFileName(String emoStr) {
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

			// Centres the line box on the drawable. With a font height of 40 and a drawable height
			// of 36, top = 18 - 10 = 8 and bottom = 28, so ascent is -28 and descent is 8.
			int top = drHeight / 2 - fontHeight / 4;
			int bottom = drHeight / 2 + fontHeight / 4;

			fm.ascent = -bottom;
			fm.top = -bottom;
			fm.bottom = top;
			fm.descent = top;
		}
		// Bounds start at x 0, so the right edge is the width.
		return rect.right;
	}

	/**
	 * Only a ChatItemView enables drawing and animation; any other view or null detaches the span.
	 */
	public void attachView(View view) {
		if (view != null && view instanceof ChatItemView) {
			attachedView = (ChatItemView) view;
			attachedView.redraw();
		} else {
			attachedView = null;
		}
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		if (attachedView != null) {
			Drawable b = getDrawable();
			canvas.save();

			// Centres vertically in the line. With a line height of 50 and a drawable height of
			// 36, the offset is 7 below top.
			int transY = (bottom - top - b.getBounds().bottom) / 2 + top;

			canvas.translate(x, transY);
			b.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public Drawable getDrawable() {
		synchronized (lock) {
			if (attachedView != null && frames != null && frames.size() > 0 && frameControls != null) {
				long curTime = System.currentTimeMillis();
				// While the current frame's delay has not passed, the span keeps the same drawable
				// and asks for an immediate redraw so the time is checked again.
				if (lastFrameTime + frameDelay < curTime) {
					int cnt = frames.size();
					if (frameIndex >= cnt) {
						frameIndex = 0;
					}
					PngChunkFCTL fctl = frameControls.get(frameIndex);
					// The fcTL delay is num/den seconds. For example, 1/10 gives 100 ms.
					int ms = Math.round(fctl.getDelayNum() * 1000f / fctl.getDelayDen());
					lastFrameTime = curTime;
					frameDelay = ms;

					// Frame drawables are built on first use. Once the list holds one per frame,
					// it is shared through FrameDrawableCache under this URL so other spans can
					// reuse it.
					if (drawables.size() != frameControls.size() || drawables.get(frameIndex) == null) {
						currentDrawable = makeDrawable(frames.get(frameIndex));
						drawables.add(frameIndex, currentDrawable);
						if (drawables.size() == frameControls.size()){
							FrameDrawableCache.getInstance().put(url, drawables);
						}
					} else {
						currentDrawable = drawables.get(frameIndex);
					}
					frameIndex++;
					attachedView.redrawDelayed(frameDelay);
				} else {
					attachedView.redrawDelayed(0);
				}
				return currentDrawable;
			} else {
				// The span is not animating yet. It picks up any frames that are now available for
				// the next call, and for now shows the still bitmap or a placeholder.
				if (apng != null) {
					frames = apng.getFrames();
					frameControls = apng.getFrameControls();
				}
				return makeDrawable(loadedBitmap);
			}
		}
	}

	protected BitmapDrawable makeDrawable(Bitmap bitmap) {
		// The size is 28 by 20 dp scaled by 0.8. At density 2 this gives 44 by 32 px.
		int widthPx = (int) (28 * AppConfig.screenDensity * 0.8f);
		int heightPx = (int) (20 * AppConfig.screenDensity * 0.8f);
		BitmapDrawable drawable;
		// A transparent placeholder keeps space in the text until the image loads.
		if (bitmap == null) {
			Bitmap bmpPlaceholder = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888);

			bmpPlaceholder.eraseColor(Color.TRANSPARENT);
			drawable = new BitmapDrawable(context.getResources(), bmpPlaceholder);
		} else {
			if (bitmap.getWidth() != widthPx || bitmap.getHeight() != heightPx) {
				bitmap = Bitmap.createScaledBitmap(bitmap, widthPx, heightPx, true);
			}
			drawable = new BitmapDrawable(context.getResources(), bitmap);
			drawable.setBounds(0, 0, widthPx, heightPx);
		}
		return drawable;
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
		Logger.debug(TAG, "===onLoadingCancelled 0");
	}

	@Override
	public void onLoadingComplete(final String uri, View arg1, final Bitmap bitmap) {
		if (bitmap != null) {
			loadedBitmap = bitmap;
			// The factory builds a drawable only when the file is already in the disk cache.
			// Otherwise it returns null and the branch below retries.
			apng = ApngDrawableCacheManager.getInstance().getDrawable(uri, new ApngDrawableCacheManager.ApngDrawableFactory() {

				@Override
				public ApngDrawable create() {
					if (ImageLoader2.getInstance().getDiskCache().get(uri) != null) {
						return new ApngDrawable(context, bitmap, Uri.fromFile(ImageLoader2.getInstance().getDiskCache().get(uri)), true);
					} else
						return null;
				}

			});
			if (apng != null) {
				synchronized (lock) {
					if (!apng.isPrepared()) {
						apng.prepare();
					}
					frames = apng.getFrames();
					frameControls = apng.getFrameControls();

					ArrayList<BitmapDrawable> calche = FrameDrawableCache.getInstance().get(uri);
					// A cached drawable list is reused only if it has exactly one entry per frame.
					if (calche != null && calche.size() == frameControls.size()){
						drawables = calche;
					}
				}
			} else {
				// Without a disk file there is no APNG data to decode, so the span keeps the still
				// bitmap.
				if (ImageLoader2.getInstance().getDiskCache().get(uri) == null)
					return;
				apng = new ApngDrawable(context, bitmap, Uri.fromFile(ImageLoader2.getInstance().getDiskCache().get(uri)), true);
				ApngDrawableCacheManager.getInstance().putDrawable(uri, apng);
				synchronized (lock) {
					apng.prepare();
					frames = apng.getFrames();
					frameControls = apng.getFrameControls();
				}
			}
			// Redraws so the loaded image replaces the placeholder.
			if (attachedView != null) {
				attachedView.redraw();
			}
		}
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {

	}

}
