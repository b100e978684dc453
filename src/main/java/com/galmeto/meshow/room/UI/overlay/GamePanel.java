/*
 * Holds an in-room H5 game layout and a dialog, and closes both when the room stops, is destroyed
 * or receives new room info. A back press also closes the game while it is visible. hideGame hides
 * and releases the layout when one exists. The two showMessage overloads wrap text in a
 * SortableItem and hand it to sendMessage.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.galmeto.kkcommon.room.BaseRoomFragment;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.struct.SortableItem;
import com.galmeto.meshow.room.RoomH5GameLayout;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

public class GamePanel extends BasePanel

{

    private BaseRoomFragment roomController;
    private View container;
    private Context context;

    private Dialog dialog;
    private EmojiPanel.GameListener listener;

    public GamePanel(BaseRoomFragment roomController, View container, Context context, EmojiPanel.GameListener listener) {
        this.roomController = roomController;
        this.container = container;
        this.context = context;
        this.listener = listener;
    }


    private RoomH5GameLayout gameLayout;

    public void hideGame() {
        if (gameLayout != null){
            gameLayout.setVisibility(View.GONE);
            // Release comes together with hiding, so every close path below also releases the
            // layout.
            gameLayout.release();
        }
    }

    public void showMessage(String sb, final boolean savedToAdapter) {
        SortableItem item = new SortableItem();
        // This overload uses sort key 2 and leaves the save choice to the caller; the hint
        // overload uses sort key 4 and always saves.
        item.sortKey = 2;
        item.letter = sb;
        sendMessage(item, savedToAdapter);
    }

    public void showMessage(String hint) {
        SortableItem item = new SortableItem();
        item.sortKey = 4;
        item.letter = hint;
        sendMessage(item, true);
    }

    public void sendMessage(SortableItem item, boolean saveToAdapter) {
    }

    @Override
    public void onStop() {
        super.onStop();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        hideGame();
    }

    @Override
    public void onDestroy3() {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        hideGame();
        // References are cleared after the teardown above, so later calls to onBackPressed3 or
        // hideGame find null and do nothing.
        gameLayout = null;
        dialog = null;
        context = null;
        container = null;
    }


    @Override
    public boolean onBackPressed3(boolean isSystemHot) {
        // isShown is true only if every ancestor is also visible. Returning true tells the caller
        // that closing the game consumed the back press.
        if (gameLayout != null
                && gameLayout.isShown()) {
            hideGame();
            return true;
        }
        return false;
    }

    @Override
    public void onRoomInfo(RoomAlbumInfo roomInfo) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        hideGame();
    }
}
