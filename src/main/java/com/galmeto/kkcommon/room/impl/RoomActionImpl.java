/*
 * Implements the room fragment's action and listener callbacks by casting the fragment's room to
 * BaseKKRoom and calling it. Loading and messages go to the room's socket methods, video and
 * lifecycle actions to the room, and share and refresh to its room view. Full-screen state is kept
 * here and is only ever set to true. Every call resolves the room again through getRoom(), and the
 * cast throws if the fragment's room is not a BaseKKRoom.
 */
package com.galmeto.kkcommon.room.impl;

import android.text.TextUtils;

import com.galmeto.kkcommon.message.LoadState;
import com.galmeto.kkcommon.room.BaseKKRoom;
import com.galmeto.kkcommon.room.BaseRoomFragment;
import com.galmeto.kkcommon.room.RoomActionListener;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.util.CommonUtil;

/**
 * 把房间Fragment上的操作交给所在的BaseKKRoom
 */
public class RoomActionImpl implements RoomActionListener {
    BaseRoomFragment room;
    private boolean fullScreen;

    public RoomActionImpl(BaseRoomFragment room) {
        this.room = room;
    }

    private BaseKKRoom getRoom() {
        return (BaseKKRoom) room.getRoom();
    }

    /** 界面就绪，连接等待中的长连接 */
    @Override
    public void showLoading() {
        getRoom().runPendingConnect();
    }

    @Override
    public void hideLoading() {
    }

    /** 房间里的加载器(如阳光倒计时)不在房间界面上显示加载状态 */
    @Override
    public void updateLoadState(LoadState state) {
    }

    @Override
    public void showError(int errorType, String msg) {
        // Null or empty messages show nothing; errorType is not used.
        if (!TextUtils.isEmpty(msg)) {
            CommonUtil.showShortToast(getRoom(), msg);
        }
    }

    /** 发送长连接消息 */
    @Override
    public void showMessage(String msg) {
        getRoom().sendSocketMessage(msg);
    }

    @Override
    public void onVideoShow() {
        getRoom().showVideo();
    }

    @Override
    public void onVideoHide() {
        getRoom().hideVideo();
    }

    @Override
    public void closeRoom() {
        getRoom().finishRoom();
    }

    @Override
    public void refreshRoom() {
        getRoom().getRoomView().onRoomRefresh();
    }

    @Override
    public void reconnectRoom() {
        getRoom().scheduleReconnect();
    }

    /** 选中礼物所在的分类并请求 */
    @Override
    public void openGift(int giftId, String giftName) {
        GiftManager manager = GiftManager.getInstance();
        if (!TextUtils.isEmpty(giftName)) {
            // The name is stored only when it is non-empty.
            manager.putGiftName(giftId, giftName);
        }
        // Switches to the category that holds the gift, then sends that category over the socket
        // through showMessage.
        manager.setCurrentCategory(manager.getCategoryIdByGift(giftId));
        showMessage(LoadState.toMessage(manager.getCurrentCategory()));
    }

    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    @Override
    public void enterFullScreen() {
        // Set before the orientation change; no method here sets it back to false.
        fullScreen = true;
        getRoom().setLandscapeMode();
    }

    /** 房间Fragment收到消息时发出分享信息 */
    @Override
    public void showShare() {
        getRoom().getRoomView().onRoomMessage(0, null);
    }

    @Override
    public void goLogin() {
        // Passes the fragment's room id together with the room as context.
        CommonUtil.showLoginWithRoom(getRoom(), room.getRoomId());
    }
}
