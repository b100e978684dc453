/*
 * Builds a chat line announcing a level-up: an optional clickable nickname, a label, a level badge
 * image, a formatted points value and a guide text. buildText runs once from the constructor and
 * tracks a running offset, startPos, so each segment's span starts where the previous one ended.
 * Nickname taps go to the handler given by onEvent. onResult shows the line with a fixed info
 * avatar.
 */
package com.galmeto.meshow.room.chat;

import com.galmeto.meshow.room.util.RoomLevelUtil;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.galmeto.kkcommon.struct.UserBaseInfo;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.util.RoomDialogUtils;

public class LevelUpItem implements ChatCallback<ChatItemHolder>, ChatCallback.ChatEvent {

    public final static int LEVEL_UP_COLOR = Color.parseColor("#7CB945");
	
	private Context context;
	private long userId;
	private int level;
	private long pointsToNext;
	private String nickname;
	private UserBaseInfo user;
    private int userType;
	
	private SpannableStringBuilder headerBuffer = new SpannableStringBuilder();
	private SpannableStringBuilder footerBuffer = new SpannableStringBuilder();
	private SpannableStringBuilder levelUpText = new SpannableStringBuilder();
	private ChatDataHandler clickListener;
	
	public LevelUpItem(Context context, long id, String name, int rank, long points, int type) {
		this.context = context;
		this.userId = id;
		this.nickname = name;
		this.level = rank;
		this.pointsToNext = points;
        this.userType = type;
		
		// A basic UserBaseInfo with the id as timestamp, the name, and followed set to false.
		user = new UserBaseInfo();
		user.setTimeStamp(id);
		user.setUserName(name);
		user.setFollowed(false);
		
		buildText();
	}
	
	private void buildText(){
		// Offset of the next segment; it stays 0 when there is no nickname, so the label then
		// starts the line.
		int startPos = 0;
		
		// Text format: [$nickname] [kk_be_level_up] [$imageSpan] [kk_only] [$points] [kk_guide_level_up]
		
		// Show nick name
		if (nickname != null) {
			levelUpText.append(nickname);
            HighlightSpan nickSpan = new HighlightSpan() {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    if (clickListener != null) {
                        clickListener.onRoomId(userId);
                    }
                }
            };
            // Type 100004 gets the kk_ff0084 color; any other type gets the normal name color.
            if (100004 == userType) {
                nickSpan.setColor(context.getResources().getColor(R.color.kk_ff0084));
            } else {
                nickSpan.setColor(context.getResources().getColor(R.color.kk_message_normal_name));
            }
            // Example: nickname "Ann" is spanned 0 to 3 and startPos becomes 3; a 4-character
            // label then spans 3 to 7.
            levelUpText.setSpan(nickSpan,0,nickname.length() + 0,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			startPos = startPos + nickname.length();
		}
		
		// Show level-up label
		levelUpText.append(context.getString(R.string.kk_be_level_up));
		levelUpText.setSpan(new ForegroundColorSpan(Color.WHITE),startPos,startPos + context.getString(R.string.kk_be_level_up).length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		startPos = startPos + context.getString(R.string.kk_be_level_up).length();
        
        // Show rank image
        levelUpText.append("level");
        int resourceId = RoomLevelUtil.getActorLevelResId(level);
        int imageWidth = RoomLevelUtil.getActorLevelWidth(level);
        // The level drawable must be a BitmapDrawable, or the cast throws ClassCastException.
        BitmapDrawable drawable = (BitmapDrawable)context.getResources().getDrawable(resourceId);
        drawable.setGravity(Gravity.CENTER);
        // Badge height is 14 scaled by screen density, so 42px at density 3.0; RoomLevelUtil gives
        // the width for the level.
        drawable.setBounds(0,0,imageWidth, (int) (14 * AppConfig.screenDensity));
        levelUpText.setSpan(new ScaledImageSpan(drawable), startPos, startPos+5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        startPos=startPos+5;
		
		// Show "only" label
		levelUpText.append(context.getString(R.string.kk_only));
		levelUpText.setSpan(new ForegroundColorSpan(Color.WHITE), startPos,startPos + context.getString(R.string.kk_only).length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		startPos = startPos + context.getString(R.string.kk_only).length();
		
		// Show points
		levelUpText.append(CommonUtil.formatNumber(pointsToNext));
		// The span uses the formatted string's length, so it covers exactly what was appended.
		levelUpText.setSpan(new ForegroundColorSpan(Color.WHITE), startPos,startPos + CommonUtil.formatNumber(pointsToNext).length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		startPos = startPos + CommonUtil.formatNumber(pointsToNext).length();
		
		// Show level-up guide
		levelUpText.append(context.getString(R.string.kk_guide_level_up));
		// The last span runs to the end of the text, so no length needs computing.
		levelUpText.setSpan(new ForegroundColorSpan(Color.WHITE),startPos,levelUpText.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

	}
	
	@Override
	public void onResult(ChatItemHolder holder) {
		if (holder == null) {
			return;
		}
		
		Glide.with(context.getApplicationContext())
			.load(R.drawable.kk_room_bottom_info)
			.asBitmap().into(holder.avatar);

		holder.messageView.setClickable(false);
		holder.messageView.setHighlightColor(0);
		// LinkMovementMethod makes the nickname span clickable; highlight color 0 hides the tap
		// tint.
		holder.messageView.setMovementMethod(LinkMovementMethod.getInstance());
		holder.messageView.setText(levelUpText);

	}

	@Override
	public void onRetry() {
		headerBuffer.clear();
		footerBuffer.clear();
		// Empties the line; nothing here rebuilds it.
		levelUpText.clear();
	}

    @Override
    public void onEvent(ChatDataHandler listener) {
        // Until this is set, nickname taps reach no handler.
        this.clickListener = listener;
    }

}
