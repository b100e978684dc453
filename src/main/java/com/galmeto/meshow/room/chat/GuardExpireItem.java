/*
 * Builds a green chat notice that a guard has expired, with a short clickable range that passes a
 * fixed link to the listener's onSelect. Level 0 selects the bronze message and link; any other
 * level selects the silver one, whose link comes from getText. onResult shows the notice with a
 * fixed info avatar.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.room.chat.ChatCallback;
import com.galmeto.kkcommon.room.chat.ChatItemHolder;
import com.galmeto.meshow.room.R;

/**
 * 到期提醒提示
 */
public class GuardExpireItem implements ChatCallback<ChatItemHolder>, ChatCallback.TextItem {

    private Context context;
    private SpannableStringBuilder buffer = new SpannableStringBuilder();
    private SpannableStringBuilder text = new SpannableStringBuilder();

    /**
     * The text is built once here; onRetry does not clear it, so the notice survives a retry.
     */
    public GuardExpireItem(Context context, EmoSelectListener listener, int level) {
        this.context = context;
        buildText(context, listener, level);
    }

    public void buildText(Context context, final EmoSelectListener listener, int level) {
        if (level == 0) {
            String str = context.getString(R.string.kk_room_guard_bronze_expire_msg);
            text.append(str);
            text.setSpan(new ForegroundColorSpan(colorGreen), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ColoredClickSpan clickSpan = new ColoredClickSpan() {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    if (listener != null) {
                        listener.onSelect("http://www.liveroom.example/buyGuardBronzeFromRoom", 1);
                    }
                }
            };
            // The clickable range is fixed at characters 22 to 24 of the bronze string, so that
            // string must be at least 24 characters long or setSpan throws
            // IndexOutOfBoundsException.
            text.setSpan(clickSpan, 22, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String str = context.getString(R.string.kk_room_guard_silver_expire_msg);
            text.append(str);
            text.setSpan(new ForegroundColorSpan(colorGreen), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ColoredClickSpan clickSpan = new ColoredClickSpan() {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    if (listener != null) {
                        listener.onSelect(getText(), 1);
                    }
                }
            };
            // The silver string follows the same rule, with the range at 39 to 41.
            text.setSpan(clickSpan, 39, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void onResult(ChatItemHolder holder) {
        if (holder == null) {
            return;
        }

        Glide.with(context.getApplicationContext()).load(R.drawable.kk_room_bottom_info).asBitmap().into(holder.avatar);

        holder.messageView.setClickable(false);
        // A highlight color of 0 is transparent, so tapping the span leaves no tint.
        holder.messageView.setHighlightColor(0);
        holder.messageView.setMovementMethod(LinkMovementMethod.getInstance());
        holder.messageView.setText(text);
    }

    @Override
    public void onRetry() {
        buffer.clear();
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String getText() {
        return "http://www.liveroom.example/buyGuardSilverFromRoom";
    }
}
