/*
 * Drives the emoticon ViewPager. It lists the static emoticon assets and the GIF list from
 * CommonSetting, and turns them into page groups for EmoPagerAdapter. It also keeps the dot
 * indicator and the EmoTabPanel tab in step with the selected page. setup must run first, because
 * it stores the context and creates the adapter that loadEmoData and the other setters rely on.
 */
package com.galmeto.meshow.room.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.struct.ProfileFields;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.overlay.EmoTabPanel;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;
import com.galmeto.meshow.room.struct.EmoticonPackage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class EmoScroller extends RelativeLayout {
    private static final String TAG = EmoScroller.class.getSimpleName();
	private ProgressBar loadingBar;
	private LinearLayout dotContainer;
	private List<EmoticonPackage> emoItems = new ArrayList<EmoticonPackage>();
	private ArrayList<ProfileFields> gifItems = new ArrayList<ProfileFields>();
	private EmoPagerAdapter adapter;
	private Context context;	

	/**
	 * Holds one EmoPageInfo per emoticon group in tab order. Each count is cumulative: the number
	 * of pages up to and including that group.
	 */
	private ArrayList<EmoPageInfo> emoCounts = new ArrayList<EmoPageInfo>();
	private EmoPageInfo currentCount = new EmoPageInfo();
	private String[] emoNames;

	public EmoScroller(Context context, AttributeSet att) {
		super(context, att);		
	}

	public void setup(final EmoTabPanel tabPanel, Context context, ViewPager viewPager, LinearLayout dc,ProgressBar lb) {
		this.context = context;
		this.dotContainer = dc;
		this.loadingBar = lb;

		adapter = new EmoPagerAdapter(context);
		// Data is loaded before setAdapter, so the pager first asks the adapter for its count
		// after that count has been set.
		loadEmoData();
		viewPager.setAdapter(adapter);

		loadingBar.setVisibility(INVISIBLE);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pi) {
				Logger.info(TAG, "onPageSelected=="+pi);
				// Finds the first group whose cumulative count is above the selected page and
				// shows dots relative to that group. With counts [3, 5], page 4 falls in group 1,
				// which has 5 - 3 = 2 pages, and is its page 4 - 3 = 1.
				for (int i = 0; i < emoCounts.size(); i++) {
					int itemTotal = emoCounts.get(i).getCount();
					if (itemTotal <= pi) {
						continue;
					}
					if (0 == i) {
						showIndex(itemTotal, pi);
					} else {
						showIndex(itemTotal - emoCounts.get(i - 1).getCount(), pi - emoCounts.get(i - 1).getCount());
					}
					tabPanel.selectTab(i);
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1,
									   int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	public void setEmoScrollerHeight(int emoPanelHeight){
		if(null != adapter){
			// Passes the panel height less 17dp to the adapter's setWidth.
			adapter.setWidth((int)(emoPanelHeight - 17 * AppConfig.screenDensity));
		}
	}

	public void showIndex(int count, int position) {
		Logger.info(TAG, "set index count="+count+"position="+position);
		// Invalid input leaves the current dots in place, while a one-page group clears them and
		// shows none.
		if (count <= 0 || position < 0) {
			return;
		}

		dotContainer.removeAllViews();
		if (count == 1) {
			return;
		}

		for (int i = 0; i < count; i++) {
			ImageView idxView = getIdxLayoutDot();
			dotContainer.addView(idxView);
			if (position == i) {
				idxView.setImageResource(R.drawable.kk_muc_emo_idx_selected);
			} else {
				idxView.setImageResource(R.drawable.kk_muc_emo_idx_normal);
			}
		}

	}
	
	private ImageView getIdxLayoutDot(){
		ImageView idxView = new ImageView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins((int)(7 * AppConfig.screenDensity), 0, (int)(7 * AppConfig.screenDensity), 0);
		idxView.setLayoutParams(params);
		
		return idxView;
	}

	/**
	 * Drops the loaded names and groups, releases the adapter and nulls it, so later adapter calls
	 * in the setters are skipped.
	 */
	public void release() {
		emoNames = null;
		emoItems.clear();
		emoCounts.clear();
		currentCount = null;
		if(null != adapter){
			adapter.release();
			adapter = null;
		}
	}
	private void loadEmoData() {
		emoCounts.clear();
		try{
			// If listing the folder throws, the method returns before emoCounts is refilled or the
			// adapter is updated.
			emoNames = context.getResources().getAssets().list("kktv/new_emo_large");
			Logger.info(TAG, "count="+emoNames.length);
		} catch (IOException e){
			e.printStackTrace();
			return;
		}
		//default emoticon
		int count = 0;
		if (null != emoNames) {
			currentCount = new EmoPageInfo();
			currentCount.setStartIndex(0);
			// Pages hold 17 emoticons because the 18th cell is the delete key. For example, 40
			// names give 40 / 17 = 2 full pages plus 1 for the remainder, so 3 pages.
			currentCount.setCount(emoNames.length % 17 == 0 ? (emoNames.length / 17) : (emoNames.length / 17) + 1);
			currentCount.setShowDelete(false);
			count += currentCount.getCount();
			emoCounts.add(currentCount);
			adapter.setEmoNames(emoNames);
		}
		//gif emoticons
		gifItems = (ArrayList<ProfileFields>) CommonSetting.getInstance().getFollowList();
		if(null != gifItems && gifItems.size() > 0 ){
			
			currentCount = new EmoPageInfo();
			currentCount.setStartIndex(1);
			currentCount.setShowDelete(CommonSetting.getInstance().getPlatformId() != 100004);
			// Adds the GIF pages to the running total, so this group's count is cumulative. With 3
			// static pages and 19 GIFs at 8 per page, it is 3 + 3 = 6.
			count = count + (gifItems.size() % 8 == 0 ? (gifItems.size() / 8) : (gifItems.size() / 8) + 1);
			currentCount.setCount(count);
			emoCounts.add(currentCount);
		}

		// The adapter's total count equals the last group's cumulative count.
		adapter.setPageRanges(emoCounts);
		adapter.setCount(count);
	}

	/**
	 * Describes one emoticon group: startIndex is 0 for the static group and 1 for the GIF group,
	 * and count is the group's cumulative page end.
	 */
	public class EmoPageInfo {
		private boolean showDelete;
		private int startIndex;
		private int count;

		public void setShowDelete(boolean s) {
			showDelete = s;
		}

		public int getStartIndex() {
			return startIndex;
		}

		public void setStartIndex(int si) {
			this.startIndex = si;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int c) {
			this.count = c;
		}

	}

	public ArrayList<EmoPageInfo> getEmoCountList() {
		return emoCounts;
	}
	
	public void refresh(){
		// Reloads both groups and redraws the pager; the dots and the tab only change on the next
		// page selection.
		loadEmoData(); 
		if(null != adapter){
			adapter.notifyDataSetChanged();
		}
	}
	
	public void setEmoClickListener(EmojiPanel.EmoticonCallback emoCallBack){
		if(null != adapter){
			adapter.setClickListener(emoCallBack);
		}
	}
}
