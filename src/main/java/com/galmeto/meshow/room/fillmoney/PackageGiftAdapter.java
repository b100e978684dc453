/*
 * Feeds the gift items of one price group into a horizontal list, showing each gift's count, unit
 * label and cover thumbnail.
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
import com.galmeto.kkcommon.model.PlaylistItem;
import com.galmeto.meshow.room.R;

import java.util.ArrayList;
import java.util.List;

public class PackageGiftAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	/**
	 * Owned list that setGifts refills in place, so the adapter does not hold on to the caller's
	 * list object.
	 */
	List<PlaylistItem> items = new ArrayList<PlaylistItem>();
	
	public PackageGiftAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	public void setGifts(List<PlaylistItem> gifts) {
		// Clearing first makes this a replacement, which matters because a recycled package row
		// hands its adapter a different group's gifts.
		items.clear();
		items.addAll(gifts);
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
		GiftViewHolder holder;
		if (convertView == null) {
			holder = new GiftViewHolder();
			convertView = inflater.inflate(R.layout.kk_package_gift_subitem, parent, false);
			holder.numText = (TextView) convertView.findViewById(R.id.gift_num);
			holder.unitText = (TextView) convertView.findViewById(R.id.gift_unit);
			holder.thumb = (ImageView) convertView.findViewById(R.id.gift_thumb);
			convertView.setTag(holder);
		} else {
			holder = (GiftViewHolder) convertView.getTag();
		}
		
		PlaylistItem item = items.get(position);
		if (item != null) {
			// The width field is what is shown as the gift's count.
			holder.numText.setText(String.valueOf(item.width));
			holder.unitText.setText(item.label);
			// Loading through the application context keeps the request off the row's activity
			// lifecycle; the bitmap is sized to 45 dp square, e.g. 90x90 pixels at density 2.0 and
			// 67x67 at 1.5 because the cast truncates.
			Glide.with(context.getApplicationContext())
					.load(item.cover)
					.asBitmap()
					.override((int)(45 * AppConfig.screenDensity), (int)(45 * AppConfig.screenDensity))
					.into(holder.thumb);
		}
		
		return convertView;
	}
	
	static class GiftViewHolder {
		TextView numText;
		TextView unitText;
		ImageView thumb;
	}

}
