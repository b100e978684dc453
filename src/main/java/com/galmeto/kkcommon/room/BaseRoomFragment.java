/*
 * Base for fragments shown inside a room screen. The constructor builds the presenter through
 * createPresenter, and room callbacks drive it: notifyParentViewCreated shows loading,
 * onRoomInfoInited shows a gift category message, and onRoomMessage posts share info on the
 * EventBus. getRoom returns null here, so a subclass must override it before the room getters or
 * getRoomView are used. The abstract fragment type decides the room mode and, with the room type
 * and screen size, the layout margins.
 */
package com.galmeto.kkcommon.room;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.CommonRoom;
import com.galmeto.kkcommon.FlagHelpers;
import com.galmeto.kkcommon.event.EventBus;
import com.galmeto.kkcommon.event.EventMessage;
import com.galmeto.kkcommon.message.LoadState;
import com.galmeto.kkcommon.message.SocketListener2;
import com.galmeto.kkcommon.popup.PopupController;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.struct.ShareInfo;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.ResourceUtil;

/**
 * the base fragment for room module
 */
public abstract class BaseRoomFragment<T extends RoomView, K extends CommonRoom> extends Fragment implements RoomFragmentCallback {
    protected boolean debug;
    private static final String TAG = BaseRoomFragment.class.getSimpleName();

    public PopupController loadingHelper;

    /**
     * Reset to false in onActivityCreated and set to true only by notifyParentViewCreated, so
     * isViewCreated reports true until the next onActivityCreated.
     */
    private boolean viewCreated = false;

    /**
     * The presenter is itself a RoomView, so the fragment calls showLoading and showMessage on it
     * directly.
     */
    public T presenter;

    public T getPresenter() {
        return presenter;
    }

    public BaseRoomFragment() {
        // Runs before a subclass's field initializers, so createPresenter must not rely on fields
        // the subclass declares.
        presenter = createPresenter();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Takes the low two bits of the fragment type and ignores def; for example type 6 gives 6 & 3
     * = 2.
     */
    public int getRoomMode(int def) {
        return getFragmentType() & 0x03;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public K getRoom() {
        return null;
    }

    public K getRoomActivity() {
        return getRoom();
    }

    public int getRoomType() {
        return getRoom().getRoomType();
    }

    public int getRoomMode() {
        return getRoom().getRoomMode();
    }

    public long getRoomId() {
        return getRoom().getRoomId();
    }

    public RoomAlbumInfo getRoomInfo() {
        return getRoom().getRoomInfo();
    }

    /**
     * Treats the number as a string resource id and returns that resource's text.
     */
    public String formatNumber(int hots) {
        return ResourceUtil.getStringById(hots);
    }

    abstract public SocketListener2 getRoomData();

    protected int getTopOffset() {
        return 0;
    }

    /**
     * 键盘收起时回调，参数为键盘高度和可见区域高度
     */
    public void onKeyboardHide(int keyHeight, int visibleH) {
        Logger.info("hsw", "onkeyboardhide +surfaceView height" + getRoomView().getHeight() + ",visibleH=" + visibleH);
    }

    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        return false;
    }

    @Override
    public void onRoomInfoInited() {
        if (debug) {
            Logger.info(TAG, TAG + "on room info inted get gift data");
        }
        // The message is built from the gift category GiftManager holds at the moment room info
        // arrives.
        getPresenter().showMessage(LoadState.toMessage(GiftManager.getInstance().getCurrentCategory()));
    }

    public boolean isDebug() {
        return debug;
    }

    @Override
    public void onRoomMessage(int type, String jsonMessage) {
        // Share info needs room info, so messages before it is set are ignored; type and
        // jsonMessage are not otherwise read.
        if (getRoomInfo() == null)
            return;

        EventMessage eventMessage = new EventMessage(5001, 0, 3, null, null, ShareInfo.fromSource(getRoomContentView(), getRoomInfo()));
        EventBus.getInstance().post(eventMessage);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void notifyParentViewCreated() {
        Logger.debug("roomlife", getClass().getSimpleName() + " tellParentViewCreated");
        viewCreated = true;
        getPresenter().showLoading();
    }

    public boolean isViewCreated() {
        return viewCreated;
    }

    @Override
    public void onOtherRoom(long oldId, int rs, int st) {
        Logger.debug("hsw", "isOtherRoom " + oldId + ",rs=" + rs + ",st=" + st);
    }

    @Override
    public RelativeLayout.LayoutParams buildLayoutParams(RelativeLayout.LayoutParams params) {
        // A new full-size layout is built on each call; the params argument is not read.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // With flag two set only the top offset applies. Otherwise, unless the room mode is 2, the
        // top offset applies and room types 1, 2 and 9 also get a bottom margin that fits the
        // video height. Mode 2 keeps full size with no margins.
        if (FlagHelpers.FlagChecker.hasFlagTwo(getFragmentType())) {
            layoutParams.topMargin = getTopOffset();
        } else if (getRoomMode() != 2) {

            layoutParams.topMargin = getTopOffset();
            // 按房间类型对应的视频宽高比计算底部边距
            if (getRoomType() == 2 || getRoomType() == 9) {
                // Leaves space for a 16:9 video across the short side: with a 1920 long side, a 60
                // status bar, a 1080 short side and zero offset, 1920 - 60 - 607.5 - 0 gives 1252.
                layoutParams.bottomMargin = (int) (AppConfig.screenLongSide - AppConfig.statusBarHeight - 9 * AppConfig.screenShortSide / 16f - getTopOffset());
            } else if (getRoomType() == 1) {
                // Same for a 4:3 video: 1920 - 60 - 810 - 0 gives a bottom margin of 1050.
                layoutParams.bottomMargin = (int) (AppConfig.screenLongSide - AppConfig.statusBarHeight - 3 * AppConfig.screenShortSide / 4f - getTopOffset());
            }
        }
        return layoutParams;
    }

    public View getRoomView() {
        // Looks up the view whose id is the room's status value, inside the room returned by
        // getRoom.
        return getRoom().findViewById(getRoom().getRoomStatus());
    }

    public abstract View getRoomContentView();

    public abstract T createPresenter();

    public abstract int getFragmentType();

    public Drawable getBackgroundDrawable() {
        return new ColorDrawable(Color.BLACK);
    }

    @Override
    public void onRoomDestroy() {
    }

    @Override
    public void onRoomResume() {
    }

    @Override
    public void onRoomSuspend() {
    }

    public void onVisibilityChanged(boolean hidden){

    }

    public void onUserVisibilityChanged(boolean visible){}

}
