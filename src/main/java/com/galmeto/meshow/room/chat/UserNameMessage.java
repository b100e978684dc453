/*
 * Builds a chat line with an optional clickable user name followed by white content text. When a
 * name is present, its HighlightSpan sends userId to the handler stored by onEvent, and the
 * content span starts where the name ends. onResult binds the text with LinkMovementMethod so the
 * name can be tapped.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.galmeto.kkcommon.room.chat.ChatCallback;
import com.galmeto.kkcommon.room.chat.ChatItemHolder;
import com.galmeto.kkcommon.room.flyway.HighlightSpan;
import com.galmeto.meshow.room.R;

public class UserNameMessage implements ChatCallback<ChatItemHolder>, ChatCallback.ChatEvent {

	public static final String logTag = UserNameMessage.class.getSimpleName();
	private SpannableStringBuilder text = new SpannableStringBuilder();
	private Context context;
	private int userId;
	private int vipType;
	private String name;
	private int extra;
	private String content;
	private ChatDataHandler listener;

	public UserNameMessage(Context context, int userId, String name, int vipType, int extra, String content) {
		super();
		this.context = context;
		this.userId = userId;
		this.name = name;
		this.vipType = vipType;
		this.extra = extra;
		this.content = content;
		buildText();
	}

	private void buildText() {

		// offset stays 0 when name is null, so the content span then starts at index 0.
		int offset = 0;
		HighlightSpan hs;
		if (name != null) {
			text.append(name);
			hs = new HighlightSpan() {

				@Override
				public void onClick(View v) {
					super.onClick(v);
					if (listener != null) {
						listener.onRoomId(userId);
					}
				}
			};
			// A vipType of 100004 colors the name with kk_ff0084; any other value uses
			// kk_message_normal_name.
			if (100004 == vipType) {
				hs.setColor(context.getResources().getColor(R.color.kk_ff0084));
			} else {
                hs.setColor(context.getResources().getColor(R.color.kk_message_normal_name));
            }
			text.setSpan(hs, 0, name.length() + offset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			offset += name.length();
		}

		// content must be non-null, since its length bounds the white span.
		text.append(content);
		text.setSpan(new ForegroundColorSpan(0xffffffff), offset, content.length() + offset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	@Override
	public void onResult(ChatItemHolder holder) {
		if (holder != null) {

			holder.messageView.setClickable(false);
			holder.messageView.setHighlightColor(Color.TRANSPARENT);
			holder.messageView.setMovementMethod(LinkMovementMethod.getInstance());
			holder.messageView.setText(text);

		}
	}

	@Override
	public void onRetry() {

	}

	@Override
	public void onEvent(ChatDataHandler handler) {
		this.listener = handler;
	}

}
