/*
 * Shows a tip under the video with a program's room name and host name. The constructor looks up
 * the tip views once, show fills both texts and makes the tip visible, hide takes it out of
 * layout, and updateLayout shifts it so that its bottom edge meets the video's bottom.
 */
package com.galmeto.meshow.room.UI.actor.overlay;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.room.R;

/**
 * 节目房间换了节目时，在视频下方提示节目名和主播
 */
public class ProgramHelper {
    private final View tipLayout;
    private final TextView roomText;
    private final TextView userText;

    public ProgramHelper(Context context, View root) {
        tipLayout = root.findViewById(R.id.program_tip_layout);
        roomText = (TextView) root.findViewById(R.id.program_tip_room);
        userText = (TextView) root.findViewById(R.id.program_tip_user);
    }

    public void show(String roomName, String userName) {
        roomText.setText(roomName);
        userText.setText(userName);
        tipLayout.setVisibility(View.VISIBLE);
    }

    public void hide() {
        tipLayout.setVisibility(View.GONE);
    }

    /**
     * 键盘弹出或视频区域变化后，提示贴在视频的下边缘
     */
    public void updateLayout(int keyboardHeight, int offset, int videoBottom) {
        // Only videoBottom is used. Example: with top 600, height 60 and videoBottom 800, the
        // translation is 140, which moves the bottom edge from 660 to 800.
        tipLayout.setTranslationY(videoBottom - tipLayout.getTop() - tipLayout.getHeight());
    }
}
