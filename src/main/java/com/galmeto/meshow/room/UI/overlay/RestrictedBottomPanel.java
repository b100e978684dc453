/*
 * A LogoPanel variant that, once at construction, hides the sunshine, guard and horn check views
 * and tints the bottom line. It also switches to the watermark logo on every layout mode change.
 * Destroy and room info callbacks are overridden to do nothing.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.view.View;

import com.galmeto.kkcommon.room.BaseRoomFragment;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.meshow.room.R;

public class RestrictedBottomPanel extends LogoPanel {

    private final BaseRoomFragment roomController;

    public RestrictedBottomPanel(View root, BaseRoomFragment fragment) {
        super(root);
        roomController = fragment;
        root.findViewById(R.id.btn_sunshine).setVisibility(View.GONE);
        root.findViewById(R.id.btn_guard).setVisibility(View.GONE);
        root.findViewById(R.id.horn_check).setVisibility(View.GONE);
        root.findViewById(R.id.bottom_line).setBackgroundColor(roomController.getResources().getColor(R.color.kk_4cffffff));
    }

    @Override
    protected void onLayoutModeChanged(boolean isLandscape) {
        // The logo image is set before super runs, so LogoPanel's own mode-change handling already
        // sees the watermark in place.
        logo.setImageResource(R.drawable.kk_bang_watermark_logo);
        super.onLayoutModeChanged(isLandscape);
    }

    @Override
    public void onDestroy3() {

    }

    @Override
    public void onRoomInfo(RoomAlbumInfo roomInfo) {
    }
}
