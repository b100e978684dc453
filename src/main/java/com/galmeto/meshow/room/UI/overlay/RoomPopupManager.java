/*
 * Coordinates the room's small popups: a user card, a seat dialog, a menu and a guest popup. It
 * switches them as the room and lifecycle change. The constructor wraps the caller's callback so
 * that popups report back through this manager. Seat requests become seat dialogs, menu requests
 * open the menu, and closing the menu clears its cached instance. The seat dialog is shown inside
 * the shared PopupController. Room changes and stop events release the user card and close
 * everything.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.galmeto.kkcommon.SdkInitializer;
import com.galmeto.kkcommon.popup.PopupController;
import com.galmeto.kkcommon.struct.RedPacketItem;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.util.PageStatReporter;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

public class RoomPopupManager extends BasePanel implements RoomPanelListener.LifecycleListener {

    private com.galmeto.meshow.room.poplayout.UserCardPopup mainPopup;
    private com.galmeto.meshow.room.poplayout.SeatPopup seatPopup;
    private com.galmeto.meshow.room.poplayout.MenuPopup menuPopup;
    private com.galmeto.meshow.room.poplayout.GuestPopup guestPopup;

    private Context context;
    private PopupController container;
    private EmojiPanel.PopupCallback callback;

    private boolean ownerFlag;
    private long roomId;
    private boolean liveEnabled;

    public RoomPopupManager(Context context, View anchorView, PopupController container, final EmojiPanel.PopupCallback callback) {
        this.context = context;
        this.container = container;
        // Each wrapper method checks for a null caller callback, so a null one is accepted.
        this.callback = new EmojiPanel.PopupCallback() {
            @Override
            public boolean canShowPopup() {
                return callback != null ? callback.canShowPopup() : false;
            }

            @Override
            public void onPopupAction() {
                if (callback != null) {
                    callback.onPopupAction();
                }
            }

            @Override
            public void dismissSeatPopup() {
                // Closes the shared container only while it is showing a seat dialog; other
                // content is left open.
                if (RoomPopupManager.this.container != null
                        && RoomPopupManager.this.container.getContent() instanceof com.galmeto.meshow.room.poplayout.SeatPopup
                        && RoomPopupManager.this.container.isShowing()) {
                    RoomPopupManager.this.container.dismiss();
                }
            }

            @Override
            public void onPopupClosed(int position) {
                // Position 1 marks the menu closing; dropping the instance makes showMenu build a
                // new one next time.
                if (position == 1) {
                    menuPopup = null;
                }
                if (callback != null) {
                    callback.onPopupClosed(position);
                }
            }

            @Override
            public void onSeatSelected(int position, RedPacketItem redPacketItem) {
                showSeatPopup(position, redPacketItem);
            }

            @Override
            public void onMenuRequested(RedPacketItem redPacketItem) {
                // Uses the anchor given to the constructor and then notifies the caller.
                showMenu(anchorView, redPacketItem);
                if (callback!= null) {
                    callback.onMenuRequested(redPacketItem);
                }
            }
        };
    }

    @Override
    public void onDestroy3() {
        dismissPopups();
        mainPopup = null;
        seatPopup = null;
        guestPopup = null;

        if (menuPopup != null) {
            menuPopup.dismiss();
            menuPopup = null;
        }

        context = null;
    }

    @Override
    public void onRoomInfo(RoomAlbumInfo roomAlbumInfo) {
        // roomId holds the user id of the last room seen, so the popups close only when that id
        // changes.
        if (roomAlbumInfo != null && roomId != roomAlbumInfo.getUserId()) {
            if (mainPopup != null) {
                mainPopup.release();
            }
            dismissPopups();
            roomId = roomAlbumInfo.getUserId();
        }
        // Room types 10 and 12 disable the user card; showUserCard does nothing for them.
        liveEnabled = roomAlbumInfo.getRoomType() != 10 && roomAlbumInfo.getRoomType() != 12;
        if (mainPopup != null) {
            mainPopup.update(roomAlbumInfo.getUserId());
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mainPopup != null) {
            mainPopup.release();
        }
        dismissPopups();
    }

    @Override
    public void setPanelVisible(boolean visible) {
        super.setPanelVisible(visible);
    }

    public void setOwner(boolean owner) {
        ownerFlag = owner;
        if (mainPopup != null) {
            mainPopup.setOwner(owner);
        }
    }

    public void dismissPopups() {
        if (mainPopup != null) {
            // Passing false to close is the only form used here; the guest and seat popups are
            // closed through the wrapped callback, which checks the container's content.
            mainPopup.close(false);
        }
        if ((guestPopup != null || seatPopup != null) && callback != null) {
            callback.dismissSeatPopup();
        }
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
    }


    public void showMenu(View anchorView, RedPacketItem redPacketItem) {
        // The menu is built once and reused, so later anchors and packet items are ignored until
        // the menu closes through onPopupClosed(1).
        if (menuPopup == null) {
            menuPopup = new com.galmeto.meshow.room.poplayout.MenuPopup(context, anchorView, redPacketItem, callback);
        }
        menuPopup.show();
    }

    private void showSeatPopup(int index, RedPacketItem redPacketItem) {
        // A new seat dialog is made for every request, using the roomId stored by onRoomInfo.
        seatPopup = new com.galmeto.meshow.room.poplayout.SeatPopup(context, index, redPacketItem, roomId);
        seatPopup.setCallback(callback);
        container.show(seatPopup);
        // Set after show(seatPopup); on dismiss the dialog is released and the field cleared.
        container.setDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (seatPopup != null) {
                    seatPopup.release();
                }
                seatPopup = null;
            }
        });
        container.showWithGravity(Gravity.CENTER);

        PageStatReporter.insertNormalPage(context, "300", "209");

    }


    public void showUserCard(long userId, RedPacketItem redPacketItem, boolean faceTouch) {
        if (liveEnabled) {
            if (mainPopup == null) {
                // The user id is passed only when the card is first built; later calls go through
                // update.
                mainPopup = new com.galmeto.meshow.room.poplayout.UserCardPopup(context, container, ownerFlag, userId, callback);
            }
            mainPopup.setFaceTouch(faceTouch);
            // When debug mode is on and the item's amount reaches the timeout setting, the card is
            // updated from the packet id with no page report; otherwise it is updated from the
            // whole item and a page view is reported.
            if (SdkInitializer.debugEnabled && redPacketItem.amount >= SdkInitializer.requestTimeoutMs) {
                mainPopup.update(redPacketItem.packetId);
            } else {
                mainPopup.update(redPacketItem);
                PageStatReporter.insertNormalPage(context, "300", "30013");
            }
        }
    }

    @Override
    public void onResume3() {
        // Only the menu forwards lifecycle events; the other popups get none.
        if (menuPopup != null) {
            menuPopup.onResume3();
        }
    }

    @Override
    public void onPause3() {
        if (menuPopup != null) {
            menuPopup.onPause3();
        }
    }
}
