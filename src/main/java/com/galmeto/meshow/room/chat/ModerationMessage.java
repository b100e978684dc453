/*
 * Builds a clickable chat line saying that a moderator acted on a user. The line has the user's
 * nickname, a connecting string, the moderator's nickname and an action phrase chosen by the
 * operation code. Each nickname carries a HighlightSpan whose click sends that member's user id to
 * the ChatDataHandler stored by onEvent. The handler is read when the click happens, so onEvent
 * may run after construction. onResult binds the text with LinkMovementMethod so the spans receive
 * taps, and onRetry empties both builders.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.room.chat.ChatCallback;
import com.galmeto.kkcommon.room.chat.ChatItemHolder;
import com.galmeto.kkcommon.room.flyway.HighlightSpan;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.meshow.room.R;

public class ModerationMessage implements ChatCallback<ChatItemHolder>, ChatCallback.ChatEvent {

	private static final String logTag = ChatMessage.class.getSimpleName();
	private SpannableStringBuilder pendingText = new SpannableStringBuilder();
	private SpannableStringBuilder text = new SpannableStringBuilder();
	private Context context;
	private ChatDataHandler listener;

	public ModerationMessage(Context context, final RoomMember moderator, final RoomMember user, CharSequence cause, int time, int operation) {
		super();
		this.context = context;
		buildText(context, moderator, user, cause, time, operation);
	}

	private void buildText(Context context, final RoomMember moderator, final RoomMember user, CharSequence cause, int time, int operation) {
		long id = user.getUserId();
		// user, moderator and both nicknames must be non-null, because each nickname's length is
		// used to bound its span.
		String nick = user.getNickname();

		int offset = text.length();
		text.append(nick);
		HighlightSpan hs;
		hs = new HighlightSpan() {

			@Override
			public void onClick(View v) {
				super.onClick(v);
				if (listener != null) {
					listener.onRoomId(user.getUserId());
				}
			}
		};
		// The name is colored with R.color.kk_ff0084 when getVipType() equals 100004 and with
		// colorGold otherwise; the moderator's name below follows the same rule.
		if (user.getVipType() == 100004) {
			hs.setColor(context.getResources().getColor(R.color.kk_ff0084));
		} else {
			hs.setColor(colorGold);
		}
		text.setSpan(hs, offset, offset + nick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		text.append(context.getString(R.string.kk_by));
		// The white span starts where the nickname ends, so it covers exactly the connecting
		// string just appended.
		text.setSpan(new ForegroundColorSpan(0xffffffff), nick.length() + offset, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		offset = text.length();
		long moderatorId = moderator.getUserId();
		String moderatorNick = moderator.getNickname();
		text.append(moderatorNick);
		hs = new HighlightSpan() {

			@Override
			public void onClick(View v) {
				super.onClick(v);
				if (listener != null) {
					listener.onRoomId(moderator.getUserId());
				}
			}
		};

		if (moderator.getVipType() == 100004) {
			hs.setColor(context.getResources().getColor(R.color.kk_ff0084));
		} else {
			hs.setColor(colorGold);
		}
		text.setSpan(hs, offset, offset + moderatorNick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


		// Only operations 10010223 and 10010224 append a phrase; any other value appends nothing,
		// which leaves the white span below empty.
		offset = text.length();
		if (operation == 10010223) {
			text.append(context.getString(R.string.kk_chat_kick_out));
		} else if (operation == 10010224) {
			text.append(context.getString(R.string.kk_chat_shut_out));
		}
		text.setSpan(new ForegroundColorSpan(0xffffffff), offset, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	@Override
	public void onResult(ChatItemHolder holder) {
		if (holder != null) {
			Glide.with(context.getApplicationContext()).load(R.drawable.kk_room_bottom_info).asBitmap().into(holder.avatar);
			// The view is made clickable and given LinkMovementMethod so taps reach the
			// HighlightSpans; the transparent highlight color hides the tap background.
			holder.messageView.setClickable(true);
			holder.messageView.setHighlightColor(Color.TRANSPARENT);
			holder.messageView.setMovementMethod(LinkMovementMethod.getInstance());
			holder.messageView.setText(text);
		}
	}

	@Override
	public void onRetry() {
		pendingText.clear();
		text.clear();
	}

	@Override
	public void onEvent(ChatDataHandler handler) {
		this.listener = handler;
	}
}
