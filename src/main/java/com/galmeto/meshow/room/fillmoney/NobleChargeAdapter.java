/*
 * Feeds a list with one row per config tab, in reverse config order; each row shows an avatar, a
 * formatted info line and a give button. The constructor reverses the tabs and finds the user's
 * first medal of type 2. getView compares that medal's count with each row's status to decide
 * whether the row's button is enabled. Each button's tag holds the row's id for the shared click
 * listener.
 */
package com.galmeto.meshow.room.fillmoney;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.config.ConfigData;
import com.galmeto.kkcommon.config.ConfigManager;
import com.galmeto.kkcommon.model.UserInfo;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.meshow.room.R;

import java.util.ArrayList;
import java.util.List;

public class NobleChargeAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	ArrayList<UserInfo> items;
	UserMedal medal;
	View.OnClickListener clickListener;
	
	/**
	 * The listener is attached only when a row view is first inflated, so it must be set before
	 * the list builds its rows.
	 */
	public void setClickListener(View.OnClickListener clickListener){
		this.clickListener = clickListener;
	}
	
	public NobleChargeAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		ConfigData data = ConfigManager.getInstance().getConfig().getConfigData();
		if (data != null) {
    		ArrayList<UserInfo> tabs = data.getTabs();
    		items = new ArrayList<UserInfo>();
    		// Copies the tabs in reverse, so tabs [a, b, c] become items [c, b, a].
    		for (int i = tabs.size()-1; i >= 0; i--) {
    			items.add(tabs.get(i));
    		}
		} else {
			items = new ArrayList<UserInfo>();
			// Without config data the list stays empty and the medal lookup is skipped.
			return ;
		}
		
		List<UserMedal> medals = CommonSetting.getInstance().getUserProfile().getMedals();
		if (medals != null) {
			for (UserMedal m : medals) {
				// Only the first medal of type 2 is used.
				if (m.getType() == 2) {
					medal = m;
					break;
				}
			}
		}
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NobleViewHolder holder;
		// A new view is inflated and given a holder only when there is none to reuse; recycled
		// views keep their holder in the tag.
		if (convertView == null) {
			holder = new NobleViewHolder();
			convertView = inflater.inflate(R.layout.kk_charge_noble_item, parent, false);
			holder.icon = (ImageView) convertView.findViewById(R.id.noble_icon);
			holder.tipText = (TextView) convertView.findViewById(R.id.noble_tip);
			holder.chargeButton = (TextView) convertView.findViewById(R.id.charge_btn);
			if (clickListener != null) {
				holder.chargeButton.setOnClickListener(clickListener);
			}
			convertView.setTag(holder);
		} else {
			holder = (NobleViewHolder) convertView.getTag();
		}
		UserInfo info = items.get(position);
		if (info != null) {
			Glide.with(context.getApplicationContext())
					.load(info.avatar)
					.asBitmap()
					.override((int)(45 * AppConfig.screenDensity), (int)(45 * AppConfig.screenDensity))
					.into(holder.icon);
			holder.tipText.setText(
					context.getString(R.string.kk_charge_noble_info, String.valueOf(info.id), info.name));
			// Enabled when the user has no such medal or its count is below the row's status; with
			// count 3, status 5 is enabled and status 3 shows the given text.
			boolean capable = medal == null || medal.getCount() < info.status;
			holder.chargeButton.setEnabled(capable);
			holder.chargeButton.setTag(info.id);
			if (capable) {
				holder.chargeButton.setText(R.string.kk_give_money);
			} else {
				holder.chargeButton.setText(R.string.kk_given_money);
			}
		}
		return convertView;
	}
	
	static class NobleViewHolder {
		ImageView icon;
		TextView tipText;
		TextView chargeButton;
	}

}
