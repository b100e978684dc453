/*
 * Holds the latest room info and opens the first-recharge dialog for that room's actor when asked.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.content.Context;

import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.widget.FirstRechargeDialog;

public class RoomRankMenu extends BasePanel {
    private final Context context;
    private RoomAlbumInfo roomInfo;

    public RoomRankMenu(Context context) {
        this.context = context;
    }

    @Override
    public void onDestroy3() {
    }

    @Override
    public void onRoomInfo(RoomAlbumInfo roomNode) {
        roomInfo = roomNode;
    }

    public void showRoomRank() {
        // onRoomInfo must have run first, since the actor id is read from roomInfo. After the
        // dialog opens, the first-recharge guide flag in AppSettings is reset to false.
        new FirstRechargeDialog(context, -1, roomInfo.getActorId()).show();
        AppSettings.getInstance().setFirstRechargeGuideShown(false);
    }

}
