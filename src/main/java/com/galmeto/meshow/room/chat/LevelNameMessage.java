/*
 * Builds one colored chat line from a list of RoomPost entries and shows it in a chat row. The
 * constructor runs buildText once. buildText joins the non-empty content of the posts into the
 * text builder, keeps the first nonzero post type as level and keeps the first non-null mobile URL
 * as label. getType and getText report those two values. onResult puts the text into the holder's
 * message view, and onRetry empties the builder.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.room.chat.ChatCallback;
import com.galmeto.kkcommon.room.chat.ChatItemHolder;
import com.galmeto.meshow.room.R;

import java.util.ArrayList;

public class LevelNameMessage implements ChatCallback<ChatItemHolder>, ChatCallback.TextItem {

	private static final String logTag = LevelNameMessage.class.getSimpleName();
	private SpannableStringBuilder text = new SpannableStringBuilder();
	private Context context;
	private int level;
	private String label;
	private boolean compact = false;


	/**
	 * compact is assigned before buildText runs because buildText reads it to decide whether the
	 * trailing marker is appended.
	 */
	public LevelNameMessage(Context context, ArrayList<RoomPost> posts,  int addIndex, EmoSelectListener emoListener, boolean compact) {
		super();
		this.context = context;
		this.compact = compact;
		buildText(context, posts);
	}

	/**
	 * A null or empty list leaves the builder empty and keeps level at 0 and label at null, so
	 * getType returns 0 and getText returns null.
	 */
	private void buildText(Context context, ArrayList<RoomPost> posts) {


		if (posts == null || posts.size() == 0) {
			text.append("");
			return;
		}
		// offset marks where the next post's content begins; for posts "ab" and "cde" the spans
		// cover [0,2) and then [2,5).
		int offset = text.length();


		text.setSpan(new ForegroundColorSpan(colorGreen), 0, text.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		for (RoomPost post : posts) {
				if (post == null) {
					continue;
				}
				String postText = post.getContent();
				// A skipped post appends nothing and leaves offset unchanged, so later spans stay
				// aligned with the text actually appended.
				if (postText == null || TextUtils.isEmpty(postText)) {
					continue;
				}

			String textColor= post.getColor();
			// level only changes while it is still 0, so it ends as the first nonzero type among
			// the posts that have content.
			if (level == 0) {
				level = post.getType();
			}
			if (label == null) {
				label = post.getMobileUrl();
			}

			text.append(postText);

			if ((level == 1 && !TextUtils.isEmpty(label)) || level == 2 || level == 3 || level == 4 ) {
				text.setSpan(new ForegroundColorSpan(colorGreen), offset, postText.length() + offset,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else {
				text.setSpan(new ForegroundColorSpan(colorGreen), offset, postText.length() + offset,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			offset += postText.length();
			}

		// The "   >>" trailer is added only when compact is false; in compact mode the span that
		// follows covers an empty range at the end.
		offset = text.length();
		if (!compact) {
			text.append("   ");
			text.append(">>");
		}
		text.setSpan(new ForegroundColorSpan(colorGreen), offset, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	@Override
	public int getType() {
		return level;
	}

	@Override
	public String getText() {
		return label;
	}

	@Override
	public void onResult(ChatItemHolder holder) {
		if (holder != null) {
			Glide.with(context.getApplicationContext()).load(R.drawable.kk_room_bottom_info).asBitmap().into(holder.avatar);
			holder.messageView.setClickable(false);
			holder.messageView.setHighlightColor(Color.TRANSPARENT);
			holder.messageView.setMovementMethod(LinkMovementMethod.getInstance());
			holder.messageView.setText(text);
		}
	}

	@Override
	public void onRetry() {
		// Clearing removes the characters and their spans, and nothing rebuilds them, so a later
		// onResult shows an empty line while level and label keep their values.
		text.clear();
	}
}
