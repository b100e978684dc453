/*
 * Common base for a room's rank entry. Subclasses supply the dialog and the list rendering, while
 * this class turns artist data from a program room into OrderInfo2 rows of type 1 and forwards
 * them through updateList and updateItem. It keeps the latest room info and the rank callback;
 * onDestroy3 drops the callback, so statistics sent after that go nowhere.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.content.Context;
import android.view.View;

import com.galmeto.kkcommon.room.BaseRoomFragment;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;
import com.galmeto.meshow.room.parser2.ArtistListParser;
import com.galmeto.meshow.room.struct.ArtistInfo;
import com.galmeto.meshow.room.struct.OrderInfo2;
import com.galmeto.meshow.room.struct.RoomStatistic;

import java.util.ArrayList;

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
     * 榜单全量更新；OrderInfo2的amount为用户id，price为收入，url为昵称，name为头像，type 1为主播榜
     */
    public abstract void updateList(ArrayList<OrderInfo2> items, int type);

    public abstract void updateItem(OrderInfo2 item, int type);

    /**
     * 嘉宾房间的艺人作为主播榜
     */
    public void updatePlayer(ArtistListParser parser) {
        ArrayList<OrderInfo2> items = new ArrayList<OrderInfo2>();
        // Each artist becomes one row, in the parser's order, using the field mapping described on
        // updateList.
        for (ArtistInfo artist : parser.getArtists()) {
            OrderInfo2 item = new OrderInfo2();
            item.amount = artist.artistId;
            item.url = artist.nickName;
            item.name = artist.poster;
            item.price = artist.total;
            items.add(item);
        }
        updateList(items, 1);
    }

    /**
     * 艺人的收入变化
     */
    public void updateAmount(long artistId, long earn) {
        // Only the id and the income are set; nickname and avatar stay unset, so updateItem
        // receives a partial row keyed by amount.
        OrderInfo2 item = new OrderInfo2();
        item.amount = artistId;
        item.price = earn;
        updateItem(item, 1);
    }

    public void clear() {
        // Clearing is a full update with an empty list.
        updateList(new ArrayList<OrderInfo2>(), 1);
    }

    /**
     * 热度信息交给榜单的回调
     */
    public void showStatistic(RoomStatistic statistic) {
        if (rankCallback != null) {
            rankCallback.onStatistic(statistic);
        }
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
        // Hiding the entry also closes any open dialog.
        dismissDialog();
    }
}
