/*
 * Renders a ranking of RoomNode entries using the items list, inflater and context inherited from
 * BaseListAdapter. getItemView creates a RoomRankViewHolder only when it inflates a new row,
 * otherwise recovers it from the view tag, then rebinds name, avatar, level icon, rank badge and
 * contribution for the position. Unlike RankAdapter it has no selection highlight or click
 * handling. An empty avatar URL makes it load the placeholder drawable itself instead of a remote
 * image.
 */
package com.galmeto.meshow.room.rank;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.widget.RoundAngleImageView;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.base.BaseListAdapter;
import com.galmeto.meshow.room.util.RoomDialogUtils;

public class RoomRankAdapter extends BaseListAdapter<RoomNode> {

    public RoomRankAdapter(Context context) {
        super(context);
    }


    /**
     * Makes name, level icon and money text visible first, so a recycled row whose level icon was
     * hidden for an earlier item shows it again when the new item has a level.
     */
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        RoomRankViewHolder holder;
        int avatarPlaceholder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.kk_room_rank_list_item, parent, false);
            holder = new RoomRankViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RoomRankViewHolder) convertView.getTag();
        }
        if(items != null){
            holder.name.setVisibility(View.VISIBLE);
            holder.levelIcon.setVisibility(View.VISIBLE);
            holder.moneyText.setVisibility(View.VISIBLE);
            holder.name.setText(items.get(position).roomName);
            // sex 1 chooses the men placeholder and any other value the women one, the opposite
            // default to RankAdapter's status test.
            if (items.get(position).sex == 1) {
                avatarPlaceholder = ResourceUtil
                        .getDrawableResId("kk_head_avatar_men");
            } else {
                avatarPlaceholder = ResourceUtil
                        .getDrawableResId("kk_head_avatar_women");
            }
            // With no avatar URL the placeholder resource still goes through Glide, so any earlier
            // request on this recycled view is replaced.
            if (TextUtils.isEmpty(items.get(position).avatar)) {
                Glide.with(context.getApplicationContext())
                        .load(avatarPlaceholder)
                        .asBitmap()
                        .into(holder.avatar);
            } else {
                // The URL image is center-cropped and cross-faded, and the placeholder is shown
                // both while loading and on failure. The 45dp override gives 90x90 px at a density
                // of 2.0.
                Glide.with(context.getApplicationContext())
                        .load(items.get(position).avatar)
                        .centerCrop()
                        .crossFade()
                        .placeholder(avatarPlaceholder)
                        .error(avatarPlaceholder)
                        .override((int) (45 * AppConfig.screenDensity),
                                (int) (45 * AppConfig.screenDensity))
                        .into(holder.avatar);
            }
            // The level icon comes from richLevel; a -1 from getDimension means no icon, so the
            // view is removed from the layout.
            int dimension = CommonUtil.getDimension(items.get(position).richLevel);
            if (dimension != -1) {
                holder.levelIcon.setVisibility(View.VISIBLE);
                holder.levelIcon.setImageResource(dimension);
            } else {
                holder.levelIcon.setVisibility(View.GONE);
            }
            // Same badge rule as RankAdapter: -1 hides both badge views, positions 0 to 2 show the
            // drawable, and later positions show position + 1 as text.
            int roomAction = RoomDialogUtils.getRoomAction(position);
            if (roomAction != -1) {
                if (position < 3) {
                    holder.rankIcon.setVisibility(View.VISIBLE);
                    holder.rankIcon.setImageResource(roomAction);
                    holder.rankText.setText("");
                } else {
                    holder.rankIcon.setVisibility(View.GONE);
                    holder.rankText.setText(String.valueOf(position + 1));
                }
            } else {
                holder.rankIcon.setVisibility(View.GONE);
                holder.rankText.setVisibility(View.GONE);
            }
            // A contribution above zero is shown formatted; otherwise the text is a literal "0".
            if (items.get(position).contribution > 0) {
                holder.moneyText.setText(CommonUtil.formatNumber(items.get(position).contribution));
                holder.moneyText.setVisibility(View.VISIBLE);
            } else {
                holder.moneyText.setText("0");
            }
        }
        return convertView;
    }

    /**
     * Looks up the row's child views once, in the constructor, so rebinding a recycled row skips
     * findViewById.
     */
    static class RoomRankViewHolder {
        RoundAngleImageView avatar;
        TextView name;
        ImageView levelIcon;
        View itemBg;
        ImageView rankIcon;
        TextView moneyText;
        TextView rankText;

        RoomRankViewHolder(View itemView) {
            avatar = (RoundAngleImageView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            levelIcon = (ImageView) itemView.findViewById(R.id.r_lv);
            itemBg = itemView.findViewById(R.id.item_bg);
            rankIcon = (ImageView) itemView.findViewById(R.id.rank_idx);
            moneyText = (TextView) itemView.findViewById(R.id.money_text);
            rankText = (TextView) itemView.findViewById(R.id.txt_rank);
        }

    }
}
