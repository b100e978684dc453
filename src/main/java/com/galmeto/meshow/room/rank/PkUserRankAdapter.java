/*
 * Shows a two-sided ranking as a fixed list of five rows, where row N pairs the Nth entry of the
 * left list with the Nth entry of the right list. setData sorts both incoming lists by their time
 * value, largest first, copies them into the adapter's own lists and asks the list view to redraw.
 * getView then fills each row from those lists. A side with no entry at that index shows an
 * empty-slot image and text, and tapping a filled avatar reports that user's id to the click
 * listener.
 */
package com.galmeto.meshow.room.rank;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.room.chat.ChatCallback.TextEllipsizer;
import com.galmeto.kkcommon.struct.FriendItem;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PkUserRankAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<FriendItem> leftList;
	private ArrayList<FriendItem> rightList;
	private String avatarUrlPrefix;

	private EmojiPanel.UserClickListener itemClickListener;
	public PkUserRankAdapter(Context context,String avatarUrlPrefix,EmojiPanel.UserClickListener itemClickListener){
		this.context = context;
		// These two list objects are kept for the adapter's whole life; setData only clears and
		// refills them.
		leftList = new ArrayList<>();
		rightList = new ArrayList<>();
		this.avatarUrlPrefix = avatarUrlPrefix;
		this.itemClickListener = itemClickListener;
	}

	public void setData(ArrayList<FriendItem> leftList, ArrayList<FriendItem> rightList) {
		// Sorts the caller's list in place, largest time first, because the comparator compares
		// rhs to lhs; for example times 5, 20, 10 become 20, 10, 5. Collections.sort is stable, so
		// entries with equal times keep their incoming order.
		Collections.sort(leftList, new Comparator<FriendItem>() {
			@Override
			public int compare(FriendItem lhs, FriendItem rhs) {
				return compareByTime(lhs, rhs);
			}

			public int compareByTime(FriendItem lhs, FriendItem rhs) {
				return Long.valueOf(rhs.time).compareTo(Long.valueOf(lhs.time));
			}
		});
		Collections.sort(rightList, new Comparator<FriendItem>() {
			@Override
			public int compare(FriendItem lhs, FriendItem rhs) {
				return compareByTime(lhs, rhs);
			}

			public int compareByTime(FriendItem lhs, FriendItem rhs) {
				return Long.valueOf(rhs.time).compareTo(Long.valueOf(lhs.time));
			}
		});

		// Copies the sorted contents instead of keeping the caller's references, so later adds or
		// removes on the caller's lists do not reach this adapter.
		this.leftList.clear();
		this.rightList.clear();
		this.leftList.addAll(leftList);
		this.rightList.addAll(rightList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The row count does not depend on the data: with two left entries, rows 3 to 5 show the
		// empty-slot look on the left side.
		return 5;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		PkUserRankViewHolder vh;
		// Inflates and looks up the row's views only once per row view, then caches them in the
		// tag for later recycled calls.
		if (convertView == null) {
			vh = new PkUserRankViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.kk_room_pk_user_rank_item, parent, false);
			vh.leftHead = (CircleImageView) convertView.findViewById(R.id.left_head);
			vh.leftRankLevel = (TextView)convertView.findViewById(R.id.left_rank_level);
			vh.leftRichImg = (ImageView)convertView.findViewById(R.id.left_rich_img);
			vh.leftName = (TextView)convertView.findViewById(R.id.left_name);
			vh.leftContribution = (TextView)convertView.findViewById(R.id.left_contribution);

			vh.rightHead = (CircleImageView) convertView.findViewById(R.id.right_head);
			vh.rightRankLevel = (TextView)convertView.findViewById(R.id.right_rank_level);
			vh.rightRichImg = (ImageView)convertView.findViewById(R.id.right_rich_img);
			vh.rightName = (TextView)convertView.findViewById(R.id.right_name);
			vh.rightContribution = (TextView)convertView.findViewById(R.id.right_contribution);
			convertView.setTag(vh);
		} else {
			vh = (PkUserRankViewHolder)convertView.getTag();
		}

		// The same position indexes both lists, so each side is filled on its own and one side can
		// be empty while the other is filled.
		if (leftList != null && leftList.size() > position) {
			final FriendItem item = leftList.get(position);
			// A null entry changes none of the views, so a recycled row keeps whatever it showed
			// last on that side.
			if (item != null) {
				// Picks the default head image from status: 1 gives the men image, any other value
				// gives the women image. It is set right away so the head is never left empty
				// while Glide loads, or when there is no avatar.
				int placeHeadResId = R.drawable.kk_head_avatar_women;
				if (item.status == 1) {
					placeHeadResId = R.drawable.kk_head_avatar_men;
				}
				vh.leftHead.setImageResource(placeHeadResId);
				// The image URL is avatarUrlPrefix joined directly to the item's avatar path.
				if (!TextUtils.isEmpty(item.avatar)) {
					Glide.with(context.getApplicationContext()).
							load(avatarUrlPrefix + item.avatar).
							asBitmap().
							placeholder(placeHeadResId).
							into(vh.leftHead);
				}
				// A new listener is set on every bind so that a recycled row reports the id of the
				// item it now shows.
				vh.leftHead.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (itemClickListener != null)
							itemClickListener.onUserClick(item.id);
					}
				});
				// Made visible again because the empty-slot branch hides these views, and this row
				// view may have been used for an empty slot before.
				vh.leftRankLevel.setVisibility(View.VISIBLE);
				// The rank shown is one-based: position 0 displays "1".
				vh.leftRankLevel.setText(String.valueOf(position + 1));
				// CommonUtil.getDimension maps the item's level to the drawable resource shown
				// next to the name.
				int richImg = CommonUtil.getDimension(item.level);
				vh.leftRichImg.setVisibility(View.VISIBLE);
				vh.leftRichImg.setImageResource(richImg);
				// Names are shortened by TextEllipsizer to a limit of 6.
				vh.leftName.setText(TextEllipsizer.ellipsize(item.name,6));
				vh.leftContribution.setVisibility(View.VISIBLE);
				// The same time value that decides the sort order is formatted by
				// CommonUtil.formatCountAuto and put into the kk_pk_money string.
				vh.leftContribution.setText(context.getString(R.string.kk_pk_money, CommonUtil.formatCountAuto(item.time)));
			}
		} else {
			// Empty slot: placeholder image and text, with rank, level image and contribution
			// hidden.
			vh.leftHead.setImageResource(R.drawable.pk_user_rank_anchor_no_people_img);
			vh.leftRankLevel.setVisibility(View.GONE);
			vh.leftRichImg.setVisibility(View.GONE);
			vh.leftName.setText(context.getResources().getString(R.string.kk_pk_user_rank_no_people));
			vh.leftContribution.setVisibility(View.GONE);
		}

		// The right side follows exactly the same steps as the left side, using rightList and the
		// right-hand views.
		if (rightList != null && rightList.size() > position) {
			final FriendItem item = rightList.get(position);
			if (item != null) {
				int placeHeadResId = R.drawable.kk_head_avatar_women;
				if (item.status == 1) {
					placeHeadResId = R.drawable.kk_head_avatar_men;
				}
				vh.rightHead.setImageResource(placeHeadResId);
				if (!TextUtils.isEmpty(item.avatar)) {
					Glide.with(context.getApplicationContext()).
							load(avatarUrlPrefix + item.avatar).
							asBitmap().
							placeholder(placeHeadResId).
							into(vh.rightHead);
				}
				vh.rightHead.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (itemClickListener != null)
							itemClickListener.onUserClick(item.id);
					}
				});
				vh.rightRankLevel.setVisibility(View.VISIBLE);
				vh.rightRankLevel.setText(String.valueOf(position + 1));
				int richImg = CommonUtil.getDimension(item.level);
				vh.rightRichImg.setVisibility(View.VISIBLE);
				vh.rightRichImg.setImageResource(richImg);
				vh.rightName.setText(TextEllipsizer.ellipsize(item.name,6));
				vh.rightContribution.setVisibility(View.VISIBLE);
				vh.rightContribution.setText(context.getString(R.string.kk_pk_money, CommonUtil.formatCountAuto(item.time)));
			}
		} else {
			vh.rightHead.setImageResource(R.drawable.pk_user_rank_anchor_no_people_img);
			vh.rightRankLevel.setVisibility(View.GONE);
			vh.rightRichImg.setVisibility(View.GONE);
			vh.rightName.setText(context.getResources().getString(R.string.kk_pk_user_rank_no_people));
			vh.rightContribution.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Holds the ten views of one row, five for each side, so getView does no findViewById calls on
	 * recycled rows.
	 */
	class PkUserRankViewHolder {
		CircleImageView leftHead,rightHead;
		TextView leftRankLevel,leftName,leftContribution,rightRankLevel,rightName,rightContribution;
		ImageView leftRichImg,rightRichImg;
	}
}
