/*
 * Builds one green chat line that sums winnings from a sample. The line holds the label, then each
 * key of info.counts with its count in descending key order, then the total. For every entry, the
 * total adds average times key times count. onResult shows the line with the channel's icon as the
 * avatar.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.room.chat.ChatCallback;
import com.galmeto.kkcommon.room.chat.ChatItemHolder;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.SampleHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WinTotalItem implements ChatCallback<ChatItemHolder> {

	private SampleHolder.Sample info;
	private Context context;

	private SpannableStringBuilder text = new SpannableStringBuilder();

	public WinTotalItem(Context context, SampleHolder.Sample sample) {
		this.context = context;
		this.info = sample;
		buildText();
	}

	public void buildText() {
		text.append(info.label);
		text.append(ResourceUtil.getStringById(R.string.kk_win_total));
		// Entries are copied to a list so they can be sorted by key, highest first, by subtracting
		// the keys.
		List<Map.Entry<Integer, Integer>> list = new ArrayList<Map.Entry<Integer, Integer>>(info.counts.entrySet());
		Collections.sort(list, new Comparator<Map.Entry<Integer, Integer>>() {
			@Override
			public int compare(Map.Entry<Integer, Integer> entry, Map.Entry<Integer, Integer> entry1) {
				return entry1.getKey() - entry.getKey();
			}
		});

		int boundaries[] = new int[list.size() + 1];
		int prizes[] = new int[list.size() + 1];
		// Example: average 10 with counts {2: 3, 5: 1} lists key 5 first, and the total is 10*5*1
		// + 10*2*3 = 110.
		int total = 0;
		int v = 0;
		for (Iterator<Map.Entry<Integer, Integer>> iterator = list.iterator(); iterator.hasNext(); ++v
				) {
			Integer color = iterator.next().getKey();
			Integer times = info.counts.get(color);
			total += info.average * color * times;
			// boundaries records where each key's text starts and prizes where the key ends, with
			// one slot per entry plus one for the total.
			boundaries[v] = text.length();
			text.append(color + "");
			prizes[v] = text.length();
			text.append(ResourceUtil.getStringById(R.string.kk_times)).append(times + "")
					.append(ResourceUtil.getStringById(R.string.kk_ci));

			// The kk_dot_chi text joins the entries, and a comma follows the last one.
			if (iterator.hasNext()) {
				text.append(ResourceUtil.getStringById(R.string.kk_dot_chi));
			} else {
				text.append(",");
			}
		}

		// With empty counts the loop is skipped, v stays 0, and the total of 0 uses slot 0. The
		// total's start is placed three characters past the current end.
		boundaries[v] = text.length() + 3;
		String totalStr = CommonUtil.formatNumber(total);
		prizes[v] = boundaries[v] + totalStr.length();

		text.append(ResourceUtil.getFormattedString(R.string.kk_total_win, totalStr));

		text.setSpan(new ForegroundColorSpan(colorGreen), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	@Override
	public void onResult(ChatItemHolder holder) {
		if (holder == null) {
			return;
		}

		Glide.with(context.getApplicationContext()).load(R.drawable.kk_room_bottom_info).asBitmap()
				.into(holder.avatar);

		// The second Glide load into the same view replaces the default info image request with
		// the channel icon.
		Glide.with(context.getApplicationContext()).load(GiftManager.getInstance().buildPath(info.channel))
				.into(holder.avatar);

		holder.messageView.setClickable(false);
		holder.messageView.setText(text);
	}

	@Override
	public void onRetry() {
		text.clear();
	}
}
