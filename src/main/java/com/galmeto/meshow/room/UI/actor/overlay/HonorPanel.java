/*
 * Shows a room's ranking in a full screen popup that slides in from the right. onRoomInfo must
 * supply the room before show(), which does nothing otherwise. show() builds the view and adapter,
 * opens the popup and starts loadRank, whose result fills the list or shows a no-data message.
 * Dismissing the popup clears the reference and tells the close listener, and onStop and
 * onDestroy3 dismiss any open popup.
 */
package com.galmeto.meshow.room.UI.actor.overlay;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.http.TaskManager;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.overlay.BasePanel;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;
import com.galmeto.meshow.room.parser.RankParser;
import com.galmeto.meshow.room.rank.RankListAdapter2;
import com.galmeto.meshow.room.request.UserRoomListRequest;

import java.util.ArrayList;

/**
 * 右侧菜单"荣誉"：主播房间的贡献榜，从右侧滑出
 */
public class HonorPanel extends BasePanel {
    /**
     * Passed to the rank request along with 0 and the room id.
     */
    private static final int PAGE_SIZE = 8;

    private Context context;
    private View rootView;
    private EmojiPanel.PanelCloseListener closeListener;
    private RoomAlbumInfo roomInfo;
    private PopupWindow popup;
    private RankListAdapter2 adapter;
    private TextView errorText;

    public HonorPanel(Context context, View root, EmojiPanel.PanelCloseListener listener) {
        this.context = context;
        this.rootView = root;
        this.closeListener = listener;
    }

    public void show() {
        if (roomInfo == null) {
            return;
        }
        // The content, adapter and popup are created anew on each show.
        View content = LayoutInflater.from(context).inflate(R.layout.kk_room_honor_panel, null);
        ((TextView) content.findViewById(R.id.kk_title_text)).setText(R.string.kk_room_menutitle_honor);
        content.findViewById(R.id.left_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        errorText = (TextView) content.findViewById(R.id.error_txt);
        ListView listView = (ListView) content.findViewById(R.id.kk_meshow_room_rank_lv);
        adapter = new RankListAdapter2(context, roomInfo);
        listView.setAdapter(adapter);

        // Full screen and focusable, so it takes touch and key input while open, with a
        // transparent background drawable.
        popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setAnimationStyle(R.style.AnimationRightFade);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Null marks the panel as closed; loadRank's callback checks it to drop results
                // that arrive after closing.
                popup = null;
                if (closeListener != null) {
                    closeListener.onPanelClose();
                }
            }
        });
        popup.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
        loadRank();
    }

    private void loadRank() {
        TaskManager.getInstance().add(new UserRoomListRequest(new ResultCallback<RankParser>() {
            @Override
            public void onResult(RankParser result) {
                if (popup == null) {
                    return;
                }
                ArrayList<RoomNode> rooms = result.getRankList();
                // A null or empty list clears old rows and shows the no-data text instead.
                if (rooms != null && rooms.size() > 0) {
                    adapter.setRankList(rooms);
                    errorText.setVisibility(View.GONE);
                } else {
                    adapter.clear();
                    errorText.setText(R.string.kk_no_data);
                    errorText.setVisibility(View.VISIBLE);
                }
            }
        }, PAGE_SIZE, 0, roomInfo.getRoomId()));
    }

    @Override
    public void onRoomInfo(RoomAlbumInfo roomInfo) {
        // Only stored; an open popup keeps the room it was built with.
        this.roomInfo = roomInfo;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (popup != null) {
            popup.dismiss();
        }
    }

    @Override
    public void onDestroy3() {
        if (popup != null) {
            popup.dismiss();
        }
        // The popup is dismissed before closeListener is cleared, so its dismiss listener can
        // still notify it.
        closeListener = null;
    }
}
