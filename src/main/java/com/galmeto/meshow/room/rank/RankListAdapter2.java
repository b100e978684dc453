/*
 * Binds a list of RoomNode entries to rank-list rows for a ListView, showing an avatar, a name or
 * bang name, a rich-level icon, a rank badge or number, and a contribution. Callers load data
 * through setRankList or empty it with clear. Both change the adapter's own list, update the
 * cached row count and notify the view. getView recycles rows through RankViewHolder and picks one
 * of two layouts by the rank type read from RoomAlbumInfo at construction. Row clicks forward the
 * entry's userId to the registered OnRankItemClickListener, unless the current room fragment's
 * type carries flag two, in which case the rows are made inert.
 */
package com.galmeto.meshow.room.rank;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.FlagHelpers;
import com.galmeto.kkcommon.room.RoomFragmentManager;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.PageStatReporter;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.widget.RoundAngleImageView;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.util.RoomDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class RankListAdapter2 extends BaseAdapter {

    private final String tag = RankListAdapter2.class.getSimpleName();
    private Context context;
    /**
     * Row count reported by getCount; setRankList and clear keep it in step with rankList, and it
     * is not read from the list.
     */
    private int count;
    /**
     * Fully transparent background put on rows that must not react to clicks.
     */
    private Drawable transparentDrawable;
    private RoomAlbumInfo info;
    private ArrayList<RoomNode> rankList;
    private OnRankItemClickListener itemClickListener;
    /**
     * Copied from info once in the constructor, so later changes to the RoomAlbumInfo do not
     * switch the row layout.
     */
    private int rankType;

    public RankListAdapter2(Context context, RoomAlbumInfo info) {
        this.context = context;
        this.rankList = new ArrayList<>();
        this.info = info;
        // info must be non-null, since its rank type is read here.
        rankType = this.info.getRankType();
        transparentDrawable = new ColorDrawable(0x00000000);
    }

    /**
     * Replaces the contents, not the reference: the caller's elements are copied into the
     * adapter's own list, so later edits to the argument don't reach the adapter until this is
     * called again. A null argument throws instead of clearing; use clear for that.
     */
    public void setRankList(List<RoomNode> rankList) {
        if (rankList == null) {
            throw new NullPointerException("can not add null rank list");
        }
        if (this.rankList != null) {
            this.rankList.clear();
            Logger.info(tag, "addList.size=" + rankList.size());
            this.rankList.addAll(rankList);
            count = this.rankList.size();
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRankItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void clear() {
        if (rankList != null) {
            count = 0;
            rankList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RankViewHolder holder;
        if (convertView == null) {
            // A new row is inflated only when nothing can be recycled. Its holder is stored as the
            // tag so that reused rows skip the findViewById lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.kk_room_rank_list_item, parent, false);
            holder = new RankViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RankViewHolder) convertView.getTag();
        }
        if (rankList != null) {
            int defaultAvatar;
            // A sex value of 1 picks the men default avatar and any other value picks the women
            // one. The choice is used when no URL exists and also as the placeholder and error
            // image.
            if (rankList.get(position).sex == 1) {
                defaultAvatar = ResourceUtil.getDrawableResId("kk_head_avatar_men");
            } else {
                defaultAvatar = ResourceUtil.getDrawableResId("kk_head_avatar_women");
            }
            if (TextUtils.isEmpty(rankList.get(position).avatar)) {
                Glide.with(context.getApplicationContext()).load(defaultAvatar).asBitmap().into(holder.avatar);
            } else {
                RoundAngleImageView avatar = holder.avatar;
                // The request is sized to a 45 dp square in pixels; for example, a density of 2.0
                // gives 90 by 90.
                Glide.with(context.getApplicationContext()).load(rankList.get(position).avatar).crossFade().centerCrop()
                        .placeholder(defaultAvatar).error(defaultAvatar).override((int) (45 * AppConfig.screenDensity),
                        (int) (45 * AppConfig.screenDensity)).into(avatar);
            }

            // Rank type 10 hides the name, level and money views and shows the bang layout with
            // the room name and contribution instead.
            if (rankType == 10) {
                holder.nameText.setVisibility(View.GONE);
                holder.levelIcon.setVisibility(View.GONE);
                holder.moneyText.setVisibility(View.GONE);
                holder.bangLayout.setVisibility(View.VISIBLE);
                holder.bangNameText.setText(" " + rankList.get(position).roomName);
                holder.bangMoneyText.setText(CommonUtil.formatNumber(rankList.get(position).contribution));
                // getRoomAction yields a drawable id for the row or -1. The first three positions
                // show that icon with blank text, and later ones show position + 1, so position 4
                // reads 5.
                int rankIdx = RoomDialogUtils.getRoomAction(position);
                if (rankIdx != -1) {
                    if (position < 3) {
                        holder.rankIcon.setVisibility(View.VISIBLE);
                        holder.rankIcon.setImageResource(rankIdx);
                        holder.rankText.setText(null);
                    } else {
                        holder.rankIcon.setVisibility(View.GONE);
                        holder.rankText.setText(String.valueOf(position + 1));
                    }
                } else {
                    holder.rankIcon.setVisibility(View.GONE);
                }
            } else {
                holder.nameText.setVisibility(View.VISIBLE);
                holder.levelIcon.setVisibility(View.VISIBLE);
                holder.moneyText.setVisibility(View.VISIBLE);
                holder.nameText.setText("" + rankList.get(position).roomName);
                // getDimension maps richLevel to an icon resource, or returns -1, which hides the
                // icon.
                int level = CommonUtil.getDimension(rankList.get(position).richLevel);
                if (level != -1) {
                    holder.levelIcon.setVisibility(View.VISIBLE);
                    holder.levelIcon.setImageResource(level);
                } else {
                    holder.levelIcon.setVisibility(View.GONE);
                }
                int rankIdx = RoomDialogUtils.getRoomAction(position);
                if (rankIdx != -1) {
                    if (position < 3) {
                        holder.rankIcon.setVisibility(View.VISIBLE);
                        holder.rankIcon.setImageResource(rankIdx);
                        holder.rankText.setText("");
                    } else {
                        holder.rankIcon.setVisibility(View.GONE);
                        holder.rankText.setText(String.valueOf(position + 1));
                    }
                } else {
                    holder.rankIcon.setVisibility(View.GONE);
                    holder.rankText.setVisibility(View.GONE);
                }
                // A zero or negative contribution shows a literal 0 instead of a formatted value.
                if (rankList.get(position).contribution > 0) {
                    holder.moneyText.setText(CommonUtil.formatNumber(rankList.get(position).contribution));
                    holder.moneyText.setVisibility(View.VISIBLE);
                } else {
                    holder.moneyText.setText("0");
                }
            }

            // The click handler captures position, so the userId is read from rankList at click
            // time; itemClickListener must have been set by then.
            if (!FlagHelpers.FlagChecker.hasFlagTwo(RoomFragmentManager.getInstance().getCurrentFragment().getFragmentType())) {
                holder.itemBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.debug(tag, "onClcik");
                        itemClickListener.onItemClick(rankList.get(position).userId);
                        PageStatReporter.insertNormalPage(context, "15", "30704");
                    }
                });
            } else {
                // Rows in fragments whose type has flag two get a transparent background and are
                // disabled.
                holder.itemBg.setBackgroundDrawable(transparentDrawable);
                holder.itemBg.setEnabled(false);
            }
        }
        return convertView;
    }

    /**
     * Caches a row's views once per inflated layout; the three bang fields belong to the part
     * shown only for rank type 10.
     */
    static class RankViewHolder {
        RoundAngleImageView avatar;
        TextView nameText;
        ImageView levelIcon;
        View itemBg;
        ImageView rankIcon;
        TextView moneyText;
        TextView rankText;
        TextView bangNameText;  //公会的名字
        TextView bangMoneyText;  //公会的金额
        LinearLayout bangLayout;  //布局

        RankViewHolder(View convertView) {
            this.avatar = (RoundAngleImageView) convertView.findViewById(R.id.avatar);
            this.nameText = (TextView) convertView.findViewById(R.id.name);
            this.levelIcon = (ImageView) convertView.findViewById(R.id.r_lv);
            this.itemBg = convertView.findViewById(R.id.item_bg);
            this.rankIcon = (ImageView) convertView.findViewById(R.id.rank_idx);
            this.moneyText = (TextView) convertView.findViewById(R.id.money_text);
            this.rankText = (TextView) convertView.findViewById(R.id.txt_rank);
            this.bangNameText = (TextView)convertView.findViewById(R.id.kk_room_rank_bang_list_name);
            this.bangMoneyText = (TextView)convertView.findViewById(R.id.kk_room_rank_bang_list_money);
            this.bangLayout = (LinearLayout)convertView.findViewById(R.id.kk_room_rank_bang_list_ll);
        }
    }

    /**
     * Receives the userId of the tapped row.
     */
    public interface OnRankItemClickListener {
        void onItemClick(long userId);
    }
}
