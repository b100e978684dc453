/*
 * Shows a paged feed of posts in a recycler view whose header holds hot posts in a horizontal list
 * and topics shown three at a time. A cached bean read on attach is drawn first, then the
 * presenter is asked for page 1. returnWfxListDetail caches and renders each response, replacing
 * the list on page 1 and appending on later pages, while onLoadMoreRequested and showErrorTip move
 * page up and back. Name clicks and showEd store the reply target in shared fields, the parent
 * fragment's input bar takes the text, and returnReplayInfo posts the reply as a bus event that
 * updates the post at position.
 */
package com.cyvimex.dalewang.ui.biu.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseFragment;
import com.cyvimex.dalewang.bean.HotpostInfo;
import com.cyvimex.dalewang.bean.HottopicInfo;
import com.cyvimex.dalewang.bean.Pushbean;
import com.cyvimex.dalewang.bean.ReplayBean;
import com.cyvimex.dalewang.bean.WfxMainBean;
import com.cyvimex.dalewang.bean.WfxTopiclistBean;
import com.cyvimex.dalewang.bean.WfxlistBean;
import com.cyvimex.dalewang.bean.WfxpraiseInfo;
import com.cyvimex.dalewang.ui.biu.activity.BiuinfoActivity;
import com.cyvimex.dalewang.ui.biu.activity.TopicActivity;
import com.cyvimex.dalewang.ui.biu.adapter.HotpostAdapter;
import com.cyvimex.dalewang.ui.biu.adapter.NewsAdapter;
import com.cyvimex.dalewang.ui.biu.contract.BiuNewsetContract;
import com.cyvimex.dalewang.ui.biu.model.BiuNewestModel;
import com.cyvimex.dalewang.ui.biu.presenter.BiuNewestPresenter;
import com.cyvimex.dalewang.ui.biu.view.BiuHeaderView;
import com.cyvimex.dalewang.ui.main.fragment.BiuMainFragment;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.CacheConstants;
import com.cyvimex.dalewang.utils.CacheServerResponse;
import com.cyvimex.dalewang.utils.WwyUtil;
import com.cyvimex.dalewang.widget.HRecyclerView;
import com.cyvimex.dalewang.widget.MySwipeRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

import rx.functions.Action1;

import sj.keyboard.widget.FuncLayout;

/**
 * 爆爆最新
 */
public class BiuNewestFragment extends BaseFragment<BiuNewestPresenter, BiuNewestModel> implements BiuNewsetContract.View,
        SwipyRefreshLayout.OnRefreshListener,
        View.OnClickListener, FuncLayout.OnFuncKeyBoardListener, BaseQuickAdapter.RequestLoadMoreListener {
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipyrefreshlayout)
    MySwipeRefreshLayout mSwipyRefreshLayout;
    private HRecyclerView h_recycleview;
    private LinearLayoutManager linearLayoutManager2;
    private LinearLayout ll_hot_topic;
    private HotpostAdapter hotpostAdapter;
    private NewsAdapter newsAdapter;
    private BiuHeaderView biuHeaderView;
    private List<HotpostInfo> hot_post;
    private WfxMainBean wfxMainBean;
    private List<WfxlistBean> posts;
    private String tid, pid, toUser,to_cid;//回复贴id，回复id，回复昵称, 回复人cid
    /**
     * Index of the post that reply and like events act on; set by item clicks, name clicks and
     * showEd, and read by the BIU_UPDATAMSG and BIU_UPDATALIKE handlers.
     */
    private int position;
    private List<HottopicInfo> topics;
    private int typecurrentpage = 0;//话题换一批的页码（每页3个）
    private int page = 1;//请求帖子页码
    private int posts_totalpage;//请求帖子总页码


    public BiuNewestFragment() {
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fra_biunewest;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Loads the bean last saved by returnWfxListDetail so initView can draw cached content
        // before the network reply arrives.
        wfxMainBean = (WfxMainBean) CacheServerResponse.readObject(getActivity(), CacheConstants.BIUBEAN);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below M the cache is read here; on M and above the Context overload has already read it,
        // so the check keeps it from being read again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            wfxMainBean = (WfxMainBean) CacheServerResponse.readObject(getActivity(), CacheConstants.BIUBEAN);

        }
    }

    @Override
    protected void initView() {
        posts = new ArrayList<>();
        newsAdapter = new NewsAdapter(getActivity(), posts, mPresenter, umShareListener);
        hotpostAdapter = new HotpostAdapter(hot_post);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        //添加header
        biuHeaderView = new BiuHeaderView(getActivity());
        biuHeaderView.setExchangeListener(this);
        linearLayoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        h_recycleview = (HRecyclerView) biuHeaderView.findViewById(R.id.h_recycleview);
        ll_hot_topic = (LinearLayout) biuHeaderView.findViewById(R.id.ll_hot_topic);
        h_recycleview.setLayoutManager(linearLayoutManager2);
        h_recycleview.setNestedScrollingEnabled(false);
        h_recycleview.setHasFixedSize(true);
        h_recycleview.setAdapter(hotpostAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The header is added before the adapter is attached, so it sits above the first post.
        newsAdapter.addHeaderView(biuHeaderView);
        mRecyclerView.setAdapter(newsAdapter);
        newsAdapter.setOnLoadMoreListener(this, mRecyclerView);
        // page is still 1 here, so the cached posts replace the empty list and the topic header is
        // filled; loadData then asks for fresh page 1 data.
        initBiuinfo(wfxMainBean);
        loadData();
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops the menu is shown again, and while scrolling it is hidden;
                // the parent's input bar is dismissed in both cases. getParentFragment must be a
                // BiuMainFragment or the casts fail.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //停止滑动
                    mRxManager.post("SHOW_MENU", "");
                    ((BiuMainFragment) getParentFragment()).getEkBar().dismiss();
                } else {
                    ((BiuMainFragment) getParentFragment()).getEkBar().dismiss();
                    mRxManager.post("HIDE_MENU", "");
                }
            }
        });
        newsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int mposition) {
                position=mposition;
                // While the input bar's key layout is visible, a tap only closes the bar instead
                // of opening the post detail.
                if (((BiuMainFragment) getParentFragment()).getEkBar().getKey_lay().getVisibility() == View.VISIBLE) {
                    ((BiuMainFragment) getParentFragment()).getEkBar().dismiss();
                } else {
                    BiuinfoActivity.startAction(getActivity(), ((WfxlistBean) adapter.getData().get(position)).getMessage(), ((WfxlistBean) adapter.getData().get(position)).getId());
                }
            }
        });
        mRxManager.on("BIU_NAMECLICK", new Action1<String>() {
            @Override
            public void call(String msg) {
                // The message is "nick,pid,position,cid", e.g. "nick,42,3,77" gives toUser "nick",
                // pid "42", position 3 and cid "77"; it needs all four parts and a numeric third
                // part.
                String toUser = msg.split(",")[0];
                String pid = msg.split(",")[1];
                int position = Integer.parseInt(msg.split(",")[2]);
                String cid=msg.split(",")[3];
                // No reply target is set when pid is empty or is the current user's uid, so a user
                // never replies to themselves.
                if (StringUtils.isEmpty(pid) || pid.equals(AppApplication.getUserItem().getUid())) {
                    return;
                }
                BiuNewestFragment.this.pid = pid;
                BiuNewestFragment.this.tid = posts.get(position).getId();
                BiuNewestFragment.this.toUser = toUser;
                BiuNewestFragment.this.position = position;
                to_cid=cid;
                ((BiuMainFragment) getParentFragment()).getEkBar().Show(toUser);
            }
        });
        mRxManager.on("BIU_UPDATAMSG", new Action1<ReplayBean>() {
            @Override
            public void call(ReplayBean replayBean) {
                // At most six replies are kept in the inline list, but the count always grows:
                // with six shown and replies "10", the list stays at six and replies becomes "11".
                if (newsAdapter.getData().get(position).getReplylist().size() < 6) {
                    newsAdapter.getData().get(position).getReplylist().add(replayBean);
                }
                int rnum = Integer.parseInt(newsAdapter.getData().get(position).getReplies()) + 1;
                newsAdapter.getData().get(position).setReplies("" + rnum);
                // setData re-sets the same item so the adapter redraws that row with the new reply
                // and count.
                newsAdapter.setData(position, newsAdapter.getData().get(position));
            }
        });
        mRxManager.on("BIU_UPDATALIKE", new Action1<Pushbean>() {
            @Override
            public void call(Pushbean pushbean) {
                // Only when needUp is set is the post marked as praised and its like count raised,
                // e.g. likecount "4" becomes "5"; the push below is sent either way.
                if (pushbean.isNeedUp()) {
                    newsAdapter.getData().get(position).setPraid("1");
                    newsAdapter.getData().get(position).getPraiselist().add(AppApplication.getUserItem().getUid());
                    int likeCount = Integer.parseInt(newsAdapter.getData().get(position).getLikecount()) + 1;
                    newsAdapter.getData().get(position).setLikecount(Integer.toString(likeCount));
                    newsAdapter.setData(position, newsAdapter.getData().get(position));
                }
                // Both tid and id are stamped with the post's id before BaseUtil.Push sends the
                // event.
                pushbean.setTid(newsAdapter.getData().get(position).getId());
                pushbean.setId(newsAdapter.getData().get(position).getId());
                BaseUtil.Push(mRxManager, pushbean);
            }
        });

        mRxManager.on("BIU_TOSHARE", new Action1<Integer>() {

            @Override
            public void call(Integer position) {
                // Uses the thumbnail of the first sortlist entry, so the post must have at least
                // one.
                setShareMenu(posts.get(position).getMessage(), posts.get(position).getSharetext(), posts.get(position).getWeiurl(),
                        posts.get(position).getSortlist().get(0).getThumb());
            }
        });
        mRxManager.on("PUBLISH_SUCCESS", new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Waits one second, then resets to page 1, shows the refresh spinner and reloads
                // the feed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        mSwipyRefreshLayout.setRefreshing(true);
                        loadData();
                    }
                }, 1000);

            }
        });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a pull from the top reloads page 1; further pages come through onLoadMoreRequested.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 1;
            loadData();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_exchange:
                // The exchange button advances to the next batch of three topics.
                lodeTopicView(topics, true);
                break;
        }
    }

    @Override
    public void OnFuncPop(int i) {

    }

    @Override
    public void OnFuncClose() {

    }

    /**
     * Builds the request body for the current page and hands it to the presenter; the answer
     * returns through returnWfxListDetail or showErrorTip.
     */
    private void loadData() {
        String biuMainData = WwyUtil.setBiuMainData(page);
        mPresenter.lodeWfxListdataRequest(biuMainData);
    }

    public List<WfxlistBean> getPosts() {
        return posts;
    }

    public void setPosts(List<WfxlistBean> posts) {
        this.posts = posts;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public String getTo_cid() {
        return to_cid;
    }

    public void setTo_cid(String to_cid) {
        this.to_cid = to_cid;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void returnWfxListDetail(WfxMainBean bean) {
        // Stops both the pull spinner and the load-more footer, then saves the response so the
        // next attach can show it.
        mSwipyRefreshLayout.setRefreshing(false);
        newsAdapter.loadMoreComplete();
        CacheServerResponse.saveObject(getActivity(), CacheConstants.BIUBEAN, bean);
        initBiuinfo(bean);
    }

    private void initBiuinfo(WfxMainBean bean) {
        if (bean != null) {
            int hastopic = bean.getHastopic();
            // A positive hastopic hides the header and clears the app-wide fast flag; otherwise
            // the header is shown and the flag is set.
            if (hastopic > 0) {
                biuHeaderView.setGONE();
                AppApplication.setIsFast(false);
            } else {
                biuHeaderView.setVISIBLE();
                AppApplication.setIsFast(true);
            }
            hot_post = bean.getHot_post();
            hotpostAdapter.setNewData(hot_post);
            // Page 1 replaces the list and redraws the topic batch at the current typecurrentpage;
            // later pages append their posts.
            if (page == 1) {
                newsAdapter.setNewData(bean.getPosts());
                topics = bean.getTopics();
                lodeTopicView(topics, false);
            } else {
                newsAdapter.addData(bean.getPosts());
            }
            // posts is pointed at the adapter's list, so the event handlers that index posts see
            // the same items as the adapter.
            posts = newsAdapter.getData();
            posts_totalpage = bean.getPosts_totalpage();
        }

    }

    @Override
    public void returnWfxTopicDetail(WfxTopiclistBean bean) {

    }

    @Override
    public void returnPraiseRequest(WfxpraiseInfo bean, int position) {
        // Marks the post at the given position as praised and adds one to its like count, e.g. "7"
        // to "8", without asking the adapter to redraw.
        newsAdapter.getData().get(position).setPraid("1");
        newsAdapter.getData().get(position).getPraiselist().add(AppApplication.getUserItem().getUid());
        int likeCount = Integer.parseInt(newsAdapter.getData().get(position).getLikecount()) + 1;
        newsAdapter.getData().get(position).setLikecount(Integer.toString(likeCount));
    }

    @Override
    public void showEd(String author, String tid, String pid, String toUser, int position,String to_cid) {
        ((BiuMainFragment) getParentFragment()).getEkBar().Show(toUser);
        // The stored target is read later by returnReplayInfo when the reply succeeds.
        this.pid = pid;
        this.tid = tid;
        this.toUser = toUser;
        this.position = position;
        this.to_cid=to_cid;
    }

    @Override
    public void returnReplayInfo(WfxpraiseInfo bean) {
        ReplayBean replayBean = new ReplayBean();
        replayBean.setAuthor(AppApplication.getUserItem().getUsername());
        replayBean.setAuthorid(AppApplication.getUserItem().getUid());
        // The message is read from the input field before it is cleared below, so the new reply
        // keeps the sent text.
        replayBean.setMessage(((BiuMainFragment) getParentFragment()).getEkBar().getEtChat().getText().toString());
        replayBean.setPid(pid);
        replayBean.setRequtename(toUser);
        // The BIU_UPDATAMSG handler adds this reply to the post at position and raises its reply
        // count.
        mRxManager.post("BIU_UPDATAMSG", replayBean);
        ((BiuMainFragment) getParentFragment()).getEkBar().getEtChat().getText().clear();
        ((BiuMainFragment) getParentFragment()).getEkBar().dismiss();
        // The reply target is cleared after a successful reply, while position is kept.
        tid = null;
        pid = null;
        to_cid=null;
        toUser = null;

    }

    public void lodeTopicView(List<HottopicInfo> topics, boolean isnext) {
        if (topics == null) {
            return;
        }
        // Each call with isnext moves one batch of three and wraps to 0 when the batch would start
        // past the last topic. With 7 topics, batch 2 starts at index 6 and shows one topic, and
        // the next step (start 9 > 6) goes back to batch 0.
        if (isnext) {
            typecurrentpage++;
            if (topics.size() - 1 < typecurrentpage * 3) {
                typecurrentpage = 0;
            }
        }
        ll_hot_topic.removeAllViews();
        for (int i = typecurrentpage * 3; i < (typecurrentpage + 1) * 3; i++) {
            // Stops early when the last batch has fewer than three topics.
            if (i >= topics.size()) break;
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.biu_hosts_topic, null);
            TextView mytitle = (TextView) view.findViewById(R.id.tv_topic_title);
            TextView info = (TextView) view.findViewById(R.id.tv_info);
            ImageView img = (ImageView) view.findViewById(R.id.iv_photo);
            mytitle.setText("#" + topics.get(i).getTitle() + "#");
            String str = "已有" + topics.get(i).getInvolcount() + "人参与　" + topics.get(i).getPiccount() + "张照片";
            SpannableString replyString = new SpannableString(str);
            // Colors only the participant count, which starts after the two-character prefix: for
            // involcount "15" the span covers indices 2 to 4.
            replyString.setSpan(new ForegroundColorSpan(BaseUtil.getEndColor_int()), 2, topics.get(i).getInvolcount().length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            info.setText(replyString);
            ImageLoaderUtils.displayRoundedCorners(getActivity(), img, topics.get(i).getListimg());
            // The topic id and title are copied into finals so each row's click opens its own
            // topic.
            final String tid = topics.get(i).getId();
            final String key = topics.get(i).getTitle();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    TopicActivity.startAction(getActivity(), key, tid);
                }
            });
            ll_hot_topic.addView(view);
        }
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
        // A failed load-more undoes the page step, so the retry asks for the same page: a failure
        // while loading page 4 puts page back to 3.
        if (newsAdapter.isLoading() && page > 1) {
            page--;
        }
        newsAdapter.loadMoreFail();
    }

    @Override
    public void onLoadMoreRequested() {
        // More pages are requested only while page is below the total: with 3 pages and page 3,
        // the footer shows the end state.
        if (page < posts_totalpage) {
            page++;
            loadData();
        } else {
            newsAdapter.loadMoreEnd();

        }
    }
}
