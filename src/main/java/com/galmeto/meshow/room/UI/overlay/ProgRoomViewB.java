/*
 * Header panel variant that passes the container and host to PresenterPanel, and whose
 * createPresenter supplies a new GuardTopPanel each time it is called.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.view.View;

import com.galmeto.meshow.room.UI.b.a.overlay.GuardTopPanel;
import com.galmeto.meshow.room.UI.b.a.overlay.SlidingPanel;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

public class ProgRoomViewB extends PresenterPanel {

	@Override
	protected SlidingPanel createPresenter() {
		return newActorPanelB();
	}

	public ProgRoomViewB(View container, EmojiPanel.PanelHost host) {
		super(container, host);
	}

	protected GuardTopPanel newActorPanelB() {
		return new GuardTopPanel();
	}
}
