/*
 * Builds a chat line from RoomInfoParser data: congratulation, the user's tappable nickname,
 * kk_become, the room owner's tappable nickname, kk_de and the guard name. Taps on the two names
 * report the user id and the room id to the handler given through onEvent. onResult installs
 * LinkMovementMethod so the spans receive touches, and it sets white as the base text colour.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.galmeto.kkcommon.room.chat.ChatCallback;
import com.galmeto.kkcommon.room.chat.ChatItemHolder;
import com.galmeto.kkcommon.room.flyway.HighlightSpan;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.parser2.RoomInfoParser;

public class PromotionMessage implements ChatCallback<ChatItemHolder>, ChatCallback.ChatEvent {
    private Context context;
    private SpannableStringBuilder text = new SpannableStringBuilder();
    private RoomInfoParser info;
    private ChatCallback.ChatDataHandler listener;

    public PromotionMessage(Context context, RoomInfoParser info) {
        this.context = context;
        this.info = info;
        buildText();
    }

    private void buildText() {
        text.append(context.getString(R.string.kk_congratulations));
        // The nickname must be non-null, since its length sets the span start below.
        text.append(info.getNickname());
        HighlightSpan span = new HighlightSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onRoomId(info.getUserId());
                }
            }
        };
        // A prop count of 100004 picks kk_ff0084; any other value gets the normal name colour.
        if (info.getPropCount() == 100004) {
            span.setColor(context.getResources().getColor(R.color.kk_ff0084));
        } else {
            span.setColor(context.getResources().getColor(R.color.kk_message_normal_name));
        }
        // The span runs from end minus nickname length to end; e.g. a 5-character prefix plus
        // "Bob" gives 5..8.
        text.setSpan(span, text.length() - info.getNickname().length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(context.getString(R.string.kk_become));
        text.append(info.getRoomOwnerNickname());
        HighlightSpan anotherSpan = new HighlightSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    // A tap on the owner's name reports the room id, not a user id.
                    listener.onRoomId(info.getRoomId());
                }
            }
        };
        if (info.getRoomOwnerPropCount() == 100004) {
            anotherSpan.setColor(context.getResources().getColor(R.color.kk_ff0084));
        } else {
            anotherSpan.setColor(context.getResources().getColor(R.color.kk_message_normal_name));
        }
        text.setSpan(anotherSpan, text.length() - info.getRoomOwnerNickname().length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(context.getString(R.string.kk_de));
        // No span is added, so the guard name takes the white base colour set in onResult.
        text.append(info.getGuardName());
    }

    @Override
    public void onResult(ChatItemHolder holder) {
        if (holder != null) {
            holder.messageView.setClickable(false);
            // LinkMovementMethod routes touches on the text view to the clickable name spans.
            holder.messageView.setMovementMethod(LinkMovementMethod.getInstance());
            holder.messageView.setText(text);
            holder.messageView.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void onRetry() {
        // Empties the line; it is not rebuilt here, so a later onResult shows empty text.
        text.clear();
    }

    @Override
    public void onEvent(ChatCallback.ChatDataHandler handler) {
        this.listener = handler;
    }
}
