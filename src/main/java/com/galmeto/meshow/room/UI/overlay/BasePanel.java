/*
 * Base for room overlay panels: the constructor registers the new panel as a listener with the
 * manager that matches getPanelType(), ListGroupManager for portrait and HoriRoomMgr for
 * landscape. Most listener callbacks are empty defaults for subclasses to override. Visibility is
 * a flag set through setPanelVisible. onActivityResultCode turns a reported height into a boolean
 * and passes it to onLayoutModeChanged.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.content.Intent;

import com.galmeto.kkcommon.AppConfig;
import com.galmeto.meshow.room.UI.hori.mgr.HoriRoomMgr;

public abstract class BasePanel implements RoomPanelListener {
    /** 表示该面板是竖屏房间的面板 */
    public static final int PANEL_TYPE_PORTRAIT = 1;
    /** 表示该面板是横屏房间的面板 */
    public static final int PANEL_TYPE_LANDSCAPE = 1 << 1;

    /**
     * Written only by setPanelVisible and read by isVisible; nothing else here changes it.
     */
    private boolean visible;

    /**
     * Runs from the constructor through registerToManager, before any subclass field is
     * initialized, so an override must return a constant and not read its own fields.
     */
    public int getPanelType() {
        return PANEL_TYPE_PORTRAIT;
    }

    public boolean isPortrait() {
        return getPanelType() == PANEL_TYPE_PORTRAIT;
    }

    public boolean isLandscape() {
        return getPanelType() == PANEL_TYPE_LANDSCAPE;
    }

    public BasePanel() {
        registerToManager();
    }

    /**
     * A type other than the two constants is registered with neither manager.
     */
    public void registerToManager() {
        if (getPanelType() == PANEL_TYPE_PORTRAIT) {
            ListGroupManager.getInstance().addListener(this);
        } else if (getPanelType() == PANEL_TYPE_LANDSCAPE) {
            HoriRoomMgr.getInstance().addListener(this);
        }
    }

    @Override
    public boolean onBackPressed3(boolean hasRoomMenu) {
        return false;
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onKeyboardShown(int height) {

    }

    @Override
    public void onActivityResultCode(int type, int height) {
        // Threshold is 70% of the screen's long side, for example 1920 gives 1344, so a height of
        // 1400 passes true and 1200 passes false.
        onLayoutModeChanged(height > AppConfig.screenLongSide * 0.7);
    }

    @Override
    public void onKeyboardHidden() {

    }

    @Override
    public int getPanelState() {
        return 0;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void setPanelVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    protected void onLayoutModeChanged(boolean isKeyboardShown) {

    }

    public void setShowTip(boolean show) {
    }

    /**
     * 主播离开房间
     */
    public void onActorLeft() {
    }
}
