/*
 * Keeps at most one rank popup for the room and keeps it in step with the current actor and room
 * info. The constructor wraps the caller's rank listener so that closing the popup also drops the
 * held reference. showDialog builds the popup on first use, using the current actor's getTimeStamp
 * value as its id (0 when there is none). onMessage, onActorLeft, onRoomInfo and onHide update
 * that state, and the popup is dismissed when the actor id changes or the actor leaves.
 * updateItem, updateList and the resume/pause calls reach the popup only while one exists.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.content.Context;
import android.view.View;

import com.galmeto.kkcommon.room.BaseRoomFragment;
import com.galmeto.kkcommon.room.RoomView;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.struct.UserBaseInfo;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.room.rank.RankPopup;
import com.galmeto.meshow.room.struct.OrderInfo2;
import com.galmeto.meshow.room.struct.RoomStatistic;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

import java.util.ArrayList;

public class AlterRoomRankManager extends RankPanelBase implements RoomPanelListener.LifecycleListener,
        RoomPanelListener.MessageListener, RoomPanelListener.ShowHideListener {
    /**
     * Null whenever no popup is held; every method that touches the popup checks this first.
     */
    private RankPopup rankDialog;
    private UserBaseInfo currentActor;
    private RoomView roomData;

    public AlterRoomRankManager(View parent, Context context, EmojiPanel.OnRankClickListener rankListener,
                                LoadingDialog parentWidget, BaseRoomFragment fragment) {
        super(parent, context, rankListener, fragment);
        this.context = context;
        parentView = parent;

        // Forwards each event to the listener passed in, when there is one, except onStatistic,
        // which is swallowed. onClose also clears rankDialog, so the next showDialog builds a
        // fresh popup instead of reusing the closed one.
        rankCallback = new EmojiPanel.OnRankClickListener() {

            @Override
            public void onStatistic(RoomStatistic user) {
            }

            @Override
            public void onClose() {
                if (null != rankListener) {
                    rankListener.onClose();
                }
                AlterRoomRankManager.this.rankDialog = null;
            }

            @Override
            public void onRankUserClick(long userOver) {
                if (null != rankListener) {
                    rankListener.onRankUserClick(userOver);
                }
            }

            @Override
            public void onOpen() {
                if (null != rankListener) {
                    rankListener.onOpen();
                }
            }
        };
        // Handed to every RankPopup that showDialog creates.
        roomData = fragment.getPresenter();
        this.parentWidget = parentWidget;
    }

    @Override
    public void onDestroy3() {
        // Base teardown runs first, then the context and parent view are dropped, then any open
        // popup is dismissed and released.
        super.onDestroy3();
        context = null;
        parentView = null;
        dismissDialog();
    }

    public UserBaseInfo getCurrentActor() {
        return currentActor;
    }

    private LoadingDialog parentWidget;


    @Override
    public void onRoomInfo(RoomAlbumInfo roomAlbum) {
        if (null != roomAlbum) {
            // Dismisses only when earlier room info exists and its actor id differs. For example,
            // actor 100 replaced by 200 dismisses, while the same actor or the first info received
            // leaves the popup alone.
            if (roomInfo != null && roomInfo.getActorId() != roomAlbum.getActorId() && rankDialog != null) {
                rankDialog.dismiss();
            }
        }
        roomInfo = roomAlbum;
    }


    @Override
    public void onMessage(UserBaseInfo newActor) {
        Logger.info("AlterRoomRankManager", "onNewActor newActor=" + newActor + ", userid=" + (newActor == null ? 0L : newActor.getTimeStamp()));
        currentActor = newActor;

        if (rankDialog != null) {
            // Retargets an open popup to the new actor without recreating it; a null actor maps to
            // id 0.
            rankDialog.setRoomId(currentActor != null ? currentActor.getTimeStamp() : 0L);
        }
    }

    @Override
    public void onActorLeft() {

        currentActor = null;
        dismissDialog();
    }

    @Override
    public void showDialog() {

        // The actor id is captured only at creation; later actor changes reach an existing popup
        // through onMessage.
        if (rankDialog == null) {
            rankDialog = new RankPopup(context, parentView, parentWidget, currentActor == null ? 0L : currentActor.getTimeStamp(), rankCallback, roomData);
        }

        rankDialog.show();
    }

    @Override
    public void dismissDialog() {
        if (null != rankDialog) {
            rankDialog.dismiss();
            // Clearing the field makes later updateItem and updateList calls no-ops and lets
            // showDialog build a new popup.
            rankDialog = null;
        }
    }

    public void updateItem(OrderInfo2 item, int type) {
        if (null != rankDialog) {
            // Updates that arrive while no popup exists are dropped, not queued.
            rankDialog.sendUserUpdate(item, type);
        }
    }

    public void updateList(ArrayList<OrderInfo2> arrayList, int type) {
        if (null != rankDialog) {
            rankDialog.sendListData(arrayList, type);
        }
    }

    @Override
    public void onResume3() {
        super.onResume3();
        if (null != rankDialog) {
            rankDialog.onResume3();
        }
    }

    @Override
    public void onPause3() {
        super.onPause3();
        if (null != rankDialog) {
            rankDialog.onPause3();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onHide() {
        super.onHide();
        // Clears the actor without dismissing the popup, so a popup created after this starts with
        // id 0 until onMessage supplies an actor.
        currentActor = null;
    }
}
