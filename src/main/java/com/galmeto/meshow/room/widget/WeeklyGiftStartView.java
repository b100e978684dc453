/*
 * Shows a star icon when a non-empty gift list arrives and hides itself otherwise; a tap opens a
 * top-anchored dialog with a highlighted congratulation text and one icon per stored gift.
 * updateStars stores the title and a copy of the list, then posts a handler message so the
 * visibility change runs on the handler's thread, while clearStars drops pending messages and
 * empties the list. Each dialog icon starts as a default drawable and fades to the real bitmap
 * once a background task reads it from the gift cache or downloads it.
 */
package com.galmeto.meshow.room.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.room.R;

import java.io.File;
import java.util.ArrayList;

public class WeeklyGiftStartView extends ImageView implements View.OnClickListener {
	private static final String tag = WeeklyGiftStartView.class.getSimpleName();
	private String title = null;

	/**
	 * Message 1 shows the view with the star icon and message 2 hides it; the handler is bound to
	 * the looper of the thread that creates the view.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				setVisibility(View.VISIBLE);
				setImageResource(R.drawable.kk_room_rank_star_icon);
				break;
			case 2:
				setVisibility(View.GONE);
				break;
			}
		}
	};

	private ArrayList<Gift> giftList = new ArrayList<Gift>();
	private Dialog dialog = null;

	private Context context;

	public WeeklyGiftStartView(Context context) {
		super(context);
		this.context = context;
		setClickable(true);
		setOnClickListener(this);
	}

	public WeeklyGiftStartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setClickable(true);
		setOnClickListener(this);
	}

	public void updateStars(String title, ArrayList<Gift> arrayList) {
		// A null or empty list only hides the view, leaving the previous title and gift list in
		// place.
		if (arrayList == null || arrayList.size() == 0) {
			Message msg = handler.obtainMessage(2);
			handler.sendMessage(msg);
			return;
		}
		// A null title is stored as "" because onClick measures its length.
		this.title = title == null ? "" : title;
		if (arrayList != null) {
			giftList.clear();
			giftList.addAll(arrayList);
		}
		Message msg = handler.obtainMessage(1);
		handler.sendMessage(msg);
	}

	/**
	 * Pending show and hide messages are removed so a queued update cannot change visibility after
	 * clearing, but the current visibility is left as it is.
	 */
	public void clearStars() {
		if (handler != null) {
			handler.removeMessages(2);
			handler.removeMessages(1);
		}
		giftList.clear();
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View arg0) {
		Logger.verbose(tag, ">>>onClick");
		// The old dialog is dismissed before its reference is replaced, so at most one stays on
		// screen.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		dialog = new Dialog(context, R.style.Theme_KKGiftStarDialog);
		dialog.getWindow().setGravity(Gravity.TOP);
		dialog.setCanceledOnTouchOutside(true);
		View v = LayoutInflater.from(context).inflate(R.layout.kk_room_gift_star_dialog_view, null);
		v.setClickable(true);
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};

		TextView dialogText = (TextView) v.findViewById(R.id.contr_txt);
		int dlen = title.length();
		String dstr = context.getString(R.string.kk_constration_to_giftstar, title);
		SpannableString dss = new SpannableString(dstr);
		// Colors characters from index 2 up to 2 plus the title length, so a three-character title
		// colors indexes 2 to 4; this matches the title only when the format string places it
		// right after two characters.
		dss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8400")), 2, dlen + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		dialogText.setMovementMethod(LinkMovementMethod.getInstance());
		dialogText.setText(dss);
		dialogText.setClickable(true);
		dialogText.setOnClickListener(listener);

		LinearLayout giftsLayout = (LinearLayout) v.findViewById(R.id.gift_layout);
		for (Gift g : giftList) {
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each icon is a 30 dp square with an 11 dp right margin.
			lp.width = (int) (30 * AppConfig.screenDensity);
			lp.height = lp.width;
			lp.rightMargin = CommonUtil.dpToPxSafe(context, 11);
			imageView.setLayoutParams(lp);
			giftsLayout.addView(imageView);
			imageView.setClickable(true);
			// Tapping an icon, the text or the root view dismisses the dialog.
			imageView.setOnClickListener(listener);
			loadGiftIcon(imageView, g);
		}
		v.setOnClickListener(listener);
		dialog.setContentView(v);
		dialog.show();
	}

	private void loadGiftIcon(final ImageView imageView, final Gift gift) {

		String url;
		imageView.setImageDrawable(getResources().getDrawable(R.drawable.kk_gift_default));
		// If no path is built, no task runs and the default icon stays.
		url = GiftManager.getInstance().buildPath(gift.getId());

		if (!TextUtils.isEmpty(url)) {
			AsyncTask<String, Void, Bitmap> task = new AsyncTask<String, Void, Bitmap>() {

				@Override
				protected Bitmap doInBackground(String... params) {
					return loadBitmap(params);
				}

				@Override
				protected void onPostExecute(Bitmap result) {
					showBitmap(result);
				}

				protected Bitmap loadBitmap(String... urls) {
					Bitmap bm = null;
					String url = urls[0];
					// The cache file is named by the URL's hash code; when it already exists the
					// download is skipped and ret stays 0.
					String path = AppConfig.giftCacheDir + url.hashCode();
					int ret = 0;
					if (!new File(path).exists()) {
						ret = CommonUtil.downloadFile(url, path);
					}
					// A nonzero result from downloadFile counts as failure and the bitmap stays
					// null.
					if (ret != 0) {
						Logger.error(tag, "download failed:" + ret);
					} else {
						try {
							bm = BitmapFactory.decodeFile(path);
						} catch (Exception e) {
							e.printStackTrace();
							Logger.error(tag, "" + e.getMessage());
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
						}
					}
					return bm;
				}

				protected void showBitmap(Bitmap bitmap) {
					// A null bitmap keeps the default icon; otherwise the image fades in from an
					// empty drawable over 200 ms.
					if (bitmap != null) {
						Drawable[] drawArray = { new ColorDrawable(), new BitmapDrawable(context.getResources(), bitmap) };
						TransitionDrawable transitionDrawable = new TransitionDrawable(drawArray);
						imageView.setImageDrawable(transitionDrawable);
						transitionDrawable.startTransition(200);
					}
				}
			};

			task.execute(url);
		}
	}
}
