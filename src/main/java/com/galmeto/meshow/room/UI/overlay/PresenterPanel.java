/*
 * Panel holding a presenter of type T that is created by a field initializer and bound to the root
 * view and host in the constructor. It also edits two views under root directly, the audience
 * button's visibility and the earnings text. Its room callbacks are empty.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.view.View;
import android.widget.TextView;

import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.b.a.overlay.SlidingPanel;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

public abstract class PresenterPanel<T extends SlidingPanel> extends BasePanel {
    /**
     * The initializer runs after BasePanel's constructor but before this constructor's body, so
     * createPresenter runs while root is still null.
     */
    protected T presenter = createPresenter();
    private View root;

    public PresenterPanel(View root, EmojiPanel.Host host) {
        this.root = root;
        presenter.bind(root, host);
    }

    /**
     * 紧凑的顶栏不显示观众按钮
     */
    public void setCompact(boolean compact) {
        // The view is looked up on each call, and a layout without it is skipped.
        View audience = root.findViewById(R.id.btn_audience);
        if (audience != null) {
            audience.setVisibility(compact ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 顶栏上主播的收入
     */
    public void updateEarn(long earn) {
        TextView earnText = (TextView) root.findViewById(R.id.textEarn);
        if (earnText != null) {
            // The raw earnings value is formatted by CommonUtil.formatNumber before display.
            earnText.setText(CommonUtil.formatNumber(earn));
        }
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
