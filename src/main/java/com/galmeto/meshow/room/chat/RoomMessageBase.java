/*
 * Base for chat system messages whose text a subclass writes into a shared SpannableStringBuilder.
 * The constructor applies the colour span first and then calls buildContent. onResult then binds
 * the text to a ChatItemHolder with a fixed avatar and link movement. onRetry empties the text.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.room.chat.ChatCallback;
import com.galmeto.kkcommon.room.chat.ChatItemHolder;
import com.galmeto.meshow.room.R;

public abstract class RoomMessageBase implements ChatCallback<ChatItemHolder>{

    private SpannableStringBuilder content = new SpannableStringBuilder();

    private Context context;

    /**
     * buildContent runs from the constructor, before any subclass field initializers, so it must
     * not rely on subclass fields.
     */
    public RoomMessageBase(Context context, EmoSelectListener listener) {
        this.context = context;
        applyColor(context);
        buildContent(context, listener, content);
    }

    public void applyColor(Context context) {
        content.setSpan(new ForegroundColorSpan(colorGreen), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Subclasses append their text and spans to content; the listener is passed in for their
     * clickable parts.
     */
    protected abstract void buildContent(Context context, EmoSelectListener listener, SpannableStringBuilder content);

    @Override
    public void onResult(ChatItemHolder holder) {
        if (holder != null) {
            Glide.with(context.getApplicationContext()).load(Integer.valueOf(R.drawable.kk_room_bottom_info)).asBitmap().into(holder.avatar);
            holder.messageView.setClickable(false);
            holder.messageView.setHighlightColor(0);
            holder.messageView.setMovementMethod(LinkMovementMethod.getInstance());
            holder.messageView.setText(content);
        }
    }

    @Override
    public void onRetry() {
        // Nothing here refills the content, so a later onResult shows empty text.
        content.clear();
    }
}
