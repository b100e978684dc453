/*
 * Builds a green chat line made of the configured payment message followed by a fixed link label.
 * Through ChatCallback.TextItem it reports a fixed type and a fixed URL as its text.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.galmeto.kkcommon.room.chat.ChatCallback;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.R;

public class PaymentLinkMessage extends RoomMessageBase implements ChatCallback.TextItem {

    public PaymentLinkMessage(Context context) {
        super(context, null);
    }

    @Override
    protected void buildContent(Context context, EmoSelectListener listener, SpannableStringBuilder content) {
        content.append(AppSettings.getInstance().getMeshowConfig().getPaymentMsg());
        content.append(context.getString(R.string.kk_room_user_in_msg_payment_link));
        // The span runs from 0 to the current length, so both appended pieces get colorGreen,
        // which this class takes from RoomMessageBase.
        content.setSpan(new ForegroundColorSpan(colorGreen), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public int getType() {
        // Fixed type value returned to ChatCallback.TextItem callers.
        return 1;
    }

    @Override
    public String getText() {
        return "http://www.livestream.example/payFromRoom";
    }
}
