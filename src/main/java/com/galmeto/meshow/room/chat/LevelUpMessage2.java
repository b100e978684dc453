/*
 * Builds a styled chat line announcing a user's level-up, once, in the constructor. The line holds
 * white congratulation text, a clickable coloured nickname, white level-up text, a level badge
 * image and closing white text. onResult binds it to a ChatItemHolder with a fixed avatar and link
 * movement, so a tap on the nickname reports uid to the handler given through onEvent. onRetry
 * empties the text, and nothing here rebuilds it.
 */
package com.galmeto.meshow.room.chat;

import com.galmeto.kkcommon.util.LevelResUtil;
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
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.util.RoomDialogUtils;

public class LevelUpMessage2 implements ChatCallback<ChatItemHolder>, ChatCallback.ChatEvent {

    public static final int GREEN_COLOR = Color.parseColor("#7CB945");

    private SpannableStringBuilder pendingText = new SpannableStringBuilder();
    private SpannableStringBuilder message = new SpannableStringBuilder();

    private Context context;
    private long uid;
    private String nickname;
    private int level;
    private int userType;
    private ChatCallback.ChatDataHandler listener;

    public LevelUpMessage2(Context context, long uid, String nickname, int level, int userType) {
        this.context = context;
        this.uid = uid;
        this.nickname = nickname;
        this.level = level;
        this.userType = userType;
        buildMessage();
    }

    private void buildMessage() {
        int start = 0;
        message.append(context.getString(R.string.kk_congratulations));
        message.setSpan(new ForegroundColorSpan(Color.WHITE), start, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // start tracks where the next segment begins; after the greeting it equals the greeting's
        // length.
        start += message.length();
        if (nickname != null) {
            message.append(nickname);
            HighlightSpan highlightSpan = new HighlightSpan() {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    // The listener is read at click time, so onEvent may arrive after
                    // construction.
                    if (listener != null) {
                        listener.onRoomId(uid);
                    }
                }
            };
            // A userType of 100004 takes the kk_ff0084 colour; any other value takes the normal
            // name colour.
            if(100004 == userType){
                highlightSpan.setColor(context.getResources().getColor(R.color.kk_ff0084));
            }else{
                highlightSpan.setColor(context.getResources().getColor(R.color.kk_message_normal_name));
            }
            // Arguments evaluate left to right, so the span covers the old start up to start plus
            // the nickname length, and start advances. For a 3-character greeting and the nickname
            // "Ann", the span is 3..6 and start becomes 6.
            message.setSpan(highlightSpan, start, start += nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        message.append(context.getString(R.string.kk_level_up));
        // When nickname is null, start still equals the greeting length, so this span begins right
        // after the greeting.
        message.setSpan(new ForegroundColorSpan(Color.WHITE), start, start += context.getString(R.string.kk_level_up).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A five-character placeholder; the image span below covers exactly these characters,
        // matching start += 5.
        message.append("level");
        int resId = LevelResUtil.getRichLevelResId(level);
        // This int result becomes the badge width in pixels.
        int url = RoomDialogUtils.getRoomWebUrl(level);
        BitmapDrawable stable = (BitmapDrawable) context.getResources().getDrawable(resId);
        stable.setGravity(Gravity.CENTER);
        // The badge height is 14dp, for example 28 pixels at density 2.
        stable.setBounds(0, 0, url, (int) (14 * AppConfig.screenDensity));
        message.setSpan(new ScaledImageSpan(stable), start, start += 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        message.append(context.getString(R.string.kk_user_level_up));
        message.setSpan(new ForegroundColorSpan(Color.WHITE), start, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    @Override
    public void onResult(ChatItemHolder holder) {
        if (holder != null) {
            Glide.with(context.getApplicationContext()).load(Integer.valueOf(R.drawable.kk_room_bottom_info)).asBitmap().into(holder.avatar);
            // LinkMovementMethod lets the nickname span receive taps, and a highlight colour of 0
            // hides the tap highlight.
            holder.messageView.setClickable(false);
            holder.messageView.setHighlightColor(0);
            holder.messageView.setMovementMethod(LinkMovementMethod.getInstance());
            holder.messageView.setText(message);
        }
    }

    @Override
    public void onRetry() {
        pendingText.clear();
        message.clear();
    }

    @Override
    public void onEvent(ChatDataHandler msg) {
        this.listener = msg;
    }

}
