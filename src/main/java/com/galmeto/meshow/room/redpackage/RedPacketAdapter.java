/*
 * Backs a ListView of red packet rows. setItems replaces the adapter's own list and refreshes the
 * view. getView inflates or recycles a row through ViewHolder, binds the sender name and formatted
 * amount, and tags the row with its item. A row click reports a page stat, reads the item back
 * from the tag and passes it to openRedPacket. openRedPacket shows login when CommonSetting
 * reports that setup is needed, and otherwise pops a RedPacketPopLayout anchored to parentView.
 * getLayoutId and getTitleResId let subclasses swap the row layout and the amount text.
 */
package com.galmeto.meshow.room.redpackage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.struct.RedPacketItem;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.PageStatReporter;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.poplayout.RedPacketPopLayout;

import java.util.ArrayList;

public class RedPacketAdapter extends BaseAdapter {

	protected Context context;
	/**
	 * Owned by the adapter: setItems copies into it, so later changes to the caller's list are not
	 * seen until setItems is called again.
	 */
	private ArrayList<RedPacketItem> items;
	private long userId;
	private View parentView;

	public RedPacketAdapter(View parentView, ListView listView, Context context, long userId) {
		this.context = context;
		this.parentView = parentView;
		this.userId = userId;

		items = new ArrayList<RedPacketItem>();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setItems(ArrayList<RedPacketItem> items) {
		this.items.clear();
		// The argument must not be null, since addAll would throw on it.
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}

	public int getLayoutId() {
		return R.layout.kk_redpacket_page_item;
	}

	public int getTitleResId() {
		return R.string.kk_redpacket_much_money;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.bg_layout);
			holder.nameView = (TextView) convertView.findViewById(R.id.redpacket_name);
			holder.moneyView = (TextView) convertView.findViewById(R.id.redpacket_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RedPacketItem item = items.get(position);
		if (item != null) {
			// A keyed tag needs an application resource id, so a string resource id serves as the
			// key.
			holder.itemLayout.setTag(R.string.kk_redpacket_history_item_info, item);
			holder.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PageStatReporter.insertRoomPage("18", "1809", userId, null);
					RedPacketItem item = (RedPacketItem) v.getTag(R.string.kk_redpacket_history_item_info);
					openRedPacket(item);
				}
			});

			if (!TextUtils.isEmpty(item.nickName)) {
				holder.nameView.setText(context.getResources().getString(R.string.kk_redpacket_user_name, item.nickName));
			} else {
				holder.nameView.setText("");
			}

			holder.moneyView.setText(context.getResources().getString(getTitleResId(), CommonUtil.formatNumber(item.amount)));
		} else {
			// Clearing the listener and texts keeps a recycled row from showing or opening the
			// previous item.
			holder.itemLayout.setOnClickListener(null);
			holder.nameView.setText("");
			holder.moneyView.setText("");
		}

		return convertView;
	}

	public void openRedPacket(RedPacketItem item) {
		if (item != null) {
			if (CommonSetting.getInstance().needsSetup()) {
				CommonUtil.showLogin(context);
			} else {
				new RedPacketPopLayout(context, parentView, item, null).show();
			}
		}
	}

	class ViewHolder {
		RelativeLayout itemLayout;
		TextView nameView;
		TextView moneyView;
	}
}
