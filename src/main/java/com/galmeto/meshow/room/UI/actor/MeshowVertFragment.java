/*
 * Vertical room screen built on BaseMeshowFragment that supplies its layout, a
 * RestrictedBottomPanel as the room data panel, a fixed fragment type and a top offset that
 * depends on room mode. After the base view setup it hides the top bar and side menu and shows
 * only the chat panel.
 */
package com.galmeto.meshow.room.UI.actor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.overlay.LogoPanel;
import com.galmeto.meshow.room.UI.overlay.RestrictedBottomPanel;
import com.galmeto.meshow.room.UI.base.BaseMeshowFragment;

public class MeshowVertFragment extends BaseMeshowFragment {

    @Override
    protected LogoPanel createRoomData() {
        // Goes through createBottomPanel, so a subclass can swap the panel by overriding that one
        // method.
        return createBottomPanel();
    }

    @Override
    protected View onCreateView2(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kk_meshow_vert_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Runs after super.initViews, so the panels already exist and these visibility settings
        // are applied after the base setup.
        topBar.setPanelVisible(false);
        sideMenu.setPanelVisible(false);
        chatPanel.setPanelVisible(true);
    }

    protected RestrictedBottomPanel createBottomPanel() {
        return new RestrictedBottomPanel(getRoomContentView(), this);
    }

    @Override
    public int getFragmentType() {
        return 9;
    }

    @Override
    protected int getTopOffset() {
        // Only room mode 1 gets an offset: 83 dp converted to pixels with the room as context,
        // roughly 166 px on a screen with density 2; every other mode gets 0.
        return getRoomMode() == 1 ? CommonUtil.dpToPxSafe(getRoom(), 83.0F) : 0;
    }
}
