/*
 * View holder for one chat row, built on AvatarHolder; reset returns a recycled row to a blank
 * state before it is bound again.
 */
package com.galmeto.kkcommon.room.chat;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

public class ChatItemHolder extends AvatarHolder {
    public View bgView;
    public ImageView avatarView;
    public ChatItemView messageView;
    public View badgeView;
    public View levelView;

    /**
     * Clears the click listeners and text, applies res as the row background, hides the avatar,
     * badge and level views, and restores the default text colour.
     */
    public void reset(int res) {
        avatar.setOnClickListener(null);
        avatar.setImageResource(0);
        messageView.setText("");
        messageView.setOnClickListener(null);
        bgView.setBackgroundResource(res);
        avatarView.setVisibility(View.GONE);
        badgeView.setVisibility(View.GONE);
        levelView.setVisibility(View.GONE);
        messageView.setTextColor(Color.parseColor("#474747"));
    }
}
