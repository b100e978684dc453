/*
 * Shows the charge packages as a list, one row per package summary that has a matching price group
 * in the config, with that group's gifts in a nested horizontal list. The constructor reads the
 * summaries and config groups once and builds entries sorted by group total, highest first.
 * getView binds each row, passes the group's gift items to the row's own PackageGiftAdapter, and
 * tags the charge button with the group's count for the shared click listener.
 */
package com.galmeto.meshow.room.fillmoney;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.config.ConfigData;
import com.galmeto.kkcommon.config.ConfigManager;
import com.galmeto.kkcommon.model.Playlist;
import com.galmeto.kkcommon.model.Summary;
import com.galmeto.meshow.room.HorizontalListView;
import com.galmeto.meshow.room.R;

import java.util.ArrayList;
import java.util.List;

public class ChargePackageAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	private List<PackageEntry> entries;
	/**
	 * Shared by every row's charge button; it is attached only when a row is inflated, so rows
	 * that are recycled keep the listener they were given then.
	 */
	View.OnClickListener clickListener;
	
	public void setClickListener(View.OnClickListener clickListener){
		this.clickListener = clickListener;
	}
	
	public ChargePackageAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		List<Summary> packages = CommonSetting.getInstance().getFollowGiftInfos();
		ConfigData data = ConfigManager.getInstance().getConfig().getConfigData();
		// entries stays null when the summaries, the config data or its group list is missing.
		if (packages != null && data != null) {
			entries = buildPackageList(packages, data.getGroups());
		}
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PackageViewHolder holder;
		if (convertView == null) {
			holder = new PackageViewHolder();
			convertView = inflater.inflate(R.layout.kk_charge_package_item, parent, false);
			holder.valueText = (TextView) convertView.findViewById(R.id.package_value);
			holder.infoText = (TextView) convertView.findViewById(R.id.package_info);
			holder.chargeButton = (TextView) convertView.findViewById(R.id.charge_btn);
			holder.chargeButton.setOnClickListener(clickListener);
			holder.giftList = (HorizontalListView) convertView.findViewById(R.id.gift_list);
			holder.giftAdapter = new PackageGiftAdapter(context);
			holder.giftList.setAdapter(holder.giftAdapter);
			convertView.setTag(holder);
		} else {
			holder = (PackageViewHolder) convertView.getTag();
		}
		
		PackageEntry item = entries.get(position);
		if (item != null) {
			// The total is shown after integer division by 10000, so a total of 35000 shows as 3.
			holder.valueText.setText(context.getString(
					R.string.kk_price_w, String.valueOf(item.priceInfo.total / 10000)));
			holder.infoText.setText(context.getString(R.string.kk_package_item_price, String.valueOf(item.priceInfo.count)));
			// A package whose count is 1 gets the disabled given-money label; any other count
			// enables the button with the give-money label.
			if (item.packageInfo.count == 1) {
				holder.chargeButton.setText(R.string.kk_given_money);
				holder.chargeButton.setEnabled(false);
			} else {
				holder.chargeButton.setText(R.string.kk_give_money);
				holder.chargeButton.setEnabled(true);
			}
			// The click listener reads which group was clicked from this tag, since one listener
			// serves every row.
			holder.chargeButton.setTag(item.priceInfo.count);
			holder.giftAdapter.setGifts(item.priceInfo.items);
		}
		
		return convertView;
	}
	
	private List<PackageEntry> buildPackageList(List<Summary> packages, List<Playlist> groups) {
		if (groups == null) {
			return null;
		}
		
		List<PackageEntry> list = new ArrayList<PackageEntry>();
		for (Summary pack : packages) {
			PackageEntry entry = new PackageEntry();
			entry.packageInfo = pack;
			for (Playlist group : groups) {
				// The first group whose page equals the summary id wins; a summary with no such
				// group gets no priceInfo and is left out of the list.
				if (group.page == pack.id) {
					entry.priceInfo = group;
					break;
				}
			}
			
			if (entry.priceInfo != null) {
				// put the entry according to its price
				int size = list.size();
				boolean inserted = false;
				// Inserts before the first entry with a smaller total, keeping totals in
				// descending order; equal totals keep arrival order, e.g. totals 3000, 5000a,
				// 5000b end as 5000a, 5000b, 3000.
				for (int i = 0; i < size; i++) {
					if (list.get(i).priceInfo.total < entry.priceInfo.total) {
						list.add(i, entry);
						inserted = true;
						break;
					}
				}
				if (!inserted) {
					list.add(entry);
				}
			}
		}
		
		return list;
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	static class PackageViewHolder {
		TextView valueText;
		TextView infoText;
		TextView chargeButton;
		HorizontalListView giftList;
		PackageGiftAdapter giftAdapter;
	}
	
	static class PackageEntry {
		Summary packageInfo;
		Playlist priceInfo;
	}

}
