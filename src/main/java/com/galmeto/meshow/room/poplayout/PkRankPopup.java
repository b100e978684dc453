package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.struct.FriendItem;
import com.galmeto.kkcommon.struct.PkContributor;
import com.galmeto.kkcommon.struct.PkPlayer;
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
    private PkPlayer leftPlayer;
    private PkPlayer rightPlayer;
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
        this.rankInfo = rankInfo != null ? rankInfo : "";
    }

    public void setLeftPlayer(PkPlayer player) {
        leftPlayer = player;
    }

    public void setRightPlayer(PkPlayer player) {
        rightPlayer = player;
    }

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
        if (leftName == null) {
            return;
        }
        leftName.setText(leftPlayer != null ? leftPlayer.nickname : "");
        rightName.setText(rightPlayer != null ? rightPlayer.nickname : "");
    }

    /**
     * 加倍时段的剩余秒数
     */
    public void updateFire(boolean isFire, long time) {
        if (fireText == null) {
            return;
        }
        fireText.setVisibility(isFire ? View.VISIBLE : View.GONE);
        fireText.setText(isFire ? String.valueOf(time) : "");
    }

    public void show(View anchor) {
        showAt(anchor);
    }

    /**
     * 最近贡献的排在前面，见PkUserRankAdapter按time倒序
     */
    private ArrayList<FriendItem> toItems(PkPlayer player) {
        ArrayList<FriendItem> items = new ArrayList<FriendItem>();
        if (player != null && player.contributors != null) {
            long order = 0;
            for (PkContributor contributor : player.contributors) {
                FriendItem item = new FriendItem();
                item.id = contributor.userId;
                item.name = String.valueOf(contributor.userId);
                item.time = ++order;
                items.add(item);
            }
        }
        return items;
    }
}
