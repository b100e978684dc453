/*
 * Builds a clickable chat line about a gift from a sender to a receiver, then adds the gift icon
 * once it loads. The constructor sets the outgoing flag and calls buildText. The first run of
 * buildText starts loadGiftImage. Its Glide callback fills giftText and calls buildText again,
 * which now appends the icon, then re-renders through onResult using the holder saved by an
 * earlier onResult. onEvent supplies the handler that the name spans call on click, so it can be
 * set after construction.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galmeto.kkcommon.room.chat.ChatCallback;
import com.galmeto.kkcommon.room.chat.ChatItemHolder;
import com.galmeto.kkcommon.room.chat.ScaledImageSpan;
import com.galmeto.kkcommon.room.flyway.HighlightSpan;
import com.galmeto.kkcommon.room.flyway.MessageListener;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.meshow.room.R;

public class GiftMessageItem implements ChatCallback<ChatItemHolder>, ChatCallback.ChatEvent {

	private static final String TAG = GiftMessageItem.class.getSimpleName();

	private Context context;
	private ChatItemHolder holder;
	private RoomMember sender;
	private RoomMember receiver;
	private String unit;
	private int giftId;
	private long targetUserId;
	private int count;
	private String remark;
	private ChatDataHandler listener;

	private boolean outgoing;

	private SpannableStringBuilder textBuffer = new SpannableStringBuilder();
	private SpannableStringBuilder text = new SpannableStringBuilder();
	private SpannableStringBuilder giftText;
	private int groupCount;
	private MessageListener userClickHandler;

	public GiftMessageItem(Context context, RoomMember sender, RoomMember receiver, String unit, int giftId, int count,
						   String remark, int groupCount, long targetUserId) {

		// A null sender or receiver, or a count of zero or less, is rejected with
		// NullPointerException before any field is set.
		if (sender == null || receiver == null || count <= 0) {
			throw new NullPointerException("message send from can't be null");
		}

		this.context = context;
		this.sender = sender;
		this.receiver = receiver;
		this.unit = unit;
		this.giftId = giftId;
		this.count = count;
		this.remark = remark;
		this.groupCount = groupCount;
		this.targetUserId = targetUserId;
		// Outgoing means the target user is the receiver; in that case the receiver's name is left
		// out of the text.
		if (targetUserId == receiver.getUserId()){
			outgoing = true;
		}else {
			outgoing = false;
		}
		buildText();
	}

	private void buildText() {

		// Clearing first lets the image callback rebuild the whole line without duplicating
		// segments.
		text.clear();

		String senderName = sender.getNickName();
		long senderId = sender.getUserId();
		String receiverName = receiver.getNickName();

		text.append(senderName);
		HighlightSpan senderSpan = new HighlightSpan(){
			@Override
			public void onClick(View widget) {
				super.onClick(widget);
				if (listener != null){
					listener.onRoomId(sender.getUserId());
				}
			}
		};
		// User type 100004 gets colorPink and every other type gets colorGold; the receiver below
		// follows the same rule.
		if (sender.getUserType() == 100004){
			senderSpan.setColor(colorPink);
		}else {
			senderSpan.setColor(colorGold);
		}
		text.setSpan(senderSpan,0,text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Offset just past the sender name; the non-outgoing branch moves it past the give text so
		// the receiver span starts exactly at the receiver name.
		int boundary = 0 + senderName.length();

		if (outgoing){
			text.append(ResourceUtil.getStringById(R.string.kk_give_out));
		}else {
			text.append(ResourceUtil.getStringById(R.string.kk_give));
			boundary += ResourceUtil.getStringById(R.string.kk_give).length();
			text.append(receiverName);
			HighlightSpan receiverSpan = new HighlightSpan(){
				@Override
				public void onClick(View widget) {
					super.onClick(widget);
					if (listener != null){
						listener.onRoomId(receiver.getUserId());
					}
				}
			};
			if (receiver.getUserType() == 100004){
				receiverSpan.setColor(colorPink);
			}else {
				receiverSpan.setColor(colorGold);
			}
			// Example: sender "Ann" (3 chars) and a 2-character give text give boundary 5, so the
			// span covers the receiver name from offset 5 to the current end.
			text.setSpan(receiverSpan,boundary,text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			text.append(ResourceUtil.getStringById(R.string.kk_give_out));

		}

		// Group counts of 1 or less add nothing. For 3, the appended string is "3" plus the group
		// text, and the white span starts that string's length back from the end.
		if (groupCount > 1) {
			text.append(groupCount + context.getString(R.string.kk_group));
			text.setSpan(new ForegroundColorSpan(Color.WHITE), text.length() - (groupCount + context.getString(R.string.kk_group)).length(),
					text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		text.append(count + unit);
		text.append(remark);

		// giftText is null only on the first build, so the image load starts once; later builds
		// append a space and the loaded icon.
		if (giftText == null) {
			giftText = new SpannableStringBuilder();
			loadGiftImage();
		}else{
			text.append(" ").append(giftText);
		}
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
							// The icon keeps its aspect ratio at a fixed 17dp height: at density
							// 2.0 the height is 34px, so a 60x40 bitmap becomes 51x34.
							int width = bitmap.getWidth() * height / bitmap.getHeight();
							bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
							BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
							drawable.setGravity(Gravity.CENTER);
							drawable.setBounds(0, 0, width, height);
							// The image span draws the icon over the four-character placeholder
							// "gift".
							giftText.append("gift").setSpan(new ScaledImageSpan(drawable), 0, "gift".length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

							buildText();
							// Re-renders with the holder stored by onResult; if none is bound yet,
							// onResult returns at once.
							onResult(holder);
						}
					}
				});
			}
		});
	}

	@Override
	public void onResult(ChatItemHolder holder) {
		if (holder == null) {
			return;
		}

		// Kept so the image callback can refresh this row after the icon arrives.
		this.holder = holder;


		//set avatar image
		AvatarHolder avatarHolder = new AvatarHolder(sender);
		avatarHolder.bindAvatar(holder.avatar);
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Avatar taps hand the sender to a MessageForwarder built around userClickHandler.
				new MessageListener.MessageForwarder(userClickHandler).dispatch(sender);
			}
		});

		if (sender.badgeIds != null && sender.badgeIds.size() > 0) {
			holder.badgeView.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(sender.getAvatarUrl())) {
			Glide.with(context.getApplicationContext()).load(sender.getAvatarUrl()).asBitmap().into(holder.avatar);
		}

		holder.messageView.setClickable(false);
		// LinkMovementMethod routes taps to the HighlightSpan name links.
		holder.messageView.setMovementMethod(LinkMovementMethod.getInstance());
		holder.messageView.setText(text);
		holder.messageView.setTextColor(Color.WHITE);

	}

	@Override
	public void onRetry() {
		textBuffer.clear();
		text.clear();
		// giftText is already non-null after construction, so a later rebuild starts no new load
		// and appends only a space.
		giftText.clear();
	}

    @Override
    public void onEvent(ChatDataHandler listener) {
        this.listener = listener;
    }
}
