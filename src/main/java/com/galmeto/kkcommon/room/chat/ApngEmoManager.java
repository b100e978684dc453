/*
 * Turns emoticon tags of the form "[x_name]" into image spans, taking the names from the png files
 * listed under the asset folder kktv/new_emo. init compiles all those names into one alternation
 * regex. applyEmoSpans covers each match with an ApngEmoSpan or a StaticEmoSpan, depending on
 * whether the caller holds the animated primary singleton or the static secondary one.
 * buildEditText instead loads each match's png, scales it to the edit field height and wraps it in
 * an ImageSpan. Both singletons are created lazily without locking.
 */
package com.galmeto.kkcommon.room.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.Logger;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApngEmoManager {
	private static ApngEmoManager instance;
	private static ApngEmoManager secondaryInstance;

	private Pattern emoPattern;
	private Context context;
	private String emoDir;
	private boolean animated;

	private final String TAG = "APNGEmoManager";

	private ApngEmoManager(Context _context, boolean animated) {
		// The singleton keeps the application context rather than the caller's, and the first
		// caller's context is the one every later call uses.
		context = _context.getApplicationContext();
		emoDir = "kktv/new_emo";
		this.animated = animated;
		init();
	}

	public static ApngEmoManager getInstance(Context context) {
		if (instance == null) {
			instance = new ApngEmoManager(context, true);
		}
		return instance;
	}

	public static ApngEmoManager getSecondaryInstance(Context context) {
		if (secondaryInstance == null) {
			secondaryInstance = new ApngEmoManager(context, false);
		}
		return secondaryInstance;
	}

	private void init() {
		Logger.verbose(TAG, "init");
		// get emo files from asset
		String[] emos = null;
		try {
			emos = context.getResources().getAssets().list(emoDir);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (emos != null) {
			StringBuilder sb = new StringBuilder();
			sb.append("(");
			for (String emo : emos) {
				// Each file name becomes an escaped tag regex, for example "smile.png" becomes
				// "\[x_smile\]", followed by a separator.
				sb.append(toEmoRegex(emo) + "|");
			}
			// 没有表情文件时用不匹配任何文字的表达式
			sb.replace(sb.length() - 1, sb.length(), emos.length > 0 ? ")" : "(?!)");
			emoPattern = Pattern.compile(sb.toString());
		}
	}

	/**
	 * Colours the whole text first, then lays one emoticon span over each tag. Null text gives an
	 * empty string.
	 */
	public CharSequence applyEmoSpans(String txt, int textColor) {// Spannable
		if (txt == null)
			return "";

		SpannableStringBuilder sb = new SpannableStringBuilder(txt);
		sb.setSpan(new ForegroundColorSpan(textColor), 0, txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		Matcher m = emoPattern.matcher(txt);
		while (m.find()) {
			int start = m.start();
			int end = m.end();
			if (start < 0 || start > txt.length() || end < 0 || end > txt.length() || end <= start) {
				continue;
			}

			String emo = txt.substring(start, end);
			if (animated) {
				sb.setSpan(new ApngEmoSpan(context, emo), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				sb.setSpan(new StaticEmoSpan(context, emo), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return sb;
	}

	public CharSequence buildEditText(int height, String txt) {
		Logger.info(TAG, "getEditString,height=" + height + "," + txt);
		if (txt == null)
			return "";

		// Repeats the asset scan when an earlier init left the pattern null.
		if (emoPattern == null) {
			init();
		}
		SpannableStringBuilder sb = new SpannableStringBuilder(txt);
		Matcher m = emoPattern.matcher(txt);

		while (m.find()) {
			String emo = txt.substring(m.start(), m.end());
			Logger.verbose(TAG, "find txt->" + emo);
			Bitmap bmp = loadEmoBitmap(stripEmoTag(emo));
			if (bmp != null) {
				// The image is 20 density units shorter than the field and keeps a 42:30
				// width-to-height ratio. For example, a height of 100 at density 2 gives h = 60
				// and w = 84. A tag stays plain text when its png can't be loaded or when h is not
				// positive.
				int h = (int) (height - 20 * AppConfig.screenDensity);
				if (h > 0) {
					float w = h * 42.0f / 30.0f;
					Bitmap edBmp = zoomBitmap(bmp, w, h);
					ImageSpan spanEnd = new ImageSpan(context, edBmp);
					sb.setSpan(spanEnd, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					Logger.error(TAG, "editText only height = " + height);
				}
			} else {
				Logger.error(TAG, "emo bmp == null");
			}
		}

		return sb;
	}

	/**
	 * Scales the source to exactly w by h through a matrix. If memory runs out, the unscaled
	 * source is returned.
	 */
	private Bitmap zoomBitmap(Bitmap srcBmp, float w, float h) {
		Logger.info(TAG, "zoomBitmap->w=" + w + ",h=" + h);
		Bitmap newBmp = srcBmp;
		int width = srcBmp.getWidth();
		int height = srcBmp.getHeight();
		Logger.info(TAG, "before bitmap->width=" + width + ",h=" + height);

		Matrix mat = new Matrix();
		float scaleW = w / width;
		float scaleH = h / height;
		mat.postScale(scaleW, scaleH);

		try {
			newBmp = Bitmap.createBitmap(srcBmp, 0, 0, width, height, mat, true);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return srcBmp;
		}

		Logger.info(TAG, "newbmp w=" + newBmp.getWidth() + ",h=" + newBmp.getHeight());
		return newBmp;
	}

	/**
	 * Opens kktv/new_emo/<emo>.png from assets. Returns null for a null name, and also when
	 * opening or decoding throws or runs out of memory.
	 */
	public Bitmap loadEmoBitmap(String emo) {
		Logger.info(TAG, "getEmoBmp->" + emo);
		Bitmap bmp = null;

		if (emo != null) {
			try {
				InputStream raw = context.getAssets().open(emoDir + "/" + emo + ".png");
				bmp = BitmapFactory.decodeStream(raw);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bmp;
	}

	/**
	 * For example, "smile.png" becomes "[x_smile]". Every ".png" in the name is removed, not only
	 * a trailing one.
	 */
	public String toEmoTag(String emoFileName) {
		if (emoFileName == null)
			return null;

		return "[x_" + emoFileName.replace(".png", "") + "]";

	}

	public String toEmoRegex(String emoFileName) {
		if (emoFileName == null)
			return null;

		return "\\[x_" + emoFileName.replace(".png", "") + "\\]";
	}

	/**
	 * Reverses the tag form, so "[x_smile]" becomes "smile", which is the name loadEmoBitmap
	 * expects.
	 */
	private String stripEmoTag(String emo) {
		if (emo == null)
			return null;

		return emo.replace("[x_", "").replace("]", "");
	}

	/**
	 * Each entry of the emoOriginal array is used as a regular expression through replaceAll, and
	 * every match is deleted from the text.
	 */
	public String removeEmoOriginal(String txt) {
		if (txt == null)
			return "";

		String[] emo_ori = context.getResources().getStringArray(R.array.emoOriginal);

		for (int i = 0; i < emo_ori.length; i++) {
			txt = txt.replaceAll(emo_ori[i], "");
		}

		return txt;
	}
}
