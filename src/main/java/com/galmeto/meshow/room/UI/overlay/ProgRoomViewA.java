/*
 * Header panel variant that passes the container and host to PresenterPanel, and whose
 * createPresenter supplies a new RoomInfoTopPanel each time it is called.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.view.View;

import com.galmeto.meshow.room.UI.b.a.overlay.RoomInfoTopPanel;
import com.galmeto.meshow.room.UI.b.a.overlay.SlidingPanel;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

public class ProgRoomViewA extends PresenterPanel {

	@Override
	protected SlidingPanel createPresenter() {
		return newActorPanel();
	}

	public ProgRoomViewA(View container, EmojiPanel.PanelHost host) {
		super(container, host);
	}

	protected RoomInfoTopPanel newActorPanel() {
		return new RoomInfoTopPanel();
	}
}
