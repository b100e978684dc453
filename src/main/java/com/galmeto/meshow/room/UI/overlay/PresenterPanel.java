package com.galmeto.meshow.room.UI.overlay;

import android.view.View;

import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.meshow.room.UI.b.a.overlay.SlidingPanel;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

public abstract class PresenterPanel<T extends SlidingPanel> extends BasePanel {
    protected T presenter = createPresenter();

    public PresenterPanel(View root, EmojiPanel.Host host) {
        presenter.bind(root, host);
    }

    protected abstract T createPresenter();

    @Override
    public void onDestroy3() {

    }

    @Override
    public void onRoomInfo(RoomAlbumInfo roomAlbumInfo) {

    }

    public void show() {
        presenter.release();
    }

    public void hide() {
        presenter.getOffsetX();
    }
}
