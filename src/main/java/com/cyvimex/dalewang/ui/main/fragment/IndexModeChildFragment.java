/*
 * Shows a home feed: a header with an ad banner and a four-column channel grid, then a content
 * list where ad rows are inserted among server items at the row numbers the ads carry. Start-up
 * data comes from the hosting MainActivity in onAttach, or from saved state, and initView builds
 * both adapters over the shared lists home_channel and arrayData. Page 1 is reloaded through the
 * presenter, after a one-second delay, on a pull from the top, or on login, logout and refresh
 * events, and returnMaindata refills the lists. Later pages are fetched directly by queryData when
 * the adapter asks for more, with page and total tracking progress.
 */
package com.cyvimex.dalewang.ui.main.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.common.commonutils.LogUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.base.BaseFragment;
import com.cyvimex.dalewang.bean.AdvBean;
import com.cyvimex.dalewang.bean.BootBean;
import com.cyvimex.dalewang.bean.Mods;
import com.cyvimex.dalewang.ui.main.activity.MainActivity;
import com.cyvimex.dalewang.ui.main.adapter.HomeChannelAdapter;
import com.cyvimex.dalewang.ui.main.adapter.IndexchildAdapter;
import com.cyvimex.dalewang.ui.main.contract.IndexContract;
import com.cyvimex.dalewang.ui.main.model.IndexModel;
import com.cyvimex.dalewang.ui.main.presenter.IndexPresenter;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.CacheConstants;
import com.cyvimex.dalewang.utils.CacheServerResponse;
import com.cyvimex.dalewang.utils.GlideImageLoader;
import com.cyvimex.dalewang.utils.SkipUtil;
import com.cyvimex.dalewang.widget.DividerItemDecoration;
import com.cyvimex.dalewang.widget.MySwipeRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Acts as the presenter's view, handles pull-to-refresh from the top, and receives load-more
 * requests from the list adapter.
 */
public class IndexModeChildFragment extends BaseFragment<IndexPresenter, IndexModel> implements IndexContract.View, SwipyRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @Bind(R.id.swipyrefreshlayout)
    MySwipeRefreshLayout swipyrefreshlayout;
    @Bind(R.id.rcl)
    RecyclerView rcl;

    /**
     * Bundle keys under which onSaveInstanceState stores the two beans for onCreateView to read
     * back.
     */
    private static final String BOOTBEAN = "BOOTBEAN";
    private static final String ADVBEAN = "ADVBEAN";

    private View headerView = null;

    private LinearLayoutManager mLayoutManager;   //列表布局管理器
    private GridLayoutManager gridLayoutManager;
    private IndexchildAdapter indexchildAdapter;  //适配器
    private HomeChannelAdapter homeChannelAdapter;
    /**
     * returnMaindata clears and refills these same list objects instead of replacing them, then
     * notifies the adapters.
     */
    private List<Mods> home_channel = new ArrayList<>();
    private List<BootBean.ContentBean> arrayData = new ArrayList<>();
    /**
     * page is the last page requested, starting at 1; total starts at 2, so one load-more request
     * can run before a server total has arrived.
     */
    private int page = 1;
    private int total = 2;
    Banner banner;
    //广告
    private List<AdvBean.Adbean> adbean;
    private BootBean bootBean;
    private AdvBean advbean;
    /**
     * True for the initial load and for user pulls, where ads are inserted again after a refresh;
     * false for event-driven reloads, which skip insertion and notify other listeners instead.
     */
    private Boolean isTop = true;
    /**
     * Both values come from the boot settings and are sent with every later page request in
     * queryData.
     */
    private String poolStatus;
    private String blockId;
    /**
     * Ads of type "18", kept so they can be inserted again into the feed on each top refresh.
     */
    private List<AdvBean.Adbean> averBeanList = new ArrayList<>();

    @Override
    protected int getLayoutResource() {
        return R.layout.index_child_lay;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only fills the beans when onAttach left bootBean null, so data from the activity takes
        // precedence over saved state.
        if (savedInstanceState != null && bootBean == null) {
            bootBean = (BootBean) savedInstanceState.getSerializable(BOOTBEAN);
            advbean = (AdvBean) savedInstanceState.getSerializable(ADVBEAN);
        }


        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void initView() {
        swipyrefreshlayout.setOnRefreshListener(this);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rcl.setHasFixedSize(true);
        rcl.setLayoutManager(mLayoutManager);
        rcl.addItemDecoration(new DividerItemDecoration(getActivity(), 0));
        // Inflated without a parent because the adapter attaches it as a header row.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.indexchild_top_layout, null);
        gridLayoutManager = new GridLayoutManager(getActivity(), 4);


        // bootBean must be non-null here; it is read on the next line without a check.
        home_channel = bootBean.getHome_channel();
        homeChannelAdapter = new HomeChannelAdapter(getActivity(), home_channel);
        initHeaderView();
        // Cleared first so a second run of initView does not add each ad twice.
        averBeanList.clear();
        if (advbean != null)
            averBeanList.addAll(BaseUtil.getAdvFromType(advbean, "18"));
        //开始页内容
        arrayData = bootBean.getContent_lists();
        // Each ad's hangnums is a 1-based row number, e.g. "3" gives index 2. An index equal to
        // the size appends at the end, and a larger one skips the ad. Ads are placed in list
        // order, so each index applies to the list as already shifted by earlier ads.
        if (!BaseUtil.isList(averBeanList)) {
            for (int i = 0; i < averBeanList.size(); i++) {
                BootBean.ContentBean contentBean = new BootBean.ContentBean();
                if (!TextUtils.isEmpty(averBeanList.get(i).getHangnums())) {
                    int hangnum = Integer.parseInt(averBeanList.get(i).getHangnums()) - 1;

                    if (hangnum <= arrayData.size()) {
                        contentBean.setAdvean(averBeanList.get(i));
                        contentBean.setAdtype("adv");
                        arrayData.add(hangnum, contentBean);
                    }
                }
            }
        }
        // Read here so that the first queryData call has the values even before any reload.
        poolStatus = bootBean.getSetting_Bean().getPool_status();
        blockId = bootBean.getSetting_Bean().getIndex_block_id();

        indexchildAdapter = new IndexchildAdapter(getActivity(), arrayData);
        indexchildAdapter.setPool_status(poolStatus);
        indexchildAdapter.addHeaderView(headerView);
        rcl.setAdapter(indexchildAdapter);
        // Ties load-more to rcl, so scrolling near the end calls onLoadMoreRequested.
        indexchildAdapter.setOnLoadMoreListener(this, rcl);

        //解决视频播放 滑动列表是不是在底部时，销毁掉视频。
        final Rect scrollBounds = new Rect();
        rcl.getHitRect(scrollBounds);
        rcl.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (JCVideoPlayerManager.getCurrentJcvd() != null) {
                    String tag = "video_" + rcl.getChildLayoutPosition(view);
                    JCVideoPlayer videoPlayer = JCVideoPlayerManager.getCurrentJcvd();
                    if (view.getTag() != null && view.getTag().equals(tag)) {
                        if (videoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                            JCVideoPlayer.releaseAllVideos();
                        }
                    }
                }
            }
        });


        rcl.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Login, logout and refresh events each reload page 1 through callBootStart, which leaves
        // ads out and broadcasts the new data.
        mRxManager.on("LOGIN", new Action1<Object>() {
            @Override
            public void call(Object o) {
                callBootStart();
            }
        });
        mRxManager.on("LOGIN_OUT", new Action1<Object>() {
            @Override
            public void call(Object o) {
                callBootStart();
            }
        });
        mRxManager.on("LOGIN_OUT", new Action1<Object>() {
            @Override
            public void call(Object o) {
                callBootStart();
            }
        });
        mRxManager.on("NEED_VIEWPAGER_REFRESH", new Action1<Object>() {
            @Override
            public void call(Object o) {
                callBootStart();
            }
        });

        // The initial load waits one second, shows the spinner and resets page. The null check
        // covers a bound view that is no longer there when the task runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isTop = true;
                if (swipyrefreshlayout != null) {
                    swipyrefreshlayout.setRefreshing(true);
                }
                page = 1;
                mPresenter.lodeMaindataRequest("");
            }
        }, 1000);

    }

    private void callBootStart() {
        // Setting isTop false makes returnMaindata post INDEX_VIEWPAGER_REFRESH and skip ad
        // insertion.
        isTop = false;
        swipyrefreshlayout.setRefreshing(true);
        page = 1;
        mPresenter.lodeMaindataRequest("");
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context contex) {
        super.onAttach(contex);
        advbean = ((MainActivity) contex).getAdvInfo();
        bootBean = ((MainActivity) contex).getBootstartInfo();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On API 23 and up the Context overload has already loaded both beans, so this overload
        // only fills them on older versions.
        if (Build.VERSION.SDK_INT < 23) {
            advbean = ((MainActivity) activity).getAdvInfo();
            bootBean = ((MainActivity) activity).getBootstartInfo();
        }

    }

    private void initHeaderView() {

        banner = (Banner) headerView.findViewById(R.id.banner);
        banner.setSelectBackcolor(BaseUtil.getEndColor_int());
        banner.setUnselectBackcolor(Color.parseColor("#888888"));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Banner height is derived from the screen width in pixels by BaseUtil.getIndex_HH; the
        // width matches the parent.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseUtil.getIndex_HH(dm.widthPixels));
        banner.getViewPager().setLayoutParams(lp);

        // Type "9" ads fill the banner, with images and titles in matching order so a click
        // position maps back to the same ad; with none, the banner is hidden.
        if (BaseUtil.getAdvFromType(advbean, "9") != null && BaseUtil.getAdvFromType(advbean, "9").size() > 0) {
            List<String> imgs = new ArrayList<>();
            List<String> titles = new ArrayList<>();
            adbean = BaseUtil.getAdvFromType(advbean, "9");
            for (int i = 0; i < adbean.size(); i++) {
                imgs.add(adbean.get(i).getImage());
                titles.add(adbean.get(i).getTitle());
            }
            banner.setImages(imgs)
                    .setBannerTitles(titles)
                    .setBannerStyle(0)
                    .setImageLoader(new GlideImageLoader())
                    .start();
            banner.updateBannerStyle(5);
        } else {
            banner.setVisibility(View.GONE);
        }


        // Uses adbean by the clicked position, so adbean must match the images given to the
        // banner.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                SkipUtil.adsJump(adbean.get(position), getActivity(), false);
            }
        });


        RecyclerView recyclerView = (RecyclerView) headerView
                .findViewById(R.id.banner_recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(homeChannelAdapter);

        // The channel grid gets its own divider in the gray_E6 color.
        recyclerView.addItemDecoration(new DividerItemDecoration(
                getActivity(), 2,
                1, ContextCompat.getColor(getActivity(), R.color.gray_E6)));


    }


    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        // Only stops the spinner; the lists keep their current contents.
        swipyrefreshlayout.setRefreshing(false);
    }


    @Override
    public void returnMaindata(BootBean bean) {
        swipyrefreshlayout.setRefreshing(false);
        if (bean != null) {
            boolean result = CacheServerResponse.saveObject(getActivity().getApplicationContext(), CacheConstants.BOOTBEAN, bean);
            if (result) {
                LogUtils.logd("mosr", CacheConstants.BOOTBEAN + "缓存成功");
                mRxManager.post("PAYSUCCESS", bean);
            }
            poolStatus = bean.getSetting_Bean().getPool_status();
            blockId = bean.getSetting_Bean().getIndex_block_id();
        }
        if (!isTop) {
            mRxManager.post("INDEX_VIEWPAGER_REFRESH", bean);
        }
        // Every caller in this class sets page to 1 before requesting, so each result here
        // replaces the lists rather than extending them.
        if (page == 1) {
            indexchildAdapter.setPool_status(poolStatus);
            // The count is reset on each page-1 refresh.
            total = 2; //给total总页数设置为2 让他走上拉 进入能上拉
            home_channel.clear();
            arrayData.clear();
        }
        home_channel.addAll(bean.getHome_channel());
        arrayData.addAll(bean.getContent_lists());
        // Only user-driven or initial refreshes put ads back, using the same 1-based row rule as
        // initView.
        if (isTop) {
            //默认刷新 需要将广告插入
            for (int i = 0; i < averBeanList.size(); i++) {
                if (!BaseUtil.isEmpty(averBeanList.get(i).getHangnums())) {
                    BootBean.ContentBean contentBean = new BootBean.ContentBean();
                    int hangnum = Integer.parseInt(averBeanList.get(i).getHangnums()) - 1;
                    if (hangnum <= arrayData.size()) {
                        contentBean.setAdvean(averBeanList.get(i));
                        contentBean.setAdtype("adv");
                        arrayData.add(hangnum, contentBean);
                    }
                }
            }
        }

        // Both adapters are told to redraw because both backing lists were changed in place.
        homeChannelAdapter.notifyDataSetChanged();
        indexchildAdapter.notifyDataSetChanged();
    }


    @Override
    public void scrolltoTop() {
        rcl.smoothScrollToPosition(0);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only pulls from the top are handled. The pending load-more state is closed first so the
        // footer does not stay stuck while page 1 reloads.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            indexchildAdapter.loadMoreComplete();
            page = 1;
            mPresenter.lodeMaindataRequest("");
            isTop = true;
        }


    }


    /**
     * Builds a JSON body with page, pool_status and index_block_id, and appends the returned items
     * to the feed without inserting ads.
     */
    private void queryData() {
        JSONObject map = new JSONObject();
        try {
            map.put("page", page);
            map.put("pool_status", poolStatus);
            map.put("index_block_id", blockId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.getDefault(2)
                .getHomeList(map.toString())
                .compose(RxHelper.<BootBean>handleResult())
                .subscribe(new RxSubscriber<BootBean>(getActivity(), false) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void _onNext(BootBean bootBean) {
                        indexchildAdapter.loadMoreComplete();
                        swipyrefreshlayout.setRefreshing(false);
                        // The server's page count replaces the initial 2 and bounds further
                        // requests in onLoadMoreRequested.
                        total = bootBean.getTotal_page();
                        arrayData.addAll(bootBean.getContent_lists());
                        indexchildAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected void _onError(String message) {
                        // page is stepped back so a retry asks for the same page again, e.g. a
                        // failed page 3 returns page to 2, and the next request increments it to
                        // 3.
                        page--;
                        indexchildAdapter.loadMoreFail();
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The banner is set up in initView, so auto-play relies on that having run before onStart.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The same beans are read back in onCreateView when the fragment is recreated.
        savedInstanceState.putSerializable(BOOTBEAN, bootBean);
        savedInstanceState.putSerializable(ADVBEAN, advbean);
    }


    @Override
    public void onLoadMoreRequested() {
        Log.i("indexchild", "total:" + total);
        // With page 1 and total 2, page 2 is requested. After that, page equals total, so the
        // adapter is told there is no more data.
        if (page < total) {
            page++;
            queryData();
        } else {
            indexchildAdapter.loadMoreEnd();
        }

    }
}
