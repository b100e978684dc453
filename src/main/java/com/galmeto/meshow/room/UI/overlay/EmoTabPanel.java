/*
 * Builds and drives the emoticon panel's tab strip: a static tab that is always present, and a
 * second tab added only when the follow list from CommonSetting is non-empty. The constructor
 * finds the views, builds the tabs and hands the pager, index row and progress bar to EmoScroller.
 * A tab click runs selectTab to recolor the tabs and toggle the VIP prompt, then scrollToTab to
 * move the pager. currentIndex is shared between these steps so that repeat selections are
 * skipped, and resetAll returns everything to the static tab.
 */
package com.galmeto.meshow.room.UI.overlay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.server.ServerUrl;
import com.galmeto.kkcommon.struct.ProfileFields;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.PageStatReporter;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.chat.EmoScroller;
import com.galmeto.meshow.room.struct.EmoticonPackage;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板
 * <p/>
 */
public class EmoTabPanel {
	private static final String TAG = EmoTabPanel.class.getSimpleName();
	private Context context;
	private LinearLayout container;
	private LinearLayout emoLayout;
	private LinearLayout indexLayout;
	private HorizontalScrollView tabScroll;
	private LinearLayout tabContainer;//后一步由ScrollView添加到View树中
	private EmoScroller emoScroller;
	private View staticTab,vipTab;//静态标签和dpList添加标签
	private TextView openButton,  vipLabel, staticLabel;
	private RelativeLayout vipView;
	private List<EmoticonPackage> staticList = new ArrayList<EmoticonPackage>();//静态表情
	private ArrayList<ProfileFields> vipList = new ArrayList<>();//dpList，动态表情数据源
	private ViewPager viewPager;
	private long roomId;
	private ProgressBar loadingProgress;
	/**
	 * Index of the highlighted tab; -1 means none, so the next selectTab always runs.
	 */
	private int currentIndex = -1;

	public EmoTabPanel(Context context, LinearLayout container) {
		this.context = context;
		this.container = container;
		initViews();
	}

	public void setHeight(int height) {
		if (null != emoScroller) {
			// Leaves 40dp for the tab row: a height of 600 at density 2 gives 600 - 80 = 520
			// pixels.
			emoScroller.setEmoScrollerHeight((int) (height - 40 * AppConfig.screenDensity));
		}
	}

	public void selectTab(int position) {
		// Reselecting the current tab does nothing, so recoloring and the stat event fire once per
		// change.
		if (currentIndex == position) {
			Logger.info(TAG, "currentIndex=" + currentIndex);
			return;
		}
		if (position == 0) {
			if (staticTab != null) {
				staticTab.setBackgroundColor(context.getResources().getColor(R.color.kk_background_white));
			}
			if (staticLabel != null) {
				staticLabel.setTextColor(context.getResources().getColor(R.color.kk_ffd630));
			}
			if (vipTab != null) {
				vipTab.setBackgroundColor(context.getResources().getColor(R.color.kk_f6f7f6));
			}
			if (vipLabel != null) {
				vipLabel.setTextColor(context.getResources().getColor(R.color.kk_818181));
			}
			if (vipView != null) {
				vipView.setVisibility(View.GONE);
			}
		} else if (position == 1) {
			// page统计
			PageStatReporter.insertNormalPage(context, "308", "30803");
			if (vipTab != null) {
				vipTab.setBackgroundColor(context.getResources().getColor(R.color.kk_background_white));
			}
			if (vipLabel != null) {
				vipLabel.setTextColor(context.getResources().getColor(R.color.kk_ffd630));
			}
			if (staticTab != null) {
				staticTab.setBackgroundColor(context.getResources().getColor(R.color.kk_f6f7f6));
			}
			if (staticLabel != null) {
				staticLabel.setTextColor(context.getResources().getColor(R.color.kk_818181));
			}
			if (vipView != null) {
				// Accounts of this one type never see the VIP prompt on the second tab.
				if (CommonSetting.getInstance().getAccountType() == 100004) {
					vipView.setVisibility(View.GONE);
				} else {
					vipView.setVisibility(View.VISIBLE);
				}
			}
		}
		currentIndex = position;
	}

	public void refreshVip() {
		// Re-applies the account-type check only while the second tab is selected, since tab 0
		// keeps the prompt hidden.
		if (currentIndex == 1 && vipView != null) {
			if (CommonSetting.getInstance().getAccountType() == 100004) {
				vipView.setVisibility(View.GONE);
			} else {
				vipView.setVisibility(View.VISIBLE);
			}
		}
	}

	//初始化View
	private void initViews() {
		/*****
		 * 添加表情包tab
		 *****/
		emoLayout = (LinearLayout) container.findViewById(R.id.muc_emo_layout);
		emoScroller = (EmoScroller) container.findViewById(R.id.giftscroller);
		viewPager = (ViewPager) container.findViewById(R.id.viewpager);
		vipView = (RelativeLayout) container.findViewById(R.id.open_vip_view);
		openButton = (TextView) container.findViewById(R.id.open);
		// Opens the shop page in a web view with the room id, for result with request code 1;
		// nothing happens if no intent is built.
		openButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent openVipIntent = CommonUtil.buildActionWebviewIntent((Activity)context);
				if (openVipIntent != null) {
					openVipIntent.putExtra("",
							ServerUrl.KK_SHOP_VIP_URL.getUrl() + "?fromRoom=" + roomId);
					openVipIntent.putExtra("ActionWebview.title",
							context.getString(R.string.kk_kktv_shop_title));
					openVipIntent.putExtra("roomId", roomId);
					((Activity)context).startActivityForResult(openVipIntent, 1);
					PageStatReporter.insertNormalPage(context, "9", "903");
				}
			}
		});
		indexLayout = (LinearLayout) container.findViewById(R.id.idx_layout);
		loadingProgress = (ProgressBar) container.findViewById(R.id.loading_progress);
		tabScroll = (HorizontalScrollView) container.findViewById(R.id.tab_layout);
		// Must run after tabScroll is looked up, because resetTabs adds the tab row into it.
		createTabs();
		emoScroller.setup(this, context, viewPager, indexLayout, loadingProgress);
	}

	public void showPanel() {
		if (emoLayout != null) {
			// Only swaps between VISIBLE and INVISIBLE; a GONE layout is left as it is, and an
			// invisible one still takes its space.
			if (emoLayout.getVisibility() == View.INVISIBLE) {
				emoLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	public void hidePanel() {
		if (emoLayout != null) {
			if (emoLayout.getVisibility() == View.VISIBLE) {
				emoLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 创建标签，静态，dpList两种
	 */
	private void createTabs() {
		tabContainer = new LinearLayout(this.context);
		// The static tab is inflated once and reused on every reset, while the second tab is
		// inflated anew each time.
		staticTab = LinearLayout.inflate(this.context, R.layout.kk_room_muc_emo_tab_item, null);
		resetTabs();
	}

	/**
	 * 重置标签页的内容 重置TAB页
	 */
	@SuppressLint("CutPasteId")
	private void resetTabs() {
		Logger.info(TAG, "resetTabs");
		// Clearing the index lets the selectTab(0) in resetAll run instead of returning early.
		currentIndex = -1;
		tabContainer.removeAllViews();
		tabScroll.removeAllViews();
		staticLabel = (TextView) staticTab.findViewById(R.id.emo_tv);
		staticLabel.setText(context.getString(R.string.kk_room_emo_static));
		staticLabel.setTextColor(context.getResources().getColor(R.color.kk_ffd630));
		staticTab.setBackgroundColor(context.getResources().getColor(R.color.kk_background_ap_white));
		// The reused static tab may still sit in an earlier parent; it has to be detached before
		// addView or Android throws IllegalStateException, which the try block only logs.
		if(staticTab.getParent()!=null&&staticTab.getParent() instanceof LinearLayout)
			((LinearLayout)staticTab.getParent()).removeAllViews();;
		if (null == tabContainer.findViewWithTag(0)) {
			try {
				tabContainer.addView(staticTab);
			} catch (Exception e) {
				Logger.error(TAG, e.toString());
			}
		}
		// Tags 0 and 1 are the tab positions that tabClickListener reads back and findViewWithTag
		// looks up.
		staticTab.setTag(0);
		staticTab.setOnClickListener(tabClickListener);

		vipList = (ArrayList) CommonSetting.getInstance().getFollowList();
		// With a null or empty list no second tab is added, and vipTab keeps whatever it held
		// before.
		if (null != vipList && vipList.size() > 0) {
			vipTab = LinearLayout.inflate(this.context,
					R.layout.kk_room_muc_emo_tab_item, null);
			vipTab.setBackgroundColor(context.getResources().getColor(R.color.kk_f6f7f6));
			vipLabel = (TextView) vipTab.findViewById(R.id.emo_tv);
			vipLabel.setText(context.getString(R.string.kk_room_emo_vip));
			vipLabel.setTextColor(context.getResources().getColor(R.color.kk_818181));
			if (null == tabContainer.findViewWithTag(1)) {
				try {
					tabContainer.addView(vipTab);
				} catch (Exception e) {
					Logger.error(TAG, e.toString());
				}
			}
			vipTab.setTag(1);
			vipTab.setOnClickListener(tabClickListener);
		}
		// Emptied again before adding, because a HorizontalScrollView holds one direct child and
		// must only ever hold the rebuilt row.
		if (tabScroll.getChildCount() != 0) {
			tabScroll.removeAllViews();
		}
		try {
			tabScroll.addView(tabContainer);
		} catch (Exception e) {
			Logger.error(TAG, e.toString());
		}

	}

	/**
	 * 停止滚动
	 */
	public void stopScroll() {
		if (null != emoScroller) {
			emoScroller.release();
		}
	}

	/**
	 * 标签监听器
	 */
	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag must be an Integer, as set in resetTabs, or this cast fails.
			int position = (Integer) v.getTag();
			selectTab(position);
			scrollToTab(position);
			if (position == 1){
				// 动态表情分类页面次数
				PageStatReporter.insertNormalPage(context,"9","902");
			}
		}
	};

	/**
	 * 滚动到对应的标签
	 *
	 * @param position 标签位置
	 */
	private void scrollToTab(int position) {
		// For tab 1 the target reduces to the previous entry's count. With counts [3, 8], tab 1
		// jumps to page 3, and the jump happens only because 3 is below the last count, 8. Tab 0
		// always goes to page 0.
		ArrayList<EmoScroller.EmoPageInfo> emoList = emoScroller.getEmoCountList();
		if (emoList.size() > position) {
			int tabPos = emoList.get(position).getCount();
			if (position == 0) {
				viewPager.setCurrentItem(0, false);
			} else {
				int indexPos = emoList.get(position - 1).getCount();
				int toScrollPos = tabPos - (tabPos - indexPos);
				if (toScrollPos < emoList.get(emoList.size() - 1).getCount()) {
					viewPager.setCurrentItem(toScrollPos, false);
				}
			}
		}
	}

	/**
	 * 恢复静态
	 */
	public void resetAll() {
		// Tabs are rebuilt first, which resets currentIndex, so selectTab(0) recolors; then the
		// page index, scroller content and pager go back to the start.
		resetTabs();
		selectTab(0);
		scrollEmoForTab(0);
		emoScroller.refresh();
		if (viewPager != null) {
			viewPager.setCurrentItem(0);
		}
	}

	/**
	 * 显示对应标签的页码指示
	 */
	private void scrollEmoForTab(int position) {
		ArrayList<EmoScroller.EmoPageInfo> emoList = emoScroller.getEmoCountList();
		if (emoList != null && emoList.size() > 0) {
			// A tab's page count is its entry minus the one before. Counts [3, 8] show 3 pages for
			// tab 0 and 8 - 3 = 5 for tab 1, with the indicator starting at 0.
			if (position < emoList.size()) {
				if (position == 0) {
					emoScroller.showIndex(emoList.get(0).getCount(), 0);
				} else {
					int tabPos = emoList.get(position - 1).getCount();
					emoScroller.showIndex(emoList.get(position).getCount() - tabPos, 0);
				}
			}
		}
	}

	public void setEmoClickListener(EmojiPanel.EmoticonCallback listener){
		emoScroller.setEmoClickListener(listener);
	}

}
