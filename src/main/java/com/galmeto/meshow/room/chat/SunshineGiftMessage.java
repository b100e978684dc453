/*
 * Turns one batched sunshine-gift entry into a chat line. The line has the gift's text as a
 * clickable span, a send-out string, the count with its unit string, the sunshine string and a
 * small sunshine icon. The constructor copies the entry's gift and count into fields before
 * calling buildText, which reads them. onResult loads the gift's extra value as the avatar when it
 * is present and then binds the text. onEvent supplies the handler that the click span calls with
 * the gift's id.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.room.chat.ChatCallback;
import com.galmeto.kkcommon.room.chat.ChatItemHolder;
import com.galmeto.kkcommon.room.chat.ScaledImageSpan;
import com.galmeto.kkcommon.room.flyway.HighlightSpan;
import com.galmeto.kkcommon.struct.ChatMessage;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.overlay.SunshineBatcher;

public class SunshineGiftMessage implements ChatCallback<ChatItemHolder>, ChatCallback.ChatEvent {

	private static final String logTag = SunshineGiftMessage.class.getSimpleName();
	private SpannableStringBuilder text = new SpannableStringBuilder();
	private Context context;
	private ChatDataHandler listener;
	private int quantity;
	private ChatMessage giftItem;
	private SunshineBatcher.SunshineEntry giftInfo;

	public SunshineGiftMessage(Context context, final SunshineBatcher.SunshineEntry giftInfo) {
		super();
		this.context = context;
		this.giftInfo = giftInfo;
		this.giftItem = giftInfo.gift;
		this.quantity = giftInfo.count;
		buildText();
	}

	/**
	 * Clearing first means every call rebuilds the line from scratch instead of appending a second
	 * copy.
	 */
	private void buildText() {
		text.clear();
		String gift = giftInfo.gift.text;
		text.append(gift);
		HighlightSpan hs = new HighlightSpan() {

			@Override
			public void onClick(View v) {
				super.onClick(v);
				if (listener != null) {
					listener.onRoomId(giftInfo.gift.id);
				}
			}
		};
		// The name span is colorPink when the gift's flags equal 100004 and colorGold otherwise.
		if (giftItem.flags == 100004) {
			hs.setColor(colorPink);
		} else {
			hs.setColor(colorGold);
		}
		text.setSpan(hs, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// offset starts at the end of the gift text and is then advanced past the send-out string
		// so it points at the count. For gift text of length 4 and a send-out string of length 2,
		// the count starts at index 6.
		int offset = text.length();
		text.append(context.getString(R.string.kk_gift_send_out));
		// The span start is computed as the current length minus the send-out string's length,
		// which is the same position offset held before it was advanced.
		text.setSpan(new ForegroundColorSpan(0xffffffff), text.length() - context.getString(R.string.kk_gift_send_out).length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		offset += context.getString(R.string.kk_gift_send_out).length();
		// quantity is concatenated in decimal, so a count of 3 yields "3" followed by the
		// number-unit string.
		text.append(quantity + context.getString(R.string.kk_sunshine_number));
		text.append(ResourceUtil.getStringById(R.string.kk_sunshine));
		text.setSpan(new ForegroundColorSpan(0xffffffff), offset, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_sunshine_yellow);
		bd.setGravity(Gravity.CENTER);
		// The icon is a 15 dp square scaled by screenDensity and truncated by the int cast; at
		// density 2.0 it is 30 by 30 pixels.
		bd.setBounds(0, 0, (int) (15 * AppConfig.screenDensity), (int) (15 * AppConfig.screenDensity));
		text.append(" ");
		offset = text.length();
		// The four placeholder characters "gift" are drawn as the icon by the ScaledImageSpan over
		// exactly their range; the spaces around them separate the icon from the neighboring text.
		text.append("gift");
		ScaledImageSpan imgsp = new ScaledImageSpan(bd);
		text.setSpan(imgsp, offset, offset + "gift".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.append(" ");
	}

	@Override
	public void onResult(ChatItemHolder holder) {
		if (holder != null) {
			// When extra is empty, no image is loaded and the avatar view keeps its current
			// content.
			if (!TextUtils.isEmpty(giftItem.extra)) {
				Glide.with(context.getApplicationContext()).load(giftItem.extra).asBitmap().into(holder.avatar);
			}

			holder.messageView.setClickable(false);
			holder.messageView.setMovementMethod(LinkMovementMethod.getInstance());
			holder.messageView.setText(text);
			// colorGreen applies only to characters without their own color span, such as the
			// spaces around the icon.
			holder.messageView.setTextColor(colorGreen);
		}
	}

	@Override
	public void onRetry() {
		text.clear();
	}

	@Override
	public void onEvent(ChatDataHandler handler) {
		this.listener = handler;
	}

}
