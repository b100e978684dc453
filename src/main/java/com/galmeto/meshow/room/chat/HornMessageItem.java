/*
 * Turns a horn broadcast carried in a GiftInfo into one green chat line: a title, the message, and
 * an optional onlookers suffix. The constructor copies GiftInfo fields and builds the text once.
 * getPair repackages some of the same fields as two UserBaseInfo records.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.galmeto.kkcommon.room.chat.ChatCallback;
import com.galmeto.kkcommon.room.chat.ChatItemHolder;
import com.galmeto.kkcommon.struct.UserBaseInfo;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.R;

public class HornMessageItem implements ChatCallback<ChatItemHolder>, ChatCallback.PairItem {

	private boolean showOnlookers;
	private Context context;
	private String message;
	private int senderLevel;
	private int senderRank;
	private String senderName;
	private String senderIcon;
	private long senderId;
	private long roomId;
	private boolean isSelf = false;

	private SpannableStringBuilder tempBuffer = new SpannableStringBuilder();
	private SpannableStringBuilder text = new SpannableStringBuilder();
	com.galmeto.kkcommon.struct.GiftInfo hornInfo;

	public HornMessageItem(Context context, com.galmeto.kkcommon.struct.GiftInfo hornInfo, boolean showOnlookers) {
		this(context, hornInfo, showOnlookers, false);
	}

	/**
	 * GiftInfo fields are reused here: name is the sender, url the message, id the sender id,
	 * thumb the icon, price the level, count the rank, and time the room id.
	 */
	public HornMessageItem(Context context, com.galmeto.kkcommon.struct.GiftInfo hornInfo, boolean showOnlookers, boolean b) {
		this.context = context;
		this.showOnlookers = showOnlookers;
		this.senderName = hornInfo.name;
		this.message = hornInfo.url;
		this.senderId = hornInfo.id;
		this.senderIcon = hornInfo.thumb;
		this.senderLevel = hornInfo.price;
		this.senderRank = hornInfo.count;
		this.roomId = hornInfo.time;
		this.hornInfo = hornInfo;

		// isSelf is set when the sender id matches the current user id from AppSettings.
		if (senderId == AppSettings.getInstance().getUserId()){
			isSelf = true;
		}
		buildText();
	}

	private void buildText() {

		// Type 2 uses the red packet title; every other type uses the plain horn title.
		text.append(context.getString(hornInfo.type==2?R.string.kk_redpacket_horn_title: R.string.kk_horn_title));
		// With an empty or null message, the line is just the title, with no suffix and no color
		// span.
		if (TextUtils.isEmpty(message)) {
			return;
		}
		// Line breaks become spaces so the message stays on one line.
		message = message.replace("\n", " ");
		message = message.replace("\r", " ");
		// Type 2 shows only the message; other types put the sender name and two spaces before it.
		if (hornInfo.type==2){
			text.append(message);
		}else{
			text.append(senderName + "  " + message);
		}

		if (showOnlookers) {
			text.append("   ");
            text.append(context.getString(R.string.kk_room_onlookers)).append(">>");
		}
		text.setSpan(new ForegroundColorSpan(colorGreen), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	@Override
	public void onResult(ChatItemHolder holder) {
		if (holder == null) {
			return;
		}

		holder.messageView.setClickable(false);
		holder.messageView.setMovementMethod(null);
		holder.messageView.setText(text);
	}

	public int getHornType() {
		// Falls back to type 1 when no GiftInfo is held.
		return hornInfo != null ? hornInfo.type : 1;
	}

	@Override
	public void onRetry() {
		tempBuffer.clear();
		text.clear();
	}

    @Override
	public ChatItemPair getPair() {
		ChatItemPair pair = new ChatItemPair();

		UserBaseInfo fromUser = new UserBaseInfo();
		// The first record takes the id as its timestamp and the name as its user name, with no
		// avatar.
		fromUser.setTimeStamp(hornInfo.id);
		fromUser.setUserName(hornInfo.name);
		//没有头像
		pair.first = fromUser;

		UserBaseInfo toUser = new UserBaseInfo();
		// The second record carries the level, time and status fields.
		toUser.setRoomSource(hornInfo.level);
		toUser.setTimeStamp(hornInfo.time);
		toUser.setIsFollowedFlag(hornInfo.status);

		pair.second = toUser;

		return pair;
	}
}
