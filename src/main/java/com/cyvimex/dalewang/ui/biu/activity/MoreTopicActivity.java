/*
 * Shows a paged, pull-to-refresh list of topics under a header of the user's joined topics, and
 * lets the user search topics by typing. Tapping any topic returns its title wrapped in '#' as the
 * "type" extra of a RESULT_OK result and closes the screen. The presenter answers list requests
 * through returnWfxTopicDetail and search requests through returnSearchTopicDetail. Both callbacks
 * rewrite the shared topicbeans list that backs the adapter. The page field drives paging:
 * pull-to-refresh resets it to 1 and load-more advances it while it is below page_count.
 */
package com.cyvimex.dalewang.ui.biu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.common.commonutils.LogUtils;
import com.cyvimex.common.commonwidget.StatusBarCompat;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.HottopicInfo;
import com.cyvimex.dalewang.bean.WfxTypelistBean;
import com.cyvimex.dalewang.ui.biu.adapter.TopicAdapter;
import com.cyvimex.dalewang.ui.biu.contract.BiuTopicContract;
import com.cyvimex.dalewang.ui.biu.model.BiuTopicModel;
import com.cyvimex.dalewang.ui.biu.presenter.BiuTopicPresenter;
import com.cyvimex.dalewang.ui.biu.view.TopicListHeaderView;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.WwyUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 说说  全部话题
 */
public class MoreTopicActivity extends BaseActivity<BiuTopicPresenter, BiuTopicModel> implements BiuTopicContract.View,
        SwipyRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @Bind(R.id.swipyrefreshlayout)
    SwipyRefreshLayout mSwipyRefreshLayout;
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.ll_bar_main)
    LinearLayout ll_bar_main;
    @Bind(R.id.et_topic)
    EditText et_topic;
    @Bind(R.id.ll_close)
    TextView ll_close;
    private TopicListHeaderView topicListHeaderView;
    private LinearLayoutManager mLayoutManager;
    private List<HottopicInfo> topicbeans;
    private TopicAdapter topicAdapter;
    private String biuMainData;
    /**
     * Holds the recommended topics of the latest list response only, not the accumulated list.
     */
    private List<HottopicInfo> isrectopic;
    /**
     * Updated only by page-1 responses, so later pages keep showing the joined topics from the
     * first page.
     */
    private List<HottopicInfo> jointopic;
    /**
     * One-based page number sent with each list request; at 1 the response replaces the list,
     * above 1 it is appended.
     */
    int page = 1;
    /**
     * Total page count from the latest list response; load-more stops once page reaches it.
     */
    private int page_count;
    /**
     * Current debounced search subscription, kept so it can be cancelled before a new one starts.
     */
    private Subscription searchSubscription;
    private LinearLayout ll_myTopic, ll_title, re_login, ll_main;

    public static void startAction(Context context) {
        Intent intent = new Intent(context, MoreTopicActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_more_topic;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        hideTitle();
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Makes the status bar translucent and, on KitKat and later, pads the top bar by the
        // status-bar height so its content is not drawn under the status bar.
        int mTitleBarHeight = StatusBarCompat.getStatusBarHeight(this);
        StatusBarCompat.setTranslucentStatus(this, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ll_bar_main.setPadding(0, mTitleBarHeight, 0, 0);
        }
        ll_bar_main.setBackground(BaseUtil.drawSystemBar(this, BaseUtil.getStartColor(), BaseUtil.getEndColor()));
        topicListHeaderView = new TopicListHeaderView(this);
        // Header children are looked up once here so returnWfxTopicDetail can switch their
        // visibility on each response.
        ll_myTopic = (LinearLayout) topicListHeaderView.findViewById(R.id.ll_myTopic);
        ll_title = (LinearLayout) topicListHeaderView.findViewById(R.id.ll_title);
        re_login = (LinearLayout) topicListHeaderView.findViewById(R.id.re_login);
        ll_main = (LinearLayout) topicListHeaderView.findViewById(R.id.ll_main);
        topicbeans = new ArrayList<>();
        // The adapter is given topicbeans itself, so later clear and addAll calls on that list
        // change what the adapter shows.
        topicAdapter = new TopicAdapter(this, topicbeans, false, false);
        topicAdapter.addHeaderView(topicListHeaderView);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(topicAdapter);
        // Login and logout events reload the data so the header can switch between the
        // joined-topics section and the login prompt.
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
        topicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // Wraps the title in '#', so a topic titled Travel returns "#Travel#".
                intent.putExtra("type", "#" + topicAdapter.getItem(position).getTitle() + "#");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Loads the first page before the search watcher and the load-more listener are attached.
        loadData();
        textListen();
        topicAdapter.setOnLoadMoreListener(this, mRecyclerView);
    }

    private void textListen() {
        et_topic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the header's main section while the box has text and shows it again once
                // the text is cleared.
                ll_main.setVisibility(View.GONE);
                String editable = s.toString();
                LogUtils.logd(editable);
                // Non-empty text starts a debounced search; empty text clears the list and reloads
                // it with the current page.
                if (!WwyUtil.isEmpty(editable)) {
                    requestData();
                } else {
                    ll_main.setVisibility(View.VISIBLE);
                    topicbeans.clear();
                    loadData();
                }
            }
        });
    }

    private void requestData() {
        // Cancels the previous subscription so only one debounced search stream is active. Without
        // this, every keystroke would add a subscriber and fire duplicate searches.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        // textChanges emits the current text on subscribe and then each change. debounce passes a
        // value on only after 1000 ms without a new change, so a search is sent once typing pauses
        // for a second.
        searchSubscription = RxTextView.textChanges(et_topic).debounce(1000, TimeUnit.MILLISECONDS).subscribe(new Subscriber<CharSequence>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(CharSequence charSequence) {
                String searchData = WwyUtil.setSearchData(charSequence.toString());
                LogUtils.logd(searchData);
                mPresenter.lodeSearchTopiDataRequest(searchData);
            }
        });
    }


    private void loadData() {
        // Builds the request parameters for the current page.
        biuMainData = WwyUtil.setBiuMainData(page);
        mPresenter.lodeWfxTopicdataRequest(biuMainData);
    }

    @Override
    public void returnWfxTopicDetail(WfxTypelistBean bean) {
        // Stops both the pull-to-refresh spinner and the load-more footer before the new data is
        // applied.
        mSwipyRefreshLayout.setRefreshing(false);
        topicAdapter.loadMoreComplete();
        // Switches the adapter back to list mode after any earlier search results.
        topicAdapter.setIssearch(false);
        isrectopic = bean.getIsrectopic();
        page_count = bean.getPage_count();
        if (page == 1) {
            topicbeans.clear();
            topicbeans.addAll(isrectopic);
            topicAdapter.setNewData(topicbeans);
            jointopic = bean.getJointopic();
        } else {
            topicAdapter.addData(isrectopic);
        }
        // If logged in with joined topics, shows the joined-topic rows and title and hides the
        // login prompt. If logged in with none, hides all three. If logged out, shows the title
        // and lets the header show its logged-out state.
        if (BaseUtil.isLogin()) {
            if ((jointopic != null) && (jointopic.size() > 0)) {
                lodeTopicView(jointopic);
                ll_title.setVisibility(View.VISIBLE);
                ll_myTopic.setVisibility(View.VISIBLE);
                re_login.setVisibility(View.GONE);
            } else {
                ll_myTopic.setVisibility(View.GONE);
                ll_title.setVisibility(View.GONE);
                re_login.setVisibility(View.GONE);
            }
        } else if (!BaseUtil.isLogin()) {
            ll_title.setVisibility(View.VISIBLE);
            topicListHeaderView.setloginG();
        }
    }

    @Override
    public void returnSearchTopicDetail(WfxTypelistBean bean) {
        LogUtils.logd("进去了");
        // Search matches arrive in the topic list, not in the recommended list.
        List<HottopicInfo> topic = bean.getTopic();
        if (topic != null && topic.size() > 0) {
            topicbeans.clear();
            topicbeans.addAll(topic);
            topicAdapter.setIssearch(true);
            topicAdapter.setNewData(topicbeans);
        } else {
            // When nothing matches, shows one placeholder row built from the typed text, with
            // involcount "-1" and piccount "0", and disables load-more. For example, typing abc
            // with no matches lists a single row titled abc, and tapping it returns "#abc#".
            topicbeans.clear();
            topicAdapter.setIssearch(true);
            HottopicInfo beans = new HottopicInfo();
            beans.setInvolcount("-1");
            beans.setPiccount("0");
            beans.setTitle(et_topic.getText().toString());
            topicbeans.add(beans);
            topicAdapter.setNewData(topicbeans);
            topicAdapter.setEnableLoadMore(false);
        }
    }

    @Override
    public void showLoading(String title) {
        startProgressDialog();
    }

    @Override
    public void stopLoading() {
        stopProgressDialog();
    }

    /**
     * Clears the dialog and the refresh spinner, and marks load-more as failed so its footer can
     * retry.
     */
    @Override
    public void showErrorTip(String msg) {
        stopProgressDialog();
        mSwipyRefreshLayout.setRefreshing(false);
        topicAdapter.loadMoreFail();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a pull from the top reloads, and it restarts at page 1. Further pages come from the
        // adapter's load-more callback.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 1;
            loadData();
        }
    }

    private void lodeTopicView(List<HottopicInfo> jointopic) {
        // Clears earlier rows first so repeated page-1 responses do not duplicate the joined
        // topics.
        ll_myTopic.removeAllViews();
        for (int i = 0; i < jointopic.size(); i++) {
            // Each joined topic gets its own inflated row, attached to ll_myTopic after it is
            // filled in.
            View view = LayoutInflater.from(this).inflate(R.layout.topic_item, null);
            TextView mytitle = ((TextView) view.findViewById(R.id.tv_title));
            TextView info = ((TextView) view.findViewById(R.id.tv_person));
            TextView photo = ((TextView) view.findViewById(R.id.tv_amount));
            ImageView img = (ImageView) view.findViewById(R.id.iv_cover);
            // Final copy of the title for the click listener, which returns it wrapped in '#' just
            // as the adapter items do.
            final String title = jointopic.get(i).getTitle();
            mytitle.setText("#" + title + "#");
            info.setText(jointopic.get(i).getInvolcount());
            info.setTextColor(BaseUtil.getEndColor_int());
            photo.setText(jointopic.get(i).getPiccount());
            ImageLoaderUtils.displayRoundedCorners(this, img, jointopic.get(i).getListimg());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "#" + title + "#");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            ll_myTopic.addView(view);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // With page_count 3, successive calls request page 2 and then page 3. The call after that
        // ends load-more.
        if (page < page_count) {
            page++;
            loadData();
        } else {
            topicAdapter.loadMoreEnd();
        }
    }
}
