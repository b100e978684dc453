/*
 * Chat entry that shows a spannable text and keeps its animated emoji spans tied to the view that
 * displays them. onResult attaches each GifEmoSpan in the text to the holder's message view, or
 * detaches it with null when there is no holder, then sets the text. onRetry empties both
 * builders.
 */
package com.galmeto.meshow.room.chat;

import android.graphics.Color;
import android.text.SpannableStringBuilder;

import com.galmeto.kkcommon.room.chat.ChatCallback;
import com.galmeto.kkcommon.room.chat.ChatItemHolder;
import com.galmeto.kkcommon.room.chat.GifEmoSpan;

public class SpanResetMessage implements ChatCallback<ChatItemHolder> {

	private static final String logTag = SpanResetMessage.class.getSimpleName();
	public static final int highlightColor = Color.parseColor("#ff9900");
	private SpannableStringBuilder pendingText = new SpannableStringBuilder();
	private SpannableStringBuilder text = new SpannableStringBuilder();

	@Override
	public void onResult(ChatItemHolder holder) {
		GifEmoSpan[] spans = text.getSpans(0, text.length(), GifEmoSpan.class);
		if (spans != null) {
			for (GifEmoSpan span : spans) {
				if (holder == null) {
					span.attachView(null);
				} else {
					span.attachView(holder.messageView);
				}
			}
		}

		if (holder != null) {
			holder.messageView.setClickable(false);
			holder.messageView.setText(text);
		}
	}

	@Override
	public void onRetry() {
		pendingText.clear();
		text.clear();
	}
}
