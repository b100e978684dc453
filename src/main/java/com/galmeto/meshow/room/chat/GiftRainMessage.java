/*
 * Renders a gift-rain notice as one chat line. The constructor stores the rain's data and builds
 * the styled text once, and onResult puts that text into the chat holder and wires a tap to the
 * grab listener.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.galmeto.kkcommon.room.chat.ChatItemHolder;
import com.galmeto.kkcommon.room.chat.ChatCallback;
import com.galmeto.meshow.room.R;

/**
 * 礼物雨消息，点击抢礼物
 */
public class GiftRainMessage extends ClickableMessage {

    private Context context;
    private long id;
    private long startTime;
    private long duration;
    private long count;
    private long senderId;
    private String senderName;
    private String title;
    private String icon;
    private long amount;
    private String senderAvatar;
    private long leftTime;
    private ChatCallback.ChatDataHandler chatCallback;
    /**
     * Built once in the constructor; every bind in onResult reuses this same instance.
     */
    private SpannableStringBuilder text = new SpannableStringBuilder();

    public GiftRainMessage(Context context, OnGrabListener grabListener, long id, long startTime, long duration,
                           long count, long senderId, String senderName, String title, String icon, long amount,
                           String senderAvatar, long leftTime) {
        super(grabListener);
        this.context = context;
        this.id = id;
        this.startTime = startTime;
        this.duration = duration;
        this.count = count;
        this.senderId = senderId;
        this.senderName = senderName;
        this.title = title;
        this.icon = icon;
        this.amount = amount;
        this.senderAvatar = senderAvatar;
        this.leftTime = leftTime;
        buildText();
    }

    public void setChatCallback(ChatCallback.ChatDataHandler chatCallback) {
        this.chatCallback = chatCallback;
    }

    private void buildText() {
        // offset marks where the title starts; it stays 0 when there is no sender name, so the
        // title span then starts at the beginning.
        int offset = 0;
        if (senderName != null) {
            // For sender "Ann" the text becomes "Ann ": the name colour covers 0..3, the space
            // stays unstyled, and offset becomes 4.
            text.append(senderName).append(" ");
            text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.kk_message_normal_name)), 0,
                    senderName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            offset = text.length();
        }
        if (title != null) {
            text.append(title);
            // The title is painted opaque white from offset to the end; title "Rain" after "Ann "
            // covers 4..8.
            text.setSpan(new ForegroundColorSpan(0xffffffff), offset, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void onResult(ChatItemHolder holder) {
        if (holder != null) {
            // A transparent highlight keeps a tap from leaving a coloured background on the line.
            holder.messageView.setHighlightColor(Color.TRANSPARENT);
            holder.messageView.setText(text);
            holder.messageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (grabListener != null) {
                        // Index is always 0, and count is narrowed to int, so a value above
                        // Integer.MAX_VALUE would wrap.
                        grabListener.onGrab(0, (int) count);
                    }
                }
            });
        }
    }

    @Override
    public void onRetry() {

    }
}
