/*
 * Adapter for a red-packet detail screen: row 0 is a header about the packet and its sender, and
 * each later row is one entry of the rank list. setDetail copies the packet's rank items into the
 * adapter's own list, fixes the row count and triggers a refresh. getView then inflates one of two
 * layouts by row type and fills it from the stored packet. release drops the context and data and
 * detaches the adapter from its ListView.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.struct.RedPacketItem;
import com.galmeto.kkcommon.struct.TimestampInfo;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.widget.CircleImageView;

import java.util.ArrayList;

public class RedPacketDetailAdapter extends BaseAdapter {

    private Context context;
    private ListView listView;
    /**
     * Starts at 1 so the header row shows before any detail is set; setDetail keeps it at rank
     * list size plus one and release sets it to 0.
     */
    private int count = 1;
    private RedPacketItem detail;
    /**
     * Adapter-owned list of the packet's rank items, so later changes to the packet's own list
     * don't alter the rows.
     */
    private ArrayList<TimestampInfo> rankList;

    /**
     * Values returned by getItemViewType; ListView requires them to stay between 0 and
     * getViewTypeCount minus one.
     */
    private final  int topViewType= 0;
    private final  int itemViewType = 1;

    public RedPacketDetailAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
        rankList = new ArrayList<>();
    }

    /**
     * A null argument is replaced by a fresh default item so getView never reads fields from a
     * null packet; a packet with null rank items gives only the header row.
     */
    public void setDetail(RedPacketItem detail) {
        if (detail == null) {
            this.detail = new RedPacketItem();
        } else {
            this.detail = detail;
        }
        rankList.clear();
        if (this.detail.rankItems != null)
            rankList.addAll(this.detail.rankItems);
        // Example: three rank items give a count of 4, with rows 1 to 3 mapping to rank indexes 0
        // to 2.
        count = rankList.size() + 1; // 第一行是列表头
        notifyDataSetChanged();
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

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0) {
            return  topViewType;
        } else {
            return itemViewType;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ViewHolder topHolder = null;
        // ListView hands back a convertView only from a row of the same type, so its tag holds the
        // holder built for that layout.
        int type = getItemViewType(position);
        if (convertView == null) {
            if (type ==  topViewType) {
                topHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.kk_redpacket_detail_item_top, parent, false);
                topHolder.avatar = (CircleImageView) convertView.findViewById(R.id.head);
                topHolder.nameView = (TextView) convertView.findViewById(R.id.name);
                topHolder.timeView = (TextView) convertView.findViewById(R.id.time);
                topHolder.stateView = (TextView) convertView.findViewById(R.id.state);
                topHolder.totalMoneyView = (TextView) convertView.findViewById(R.id.total_money);
                convertView.setTag(topHolder);
            } else {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.kk_redpacket_details_item, parent, false);
                holder.rankView = (TextView) convertView.findViewById(R.id.rank);
                holder.winnerNameView = (TextView) convertView.findViewById(R.id.get_name);
                holder.winnerMoneyView = (TextView) convertView.findViewById(R.id.get_money);
                convertView.setTag(holder);
            }
        } else {
            if (type ==  topViewType) {
                topHolder = (ViewHolder) convertView.getTag();
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        }
        if (detail != null) {
            if(type == topViewType) {
                int avatar;
                // Gender 1 picks the male default avatar and any other value the female one; it
                // serves as placeholder, error image and fallback.
                if (detail.gender == 1)
                    avatar = ResourceUtil.getDrawableResId("kk_head_avatar_men");
                else
                    avatar = ResourceUtil.getDrawableResId("kk_head_avatar_women");

                if (!TextUtils.isEmpty(detail.avatarUrl)) {
                    final CircleImageView avatarView = topHolder.avatar;
                    // Loads the image scaled to a 45 dp square in pixels, for example 90 by 90 at
                    // density 2, and sets it directly on the captured header avatar view.
                    Glide.with(context.getApplicationContext()).load(detail.avatarUrl)
                            .asBitmap().placeholder(avatar).error(avatar)
                            .override((int)(45 * AppConfig.screenDensity), (int)(45 * AppConfig.screenDensity))
                            .into(new SimpleTarget() {
                                @Override
                                public void onResourceReady(Object o, GlideAnimation glideAnimation) {
                                    showBitmap((Bitmap) o, (GlideAnimation<? super Bitmap>) glideAnimation);
                                }

                                public void showBitmap(Bitmap loadedImage, GlideAnimation<? super Bitmap> glideAnimation) {
                                    avatarView.setImageBitmap(loadedImage);
                                }
                            });
                } else {
                    topHolder.avatar.setImageResource(avatar);
                }
                topHolder.nameView.setText(context.getResources().getString(R.string.kk_whos_redpacket, detail.nickname));
                topHolder.totalMoneyView.setText(Html.fromHtml(context.getResources().getString(R.string.kk_redpacket_detail_total_money, String.valueOf(detail.totalCount), CommonUtil.formatNumber(detail.totalMoney))));
                topHolder.timeView.setText(CommonUtil.formatDateTime(detail.sendTime));
                boolean isUser = false;
                int status = detail.status;
                // If the current user's id appears in the rank list, the state line shows the
                // amount they got, read from that entry's startTime field, and the status texts
                // below are skipped.
                if (rankList != null && rankList.size() > 0) {
                    for (TimestampInfo timestampInfo : rankList) { // 自己领取了红包
                        if (timestampInfo != null && timestampInfo.id == CommonSetting.getInstance().getUserId()) {
                            topHolder.stateView.setText(context.getResources().getString(R.string.kk_redpacket_get_money, CommonUtil.formatNumber(timestampInfo.startTime)));
                            isUser = true;
                            break;
                        }
                    }
                }
                if (!isUser) {
                    if (status == 1) { // 正在抢
                        topHolder.stateView.setText(context.getResources().getString(R.string.kk_redpacket_getting));
                    } else if (status == 2) { // 已领完
                        // Environment 1 reads the sold-out text by resource name instead of from
                        // the fixed string resource.
                        if (AppSettings.environment == 1) {
                            topHolder.stateView.setText(ResourceUtil.getStringByName("kk_meshow_redpacket_result_none"));
                        } else {
                            topHolder.stateView.setText(context.getResources().getString(R.string.kk_redpacket_get_none));
                        }
                    } else { // 时间已过，没抢到
                        // Any status other than 1 or 2 ends up here.
                        topHolder.stateView.setText(context.getResources().getString(R.string.kk_redpacket_time_none));
                    }
                }
            } else {
                int index = position - 1;
                if (index < rankList.size()) {
                    // The first-ranked entry shows an image background and no number; the others
                    // show their 1-based rank, so index 2 shows "3.".
                    if (index == 0) {
                        holder.rankView.setText("");
                        holder.rankView.setBackgroundResource(com.galmeto.kkcommon.R.drawable.kk_rank1);
                    } else {
                        holder.rankView.setText(String.valueOf(index + 1) + ".");
                        holder.rankView.setBackgroundResource(R.color.kk_background_white);
                    }
                    holder.winnerNameView.setText(rankList.get(index).name);
                    holder.winnerMoneyView.setText(context.getResources().getString(R.string.kk_redpacket_much_money, CommonUtil.formatNumber(rankList.get(index).startTime)));
                } else {
                    // Rows past the end of the list are blanked, which clears values left over
                    // from a recycled view.
                    holder.rankView.setText("");
                    holder.rankView.setBackgroundResource(R.color.kk_background_white);
                    holder.winnerNameView.setText("");
                    holder.winnerMoneyView.setText("");
                }
            }
        }

        return convertView;
    }

    /**
     * Afterwards getCount returns 0 and the ListView holds no adapter; getView must not run again,
     * because context is now null.
     */
    public void release() {
        context = null;
        count = 0;
        listView.setAdapter(null);
        detail = null;
    }

    /**
     * One holder class serves both layouts: the header fills the last five fields, rank rows fill
     * the first three, and the rest stay null.
     */
    private class ViewHolder {
        TextView rankView;
        TextView winnerNameView;
        TextView winnerMoneyView;

        CircleImageView avatar;
        TextView nameView;
        TextView timeView;
        TextView stateView;
        TextView totalMoneyView;
    }
}
