/*
 * Builds a green prize line: the user's nickname, the userName string, the gift icon once loaded,
 * the prize times, and the formatted amount with a money suffix. The first buildText starts
 * loadGiftImage. Its Glide callback on the main thread fills giftText and calls buildText again,
 * which appends the icon. Each build ends by rendering through onResult into the holder kept from
 * an earlier onResult.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galmeto.kkcommon.room.chat.ChatCallback;
import com.galmeto.kkcommon.room.chat.ChatItemHolder;
import com.galmeto.kkcommon.room.chat.ScaledImageSpan;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserBaseInfo;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.meshow.room.R;

public class PrizeMessageItem implements ChatCallback<ChatItemHolder>, ChatCallback.UserItem {

	private static final String TAG = PrizeMessageItem.class.getSimpleName();

	private Context context;
	private long amount;
	private int giftId;
	public int prizeTimes;
	public int rank;

	private RoomMember user;
	private String userName;
	private ChatItemHolder holder;

	public String extra;
	public boolean showSpecial;

	private SpannableStringBuilder extraBuffer = new SpannableStringBuilder();
	private SpannableStringBuilder text = new SpannableStringBuilder();
	private SpannableStringBuilder giftText;

	/**
	 * extra, rank and showSpecial are stored only here; setData receives false for its showSpecial
	 * parameter.
	 */
	public PrizeMessageItem(Context context, RoomMember user, String userName, int prizeTimes, long amount, int giftId, String extra, int rank, boolean specialOpen) {
		this.showSpecial = specialOpen;
		this.extra = extra;
		this.rank = rank;
		this.giftId = giftId;
		setData(context, user, userName, prizeTimes, amount, false);
	}

	private void setData(Context ctx, RoomMember user, String userName, int prizeTimes, long amount, boolean showSpecial) {
		this.context = ctx;
		this.user = user;
		this.userName = userName;
		this.prizeTimes = prizeTimes;
		this.amount = amount;

		buildText();
	}

	private void buildText() {

		// Locked on the item because buildText runs both from the constructor and from the Glide
		// callback.
		synchronized (this) {

			// Clearing first makes the second build replace the first instead of extending it.
			text.clear();

			String fix = context.getString(R.string.kk_congratulations);
			text.append(fix);

			String name = user.getNickName();
			text.append(" ");
			text.append(name);
			text.append(" ");

			String giftlabel = context.getString(R.string.kk_congratulations_get);
			text.append(giftlabel);

			// The userName string is the name shown after the get label.
			String giftname = userName;
			text.append(giftname);
			int startpos = text.length() - giftname.length();
			int endpos = text.length();

			// giftText is null only on the first build, so the load starts once; later builds
			// insert the icon right after the userName string, with no space.
			if (giftText == null) {
				giftText = new SpannableStringBuilder();
				loadGiftImage();
			}else{
				text.append(giftText);
			}

			text.append("" + prizeTimes);
			fix = context.getString(R.string.kk_times_prize);
			text.append(fix);
			fix = context.getString(R.string.kk_get_value);
			text.append(fix);

			String value = CommonUtil.formatNumber(amount);
			text.append(value);
			startpos = text.length() - value.length();
			endpos = text.length();

			// The money suffix is looked up by resource name, not by id.
			fix = ResourceUtil.getStringByName("kk_money");
			text.append(fix);

			text.setSpan(new ForegroundColorSpan(colorGreen), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// During the constructor's build no holder is stored yet, so this returns at once; after
		// the icon loads it refreshes the bound row.
		onResult(holder);
	}

	// Loads the gift icon on the main thread and rebuilds the text once it is available
	private void loadGiftImage() {
		new Handler(context.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {

				Glide.with(context.getApplicationContext()).load(GiftManager.getInstance().buildIconPath(giftId))
						.asBitmap().into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
						showBitmap(bitmap, anim);
					}

					public void showBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
						// Once the placeholder word is in the text, the callback does nothing, so
						// the icon is not added twice.
						if (!text.toString().contains("gift")) {
							giftText = new SpannableStringBuilder();
							int height = CommonUtil.dpToPxSafe(context, 17);
							// The icon is scaled to a 17dp height with its aspect ratio kept: at
							// density 2.0, a 60x40 bitmap becomes 51x34.
							int width = bitmap.getWidth() * height / bitmap.getHeight();
							bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
							BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
							drawable.setGravity(Gravity.CENTER);
							// Bounds come from the scaled bitmap, so they match the computed width
							// and height.
							drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
							giftText.append("gift").setSpan(new ScaledImageSpan(drawable), 0, "gift".length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

							buildText();
						}
					}
				});
			}
		});
	}

	@Override
	public UserBaseInfo getUser() {
		return user;
	}

	@Override
	public void onResult(ChatItemHolder holder) {
		if (holder == null) {
			return;
		}

		this.holder = holder;

		// set avatar image
		Glide.with(context.getApplicationContext())
				.load(R.drawable.kk_room_bottom_info)
				.asBitmap().into(holder.avatar);

		// isSpecialEnabled returns false, so this branch is skipped and only the text is set.
		if (isSpecialEnabled()) {
			holder.messageView.setClickable(false);
			holder.messageView.setMovementMethod(LinkMovementMethod.getInstance());
		}
		holder.messageView.setText(text);
	}

	public boolean isSpecialEnabled() {
		return false;
	}

	@Override
	public void onRetry() {
		extraBuffer.clear();
		// giftText is left as is, so the icon stays available to any later buildText.
		text.clear();
	}
}
