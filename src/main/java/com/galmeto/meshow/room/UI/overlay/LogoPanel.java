/*
 * Drives a logo ImageView found by id under the given root. Stop, destroy, refresh and hide all
 * set it to GONE, and onShow does nothing, so no method here makes it visible again. A layout mode
 * change moves the logo's top margin to 50dp when the flag is true and 93dp when it is false.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.meshow.room.R;

/**
 * 房间界面显示logo
 */
public abstract class LogoPanel extends BasePanel implements RoomPanelListener.ShowHideListener {
    protected ImageView logo;
    private View root;

    public LogoPanel(View root) {
        this.root = root;
        logo = (ImageView) root.findViewById(R.id.logo);
    }

    @Override
    public void onStop() {
        super.onStop();
        logo.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy3() {
        logo.setVisibility(View.GONE);
    }

    @Override
    public void onRoomInfo(RoomAlbumInfo roomAlbumInfo) {

    }

    @Override
    protected void onLayoutModeChanged(boolean isKeyboardShown) {
        // The cast assumes the logo sits in a RelativeLayout; any other parent's params throw
        // ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) logo.getLayoutParams();
        if (isKeyboardShown) {
            lp.topMargin = CommonUtil.dpToPx(50.0F);
        } else {
            lp.topMargin = CommonUtil.dpToPx(93.0F);
        }
        // Setting the params back makes the changed margin take effect.
        logo.setLayoutParams(lp);
    }

    @Override
    public void refresh() {
        super.refresh();
        logo.setVisibility(View.GONE);
    }

    @Override
    public void onHide() {
        logo.setVisibility(View.GONE);
    }

    @Override
    public void onShow() {
    }
}
