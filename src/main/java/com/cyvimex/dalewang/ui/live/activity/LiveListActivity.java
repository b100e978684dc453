/*
 * Shows a two-column, paged grid of live rooms for a category taken from the launching Intent.
 * initView reads the extras and connects pull-to-refresh (which resets page to 1) and the
 * adapter's load-more (which advances page) to getLiveList, which sends a JSON query through
 * LivePresenter. Results come back through getLiveListCall, which replaces the data on page 1 and
 * appends it on later pages, while getLiveListError rolls page back. page and liveTotal are the
 * state these callbacks share.
 */
package com.cyvimex.dalewang.ui.live.activity;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.galmeto.meshow.kkopen.IKKOpenFuncCallback;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.LiveList;
import com.cyvimex.dalewang.bean.LiveTypeResBean;
import com.cyvimex.dalewang.greendao.Entity.UserItem;
import com.cyvimex.dalewang.ui.live.adapter.LiveListAdapter;
import com.cyvimex.dalewang.ui.live.contract.LiveContract;
import com.cyvimex.dalewang.ui.live.model.LiveModel;
import com.cyvimex.dalewang.ui.live.presenter.LivePresenter;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.widget.MySwipeRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

public class LiveListActivity extends BaseActivity<LivePresenter, LiveModel>
        implements IKKOpenFuncCallback, LiveContract.View {

    /**
     * Filled only by initData from the Intent extras; getLiveList sends nothing unless id, cataId
     * and type are all non-empty.
     */
    private String cataId,cataName,type,id; //直播列表参数
    private int page = 1;
    private int liveTotal = 0;
    /**
     * Sent as "pagesize" in every request, so each page asks for 20 rooms.
     */
    private int pageCount = 20;

    @Bind(R.id.rec_live)
    RecyclerView recLive;
    @Bind(R.id.mSwipyRefreshLayout)
    MySwipeRefreshLayout mSwipyRefreshLayout;
    private LiveListAdapter mLiveListAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserItem mUserItem = AppApplication.getUserItem();
        // A live login is requested only when a user is stored but no live user info exists yet,
        // so a resume after a successful login does not repeat it.
        if (mUserItem != null && AppApplication.getLiveUserInfo() == null && mPresenter != null) {
            mPresenter.liveLoginRequest(mUserItem, false);
        }
        mPresenter.LIVE_ENABLE = false;
    }

    @Override
    public void initView() {
        // Must run first, because the title below and every later request depend on the extras it
        // reads.
        initData();
        commonTitleBar.setTitle(cataName);
        commonTitleBar.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recLive.smoothScrollToPosition(0);
            }
        });
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                page = 1;
               getLiveList();
            }
        });
        mLiveListAdapter = new LiveListAdapter(mPresenter);
        recLive.setLayoutManager(new GridLayoutManager(this, 2));
        recLive.setAdapter(mLiveListAdapter);
        mLiveListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The test uses page * 10, not pageCount. With liveTotal 45, load-more runs from
                // page 1 up to page 5, where 50 is not below 45 and loadMoreEnd is called instead.
                if (page * 10 < liveTotal) {
                    page++;
                    getLiveList();
                } else {
                    mLiveListAdapter.loadMoreEnd();
                }
            }
        }, recLive);
        mSwipyRefreshLayout.setColorSchemeColors(BaseUtil.getStartColor_int(), BaseUtil.getEndColor_int());
        getLiveList();
        mPresenter.onPaySuccess();//监听支付结果
    }

    void initData(){
        if(getIntent()!=null){
            id=getIntent().getStringExtra("id");
            cataId = getIntent().getStringExtra("cataId");
            type = getIntent().getStringExtra("type");
            cataName = getIntent().getStringExtra("cataName");
        }
    }

    /**
     * 获取直播列表
     */
    void getLiveList() {
        // When any of the three values is empty, no request is made at all.
        if (!TextUtils.isEmpty(cataId) && !TextUtils.isEmpty(type)&& !TextUtils.isEmpty(id)) {
            JsonObject mJsonObject = new JsonObject();
            mJsonObject.addProperty("id", id);
            mJsonObject.addProperty("cataId", cataId);
            mJsonObject.addProperty("type", type);
            // For example, the second page yields
            // {"id":…,"cataId":…,"type":…,"page":2,"pagesize":20}.
            mJsonObject.addProperty("page", page);
            mJsonObject.addProperty("pagesize", pageCount);
            mPresenter.getLiveList(mJsonObject.toString());
        }
    }

    @Override
    public void payImplement(Context mContext, int payType) {
        // Forwards the pay request made through IKKOpenFuncCallback to the presenter, together
        // with the caller's Context and payType.
        mPresenter.skipToPay(mContext, payType);
    }

    @Override
    public void roomModeChanged(int i) {

    }

    @Override
    public void getLiveTypeCall(LiveTypeResBean mLiveTypeResBean) {

    }

    @Override
    public void getLiveListCall(LiveList mLiveList) {
        stopProgressDialog();
        // The refresh spinner and the load-more state are reset before the data check, so an empty
        // reply still ends both.
        mSwipyRefreshLayout.setRefreshing(false);
        mLiveListAdapter.loadMoreComplete();
        // A missing or empty room list leaves both the adapter and liveTotal unchanged. On page 1
        // this keeps the old rows on screen.
        if (mLiveList.getData() != null && mLiveList.getData().getRoomList() != null && mLiveList.getData().getRoomList().size() > 0) {
            liveTotal = mLiveList.getData().getLiveTotal();
            if (page == 1) {
                mLiveListAdapter.setNewData(mLiveList.getData().getRoomList());
            } else {
                mLiveListAdapter.addData(mLiveList.getData().getRoomList());
            }
        }

    }

    @Override
    public void getLiverecommendCall(LiveList mLiveList) {

    }

    @Override
    public void getLiveTypeError(String msg) {

    }

    @Override
    public void getLiveListError(String msg) {
        stopProgressDialog();
        if (mSwipyRefreshLayout != null) {
            mSwipyRefreshLayout.setRefreshing(false);
        }
        if (page > 1) {
            // Undoes the increment made by load-more, so the next attempt asks for the same page
            // again. page never drops below 1.
            page--;
        }
        if (mLiveListAdapter != null) {
            // Marks the load-more as failed.
            mLiveListAdapter.loadMoreFail();
        }
    }

    @Override
    public void getLiverecommendError(String msg) {

    }

    @Override
    public void showLoading(String title) {
        startProgressDialog(title);
    }

    @Override
    public void stopLoading() {
    }

    @Override
    public void showErrorTip(String msg) {
    }
}
