package com.galmeto.meshow.room.UI.overlay;

import android.content.Context;
import android.view.View;

import com.galmeto.kkcommon.room.BaseRoomFragment;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;
import com.galmeto.meshow.room.struct.RoomStatistic;

/**
 * 房间侧边的榜单入口，子类决定弹出哪种榜单
 */
public abstract class RankPanelBase extends BasePanel {
    protected Context context;
    protected View parentView;
    protected EmojiPanel.OnRankClickListener rankCallback;
    protected RoomAlbumInfo roomInfo;

    public RankPanelBase(View parent, Context context, EmojiPanel.OnRankClickListener rankListener,
                         BaseRoomFragment fragment) {
        this.parentView = parent;
        this.context = context;
        this.rankCallback = rankListener;
    }

    public abstract void showDialog();

    public abstract void dismissDialog();

    /**
     * 热度信息交给榜单的回调
     */
    public void showStatistic(RoomStatistic statistic) {
        if (rankCallback != null) {
            rankCallback.onStatistic(statistic);
        }
    }

    /**
     * 主播离开房间
     */
    public void onActorLeft() {
    }

    @Override
    public void onRoomInfo(RoomAlbumInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    @Override
    public void onDestroy3() {
        rankCallback = null;
    }

    public void onResume3() {
    }

    public void onPause3() {
    }

    public void onShow() {
    }

    public void onHide() {
        dismissDialog();
    }
}
