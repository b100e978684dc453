package com.galmeto.meshow.room.UI.overlay;

import android.view.View;

import com.galmeto.meshow.room.UI.overlay.presenter.GuardTopPanel;
import com.galmeto.meshow.room.UI.overlay.presenter.SlidingPanel;

public class SideListPanel extends ProgRoomViewB {

    @Override
    protected SlidingPanel createPresenter() {
        return newActorPanelB();
    }

    public SideListPanel(View rootView, RoomCallbacks.ProgRoomListener listener) {
        super(rootView, listener);
        if (presenter != null) {
            ((GuardTopPanel)presenter).hideGuardButton();
        }
    }

    @Override
    protected GuardTopPanel newActorPanelB() {
        return new GuardTopPanel();
    }
}
