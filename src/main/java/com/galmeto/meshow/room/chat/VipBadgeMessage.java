/*
 * Shows a green system line in which one badge token can be drawn as a VIP icon. appendText adds
 * the message to the builder and, if the raw string holds a known token, covers that token's first
 * occurrence with a ScaledImageSpan of the matching drawable. "{100001}" is checked before
 * "{100004}", so a message holding both gets only the first icon. onResult binds the text with the
 * info avatar, and onRetry clears both builders.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.room.chat.ChatCallback;
import com.galmeto.kkcommon.room.chat.ChatItemHolder;
import com.galmeto.kkcommon.room.chat.ScaledImageSpan;
import com.galmeto.meshow.room.R;

public class VipBadgeMessage implements ChatCallback<ChatItemHolder> {

	private Context context;
	private SpannableStringBuilder cachedText = new SpannableStringBuilder();
	private SpannableStringBuilder text = new SpannableStringBuilder();

	public void appendText(Context context, CharSequence msg) {
		// msg must be non-null because toString is called on it.
		String rawText = msg.toString();
		// offset is where msg will start in the builder. indexOf is relative to msg, so adding
		// offset maps the token into the builder: with 10 characters already present and the token
		// at index 3, the span covers [13,21).
		int offset = text.length();
		if (rawText.contains("{100001}")) {
			BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_nomal_vip_icon);
			bd.setGravity(Gravity.CENTER);
			// The icon is 13 dp wide and 14 dp tall scaled by screenDensity; at density 3 it is 39
			// by 42 pixels.
			bd.setBounds(0, 0, (int) (13 * AppConfig.screenDensity), (int) (14 * AppConfig.screenDensity));
			text.append(msg);
			// The green span starts at 0, so it covers earlier appended text as well as the new
			// message.
			text.setSpan(new ForegroundColorSpan(colorGreen), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			int start = rawText.indexOf("{100001}");
			offset = start + offset;
			ScaledImageSpan imgsp = new ScaledImageSpan(bd);
			text.setSpan(imgsp, offset, offset + "{100001}".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else if (rawText.contains("{100004}")) {
			BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_super_vip_icon);
			bd.setGravity(Gravity.CENTER);
			bd.setBounds(0, 0, (int) (13 * AppConfig.screenDensity), (int) (14 * AppConfig.screenDensity));
			text.append(msg);
			text.setSpan(new ForegroundColorSpan(colorGreen), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			int start = rawText.indexOf("{100004}");
			offset = start + offset;
			ScaledImageSpan imgsp = new ScaledImageSpan(bd);
			text.setSpan(imgsp, offset, offset + "{100004}".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			text.append(msg);
			text.setSpan(new ForegroundColorSpan(colorGreen), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * appendText is public, so more text can be added after construction; each call keeps the
	 * earlier text and spans.
	 */
	public VipBadgeMessage(Context context, CharSequence message) {
		super();
		this.context = context;
		appendText(context, message);
	}

	@Override
	public void onResult(ChatItemHolder holder) {
		if (holder != null) {
			Glide.with(context.getApplicationContext()).load(R.drawable.kk_room_bottom_info).asBitmap().into(holder.avatar);
			holder.messageView.setClickable(false);
			// No movement method is installed here; the line has no click spans, only color and
			// image spans.
			holder.messageView.setText(text);
		}
	}

	@Override
	public void onRetry() {
		cachedText.clear();
		text.clear();
	}
}
