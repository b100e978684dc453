/*
 * Builds each row of a ranked gift list from ItemInfo2 entries, reusing row views through a cached
 * ViewHolder. A row shows an icon loaded with Glide from content, a name built from title plus an
 * optional week-rank suffix taken from width, and a count line. The count line comes from a format
 * string whose "@" markers are removed after their positions are used to color the numbers.
 */
package com.galmeto.meshow.room.rank;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.room.BaseKKRoom;
import com.galmeto.kkcommon.struct.ItemInfo2;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.base.BaseListAdapter;

public class StarRankAdapter extends BaseListAdapter<ItemInfo2> {
	public StarRankAdapter(Context context) {
		super(context);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when nothing is recycled; the holder goes into the view's tag
		// so later reuse skips the findViewById lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.kk_room_star_rank_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The check is on title, but the image URL comes from content. Rows with an empty title
		// get the default drawable, so a recycled row never keeps an earlier icon.
		if(!TextUtils.isEmpty(items.get(position).title)){
			Glide.with(context.getApplicationContext()).load(items.get(position).content).asBitmap().placeholder(R.drawable.kk_gift_default).override((int)(50* AppConfig.screenDensity),(int)(50* AppConfig.screenDensity)).into(holder.avatarView);
		}
		else{
			holder.avatarView.setImageResource(R.drawable.kk_gift_default);
		}
		if(context instanceof BaseKKRoom){
			((BaseKKRoom)context).getRoomType();
		}
		
		holder.weekStarIcon.setVisibility(View.GONE);
		String strContent = "";
		if(!TextUtils.isEmpty(items.get(position).title)){
			strContent = items.get(position).title;
		}
		
		// Appends a rank phrase only for a positive width; for example, title "Rose" with width 3
		// becomes "Rose" followed by the prefix string, "3" and the suffix string.
		if(items.get(position).width > 0){
			strContent += context.getString(R.string.kk_room_week_rank_pre) + items.get(position).width + context.getString(R.string.kk_room_week_star_name);
		}
		
		holder.nameView.setText(strContent);
		
		if(items.get(position).type > 0){
			if(items.get(position).height > 0){
				String strBody = String.format(convertView.getResources().getString(R.string.kk_room_week_star_receive_d), items.get(position).type+"", items.get(position).height+"");
				int index = strBody.indexOf("@");
				// Subtracting 1 and 2 maps the later marker positions onto the string after the
				// one or two earlier "@" markers are stripped.
				int index2 = strBody.indexOf("@", index+1) - 1;
				int index3 = strBody.lastIndexOf("@") - 2;
				strBody = strBody.replaceAll("@", "");
				SpannableString msg = new SpannableString(strBody);
				// The colored ranges start at a fixed offset of 2. setSpan throws if a computed
				// end falls before its start or past the text length.
				msg.setSpan(new ForegroundColorSpan(convertView.getResources().getColor(R.color.kk_number_color3)), 2, index,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				msg.setSpan(new ForegroundColorSpan(convertView.getResources().getColor(R.color.kk_number_color3)), index2, index3,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				holder.countView.setText(msg);
			} else{
				String strBody = String.format(convertView.getResources().getString(R.string.kk_room_week_star_receive), items.get(position).type+"");
				int index = strBody.indexOf("@");
				strBody = strBody.replaceAll("@", "");
				SpannableString msg = new SpannableString(strBody);
				msg.setSpan(new ForegroundColorSpan(convertView.getResources().getColor(R.color.kk_number_color3)), 2, index,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.countView.setText(msg);
			}
		} else {
			// Clearing the text stops a recycled row from showing another item's count.
			holder.countView.setText("");
		}
		
		return convertView;
	}
	class ViewHolder {
		ImageView avatarView; 
		ImageView weekStarIcon;
		TextView countView;
		TextView  nameView;

		ViewHolder(View view) {
			avatarView = (ImageView) view.findViewById(R.id.gift_icon);
			weekStarIcon = (ImageView) view.findViewById(R.id.gift_week_star);
			countView = (TextView) view.findViewById(R.id.gift_count_need);
			nameView = (TextView) view.findViewById(R.id.gift_name_rank);
		}
	}
}
