/*
 * Shows a paged list of topics below a header that lists the topics the user has joined. initView
 * builds the header and adapter, wires pull-to-refresh, load-more, scroll and login events, then
 * calls loadData, which asks the presenter for the page held in the page field. The presenter
 * answers through returnWfxTopicDetail, which replaces the list on page 1 and appends on later
 * pages, then sets the header's sections from the login state. The page field is shared: a top
 * pull resets it to 1, and load-more raises it until it reaches page_count from the last response.
 */
package com.cyvimex.dalewang.ui.biu.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseFragment;
import com.cyvimex.dalewang.bean.HottopicInfo;
import com.cyvimex.dalewang.bean.WfxTypelistBean;
import com.cyvimex.dalewang.ui.biu.activity.TopicActivity;
import com.cyvimex.dalewang.ui.biu.adapter.TopicAdapter;
import com.cyvimex.dalewang.ui.biu.contract.BiuTopicContract;
import com.cyvimex.dalewang.ui.biu.model.BiuTopicModel;
import com.cyvimex.dalewang.ui.biu.presenter.BiuTopicPresenter;
import com.cyvimex.dalewang.ui.biu.view.TopicListHeaderView;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.WwyUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.List;

import rx.functions.Action1;

public class BiuTopicFragment extends BaseFragment<BiuTopicPresenter, BiuTopicModel>
        implements BiuTopicContract.View, SwipyRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @Bind(R.id.swipyrefreshlayout)
    SwipyRefreshLayout mSwipyRefreshLayout;
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private TopicAdapter topicAdapter;
    private LinearLayoutManager mLayoutManager;
    private TopicListHeaderView topicListHeaderView;
    /**
     * Holds only the topics from the most recent response, not the whole list; it is still null
     * when the adapter is built.
     */
    private List<HottopicInfo> isrectopic;
    /**
     * Set only from a page 1 response, so later pages keep the joined topics read on the first
     * page.
     */
    private List<HottopicInfo> jointopic;
    private LinearLayout ll_myTopic;
    private LinearLayout ll_title;
    private LinearLayout re_login;
    private String biuMainData;
    /**
     * One-based page that loadData will request next.
     */
    int page=1;
    /**
     * Total page count from the last response; it stays 0 until the first response arrives.
     */
    private int page_count;
    @Override
    protected int getLayoutResource() {
        return R.layout.fra_biutopic;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        topicListHeaderView = new TopicListHeaderView(getActivity());
        ll_myTopic = (LinearLayout) topicListHeaderView.findViewById(R.id.ll_myTopic);
        ll_title = (LinearLayout) topicListHeaderView.findViewById(R.id.ll_title);
        re_login = (LinearLayout) topicListHeaderView.findViewById(R.id.re_login);
        // The adapter starts without data; rows arrive through setNewData or addData once the
        // presenter answers.
        topicAdapter = new TopicAdapter(getActivity(), isrectopic, true,false);
        topicAdapter.addHeaderView(topicListHeaderView);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mSwipyRefreshLayout.setColorSchemeColors(BaseUtil.getStartColor_int(),BaseUtil.getEndColor_int());
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(topicAdapter);
        topicAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // Login and logout both reload with the current page value, so the header can switch
        // between the joined-topics list and the login prompt.
        mRxManager.on("LOGIN", new Action1<Object>() {
            @Override
            public void call(Object o) {
                loadData();
            }
        });
        mRxManager.on("LOGIN_OUT", new Action1<Object>() {
            @Override
            public void call(Object o) {
                loadData();
            }
        });
        // Posts SHOW_MENU when scrolling stops and HIDE_MENU on any other state, so listeners
        // elsewhere can hide a menu while the list moves.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滑动停止是发送
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mRxManager.post("SHOW_MENU", "");
                } else {
                    mRxManager.post("HIDE_MENU", "");
                }
            }

        });
        // Runs after every listener and the header are in place, so the first response finds them
        // ready.
        loadData();
    }

    private void loadData() {
        biuMainData = WwyUtil.setBiuMainData(page);
        mPresenter.lodeWfxTopicdataRequest(biuMainData);
    }

    @Override
    public void returnWfxTopicDetail(WfxTypelistBean bean) {
        // A response may answer either a top pull or a load-more, so both indicators are stopped.
        mSwipyRefreshLayout.setRefreshing(false);
        topicAdapter.loadMoreComplete();
        isrectopic = bean.getIsrectopic();
        page_count = bean.getPage_count();
        // Page 1 replaces the rows and refreshes the joined topics; e.g. with page 2 the new rows
        // go after those of page 1.
        if (page==1) {
            topicAdapter.setNewData(isrectopic);
            jointopic = bean.getJointopic();
        }else{
            topicAdapter.addData(isrectopic);
        }
        // Logged in with joined topics shows the title and list and hides the login row; logged in
        // with none hides all three; logged out shows the title and hands the rest to setloginG.
        if (BaseUtil.isLogin()){
            if (jointopic!=null&&jointopic.size()>0){
                lodeTopicView(jointopic);
                ll_title.setVisibility(View.VISIBLE);
                ll_myTopic.setVisibility(View.VISIBLE);
                re_login.setVisibility(View.GONE);
            }else {
                ll_myTopic.setVisibility(View.GONE);
                ll_title.setVisibility(View.GONE);
                re_login.setVisibility(View.GONE);
            }
        }else if (!BaseUtil.isLogin()){
            ll_title.setVisibility(View.VISIBLE);
            topicListHeaderView.setloginG();
        }

    }

    @Override
    public void returnSearchTopicDetail(WfxTypelistBean bean) {

    }

    @Override
    public void showLoading(String title) {
        startProgressDialog();
    }

    @Override
    public void stopLoading() {
        stopProgressDialog();
        mSwipyRefreshLayout.setRefreshing(false);

    }

    @Override
    public void showErrorTip(String msg) {
        stopProgressDialog();
        mSwipyRefreshLayout.setRefreshing(false);
        // Also marks the load-more footer as failed, so a failed page request does not leave it
        // spinning.
        topicAdapter.loadMoreFail();
    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a pull from the top restarts at page 1; later pages come through
        // onLoadMoreRequested.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page=1;
            loadData();
        }
    }
    private void lodeTopicView(List<HottopicInfo> jointopic) {
        // Clears the old rows first, since this runs again on each page 1 response while logged
        // in.
        ll_myTopic.removeAllViews();
        for (int i = 0; i <jointopic.size(); i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.topic_item, null);
            TextView mytitle = (TextView) view.findViewById(R.id.tv_title);
            TextView info = (TextView) view.findViewById(R.id.tv_person);
            TextView photo = (TextView) view.findViewById(R.id.tv_amount);
            ImageView img = (ImageView) view.findViewById(R.id.iv_cover);
            mytitle.setText("#"+jointopic.get(i).getTitle()+"#");
            info.setText(jointopic.get(i).getInvolcount());
            info.setTextColor(BaseUtil.getEndColor_int());
            photo.setText(jointopic.get(i).getPiccount());
            ImageLoaderUtils.displayRoundedCorners(getActivity(), img, jointopic.get(i).getListimg());
            // Copied into locals so each row's click listener opens its own topic.
            String tid=jointopic.get(i).getId();
            String key=jointopic.get(i).getTitle();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  TopicActivity.startAction(getActivity(),key,tid);
                }
            });
            ll_myTopic.addView(view);
        }
    }
    @Override
    public void onLoadMoreRequested() {
        // With page_count 3, page 2 moves to 3 and loads; at page 3 the footer is set to show that
        // no more pages exist.
        if (page<page_count){
            page++;
            loadData();
        }else {
            topicAdapter.loadMoreEnd();
        }
    }
}
