/*
 * Binds a list of ArtistInfo rows, each showing an avatar, a nickname, a formatted total and a
 * rank marker taken from the row's position. The rows come from BaseListAdapter's items, inflater
 * and context. updateScore changes one artist's total and re-sorts all rows by total, largest
 * first, so that position, and with it the shown rank, follows the new score.
 */
package com.galmeto.meshow.room.rank;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.widget.RoundAngleImageView;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.base.BaseListAdapter;
import com.galmeto.meshow.room.struct.ArtistInfo;
import com.galmeto.meshow.room.util.RoomDialogUtils;

import java.util.Collections;
import java.util.Comparator;

public class RankListAdapter extends BaseListAdapter<ArtistInfo> {

	/**
	 * ColorDrawable(0) is a fully transparent colour; one instance is shared as the background of
	 * every row.
	 */
	private Drawable emptyDrawable = new ColorDrawable(0);


	public RankListAdapter(Context context) {
		super(context);
	}

	/**
	 * Only the first entry with a matching artistId gets the new total; if no entry matches, the
	 * list is still re-sorted and redrawn.
	 */
	public void updateScore(long artistId, long total) {

		if (items != null) {
			for (ArtistInfo info : items) {
				if (info != null && info.artistId == artistId){
					info.total = total;
					break;
				}
			}
		}
		Collections.sort(items, new Comparator<ArtistInfo>() {
			@Override
			public int compare(ArtistInfo lhs, ArtistInfo rhs) {
				return compareByTotal(lhs, rhs);
			}

			public int compareByTotal(ArtistInfo lhs, ArtistInfo rhs) {
				// Sorts largest total first; for example totals 3, 9, 5 become 9, 5, 3. The sign
				// comes from comparing the values, not from subtracting them, so large long totals
				// cannot overflow the int result.
				if (lhs.total > rhs.total )
					return -1;
				else if (lhs.total  < rhs.total )
					return 1;
				else
					return 0;
			}
		});

		notifyDataSetChanged();
	}

	@Override
	public View getItemView(int pos, View convertView, ViewGroup parent) {
		RankViewHolder holder = null;
		View resultView = convertView;
		// Inflates the row and builds its holder only when there is no recycled view to reuse.
		if (resultView == null) {
			resultView = inflater.inflate(R.layout.kk_room_rank_list_item, parent, false);
			holder = new RankViewHolder(resultView);
			resultView.setTag(holder);
		} else {
			holder = (RankViewHolder) resultView.getTag();
		}

		if (items == null) {
			return resultView;
		}
		// Each bind resets the row background to transparent and makes it neither focusable nor
		// enabled.
		holder.itemBackground.setFocusable(false);
		holder.itemBackground.setBackgroundDrawable(emptyDrawable);
		holder.itemBackground.setEnabled(false);
		holder.nameView.setVisibility(View.VISIBLE);
		holder.moneyView.setVisibility(View.VISIBLE);
		// With no poster, the default avatar is loaded. Otherwise the poster URL gets the "!128"
		// suffix and is centre-cropped and resized to a 45 dp square; for example, density 2 gives
		// 90 x 90 px.
		if (TextUtils.isEmpty(items.get(pos).poster)){
			Glide.with(context.getApplicationContext())
				.load(R.drawable.kk_head_avatar_nosex).asBitmap().into(holder.avatarView);
		} else {
			Glide.with(context.getApplicationContext()).
				load(items.get(pos).poster + "!128").crossFade().centerCrop().
				placeholder(R.drawable.kk_head_avatar_nosex).error(R.drawable.kk_head_avatar_nosex).
				override((int)(45 * AppConfig.screenDensity),(int)(45 * AppConfig.screenDensity)).
				into(holder.avatarView);
		}
		holder.nameView.setText(items.get(pos).nickName);
		holder.moneyView.setText("" + items.get(pos).total);
		// RoomDialogUtils.getRoomAction(pos) gives the marker resource for this position, and -1
		// means there is none, so both the icon and the number are hidden. For positions 0 to 2
		// the icon is shown with empty number text. From position 3 on, the icon is hidden and the
		// one-based number is shown, so position 4 shows "5".
		int resActionId = RoomDialogUtils.getRoomAction(pos);
		if (resActionId != -1)
		{
			if (pos < 3) {
				holder.rankIconView.setVisibility(View.VISIBLE);
				holder.rankIconView.setImageResource(resActionId);
				holder.rankNumberView.setText("");
			}
			else {
				holder.rankIconView.setVisibility(View.GONE);
				holder.rankNumberView.setText(String.valueOf(pos + 1));
			}
		}
		else {
			holder.rankIconView.setVisibility(View.GONE);
			holder.rankNumberView.setVisibility(View.GONE);
		}
		// This write replaces the raw total set above: a positive total goes through
		// CommonUtil.formatNumber, and zero or a negative total shows "0".
		if (items.get(pos).total > 0) {
			holder.moneyView.setVisibility(View.VISIBLE);
			holder.moneyView.setText(CommonUtil.formatNumber(items.get(pos).total));
		}else{
			holder.moneyView.setText("0");
		}

		return resultView;
	}

	/**
	 * Looks up the row's views once, in the constructor, so later binds only read these fields.
	 */
	static class RankViewHolder {
		RoundAngleImageView avatarView;
		TextView nameView, moneyView, rankNumberView;
		ImageView rankIconView;
		View itemBackground;

		RankViewHolder(View view) {
			avatarView = (RoundAngleImageView) view.findViewById(R.id.avatar);
			nameView = (TextView) view.findViewById(R.id.kk_room_rank_bang_list_name);
			moneyView = (TextView) view.findViewById(R.id.kk_room_rank_bang_list_money);
			rankNumberView = (TextView) view.findViewById(R.id.txt_rank);
			rankIconView = (ImageView) view.findViewById(R.id.rank_idx);
			itemBackground = view.findViewById(R.id.item_bg);
		}
	}
}
