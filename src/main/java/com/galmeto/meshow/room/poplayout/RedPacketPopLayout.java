/*
 * Shows one red packet's details over a parent view: the sender's name, the amount passed through
 * CommonUtil.formatNumber, and one row per entry in item.records showing a name and a formatted
 * number. The constructor fills every view once from the given item and hides the open button.
 * show() then places the window over the stored parent view through PopLayout.showAt. The supplied
 * dismiss listener runs whenever the window closes, including through the close button.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmeto.kkcommon.struct.RedPacketItem;
import com.galmeto.kkcommon.struct.TimestampInfo;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.meshow.room.R;

import java.util.ArrayList;

/**
 * 一个红包的详情：谁发的、多少秀币、谁抢到了多少
 */
public class RedPacketPopLayout extends PopLayout {
    private final View parentView;

    public RedPacketPopLayout(final Context context, View parentView, RedPacketItem item,
                              PopupWindow.OnDismissListener dismissListener) {
        super(LayoutInflater.from(context).inflate(R.layout.kk_redpacket_pop_layout, null));
        this.parentView = parentView;
        setOnDismissListener(dismissListener);
        View view = getContentView();
        // Uses nickName when it is non-empty and otherwise falls back to nickname, which may
        // itself be null.
        String name = !TextUtils.isEmpty(item.nickName) ? item.nickName : item.nickname;
        ((TextView) view.findViewById(R.id.redpacket_name)).setText(context.getString(R.string.kk_redpacket_user_name, name));
        ((TextView) view.findViewById(R.id.redpacket_money))
                .setText(context.getString(R.string.kk_redpacket_much_money, CommonUtil.formatNumber(item.amount)));
        // SeatPopup inflates the same layout and wires this button, while this view keeps it
        // hidden.
        view.findViewById(R.id.open).setVisibility(View.GONE);
        view.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A null record list becomes an empty one, so the adapter shows no rows instead of failing
        // in getCount.
        final ArrayList<TimestampInfo> records = item.records != null ? item.records : new ArrayList<TimestampInfo>();
        ((ListView) view.findViewById(R.id.listview)).setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return records.size();
            }

            @Override
            public TimestampInfo getItem(int position) {
                return records.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when the ListView passes one, and inflates a new row only
                // otherwise.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.kk_redpacket_record_item, parent, false);
                }
                TimestampInfo record = getItem(position);
                ((TextView) convertView.findViewById(R.id.get_name)).setText(record.name);
                ((TextView) convertView.findViewById(R.id.get_money)).setText(
                        context.getString(R.string.kk_redpacket_get_money, CommonUtil.formatNumber(record.startTime)));
                return convertView;
            }
        });
    }

    public void show() {
        showAt(parentView);
    }
}
