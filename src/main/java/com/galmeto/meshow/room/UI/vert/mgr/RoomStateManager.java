/*
 * Keeps a single `living` flag for the room and passes socket events (live state, socket errors,
 * room mode changes, kick-outs) on to the listener given at construction. Only onLiveState and
 * onSocketError write the flag, and isLiving reads it.
 */
package com.galmeto.meshow.room.UI.vert.mgr;

import android.text.TextUtils;
import android.widget.Toast;

import com.galmeto.kkcommon.net.socket.parser.RoomModeParser;
import com.galmeto.kkcommon.room.BaseRoomFragment;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.R;

/**
 * 房间的直播状态，状态变化时通知房间
 */
public class RoomStateManager {
    private static final String TAG = RoomStateManager.class.getSimpleName();

    private BaseRoomFragment room;
    private EmojiPanel.LiveStateListener listener;
    private boolean living;

    public RoomStateManager(BaseRoomFragment room, EmojiPanel.LiveStateListener listener) {
        this.room = room;
        this.listener = listener;
    }

    public boolean isLiving() {
        return living;
    }

    /**
     * 直播状态，state为0表示没有直播；开播时交给房间刷新
     */
    public void onLiveState(int mode, int state) {
        boolean wasLiving = living;
        // A state of 0 means not live. Any other value, including a negative one, counts as live.
        living = state != 0;
        // The listener is called only on the not-live to live edge, so repeated non-zero states do
        // not call it again.
        if (living && !wasLiving) {
            listener.onLiveEnd();
        }
    }

    /** 房间连接出错，交给房间刷新 */
    public void onSocketError(Exception e) {
        Logger.error(TAG, "room socket error " + e);
        living = false;
        listener.onLiveEnd();
    }

    /** 房间模式变了，需要登录的由房间检查 */
    public void onRoomMode(RoomModeParser parser) {
        listener.onLiveClosed();
    }

    /** 自己被踢出房间时提示并离开 */
    public void onKickOut(RoomMember operator, RoomMember target, String reason, int type) {
        // Kicks aimed at other users are ignored by comparing the target's id with the signed-in
        // user's id, and a null target is ignored too.
        if (target != null && target.getUserId() == AppSettings.getInstance().getUserId()) {
            // A null or empty reason falls back to the string resource. Otherwise the server's
            // reason text is shown.
            if (TextUtils.isEmpty(reason)) {
                CommonUtil.showToastRes(room.getRoom(), R.string.kk_kicked_out);
            } else {
                Toast.makeText(room.getRoom(), reason, Toast.LENGTH_SHORT).show();
            }
            listener.onLiveStart();
        }
    }
}
