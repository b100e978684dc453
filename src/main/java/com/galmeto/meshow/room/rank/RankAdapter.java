/*
 * Shows a ranked list of OrderInfo2 entries as recycled Android list rows. Callers fill or patch
 * the backing list through setItems, updateItem and clear, and each of these resyncs the cached
 * count and redraws. getView binds, for each entry, an avatar, a label, a level icon, a rank
 * badge, an amount and a highlight when the entry's amount equals selectedId. Row clicks send the
 * clicked entry's amount to an optional EmojiPanel.OnRankClickListener.
 */
package com.galmeto.meshow.room.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.widget.RoundAngleImageView;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;
import com.galmeto.meshow.room.struct.OrderInfo2;
import com.galmeto.meshow.room.util.RoomDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class RankAdapter extends BaseAdapter {

    private final String tag = RankAdapter.class.getSimpleName();
    private Context context;
    private ArrayList<OrderInfo2> items;
    /**
     * Compared with each entry's amount in getView to decide which row shows lightBg.
     */
    private long selectedId;
    /**
     * Row count returned by getCount. setItems, updateItem and clear each reset it from items, so
     * it stays equal to the list size.
     */
    private int count;
    private EmojiPanel.OnRankClickListener listener;
    /**
     * A value of 1 selects CommonUtil.getDimensionOffset for the level icon; any other value
     * selects CommonUtil.getDimension.
     */
    private int rankType;

    public RankAdapter(Context context, long id, int rankType) {
        this.context = context;
        this.items = new ArrayList<OrderInfo2>();
        selectedId = id;
        this.rankType = rankType;
    }

    /**
     * Replaces the whole list. A null argument leaves the list empty and still refreshes the view.
     */
    public void setItems(List<OrderInfo2> msgList) {
        items.clear();
        if (msgList != null) {
            Logger.info(tag, "addList.size=" + msgList.size());
            items.addAll(msgList);
        }
        count = items.size();
        notifyDataSetChanged();
    }

    /**
     * Copies the given price onto the first existing entry with the same amount. An entry with no
     * match is not added, and a null item or amount 0 returns before any refresh.
     */
    public void updateItem(OrderInfo2 item) {
        if (item == null || item.amount == 0)
            return;
        Logger.info(tag, "updateList=" + item.amount);
        if (!items.isEmpty()) {
            for (OrderInfo2 i : items) {
                if (i.amount == item.amount) {
                    i.price = item.price;
                    break;
                }
            }
        }
        count = items.size();
        notifyDataSetChanged();
    }

    public void setListener(EmojiPanel.OnRankClickListener listener) {
        this.listener = listener;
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

    /**
     * Refreshes only when the id changes, so repeated calls with the same id cost no redraw.
     */
    public void setSelectedId(long id) {
        if (selectedId != id) {
            selectedId = id;
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if (items != null) {
            count = 0;
            items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int avatarPlaceholder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.kk_alter_room_rank_list_item,
                    parent, false);
            holder = new ViewHolder();
            holder.avatar = (RoundAngleImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.levelIcon = (ImageView) convertView.findViewById(R.id.r_lv);
            holder.itemBg = convertView.findViewById(R.id.item_bg);
            holder.lightBg = convertView.findViewById(R.id.light_bg);
            holder.rankIcon = (ImageView) convertView.findViewById(R.id.rank_idx);
            holder.moneyText = (TextView) convertView.findViewById(R.id.money_text);
            holder.rankText = (TextView) convertView.findViewById(R.id.txt_rank);
            // Attached once per inflated row. Rows are recycled for other positions, so the click
            // reads the current position from the view tag instead of capturing it here.
            holder.itemBg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int tag = (Integer) v.getTag(R.string.kk_rank_idx_tag);
                    // Ignores a tag that points past the list, which can happen if the list shrank
                    // after the row was bound.
                    if (tag < 0 || tag >= items.size())
                        return;
                    OrderInfo2 info = items.get(tag);
                    if (info != null) {
                        Logger.debug(RankAdapter.this.tag, "onClcik");
                        if (listener != null) {
                            listener.onRankItemClick(info.amount);
                        }
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind so the click handler sees this row's current position.
        holder.itemBg.setTag(R.string.kk_rank_idx_tag, position);
        OrderInfo2 item = items.get(position);
        if(item != null){
            // A status of 0 selects the kk_head_avatar_women drawable as the placeholder; any
            // other status selects kk_head_avatar_men.
            if (item.status == 0) {
                avatarPlaceholder = ResourceUtil
                        .getDrawableResId("kk_head_avatar_women");
            } else {
                avatarPlaceholder = ResourceUtil
                        .getDrawableResId("kk_head_avatar_men");
            }
            holder.avatar.setImageResource(avatarPlaceholder);
            // The image is loaded from item.name at a 45 dp square, so a screenDensity of 2.0
            // gives 90 by 90 pixels. The placeholder resource set just above stays visible while
            // the image loads.
            Glide.with(context.getApplicationContext())
                    .load(item.name)
                    .asBitmap()
                    .placeholder(avatarPlaceholder)
                    .override((int) (45 * AppConfig.screenDensity),
                            (int) (45 * AppConfig.screenDensity))
                    .into(holder.avatar);
            // The label text comes from item.url.
            holder.name.setText(item.url);
            int dimension;
            if (rankType == 1) {
                dimension = CommonUtil.getDimensionOffset(item.count);
            } else {
                dimension = CommonUtil.getDimension(item.count);
            }
            // A result of -1 means there is no level drawable for this value, so the icon is
            // hidden.
            if (dimension != -1) {
                holder.levelIcon.setVisibility(View.VISIBLE);
                holder.levelIcon.setImageResource(dimension);
            } else {
                holder.levelIcon.setVisibility(View.GONE);
            }
            // A result of -1 hides both the rank icon and the rank text. Otherwise the first three
            // rows show the returned drawable, and later rows show the 1-based rank, so position 4
            // shows "5".
            int roomAction = RoomDialogUtils.getRoomAction(position);
            if (roomAction != -1) {
                if (position < 3) {
                    holder.rankIcon.setVisibility(View.VISIBLE);
                    holder.rankIcon.setImageResource(roomAction);
                    holder.rankText.setText("");
                } else{
                    holder.rankIcon.setVisibility(View.GONE);
                    holder.rankText.setText(String.valueOf(position + 1));
                }
            } else {
                holder.rankIcon.setVisibility(View.GONE);
                holder.rankText.setVisibility(View.GONE);
            }
            // Highlights only the row whose amount matches selectedId.
            holder.lightBg.setVisibility(selectedId == item.amount ? View.VISIBLE : View.GONE);
            // Prices above zero are formatted by CommonUtil.formatNumber; zero or a negative price
            // shows the literal "0".
            if (item.price > 0) {
                holder.moneyText.setText(CommonUtil.formatNumber(item.price));
                holder.moneyText.setVisibility(View.VISIBLE);
            } else {
                holder.moneyText.setText("0");
            }
        }
        return convertView;
    }

    public class ViewHolder {
        RoundAngleImageView avatar;
        TextView name;
        ImageView levelIcon;
        View lightBg;
        ImageView rankIcon;
        TextView moneyText;
        TextView rankText;
        View itemBg;
    }
}
