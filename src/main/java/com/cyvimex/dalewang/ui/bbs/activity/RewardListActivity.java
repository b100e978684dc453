/*
 * Shows a paged list of the users who rewarded thread "tid", ten entries per page. A
 * pull-to-refresh resets mCurrentPage to 1, and a load-more advances it while mTotalPage is
 * larger. getRewarListCallBack replaces the list for page 1 and appends for later pages, while
 * showErrorTip undoes a failed load-more step. isLoadMore tells both callbacks whether a load-more
 * request is the one in flight.
 */
package com.cyvimex.dalewang.ui.bbs.activity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.RewardListResponse;
import com.cyvimex.dalewang.ui.bbs.adapter.RewardListAdapter;
import com.cyvimex.dalewang.ui.bbs.contract.RewardListContract;
import com.cyvimex.dalewang.ui.bbs.model.RewardListModel;
import com.cyvimex.dalewang.ui.bbs.presenter.RewardListPresenter;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

public class RewardListActivity extends BaseActivity<RewardListPresenter,RewardListModel> implements RewardListContract.View,
        BaseQuickAdapter.RequestLoadMoreListener{

    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.mSwipyRefreshLayout)
    SwipyRefreshLayout mSwipyRefreshLayout;
    private List<RewardListResponse.ListEntity> mRewardList;
    private RewardListAdapter mRewardListAdapter;

    /**
     * mCurrentPage is 1-based and is the page last requested; mTotalPage is taken from the last
     * successful response.
     */
    private int mCurrentPage = 1;
    private int mPageSize = 10;
    private int mTotalPage = 1;
    /**
     * Set only in onLoadMoreRequested and cleared by whichever callback answers that request.
     */
    private boolean isLoadMore=false;
    private String tid;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reward;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this,mModel);
    }

    @Override
    public void initView() {
        if (null != getIntent()) {
            tid=getIntent().getStringExtra("tid");
        }
        commonTitleBar.setTitle("打赏Ta的人");
        mSwipyRefreshLayout.setColorSchemeColors(BaseUtil.getStartColor_int(), BaseUtil.getEndColor_int());
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                mCurrentPage=1;
                getRewardList();
            }
        });

        if (null == mRewardList) {
            mRewardList = new ArrayList<>();
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RewardListActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRewardListAdapter = new RewardListAdapter(mRewardList);
        mRecyclerView.setAdapter(mRewardListAdapter);
        mRewardListAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // Without a tid no list is fetched when the screen opens.
        if(!TextUtils.isEmpty(tid)){
            getRewardList();
        }
    }

    /**
     * Sends a JSON body with page, pagesize and tid, using the current mCurrentPage.
     */
    void getRewardList(){
        JsonObject mJsonObject = new JsonObject();
        mJsonObject.addProperty("page",mCurrentPage);
        mJsonObject.addProperty("pagesize",mPageSize);
        mJsonObject.addProperty("tid",tid);
        mPresenter.getRewarList(mJsonObject.toString());
    }

    @Override
    public void getRewarListCallBack(RewardListResponse mBean) {
        if (mSwipyRefreshLayout.isRefreshing()) {
            mSwipyRefreshLayout.setRefreshing(false);
        }
        if(isLoadMore){
            mRewardListAdapter.loadMoreComplete();
            isLoadMore=false;
        }
        // A nonzero errcode or an empty list leaves the shown entries unchanged, on a refresh as
        // well.
        if (mBean.getErrcode() == 0 && null != mBean.getList() && mBean.getList().size() > 0) {
            try {
                // E.g. a "pages" value of "3" allows load-more until page 3; a value that does not
                // parse sets 1, so the next load-more ends the list.
                mTotalPage = Integer.parseInt(mBean.getPages());
            } catch (NumberFormatException e) {
                mTotalPage = 1;
            }
            // later pages are appended to what is already shown
            if (mCurrentPage == 1) {
                mRewardList.clear();
            }
            mRewardList.addAll(mBean.getList());
            mRewardListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        if (mSwipyRefreshLayout.isRefreshing()) {
            mSwipyRefreshLayout.setRefreshing(false);
        }
        if (isLoadMore) {
            // Undoes the increment from onLoadMoreRequested; e.g. if page 2 fails, mCurrentPage
            // goes back to 1 and the next load-more asks for page 2 again.
            mCurrentPage--;
            isLoadMore = false;
        }
        // loadMoreFail is called on every error, including one that answers a refresh.
        mRewardListAdapter.loadMoreFail();
    }

    @Override
    public void onLoadMoreRequested() {
        // E.g. with mTotalPage 3 and mCurrentPage 3, no request is made and the adapter is told
        // the list has ended.
        if (mTotalPage > mCurrentPage) {
            mCurrentPage++;
            isLoadMore=true;
            getRewardList();
        } else {
            mRewardListAdapter.loadMoreEnd();
        }
    }

}
