/*
 * Runs a popup with two tabs backed by a ViewPager: page 0 lists ArtistInfo rows through
 * RankListAdapter, and page 1 lists RoomNode rows through RoomRankAdapter. Selecting a tab, by
 * tapping it or by swiping, recolours the tab titles, slides the indicator, sets the page, sends a
 * request string through roomManager's presenter and shows a loading dialog. Results come back
 * through showPkList and showRankList, which only queue numbered messages. RankHandler then fills
 * the adapters and switches between the pager and an error text. markFixed turns on a padded
 * layout that bindAnchor and animateIndicator read.
 */
package com.galmeto.meshow.room.rank;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.message.LoadState;
import com.galmeto.kkcommon.room.BaseRoomFragment;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;
import com.galmeto.meshow.room.dispatch.RoomMessages;
import com.galmeto.meshow.room.parser2.ArtistListParser;
import com.galmeto.meshow.room.protocol.parser.RoomRankParser;
import com.galmeto.meshow.room.poplayout.PopLayout;
import com.galmeto.meshow.room.struct.ArtistInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RankListPopup extends PopLayout implements ViewPager.OnPageChangeListener {

    private Context context;
    private View contentView;
    private BaseRoomFragment roomManager;

    /**
     * Evaluates to 0 px, so subtracting it in animateIndicator leaves the widths unchanged.
     */
    private static final int edgeInset = (int) (0 * AppConfig.screenDensity);

    private TextView todayTab, weekTab;
    private View indicatorView,rankRootLayout;
    private TextView errorInfoView;
    public LoadingDialog loadingDialog;
    private ViewPager viewPager;
    private RankHandler handler;

    private RankListAdapter rankListAdapter;

    private RoomRankAdapter secondRankAdapter;
    private RankPagerAdapter pageViewAdapter;

    private ListView firstList, secondList;

    private View firstPageRoot, secondPageRoot;

    private RelativeLayout.LayoutParams indicatorParams;
    private int selectedColor, unselectedColor;
    private int currentTab, fromX, toX;
    private int tabWidth = (int) (82 * AppConfig.screenDensity);
    /**
     * Centres the indicator under the first tab, which is half of the screen's short side wide.
     * For example, a short side of 1080 px at density 3 gives tabWidth 246 and offset (540 - 246)
     * / 2 = 147.
     */
    private int indicatorOffset = (AppConfig.screenShortSide / 2 - tabWidth) / 2;

    private List<View> pageViews;

    private long anchorId;

    private EmojiPanel.OnRankClickListener itemClickListener;

    /**
     * Set only by markFixed. It switches applyPadding and animateIndicator to measure from the
     * anchor width, and it stops showRankList from adding an item click listener.
     */
    private boolean widthAdjusted;
    private int popupWidth;

    /**
     * Built without a Looper, so it runs on the Looper of the thread that creates the popup. It
     * holds the popup weakly so that queued messages do not keep a dismissed popup in memory.
     */
    private static class RankHandler extends Handler {

        private WeakReference<RankListPopup> view;

        public RankHandler(RankListPopup rankListPopup) {
            view = new WeakReference<>(rankListPopup);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // super runs posted Runnables, such as the one from updateScore, first. Their what is
            // 0, which matches no case below.
            super.dispatchMessage(msg);
            RankListPopup mInstance = view.get();
            if (mInstance != null) {
                switch (msg.what) {
                    case 1://显示loading
                        mInstance.showLoading(0);
                        break;
                    case 2://显示第二页榜单
                        // msg.obj must be the RoomNode list that showRankList passed in.
                        mInstance.secondRankAdapter.addItems((ArrayList<RoomNode>) msg.obj, true);
                        mInstance.secondRankAdapter.refresh();
                        break;
                    case 3://转入周榜请求
                        mInstance.requestWeekRank();
                        break;
                    case 4://无数据，提示
                        mInstance.hideLoading();
                        mInstance.errorInfoView.setVisibility(View.VISIBLE);
                        mInstance.errorInfoView.setText(R.string.kk_no_data);
                        break;
                    case 5://显示第一页榜单
                        mInstance.rankListAdapter.addItems((ArrayList<ArtistInfo>) msg.obj, true);
                        mInstance.rankListAdapter.refresh();
                        break;
                    case 6:
                        mInstance.requestDayRank();
                        break;
                    case 7://排行榜有数据
                        mInstance.hideLoading();
                        mInstance.viewPager.setVisibility(View.VISIBLE);
                        mInstance.errorInfoView.setVisibility(View.GONE);
                        break;
                    case 8://没有主播数据，提示。
                        mInstance.hideLoading();
                        mInstance.errorInfoView.setVisibility(View.VISIBLE);
                        mInstance.errorInfoView.setText(R.string.kk_room_gusest_pop_artist_data_null);
                        break;
                }
            }
        }
    }

    /**
     * Only stores the views; all wiring is done by the other constructor.
     */
    public RankListPopup(View contentView, Context context) {
        super(contentView);
        this.contentView = contentView;
        this.context = context;
    }

    public RankListPopup(Context context, RoomAlbumInfo roomInfo, EmojiPanel.OnRankClickListener itemClickListener, BaseRoomFragment roomManager) {

        // The order matters. bindViews creates pageViews and finds indicatorView, which
        // initIndicator and initViews then use. showFirstTab sends a request at once, so
        // roomManager must already be set.
        this(LayoutInflater.from(context).inflate(R.layout.kk_room_rank_list, null), context);
        this.anchorId = roomInfo.getActorId();
        this.roomManager = roomManager;
        this.itemClickListener = itemClickListener;
        bindViews();
        initIndicator();
        initViews();
        showFirstTab();
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // itemClickListener must be non-null, because it is called without a check when
                // the popup is dismissed.
                itemClickListener.onRankDismiss();
            }
        });
    }

    @Override
    public void bindAnchor(final View anchor) {
        super.bindAnchor(anchor);
        // Takes the anchor's current width; an anchor that has not been laid out yet reports 0.
        // The padding is only applied if markFixed was called before this.
        popupWidth = anchor.getWidth();
        applyPadding();
    }

    private void applyPadding() {
        if (widthAdjusted) {
            rankRootLayout.setPadding(
                    CommonUtil.dpToPx(104),
                    0,
                    CommonUtil.dpToPx(104),
                    0
            );
            indicatorParams = (RelativeLayout.LayoutParams)indicatorView.getLayoutParams();
            // Recentres the indicator for the anchor width and pulls it left by 52 dp to allow for
            // the root padding. For example, width 1920 at density 3 gives (960 - 246) / 2 = 357,
            // and the margin is 357 - 156 = 201.
            indicatorOffset = (int) ((popupWidth / 2 - 82 * AppConfig.screenDensity) / 2);
            indicatorParams.leftMargin = indicatorOffset - CommonUtil.dpToPx(52);
            indicatorView.setLayoutParams(indicatorParams);
            for (View pageView : pageViews) {
                pageView.setPadding(
                        CommonUtil.dpToPx(60),
                        0,
                        CommonUtil.dpToPx(60),
                        0
                );
            }
        }
    }

    private void initViews() {
        viewPager = (ViewPager) contentView.findViewById(R.id.rank_viewpager);
        // The cast requires context to be an Activity.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();

        pageViews.add(inflater.inflate(R.layout.kk_meshow_room_rank_list, null));
        pageViews.add(inflater.inflate(R.layout.kk_meshow_room_rank_list, null));


        firstPageRoot = pageViews.get(0).findViewById(R.id.kk_meshow_room_rank_list_rootview);
        // Tapping the bare area of either page closes the popup.
        firstPageRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        secondPageRoot = pageViews.get(1).findViewById(R.id.kk_meshow_room_rank_list_rootview);
        secondPageRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        firstList = (ListView) pageViews.get(0).findViewById(R.id.kk_meshow_room_rank_lv);
        secondList = (ListView) pageViews.get(1).findViewById(R.id.kk_meshow_room_rank_lv);

        pageViewAdapter = new RankPagerAdapter(pageViews);
        rankListAdapter = new RankListAdapter(context);
        secondRankAdapter = new RoomRankAdapter(context);

        firstList.setAdapter(rankListAdapter);
        secondList.setAdapter(secondRankAdapter);

        viewPager.setAdapter(pageViewAdapter);
        // The page is set before the change listener is registered, so this call does not trigger
        // onPageSelected.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(this);

    }

    public void markFixed() {
        widthAdjusted = true;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swiping to a page runs the same selection, request and loading steps as tapping its tab.
        switch (position) {
            case 0:
                selectDayTab();
                break;
            case 1:
                selectWeekTab();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void bindViews() {

        handler = new RankHandler(this);

        pageViews = new ArrayList<>();

        // 标题
        ImageView leftBt = (ImageView) contentView
                .findViewById(R.id.left_bt);

        leftBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });

        ((TextView) contentView.findViewById(R.id.kk_title_text))
                .setText(R.string.kk_room_gusest_rank_tip);

        // The month tab is hidden, which leaves the popup with two tabs.
        contentView.findViewById(R.id.rank_tab_month).setVisibility(View.GONE);

        contentView.findViewById(R.id.left_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });

        // The selected title is pink and the other one is white; both colours come from resources.
        selectedColor = contentView.getResources().getColor(R.color.kk_fans_rak_pink);
        unselectedColor = contentView.getResources().getColor(R.color.kk_ffffff);

        todayTab = (TextView) contentView.findViewById(R.id.rank_tab_today);
        todayTab.setText(R.string.kk_room_gusest_pop_title_artist);
        todayTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFirstTab();
            }
        });

        weekTab = (TextView) contentView.findViewById(R.id.rank_tab_week);
        weekTab.setText(R.string.kk_room_gusest_pop_title_fans);
        weekTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSecondTab();
            }
        });

        indicatorView = contentView.findViewById(R.id.tab_room_idx_view);
        errorInfoView = (TextView) contentView.findViewById(R.id.error_info);
        rankRootLayout = contentView.findViewById(R.id.rrl_layout);
    }

    private void showFirstTab() {
        selectDayTab();
    }

    private void showSecondTab() {
        selectWeekTab();
    }

    public void showRankList(ArrayList<RoomNode> list) {
        // Messages 7 and 2 are queued in that order, so the pager is shown before the list is
        // filled; a null or empty list queues 4 instead. Each tap reports the userId of the row at
        // the tapped position.
        if (list != null && list.size() > 0) {
            handler.sendEmptyMessage(7);
            handler.sendMessage(handler.obtainMessage(2, list));
            if (!widthAdjusted) {
                secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        itemClickListener.onRankItemClick(secondRankAdapter.getItems().get(position).userId);
                    }
                });
            }
        } else {
            handler.sendEmptyMessage(4);
        }
    }

    public void onRankReceived(RoomRankParser parser) {
        if (parser != null) {
            // Any non-null parser queues a new week request; its contents are not read here.
            handler.sendEmptyMessage(3);
        }
    }


    public void showPkList(ArtistListParser parser) {
        // A null parser or an empty artist list shows the no-artist text through message 8.
        if (parser != null && parser.getArtists().size() > 0) {
            handler.sendEmptyMessage(7);
            handler.sendMessage(handler.obtainMessage(5, parser.getArtists()));
        } else {
            handler.sendEmptyMessage(8);
        }
    }

    public void updateScore(final long artistId, final long score) {
        // Posted so that the adapter changes and re-sorts on the handler's thread, the same thread
        // that fills it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (rankListAdapter != null) {
                    rankListAdapter.updateScore(artistId, score);
                }
            }
        });

    }

    public void requestDayRank() {
        // Each request is a message string built by a helper and handed to roomManager's presenter
        // through showMessage.
        String message = RoomMessages.dayRankRequest();
        roomManager.getPresenter().showMessage(message);
    }

    public void requestWeekRank() {
        String message = LoadState.weekRankRequest();
        roomManager.getPresenter().showMessage(message);
    }

    private void initIndicator() {
        indicatorParams = (RelativeLayout.LayoutParams)indicatorView.getLayoutParams();
        // The starting margin uses the screen-based offset; in fixed mode applyPadding replaces it
        // once the anchor is bound.
        indicatorParams.leftMargin = indicatorOffset;
        indicatorView.setLayoutParams(indicatorParams);
    }

    private void selectDayTab() {
        todayTab.setTextColor(selectedColor);
        weekTab.setTextColor(unselectedColor);

        animateIndicator(0);
        viewPager.setCurrentItem(0);
        requestDayRank();
        handler.sendEmptyMessage(1);
    }

    private void selectWeekTab() {
        todayTab.setTextColor(unselectedColor);
        weekTab.setTextColor(selectedColor);

        animateIndicator(1);
        viewPager.setCurrentItem(1);
        requestWeekRank();
        handler.sendEmptyMessage(1);
    }

    private void animateIndicator(int toTab) {
        // Cancels a running slide so that two animations never act on the indicator at once.
        if (indicatorView.getAnimation() != null && !indicatorView.getAnimation().hasEnded()) {
            indicatorView.getAnimation().cancel();
        }

        if (widthAdjusted) {
            // Positions are relative to the indicator's laid-out place. In fixed mode, width 1920
            // at density 3 gives tab 1 a toX of (1920 - 630 - 0) / 2 = 645. Otherwise a short side
            // of 1080 gives tab 1 a toX of 540.
            fromX = (currentTab) * (popupWidth - edgeInset) / 2;
            toX = (toTab) * (popupWidth - CommonUtil.dpToPx(210) - edgeInset) / 2;
        } else {
            fromX = (currentTab) * (AppConfig.screenShortSide - edgeInset) / 2;
            toX = (toTab) * (AppConfig.screenShortSide - edgeInset) / 2;
        }

        TranslateAnimation indicatorAnim = new TranslateAnimation(fromX, toX, 0, 0);
        indicatorAnim.setDuration(250);
        // fillAfter keeps the indicator at the end position after the 250 ms slide.
        indicatorAnim.setFillAfter(true);
        indicatorAnim.setFillEnabled(true);
        indicatorView.startAnimation(indicatorAnim);
    }

    public void setAnchorId(long anchorId) {
        // A new anchor empties both lists so that rankings for the previous anchor are not shown.
        // The day tab is selected and re-requested in every case, even when the id is unchanged.
        if (this.anchorId != anchorId) {
            this.anchorId = anchorId;
            if (rankListAdapter != null) {
                rankListAdapter.clear();
                rankListAdapter.refresh();
            }
            if (secondRankAdapter != null) {
                secondRankAdapter.clear();
                secondRankAdapter.refresh();
            }
        }
        if (this.anchorId > 0 && contentView == null) {
            bindViews();
        }
        selectDayTab();
    }

    public void showLoading(int stringId) {
        // The dialog is created once and reused. A stringId of 0 shows the default kk_loading
        // text, and any other value is used as the message resource.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        if (stringId == 0) {
            loadingDialog.setMessage(this.context.getString(R.string.kk_loading));
        } else {
            loadingDialog.setMessage(this.context.getString(stringId));
        }

        loadingDialog.setCanceledOnTouchOutside(false);
        // The dialog can be cancelled with back but not by touching outside it.
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
