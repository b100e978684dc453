/*
 * Shows a popup panel of ranked room lists, one list per page of a ViewPager, with tab labels and
 * a sliding indicator kept in step with the current page, plus an optional heat-ranking header on
 * the first page. Construction builds the tabs and handler first, then the pages, then each page's
 * list and adapter. Mode 10 gets two pages and hides the third tab; every other mode gets three.
 * Tab clicks and page swipes both go through the tab-selection methods, and page-settle events
 * then start network loads through TaskManager. Request callbacks copy results into the page
 * adapters and post numbered messages to RankHandler, which switches the loading dialog, error
 * text and pager visibility.
 */
package com.galmeto.meshow.room.rank;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.json.parser.RoomListParser;
import com.galmeto.kkcommon.message.LoadState;
import com.galmeto.kkcommon.http.ResultCallback;
import com.galmeto.kkcommon.http.TaskManager;
import com.galmeto.kkcommon.room.BaseRoomFragment;
import com.galmeto.kkcommon.server.ServerTask;
import com.galmeto.kkcommon.struct.RoomAlbumInfo;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.PageStatReporter;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.UI.vert.mgr.EmojiPanel;
import com.galmeto.meshow.room.UI.overlay.RoomPanelListener;
import com.galmeto.meshow.room.api.HttpManager2;
import com.galmeto.meshow.room.api.ReportQueue;
import com.galmeto.meshow.room.parser.HotRoomInfoParser;
import com.galmeto.meshow.room.parser.RankParser;
import com.galmeto.meshow.room.api.message.RankUpdateMessage;
import com.galmeto.meshow.room.poplayout.PopLayout;
import com.galmeto.meshow.room.request.ContextLongIdRequest;
import com.galmeto.meshow.room.request.LongIdDetailRequest;
import com.galmeto.meshow.room.request.RoomInfoTask;
import com.galmeto.meshow.room.request.UserRoomListRequest;
import com.galmeto.meshow.room.struct.RoomStatistic;
import com.galmeto.meshow.room.util.RoomDialogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RoomRankLayout extends PopLayout implements
        RoomPanelListener.LifecycleListener {
    /**
     * Passed unchanged as an argument to both list requests; nothing in this class reassigns it,
     * so it stays 0.
     */
    private int rankType = 0;
    /**
     * Copied from the room mode. 10 means two pages with no month list or month adapter, which
     * stay null. 12 and 13 keep the heat header from being filled.
     */
    private int rankMode;
    private long anchorId;
    private long roomId;
    /**
     * Set only by onLayoutReady. Until then indicator positions are worked out from the screen's
     * short side, and updateLayoutSize and updatePadding do nothing.
     */
    private boolean layoutReady;
    /**
     * Page index 0, 1 or 2. lastPage holds the page the indicator was last moved to, used as the
     * animation start and as the guard in onPageSelected.
     */
    private int currentPage = 0;
    private int lastPage;
    private int selectedColor;
    private int normalColor;

    /**
     * Example at density 2.0 and a 1080 px short side: width 164, offset for three tabs (360 -
     * 164) / 2 = 98, offset for two tabs (540 - 164) / 2 = 188. These hold until updateLayoutSize
     * recomputes them.
     */
    private int indicatorWidth = (int) (82 * AppConfig.screenDensity);
    private int indicatorOffsetAll = (AppConfig.screenShortSide / 3 - indicatorWidth) / 2;
    private int indicatorOffsetHalf = (AppConfig.screenShortSide / 2 - indicatorWidth) / 2;
    public ListView todayListView;
    private ListView weekListView;
    private ListView monthListView;

    private LoadingDialog loadingDialog;
    private TextView errorInfoView;
    /**
     * Shared scratch buffer: each load callback clears it, fills it with the result, hands it to
     * an adapter and clears it again.
     */
    private ArrayList<RoomNode> rankList;
    private List<RoomNode> emptyList = new ArrayList<RoomNode>();
    private ImageView leftButton;
    private int layoutWidth;
    private View tabIndicator;
    private RelativeLayout.LayoutParams indicatorParams;
    private TextView todayTab, weekTab, monthTab;
    private int translateFrom;
    private int translateTo;
    public RankListAdapter2 todayAdapter;
    public RankListAdapter2 weekAdapter;
    public RankListAdapter2 monthAdapter;
    private EmojiPanel.OnRankClickListener dismissCallback;
    private Context context;
    private View rootView;
    /**
     * Cache flags checked by loadRankData so a page that already has data is not requested again.
     * setRoomId resets them when the room changes.
     */
    private boolean weekNeedsRefresh;
    private boolean weekLoaded;
    private boolean monthLoaded;

    private ViewPager viewPager;
    private RankPagerAdapter pagerAdapter;
    private List<View> pageViews;
    /**
     * Sent as the list size with the today and week requests.
     */
    private int pageSize = 8;
    /**
     * Collects the requests started from the retry link in the network-error text.
     */
    private ReportQueue rankLoader = new ReportQueue();
    /**
     * Created in initTitleAndTabs, so it is null for a layout built only with the two-argument
     * constructor.
     */
    private RankHandler rankHandler;


    // 热度值信息
    private View hotRankView;
    private TextView hotRankNumView;
    private TextView hotRightView;
    private ImageView hotIconView;
    private RoomStatistic roomHotInfo;
    /**
     * Starts false, so the heat header stays hidden until setHotInfoFlags enables it.
     */
    private boolean hotInfoEnabled = false;
    private boolean hotInfoLoaded = false;



    private RoomAlbumInfo roomInfo;
    /**
     * Only stores the context and root view. It wires no views and creates no handler; the
     * four-argument constructor does that.
     */
    public RoomRankLayout(Context context, View view) {
        super(view);
        this.context = context;
        this.rootView = view;
    }

    private BaseRoomFragment roomManager;

    /**
     * roomInfo must be non-null. rankMode must be set before the init calls, because tab
     * visibility, page count and indicator margin all read it.
     */
    public RoomRankLayout(Context context, RoomAlbumInfo roomInfo, EmojiPanel.OnRankClickListener dismissCallback, BaseRoomFragment roomManager) {
        this(context, LayoutInflater.from(context).inflate(R.layout.kk_room_rank_list, null));

        this.roomId = roomInfo.getRoomId();
        this.anchorId = roomInfo.getRoomId();
        this.rankMode = roomInfo.getRoomMode();

        this.dismissCallback = dismissCallback;
        this.roomInfo = roomInfo;
        this.roomManager = roomManager;


        // Order matters: the tabs and handler come first, initViewPager fills pageViews, and only
        // then can the list init methods call pageViews.get(index).
        initTitleAndTabs();
        initViewPager();
        initViews();

        initWeekList();
        initMonthList();
        // Needs roomManager to be assigned, which happens above.
        refreshRoomStatus();


        // Forwards dismissal of the popup to the panel callback, if one was given.
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (RoomRankLayout.this.dismissCallback != null)
                    RoomRankLayout.this.dismissCallback.onPanelDismiss();
            }
        });
    }

    @Override
    public void onResume3() {
        // Removing before re-sending keeps at most one delayed message 6 pending, however often
        // resume fires.
        if (null != rankHandler) {
            rankHandler.removeMessages(6);
            rankHandler.sendEmptyMessageDelayed(6, 400);
        }
    }

    @Override
    public void onPause3() {
        // Clears the popup's animation style, and update() applies the change to the window
        // already showing.
        this.setAnimationStyle(0);
        this.update();
    }

    @Override
    public void onShow(View panelView) {
        super.onShow(panelView);
        // The panel's width is only known once it is shown, so it is read here before the
        // indicator and padding are resized.
        this.layoutWidth = panelView.getWidth();
        updateLayoutSize();
        // First shows any heat info already held, then requests fresh info if none has been loaded
        // yet.
        updateHotInfo(roomHotInfo);
        loadHotInfo();
    }

    public void initViews() {
        // Page 0 holds the heat header views as well as the today list, so this must run after
        // initViewPager.
        View today = pageViews.get(0);
        hotRankView = today.findViewById(R.id.kk_meshow_room_rank_hot);
        hotRankNumView = (TextView) today.findViewById(R.id.kk_meshow_room_rank_hot_rank_num);// 热度值排名
        hotRightView = (TextView) today.findViewById(R.id.kk_meshow_room_rank_hot_right);// 热度差距
        hotIconView = (ImageView) today.findViewById(R.id.kk_meshow_room_rank_hot_icon);// Hot字样
        
        todayListView = (ListView) today.findViewById(R.id.kk_meshow_room_rank_lv);
        todayAdapter = new RankListAdapter2(context, roomInfo);
        todayListView.setAdapter(todayAdapter);

        // Tapping the page's root view closes the popup.
        today.findViewById(R.id.kk_meshow_room_rank_list_rootview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    /**
     * Only stores the value; it is displayed at the next onShow or updateHotInfo call.
     */
    public void setHotInfo(RoomStatistic info) {
        this.roomHotInfo = info;
    }
    
    public void setHotInfoFlags(boolean loaded, boolean enabled) {
        this.hotInfoLoaded = loaded;
        this.hotInfoEnabled = enabled;
    }

    private void initWeekList() {
        View week = pageViews.get(1);
        weekListView = (ListView) week.findViewById(R.id.kk_meshow_room_rank_lv);
        weekAdapter = new RankListAdapter2(context, roomInfo);
        weekListView.setAdapter(weekAdapter);
        week.findViewById(R.id.kk_meshow_room_rank_list_rootview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void initMonthList() {
        // 模式 10 只有两页，没有第三页
        if (rankMode != 10) {
            View month = pageViews.get(2);
            monthListView = (ListView) month.findViewById(R.id.kk_meshow_room_rank_lv);
            monthAdapter = new RankListAdapter2(context, roomInfo);
            monthListView.setAdapter(monthAdapter);
            month.findViewById(R.id.kk_meshow_room_rank_list_rootview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

    }

    private void initViewPager() {
        viewPager = (ViewPager) rootView.findViewById(R.id.rank_viewpager);
        pageViews = new ArrayList<View>();
        // The context must be an Activity, or this cast throws ClassCastException.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();

        if (rankMode == 10) {
            pageViews.add(inflater.inflate(R.layout.kk_meshow_room_rank_list, null));
            pageViews.add(inflater.inflate(R.layout.kk_meshow_room_rank_list, null));
        } else {
            pageViews.add(inflater.inflate(R.layout.kk_meshow_room_rank_list, null));
            pageViews.add(inflater.inflate(R.layout.kk_meshow_room_rank_list, null));
            pageViews.add(inflater.inflate(R.layout.kk_meshow_room_rank_list, null));
        }

        pagerAdapter = new RankPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        // Start on the today page so it matches the tab colours set later by selectTodayTab.
        viewPager.setCurrentItem(0);
        if (rankMode == 10) {
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The tab-selection methods set lastPage before calling setCurrentItem, so the
                    // callback that follows sees the same position and returns here instead of
                    // selecting again.
                    if(position == lastPage)
                        return;

                    switch(position) {
                    case 0:
                        selectTodayTab();
                    break;
                    case 1:
                        selectWeekTab();
                    break;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                    switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // In mode 10 a settled pager always reloads the page; the weekLoaded cache
                        // is not consulted on this path.
                        if (currentPage == 1) {
                            loadWeekRank();
                        } else {
                            loadTodayRank();
                        }
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        // Shows the loading dialog while the page settles; the load started on
                        // IDLE hides it again through message 4 or 2.
                        rankHandler.sendEmptyMessage(1);
                        break;
                    }
                }
            });
        } else {
            viewPager.setOnPageChangeListener(new RankPageChangeListener());
        }
    }

    /**
     * 初始化或者更新直播热度值信息
     */
    public void updateHotInfo(RoomStatistic mRoomHotInfo) {
        // Checks in order: disabled or missing info hides the header; modes 12 and 13 return and
        // leave its visibility as it was; no header view means nothing to fill.
        if (!hotInfoEnabled) {
            hideHotInfo();
            return;
        }
        
        if (mRoomHotInfo == null) {
            hideHotInfo();
            return;
        }
        if (rankMode == 12 || rankMode == 13) {
            return;
        }

        if (null == hotRankView)
            return;

        // 显示排名
        if (null != hotRankNumView)
            hotRankNumView.setText(mRoomHotInfo.type + "");

        // 显示差距
        if (null != hotRightView) {
            long hasHot = 0;
            // Type 1 hides the gap text; any other type shows it.
            if (mRoomHotInfo.type == 1) {
                hotRightView.setVisibility(View.GONE);
            } else {
                // 热度差距，最少为 1
                if ((hasHot = Math.abs(mRoomHotInfo.endTime - mRoomHotInfo.anchorId)) == 0)
                    hasHot = 1;

                hotRightView.setText(context.getResources().getString(R.string.kk_room_hot_info_unlight,
                        CommonUtil.formatCountShort(hasHot),String.valueOf(mRoomHotInfo.status)));
                hotRightView.setVisibility(View.VISIBLE);
            }
        }

        // 显示
        hotRankView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏热度值信息
     */
    public void hideHotInfo() {
        if (null != hotRankView)
            hotRankView.setVisibility(View.GONE);
    }

    public void setRoomId(long newRoomId) {
        // A changed room clears every list and cache flag so that old data is not shown and week
        // and month are fetched again.
        if(roomId != newRoomId) {
            // Mode 10 has no month adapter, so only the today and week adapters are cleared.
            if (rankMode == 10) {
                this.roomId = newRoomId;
                this.anchorId = newRoomId;
                weekNeedsRefresh = true;
                weekLoaded = false;
                weekAdapter.clear();
                todayAdapter.clear();
                selectTodayTab();
            }else {
                this.roomId = newRoomId;
                this.anchorId = newRoomId;
                weekNeedsRefresh = true;
                weekLoaded = false;
                monthLoaded = false;
                weekAdapter.clear();
                monthAdapter.clear();
                todayAdapter.clear();
                selectTodayTab();
            }
        }

        // A negative id hides the whole panel instead of loading.
        if (roomId < 0) {
            rootView.setVisibility(View.GONE);
        } else {
            if(null == rootView)
                initTitleAndTabs();
            selectTodayTab();

            refreshRoomStatus();
        }
    }

    private void updateIndicatorMargin() {
        // Uses the offsets from field initialisation, which come from the screen's short side,
        // since the panel width is not known yet.
        indicatorParams = (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();

        if (rankMode == 10) {
            indicatorParams.leftMargin = indicatorOffsetHalf;
        } else {
            indicatorParams.leftMargin = indicatorOffsetAll;
        }
        tabIndicator.setLayoutParams(indicatorParams);
    }


    public void onLayoutReady() {
        layoutReady = true;
    }

    private void updateLayoutSize() {

        if (layoutReady) {
            indicatorParams = (RelativeLayout.LayoutParams) tabIndicator.getLayoutParams();
            // Example with layoutWidth 1080 and indicator width 164: three tabs give 360 - 164 =
            // 196, two tabs give 540 - 164 = 376.
            indicatorOffsetAll = (layoutWidth / 3 - indicatorWidth);
            indicatorOffsetHalf = (layoutWidth / 2 - indicatorWidth);

            if (rankMode == 10) {
                indicatorParams.leftMargin = indicatorOffsetHalf;
            } else
                indicatorParams.leftMargin = indicatorOffsetAll;

            tabIndicator.setLayoutParams(indicatorParams);
            // The outer tabs are aligned toward the centre.
            todayTab.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            monthTab.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            updatePadding();
        }

    }

    private void initTitleAndTabs() {
        // Created with no Looper argument, so the handler uses the looper of the thread running
        // the constructor.
        rankHandler = new RankHandler(this);
        rankList = new ArrayList<RoomNode>();

        ((TextView) rootView.findViewById(R.id.kk_title_text)).setText(R.string.kk_room_rank_all);
        selectedColor = rootView.getResources().getColor(R.color.kk_fans_rak_pink);
        normalColor = rootView.getResources().getColor(R.color.kk_ffffff);

        leftButton = (ImageView) rootView.findViewById(R.id.left_bt);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        todayTab = (TextView) rootView.findViewById(R.id.rank_tab_today);
        weekTab = (TextView) rootView.findViewById(R.id.rank_tab_week);
        monthTab = (TextView) rootView.findViewById(R.id.rank_tab_month);
        errorInfoView = (TextView) rootView.findViewById(R.id.error_info);

        todayTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTodayClick(v);
            }
        });
        weekTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWeekClick(v);
            }
        });

        monthTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMonthClick(v);
            }
        });
        tabIndicator = rootView.findViewById(R.id.tab_room_idx_view);
        // Reads rankMode and needs tabIndicator, so the mode must be set before this method runs.
        updateIndicatorMargin();

        if (rankMode == 10) {
            todayTab.setText(R.string.kk_room_rank_day);
            weekTab.setText(R.string.kk_room_rank_all_bang);
            monthTab.setVisibility(View.GONE);
        }
    }

    private void animateIndicator(int page) {
        // An indicator animation still running is cancelled so the new one replaces it.
        if (tabIndicator.getAnimation() != null && !tabIndicator.getAnimation().hasEnded()) {
            tabIndicator.getAnimation().cancel();
        }
        
        // Before the layout is ready, each page is a fixed share of the screen's short side.
        // Example with a 1080 px side: two pages move from 0 to 540; three pages put page 2 at 2 *
        // 1080 / 3 = 720. rightOffset evaluates to 0.
        if (rankMode == 10) {
            if (layoutReady) {
                translateFrom = lastPage * (layoutWidth - rightOffset) / 2;
                translateTo = page * (layoutWidth - rightOffset) / 2;
            }else{
                translateFrom = lastPage * (AppConfig.screenShortSide - rightOffset) / 2;
                translateTo = page * (AppConfig.screenShortSide - rightOffset) / 2;
            }
        } else {
            if (layoutReady) {
                translateFrom = indicatorOffset(lastPage);
                translateTo = indicatorOffset(page);
            } else {
                translateFrom = lastPage * (AppConfig.screenShortSide - rightOffset) / 3;
                translateTo = page * (AppConfig.screenShortSide - rightOffset) / 3;
            }
        }

        TranslateAnimation ta = new TranslateAnimation(translateFrom,
                translateTo, 0, 0);
        ta.setDuration(250);
        // Fill-after keeps the indicator at the end position once the 250 ms slide ends.
        ta.setFillAfter(true);
        ta.setFillEnabled(true);
        tabIndicator.startAnimation(ta);
    }

    private static final int rightOffset = (int) (0 * AppConfig.screenDensity);

    private int indicatorOffset(int page) {
        // Page 0 and any index other than 1 or 2 give 0. Page 1 gives 150 dp, and page 2 gives 150
        // dp plus 130 dp, each converted separately by CommonUtil.dpToPx.
        int offset = 0;
        switch (page) {
        case 1:
            offset = CommonUtil.dpToPx(150);
            break;
        case 2:
            offset = CommonUtil.dpToPx(150)+CommonUtil.dpToPx(130);
            break;
        }
        return offset;
    }

    protected void updatePadding() {
        // Pads only the list on the current page, by 60 dp on each side. Page 0 also pads the heat
        // header views; this assumes hotIconView exists whenever hotRightView does.
        if (layoutReady) {
            if (currentPage == 0) {
                if (todayListView != null){
                    if(null != hotRightView){
                        hotRightView.setPadding(0, 0, CommonUtil.dpToPx(30), 0);
                        hotIconView.setPadding(CommonUtil.dpToPx(60), 0, 0, 0);
                    }
                    todayListView.setPadding(CommonUtil.dpToPx(60), 0, CommonUtil.dpToPx(60), 0);
                }
            } else if (currentPage == 1) {
                if (weekListView != null)
                    weekListView.setPadding(CommonUtil.dpToPx(60), 0, CommonUtil.dpToPx(60), 0);
            } else {
                if (monthListView != null)
                    monthListView.setPadding(CommonUtil.dpToPx(60), 0, CommonUtil.dpToPx(60), 0);
            }
        }

    }

    protected void selectTodayTab() {
        todayTab.setTextColor(selectedColor);
        weekTab.setTextColor(normalColor);
        monthTab.setTextColor(normalColor);
        currentPage = 0;
        // The indicator animates from lastPage before lastPage is updated. lastPage is set before
        // setCurrentItem so the pager's callback returns early.
        animateIndicator(currentPage);
        lastPage = currentPage;
        viewPager.setCurrentItem(0);
        // Only the today tab shows the loading dialog here; the week and month tabs rely on
        // loadRankData.
        rankHandler.sendEmptyMessage(1);
        updatePadding();
    }


    protected void selectWeekTab() {
        todayTab.setTextColor(normalColor);
        weekTab.setTextColor(selectedColor);
        monthTab.setTextColor(normalColor);
        currentPage = 1;
        animateIndicator(currentPage);
        lastPage = currentPage;
        viewPager.setCurrentItem(1);
        updatePadding();
    }

    protected void selectMonthTab() {
        todayTab.setTextColor(normalColor);
        weekTab.setTextColor(normalColor);
        monthTab.setTextColor(selectedColor);
        currentPage = 2;
        animateIndicator(currentPage);
        lastPage = currentPage;
        viewPager.setCurrentItem(2);
        updatePadding();
    }

    private void loadRankData() {
        // Guards a layout built by the two-argument constructor, which has no handler.
        if (rankHandler == null) {
            return;
        }
        int netState = CommonUtil.getNetworkState(context);
        // A network state of 0 posts message 3 with the no-network text as arg1; the handler turns
        // it into error text with a retry link.
        if (netState == 0) {
            Message msg = rankHandler.obtainMessage(3);
            msg.arg1 = R.string.kk_error_no_network;
            if (rankHandler != null) {
                rankHandler.sendMessage(msg);
            }
            return;
        }
        // A week or month page that already has data just hides the loading state.
        if (currentPage == 1 && weekLoaded) {
            rankHandler.sendEmptyMessage(4);
            return;
        } else if (currentPage == 2 && monthLoaded) {
            rankHandler.sendEmptyMessage(4);
            return;
        }
        // Mode 10 takes the today request whatever the current page is.
        if (rankMode == 10) {
            loadTodayRank();
        } else {
            // The page is captured so the callback fills the page that was current at request
            // time, even if the user has since switched tabs.
            final int page = currentPage;
            TaskManager.getInstance().add(
                    new ContextLongIdRequest(context, roomId, page, new ResultCallback<RoomListParser>() {
                        @Override
                        public void onResult(RoomListParser result) throws Exception {
                            // Only results for pages 1 and 2 are put into a list; a result for
                            // page 0 just hides the loading state.
                            ArrayList<RoomNode> rooms = result.getRooms();
                            if (rooms != null && rooms.size() > 0) {
                                rankHandler.sendEmptyMessage(4);
                                if (page == 1) {
                                    weekListView.setAdapter(weekAdapter);
                                    weekLoaded = true;
                                    rankList.clear();
                                    rankList.addAll(rooms);
                                    weekAdapter.setRankList(rankList);
                                    weekListView.setSelection(0);
                                    rankList.clear();
                                    weekAdapter.setOnItemClickListener(new RankListAdapter2.OnRankItemClickListener() {
                                        @Override
                                        public void onItemClick(long roomId) {
                                            dismissCallback.onRankItemClick(roomId);
                                        }
                                    });
                                }
                                if (page == 2) {
                                    monthListView.setAdapter(monthAdapter);
                                    monthLoaded = true;
                                    rankList.clear();
                                    rankList.addAll(rooms);
                                    monthAdapter.setRankList(rankList);
                                    monthListView.setSelection(0);
                                    rankList.clear();
                                    monthAdapter.setOnItemClickListener(new RankListAdapter2.OnRankItemClickListener() {
                                        @Override
                                        public void onItemClick(long roomId) {
                                            dismissCallback.onRankItemClick(roomId);
                                        }
                                    });
                                }
                            } else {
                                if (rankHandler != null) {
                                    rankHandler.sendEmptyMessage(2);
                                }
                            }
                        }
                    }));
        }
    }

    private void loadHotInfo() {
        // Requests heat info only when none has been loaded and the id is positive. A successful
        // result is stored and shown at once; a failed one changes nothing.
        if (!hotInfoLoaded && 0 < anchorId) {
            // 请求热度信息，并显示排名和热度值
            TaskManager.getInstance().add(new LongIdDetailRequest(new ResultCallback<HotRoomInfoParser>() {
                        @Override
                        public void onResult(HotRoomInfoParser result) {
                            if (result.isSuccess()) {
                                roomHotInfo = result.roomInfo;
                                updateHotInfo(roomHotInfo);
                            }
                        }
                    }, anchorId)
            );
        }
    }

    public void refreshRoomStatus() {
        // Only the today page shows the status message, which is built by LoadState.buildMessage
        // and passed to the room presenter.
        if (currentPage == 0) {
            String stateMsg = LoadState.buildMessage();
            roomManager.getPresenter().showMessage(stateMsg);
        }
    }

    private void loadTodayRank() {
        // Fetches the today list for roomId with pageSize and rankType. Results replace the
        // adapter's data, the list scrolls to the top, and item taps go to the panel callback.
        TaskManager.getInstance().add(
                new UserRoomListRequest(new ResultCallback<RankParser>() {
                            @Override
                            public void onResult(RankParser result) throws Exception {
                                ArrayList<RoomNode> rooms = result.getRankList();
                                if (rooms != null && rooms.size() > 0) {
                                    Logger.debug("RoomRankLayout", "" + rooms.get(0).avatar);
                                    rankHandler.sendEmptyMessage(4);
                                    rankList.clear();
                                    rankList.addAll(rooms);
                                    todayListView.setAdapter(todayAdapter);
                                    todayAdapter.setRankList(rankList);
                                    todayListView.setSelection(0);
                                    rankList.clear();
                                    todayAdapter.notifyDataSetChanged();
                                    todayAdapter.setOnItemClickListener(new RankListAdapter2.OnRankItemClickListener() {
                                        @Override
                                        public void onItemClick(long roomId) {
                                            dismissCallback.onRankItemClick(roomId);
                                        }
                                    });
                                } else {
                                    // An empty or null result shows the no-data text and clears
                                    // the today list to an empty one.
                                    if (rankHandler != null) {
                                        rankHandler.sendEmptyMessage(2);
                                        todayListView.setAdapter(todayAdapter);
                                        todayAdapter.setRankList(new ArrayList<RoomNode>());
                                        todayListView.setSelection(0);
                                        todayAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }, pageSize, rankType, roomId
                )
        );
    }

    private void loadWeekRank() {
        // Loads the week list without setting weekLoaded, so the mode 10 path fetches it again on
        // each settle.
        TaskManager.getInstance().add(
                new RoomInfoTask(new ResultCallback<RankParser>() {
                    @Override
                    public void onResult(RankParser result) throws Exception {
                        ArrayList<RoomNode> rooms = result.getRankList();
                        if (rooms != null && rooms.size() > 0) {
                            rankHandler.sendEmptyMessage(4);
                            rankList.clear();
                            rankList.addAll(rooms);
                            weekListView.setAdapter(weekAdapter);
                            weekAdapter.setRankList(rankList);
                            weekListView.setSelection(0);
                            rankList.clear();
                            weekAdapter.notifyDataSetChanged();
                            weekAdapter.setOnItemClickListener(new RankListAdapter2.OnRankItemClickListener() {
                                @Override
                                public void onItemClick(long roomId) {
                                    dismissCallback.onRankItemClick(roomId);
                                }
                            });
                        } else {
                            if (rankHandler != null) {
                                rankHandler.sendEmptyMessage(2);
                            }
                        }

                    }
                }, pageSize, rankType, roomId)
        );
    }

    public void onTodayClick(View target) {
        // Only a real change of tab does anything. A null target skips the stat report, so code
        // can switch tabs without reporting.
        if (currentPage != 0) {
            selectTodayTab();
            refreshRoomStatus();
            if (target != null) {
                PageStatReporter.insertNormalPage(context, "15", "30701");
            }
        }
    }

    public void onWeekClick(View v) {
        // Clears error text left from another page before switching.
        errorInfoView.setVisibility(View.GONE);
        if (currentPage != 1) {
            selectWeekTab();
            loadRankData();
            PageStatReporter.insertNormalPage(context, "15", "30702");
        }
    }

    public void onMonthClick(View v) {
        if (currentPage != 2) {
            selectMonthTab();
            loadRankData();
            PageStatReporter.insertNormalPage(context, "15", "30703");
        }
    }

    public void setRankList(ArrayList<RoomNode> rankList) {
        // Used for list data supplied from outside. The list goes through message 5, so the today
        // adapter is updated on the handler's thread.
        if (rankList != null && rankList.size() > 0) {
            rankHandler.sendEmptyMessage(4);
            rankHandler.sendMessage(rankHandler.obtainMessage(5, rankList));
            todayAdapter.setOnItemClickListener(new RankListAdapter2.OnRankItemClickListener() {
                @Override
                public void onItemClick(long roomId) {
                    dismissCallback.onRankItemClick(roomId);
                }
            });
        } else {
            if (rankHandler != null) {
                rankHandler.sendEmptyMessage(2);
                // An empty list is posted as well, so the today list is cleared instead of keeping
                // old rows.
                rankHandler.sendMessage(rankHandler.obtainMessage(5, new ArrayList<RoomNode>()));
            }
        }
    }

    public void onRankUpdate(RankUpdateMessage message) {
        // A null message is ignored; otherwise message 7 refreshes the room status.
        if (message != null)
            rankHandler.sendEmptyMessage(7);
    }

    public void showLoading(int strId) {
        // Dismisses a dialog already showing and reuses one instance. A strId of 0 selects the
        // default loading text.
        hideLoading();
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(context);
        if (0 == strId)
            loadingDialog.setMessage(context.getString(R.string.kk_loading));
        else
            loadingDialog.setMessage(context.getString(strId));
        // Back can cancel the dialog; a touch outside it cannot.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private static class RankHandler extends Handler {
        /**
         * Holds the layout weakly, so pending messages do not keep it alive.
         */
        private WeakReference<RoomRankLayout> layoutRef;

        public RankHandler(RoomRankLayout layout) {
            layoutRef = new WeakReference<RoomRankLayout>(layout);
        }

        @Override
        public void dispatchMessage(Message msg) {
            final RoomRankLayout layout = layoutRef.get();
            // If the layout has been collected, the message is dropped.
            if (layout == null) {
                return;
            }
            switch (msg.what) {
                // 1: hides the error text and shows the loading dialog.
                case 1:
                    layout.errorInfoView.setVisibility(View.GONE);
                    layout.showLoading(0);
                    break;
                // 2: no data. Shows a different text when the room's anchor id equals the
                // logged-in user's id.
                case 2:
                    layout.hideLoading();
                    layout.errorInfoView.setVisibility(View.VISIBLE);
                    if (layout.anchorId == AppSettings.getInstance().getUserId()) {
                        layout.errorInfoView.setText(R.string.kk_my_no_data);
                    } else {
                        layout.errorInfoView.setText(R.string.kk_no_data);
                    }
                    break;
                // 3: network error. Hides every list and shows the text from arg1, followed by a
                // retry tip made clickable.
                case 3:
                    layout.hideLoading();
                    layout.todayListView.setVisibility(View.GONE);
                    layout.weekListView.setVisibility(View.GONE);
                    if (layout.monthListView != null)
                        layout.monthListView.setVisibility(View.GONE);
                    layout.errorInfoView.setVisibility(View.VISIBLE);
                    String retryTip = layout.context.getString(R.string.kk_please_retry);
                    SpannableString contentStr = new SpannableString(layout.context.getString(msg.arg1) + retryTip);
                    Logger.info("RoomRankLayout", "length=" + contentStr.length());
                    contentStr.setSpan(new ClickableSpan() {
                                           @Override
                                           public void onClick(View v) {
                                               Logger.info("RoomRankLayout", "txt onClick");
                                               layout.showLoading(0);
                                               layout.errorInfoView.setVisibility(View.VISIBLE);
                                               layout.errorInfoView.setText(R.string.kk_loading);
                                               ServerTask task = HttpManager2.getInstance().requestRankList(layout.roomId, layout.currentPage);
                                               if (task != null)
                                                   layout.rankLoader.add(task);
                                           }
                                       }, RoomDialogUtils.getLocaleAdjustedIndex(layout.context, contentStr.length()), contentStr.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    layout.errorInfoView.setText(contentStr);
                    // LinkMovementMethod is needed for the ClickableSpan to receive taps.
                    layout.errorInfoView.setMovementMethod(LinkMovementMethod.getInstance());
                    break;
                // 4: data ready. Hides the error text and the loading dialog and shows the pager.
                case 4:
                    layout.errorInfoView.setVisibility(View.GONE);
                    layout.viewPager.setVisibility(View.VISIBLE);
                    layout.hideLoading();
                    break;
                // 5: msg.obj must be an ArrayList of RoomNode; it replaces the today list's rows.
                case 5:
                    layout.todayAdapter.setRankList((ArrayList<RoomNode>) msg.obj);
                    layout.todayListView.setSelection(0);
                    break;
                case 7:
                    // 排名更新
                    layout.refreshRoomStatus();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Page listener for the three-page modes; it mirrors the mode 10 listener but adds the month
     * page.
     */
    class RankPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Same guard as in mode 10: a selection made by the tab-selection methods arrives with
            // position equal to lastPage and is ignored.
            if(position == lastPage)
                return;

            switch(position) {
                case 0:
                    selectTodayTab();
                    break;
                case 1:
                    selectWeekTab();
                    break;
                case 2:
                    selectMonthTab();
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            Logger.debug("RoomRankLayout", state + "== s" + currentPage + " == c");
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    // The today page refreshes its status message; the other pages go through
                    // loadRankData, which honours the load caches.
                    if (currentPage == 0) {
                        refreshRoomStatus();
                    } else {
                        loadRankData();
                    }
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    // When both week and month already have data, settling hides the loading state
                    // instead of showing it.
                    if (weekLoaded && monthLoaded) {
                        rankHandler.sendEmptyMessage(4);
                    } else {
                        rankHandler.sendEmptyMessage(1);
                    }
                    break;
            }
        }
    }



}
