/*
 * Tracks the guest currently on stage in a program room and shows that guest's name. Tapping the
 * name hands a RoomInfoExtra built from the guest to the GuestListener. Guest updates arrive
 * through onMessage and are applied on the view's thread before refresh redraws. onRoomInfo stores
 * the room and clears the guest when a later room has a different id.
 */
package com.galmeto.meshow.room.UI.actor.overlay;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.struct.UserBaseInfo;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.overlay.BasePanel;
import com.galmeto.meshow.room.UI.overlay.RoomPanelListener;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;
import com.galmeto.meshow.room.struct.RoomInfoExtra;

/**
 * 节目房间台上的嘉宾：显示他的名字，点开看名片；礼物和名片都以他为对象
 */
public class ProgramPresenter extends BasePanel implements RoomPanelListener.MessageListener {
    private EmojiPanel.GuestListener guestListener;
    private RoomAlbumInfo roomInfo;
    private UserBaseInfo currentUser;
    private final View presenterLayout;
    private final TextView nameText;

    public ProgramPresenter(Context context, View root, EmojiPanel.GuestListener listener) {
        this.guestListener = listener;
        presenterLayout = root.findViewById(R.id.program_presenter_layout);
        nameText = (TextView) root.findViewById(R.id.program_presenter_name);
        presenterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing before any guest has arrived or after onDestroy3 has cleared the
                // listener.
                if (currentUser != null && guestListener != null) {
                    RoomInfoExtra guest = new RoomInfoExtra();
                    guest.userId = currentUser.userId;
                    guest.setUserName(currentUser.getUserName());
                    guestListener.onGuestSelected(guest);
                }
            }
        });
    }

    /**
     * 台上没有嘉宾时以房主为准
     */
    public UserBaseInfo getCurrentUser() {
        return currentUser != null ? currentUser : roomInfo;
    }

    public String getDefaultProgram(long roomId) {
        // Returns the room name only when the stored room matches roomId; with no room yet, or
        // with a different id, the result is null.
        if (roomInfo != null && roomInfo.getRoomId() == roomId) {
            return roomInfo.getRoomName();
        }
        return null;
    }

    /**
     * 按台上的嘉宾刷新，没有嘉宾时通知房间
     */
    public void refresh() {
        // onListEmpty fires on every refresh that has no guest, including each reset.
        if (currentUser == null) {
            presenterLayout.setVisibility(View.GONE);
            if (guestListener != null) {
                guestListener.onListEmpty();
            }
        } else {
            nameText.setText(currentUser.getUserName());
            presenterLayout.setVisibility(View.VISIBLE);
        }
    }

    public void reset() {
        currentUser = null;
        refresh();
    }

    public void close() {
        presenterLayout.setVisibility(View.GONE);
    }

    @Override
    public void onMessage(final UserBaseInfo actor) {
        // Posted so that both the field write and the view update happen on the view's thread,
        // whatever thread delivered the message.
        presenterLayout.post(new Runnable() {
            @Override
            public void run() {
                currentUser = actor;
                refresh();
            }
        });
    }

    @Override
    public void onRoomInfo(RoomAlbumInfo roomInfo) {
        // The first room info never resets, because this.roomInfo is still null; only a later room
        // info with a different id clears the guest before the new room is stored.
        if (this.roomInfo != null && roomInfo != null && this.roomInfo.getRoomId() != roomInfo.getRoomId()) {
            reset();
        }
        this.roomInfo = roomInfo;
    }

    @Override
    public void onDestroy3() {
        guestListener = null;
        currentUser = null;
    }
}
