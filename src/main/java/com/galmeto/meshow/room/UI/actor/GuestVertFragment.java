/*
 * Guest vertical room screen that fills RoomActorFragment's hooks with guest-specific parts: its
 * own layout, a SideListPanel chat panel, a GuestRankPanel runway overlay and an artist-aware
 * socket listener. That listener is built once from the base listener returned by super and routes
 * artist, player and amount updates to seatPanel and messageBar.
 */
package com.galmeto.meshow.room.UI.actor;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.kkcommon.message.SocketListener2;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.overlay.GuestRankPanel;
import com.galmeto.meshow.room.UI.overlay.PresenterPanel;
import com.galmeto.meshow.room.UI.overlay.RunwayOverlay;
import com.galmeto.meshow.room.UI.overlay.SideListPanel;
import com.galmeto.meshow.room.dispatch.ArtistMessageListener;
import com.galmeto.meshow.room.parser2.ArtistListParser;

public class GuestVertFragment extends RoomActorFragment {
    @Override
    protected View onCreateView2(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kk_guest_vert_fragment, container, false);
    }

    @Override
    protected PresenterPanel createChatPanel(View rootView) {

        // onAction is left empty, so this panel adds no action of its own when the handler fires
        // it.
        MenuClickHandler menuClickHandler = new MenuClickHandler(settingsCallback) {

            @Override
            public void onAction() {
            }
        };
        return new SideListPanel(rootView, menuClickHandler);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    @NonNull
    protected RunwayOverlay createRunwayOverlay() {
        return new GuestRankPanel(getRoom(), rootView, getRoomId(), getRoomMode(), rankClickCallback);
    }

    @Override
    public SocketListener2 getRoomData() {
        // Built lazily and cached in roomListener, so super.getRoomData is consulted only on the
        // first call and later calls return the same instance.
        if (roomListener == null) {
            SocketListener2 base = super.getRoomData();
            roomListener = new ArtistMessageListener(base) {
                @Override
                public void onArtistInfo(ArtistListParser parser) {
                    // seatPanel may not exist yet, in which case the artist list is dropped.
                    if (seatPanel != null) {
                        seatPanel.setGiftUsers(parser.artists);
                    }
                }

                @Override
                public void onPlayerEvent(ArtistListParser parser) {
                    if (parser != null) {
                        messageBar.updatePlayer(parser);
                    }
                }

                @Override
                public void onAmountUpdated(long uid, long earn) {
                    messageBar.updateAmount(uid, earn);
                }
            };
        }
        return roomListener;
    }

    @Override
    protected void onReportClick() {
        // A report click clears the message bar and closes the function panel's popup.
        messageBar.clear();
        functionPanel.dismissPopup();
    }
}
