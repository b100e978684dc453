/*
 * Shows the contribution ranking of both PK sides, with the two names on top and one list adapter
 * fed with both sides' contributors. Setters store the rank prefix and the two players, and
 * initView looks up the views and builds the adapter once. refresh then copies the players' names
 * and items into the views. initView captures rankInfo when it builds the adapter, so setRankInfo
 * has to come first. refresh and updateFire do nothing until initView has run. Tapping a
 * contributor dismisses the popup and forwards the user id.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.struct.ChannelInfo;
import com.galmeto.kkcommon.struct.FriendItem;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;
import com.galmeto.meshow.room.rank.PkUserRankAdapter;

import java.util.ArrayList;

/**
 * PK双方的贡献榜，左右两列对照
 */
public class PkRankPopup extends PopLayout {
    private final Context context;
    private final long roomId;
    private final EmojiPanel.PkPanelListener pkListener;
    private String rankInfo = "";
    private ChannelInfo leftPlayer;
    private ChannelInfo rightPlayer;
    private PkUserRankAdapter adapter;
    private TextView leftName;
    private TextView rightName;
    private TextView fireText;

    public PkRankPopup(Context context, long roomId, EmojiPanel.PkPanelListener pkListener) {
        super(LayoutInflater.from(context).inflate(R.layout.kk_pk_rank_popup, null));
        this.context = context;
        this.roomId = roomId;
        this.pkListener = pkListener;
    }

    /**
     * 贡献者头像地址的前缀
     */
    public void setRankInfo(String rankInfo) {
        // Null becomes an empty string, so the adapter never receives a null prefix.
        this.rankInfo = rankInfo != null ? rankInfo : "";
    }

    public void setLeftPlayer(ChannelInfo player) {
        leftPlayer = player;
    }

    public void setRightPlayer(ChannelInfo player) {
        rightPlayer = player;
    }

    /**
     * The adapter doubles as the "already initialised" flag, so repeated calls do not re-wire the
     * views or rebuild the adapter.
     */
    public void initView() {
        if (adapter != null) {
            return;
        }
        View view = getContentView();
        leftName = (TextView) view.findViewById(R.id.left_name);
        rightName = (TextView) view.findViewById(R.id.right_name);
        fireText = (TextView) view.findViewById(R.id.pk_time);
        adapter = new PkUserRankAdapter(context, rankInfo, new EmojiPanel.UserClickListener() {
            @Override
            public void onUserClick(long userId) {
                // Dismisses first, then forwards the user id if a PK listener was given.
                dismiss();
                if (pkListener != null) {
                    pkListener.onUserClick(userId);
                }
            }
        });
        ((ListView) view.findViewById(R.id.listview)).setAdapter(adapter);
        view.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Updates the names before handing both item lists to the adapter; a missing player gives an
     * empty list for that side.
     */
    public void refresh() {
        if (adapter == null) {
            return;
        }
        refreshState();
        adapter.setData(toItems(leftPlayer), toItems(rightPlayer));
    }

    /**
     * 刷新双方主播的名字
     */
    public void refreshState() {
        // Before initView the name views do not exist, so there is nothing to update.
        if (leftName == null) {
            return;
        }
        leftName.setText(leftPlayer != null ? leftPlayer.name : "");
        rightName.setText(rightPlayer != null ? rightPlayer.name : "");
    }

    /**
     * 加倍时段的剩余秒数
     */
    public void updateFire(boolean isFire, long time) {
        if (fireText == null) {
            return;
        }
        // Shows the remaining seconds only while the bonus period is active; otherwise the label
        // is hidden and emptied.
        fireText.setVisibility(isFire ? View.VISIBLE : View.GONE);
        fireText.setText(isFire ? String.valueOf(time) : "");
    }

    public void show(View anchor) {
        showAt(anchor);
    }

    /**
     * 一方的贡献者，PkUserRankAdapter按time(贡献值)倒序
     */
    private ArrayList<FriendItem> toItems(ChannelInfo player) {
        // A missing player or item list becomes an empty list; otherwise the items are copied into
        // a new list.
        if (player == null || player.items == null) {
            return new ArrayList<FriendItem>();
        }
        return new ArrayList<FriendItem>(player.items);
    }
}
