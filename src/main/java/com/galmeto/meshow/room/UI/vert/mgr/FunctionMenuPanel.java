/*
 * Runs the portrait room's function menu as a bottom popup with four items (clean screen, effects,
 * refresh and exit) and reports each choice to a LiveUiListener. The popup is built on first use
 * and then reused. Two flags remember the clean and effects toggles so that the item texts and
 * reset can reflect them, and a third flag lets another panel hide the menu with hideMenu and
 * bring it back with showMenu. Room changes, stop, back press and destroy all dismiss it.
 */
package com.galmeto.meshow.room.UI.vert.mgr;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.overlay.BasePanel;

/**
 * 竖屏房间“更多”里的功能菜单：清屏、关闭特效、刷新、退出
 */
public class FunctionMenuPanel extends BasePanel {
    private Context context;
    private View rootView;
    private EmojiPanel.LiveUiListener listener;
    private PopupWindow popup;
    private TextView cleanText;
    private TextView effectText;
    /** 已清屏 */
    private boolean cleaned;
    /** 已关闭特效 */
    private boolean effectClosed;
    /** 被其他面板挡住时暂时收起，挡住的面板关掉后再显示 */
    private boolean hiddenByOthers;

    public FunctionMenuPanel(Context context, View root, long roomId, int roomMode,
                             EmojiPanel.LiveUiListener listener) {
        this.context = context;
        this.rootView = root;
        this.listener = listener;
    }

    /** 打开功能菜单 */
    public void showChatActions() {
        // Built once and kept; after onDestroy3 sets popup to null, the next call builds it again.
        if (popup == null) {
            View content = LayoutInflater.from(context).inflate(R.layout.kk_meshow_vert_function_menu, null);
            cleanText = (TextView) content.findViewById(R.id.function_clean);
            effectText = (TextView) content.findViewById(R.id.function_effect);
            cleanText.setOnClickListener(clickListener);
            effectText.setOnClickListener(clickListener);
            content.findViewById(R.id.function_refresh).setOnClickListener(clickListener);
            content.findViewById(R.id.function_exit).setOnClickListener(clickListener);
            popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A transparent background with outside touch enabled lets a tap outside the popup
            // close it.
            popup.setBackgroundDrawable(new ColorDrawable(0));
            popup.setOutsideTouchable(true);
        }
        // The texts are refreshed from the flags on every show, so a clean that was toggled
        // earlier shows the undo text the next time.
        cleanText.setText(cleaned ? R.string.kk_room_function_unclean : R.string.kk_room_function_clean);
        effectText.setText(effectClosed ? R.string.kk_room_function_effect_open
                : R.string.kk_room_function_effect_close);
        // Opening the menu clears any pending restore.
        hiddenByOthers = false;
        popup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    public void dismissPopup() {
        // Clears the restore flag so that a menu closed by the user or by the room is not reopened
        // by showMenu.
        hiddenByOthers = false;
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    public void hideMenu() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            // Set only when the menu was actually showing, so showMenu cannot reopen a menu that
            // was already closed.
            hiddenByOthers = true;
        }
    }

    public void showMenu() {
        if (hiddenByOthers) {
            showChatActions();
        }
    }

    /** 视频重新加载时恢复界面和特效 */
    public void reset() {
        dismissPopup();
        // Each flag is undone with the call opposite to the one the click handler used. Cleaned
        // was entered through onLiveUiShow, so it is left through onLiveUiHide; closed effects
        // were entered through onLiveUiClose and are left through onLiveUiOpen. Flags that are
        // already false send nothing.
        if (cleaned) {
            cleaned = false;
            listener.onLiveUiHide();
        }
        if (effectClosed) {
            effectClosed = false;
            listener.onLiveUiOpen();
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup closes before any action runs, so every item also closes the menu.
            dismissPopup();
            if (v.getId() == R.id.function_clean) {
                cleaned = !cleaned;
                if (cleaned) {
                    listener.onLiveUiShow();
                } else {
                    listener.onLiveUiHide();
                }
            } else if (v.getId() == R.id.function_effect) {
                effectClosed = !effectClosed;
                if (effectClosed) {
                    listener.onLiveUiClose();
                } else {
                    listener.onLiveUiOpen();
                }
            } else if (v.getId() == R.id.function_refresh) {
                listener.onLiveUiRefresh();
            } else if (v.getId() == R.id.function_exit) {
                listener.onLiveUiExit();
            }
        }
    };

    @Override
    public boolean onBackPressed3(boolean hasRoomMenu) {
        // Consumes the back press only while the menu is showing.
        if (popup != null && popup.isShowing()) {
            dismissPopup();
            return true;
        }
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        dismissPopup();
    }

    @Override
    public void onRoomInfo(RoomAlbumInfo roomInfo) {
        dismissPopup();
    }

    @Override
    public void onDestroy3() {
        dismissPopup();
        popup = null;
    }
}
