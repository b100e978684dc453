/*
 * A ProgRoomViewB whose presenter is a GuardTopPanel, with the guard button hidden right after
 * construction.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.view.View;

import com.galmeto.meshow.room.UI.b.a.overlay.GuardTopPanel;
import com.galmeto.meshow.room.UI.b.a.overlay.SlidingPanel;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

public class SideListPanel extends ProgRoomViewB {

    @Override
    protected SlidingPanel createPresenter() {
        return newActorPanelB();
    }

    public SideListPanel(View rootView, EmojiPanel.ProgRoomListener listener) {
        super(rootView, listener);
        // The cast holds when presenter came from createPresenter here, which returns a
        // GuardTopPanel; a null presenter is skipped.
        if (presenter != null) {
            ((GuardTopPanel)presenter).hideGuardButton();
        }
    }

    @Override
    protected GuardTopPanel newActorPanelB() {
        return new GuardTopPanel();
    }
}
