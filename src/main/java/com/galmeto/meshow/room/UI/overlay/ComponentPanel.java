/*
 * Header panel that owns a presenter of type T, built by the subclass and bound to the root view
 * and callback in the constructor. Room info from onRoomInfo is stored and pushed to the
 * presenter. Every presenter update is posted to the main looper, so it runs on the UI thread in
 * the order posted. onStateChanged reacts only to its own room id, with added hiding the
 * presenter's follow button and removed showing it.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.meshow.room.UI.b.a.overlay.RoomHeaderView;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

public abstract class ComponentPanel<T extends RoomHeaderView> extends BasePanel implements RoomPanelListener.StateListener {
    T presenter;
    EmojiPanel.Callback callback;
    protected RoomAlbumInfo roomInfo;
	protected Context context;

    @Override
    public void onDestroy3() {

    }

    @Override
    public void onStateChanged(boolean added, long roomId) {
        // Requires an earlier onRoomInfo, because roomInfo is null until then and the getRoomId()
        // call would throw.
        if (roomInfo.getRoomId() == roomId) {
            if (added) {
                showPresenter();
            } else {
                hidePresenter();
            }
        }
    }

    @Override
    public void onRoomInfo(RoomAlbumInfo roomAlbumInfo) {
        roomInfo = roomAlbumInfo;
        // The field is set at once, but the presenter receives the info only when the posted
        // Runnable runs on the main thread.
        pushRoomInfo(roomAlbumInfo);
    }

    /**
     * BasePanel's constructor has already registered this panel when this body runs, and context
     * and callback are assigned before createPresenter, so the subclass may use them there.
     */
    public ComponentPanel(View root, EmojiPanel.Callback callback, Context context) {
    	this.context = context;
        this.callback = callback;
        presenter = createPresenter();
        presenter.bind(root, callback);
    }

    protected abstract T createPresenter();

    public void pushRoomInfo(final RoomAlbumInfo roomAlbumInfo) {
        // A new Handler is made per call; the posted Runnables all go to the same main looper
        // queue.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                presenter.bindUserInfo(roomAlbumInfo);
            }
        });
    }

    public void pushIndex(final int index) {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                presenter.setOnlineCount(index);
            }
        });
    }

    public void showPresenter() {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                presenter.hideFollowButton();
            }
        });
    }

    public void hidePresenter() {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                presenter.showFollowButton();
            }
        });
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onRefresh() {

    }

    public void notifyRoomChanged(final int newStatus) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The status change is applied on the main thread, where roomInfo may still be
                // null if no room info has arrived yet.
                if (roomInfo != null) {
                    roomInfo.setRoomStatus(newStatus);
                }
            }
        });
    }
}
