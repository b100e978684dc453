/*
 * Builds one styled chat line announcing a user's level-up. The line has white congratulation
 * text, a tappable coloured nickname and a level badge image, all assembled once in a
 * SpannableStringBuilder by the constructor. The chat list supplies a ChatDataHandler through
 * onEvent. Tapping the nickname forwards userId to that handler's onRoomId, and because the field
 * is read at click time the handler only has to be set before the tap. onResult puts a fixed
 * drawable in the avatar and shows the built text.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.util.RoomLevelUtil;

public class LevelUpMessage implements ChatCallback<ChatItemHolder>, ChatCallback.ChatEvent {
    /**
     * Filled once by buildText during construction; onResult displays it as-is.
     */
    private SpannableStringBuilder text = new SpannableStringBuilder();
    private long userId;
    private String nickname;
    private Context context;
    private int userLevel;
    private int userType;
    private UserBaseInfo message = null;
    /**
     * Null until onEvent runs, in which case nickname taps reach only the span's own
     * super.onClick.
     */
    private ChatDataHandler listener;

    public LevelUpMessage(Context context, long userId, String nickname, int level, int userType) {
        this(context, userId, nickname, level, false, userType);
    }

    public LevelUpMessage(Context context, long userId, String nickname, int level, boolean hide, int userType) {
        this.context = context;
        this.userId = userId;
        this.nickname = nickname;
        this.userLevel = level;
        this.userType = userType;

        this.message = new UserBaseInfo();
        this.message.setTimeStamp(userId);
        this.message.setUserName(nickname);
        this.message.setFollowed(false);

        // buildText reads context, nickname, userType and userLevel, so every field must be
        // assigned before this call.
        buildText();
    }

    private void buildText() {
        text.append(context.getString(R.string.kk_congratulations));
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // index marks where the next segment starts so each span covers only its own piece; e.g. a
        // 5-character congratulation and nickname "Ann" give a name span of 5..8, then index
        // becomes 8.
        int index = text.length();
        // With a null nickname no name or click span is added and index stays at the end of the
        // congratulation.
        if (nickname != null) {
            text.append(nickname);
            HighlightSpan span = new HighlightSpan() {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    if (listener != null) {
                        listener.onRoomId(userId);
                    }
                }
            };
            // A userType of 100004 picks the kk_ff0084 colour; any other value gets the normal
            // name colour.
            if (100004 == userType) {
                span.setColor(context.getResources().getColor(R.color.kk_ff0084));
            } else {
                span.setColor(context.getResources().getColor(R.color.kk_message_normal_name));
            }
            text.setSpan(span, index, index + nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = index + nickname.length();
        }
        text.append(context.getString(R.string.kk_level_up));
        text.setSpan(new ForegroundColorSpan(Color.WHITE), index, index + context.getString(R.string.kk_level_up).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        index = index + context.getString(R.string.kk_level_up).length();
        // These five characters only reserve room for the level badge span set over them below.
        String levelText = "level";
        text.append(levelText);

        int imageResId = RoomLevelUtil.getActorLevelResId(userLevel);
        int mWidth = RoomLevelUtil.getActorLevelWidth(userLevel);

        // The cast requires the level resource to be a BitmapDrawable; any other drawable type
        // throws ClassCastException.
        BitmapDrawable img1 = (BitmapDrawable) context.getResources().getDrawable(imageResId);
        img1.setGravity(Gravity.CENTER);
        // Height is 14 scaled by screen density, e.g. density 3 gives 42 px; width comes from
        // RoomLevelUtil for the level.
        img1.setBounds(0, 0, mWidth, (int) (14 * AppConfig.screenDensity));
        text.setSpan(new ScaledImageSpan(img1), index, index + levelText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(context.getString(R.string.kk_actor_level_up));
        // Starts after the placeholder, so the white colour covers just the trailing
        // kk_actor_level_up text.
        text.setSpan(new ForegroundColorSpan(Color.WHITE), index + levelText.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onResult(ChatItemHolder holder) {
        if (holder != null) {
            // Every message shows the same drawable; the application context keeps the load from
            // being tied to an activity's lifecycle.
            Glide.with(context.getApplicationContext()).load(R.drawable.kk_room_bottom_info).asBitmap().into(holder.avatar);
            // A transparent highlight hides the tap flash on the clickable nickname.
            holder.messageView.setHighlightColor(Color.TRANSPARENT);
            holder.messageView.setText(text);
        }
    }

    @Override
    public void onRetry() {
        // Empties the line; nothing here rebuilds it, so a later onResult shows empty text.
        text.clear();
    }

    @Override
    public void onEvent(ChatDataHandler handler) {
        this.listener = handler;
    }
}
