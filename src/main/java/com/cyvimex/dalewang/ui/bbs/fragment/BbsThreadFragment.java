/*
 * Shows a paged list of forum threads for one sort order, loading pages through the presenter and
 * merging ad rows into the first page. initView sets up the list, adapter and pull-to-refresh,
 * shows any cached response at once, then requests page 1. The presenter answers through
 * returnBbsCommunityView or showErrorTip. The page and total fields are shared by refresh,
 * load-more and error handling, so page names the page last requested. setOrder,
 * setmScrollTabHolder and setAverBeanList should be called before the view is built, since
 * initView reads order and the first page reads the ad list.
 */
package com.cyvimex.dalewang.ui.bbs.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseFragment;
import com.cyvimex.dalewang.bean.AdvBean;
import com.cyvimex.dalewang.ui.bbs.adapter.BbsThreadAdapter;
import com.cyvimex.dalewang.ui.bbs.bean.BbsIndexBean;
import com.cyvimex.dalewang.ui.bbs.contract.BbsThreadContract;
import com.cyvimex.dalewang.ui.bbs.model.BbsThreadModel;
import com.cyvimex.dalewang.ui.bbs.presenter.BbsThreadPresenter;
import com.cyvimex.dalewang.ui.bbs.util.ScrollTabHolder;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.CacheConstants;
import com.cyvimex.dalewang.utils.CacheServerResponse;
import com.cyvimex.dalewang.widget.ScrollableHelper;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class BbsThreadFragment extends BaseFragment<BbsThreadPresenter, BbsThreadModel> implements BbsThreadContract.View ,  ScrollableHelper.ScrollableContainer
        ,SwipyRefreshLayout.OnRefreshListener,  ScrollTabHolder, BaseQuickAdapter.RequestLoadMoreListener {
     @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.swipyrefreshlayout)
    SwipyRefreshLayout mSwipyRefreshLayout;
    private BbsThreadAdapter threadAdapter;
    /**
     * Backing list for the first page, holding server items plus inserted ad rows; later pages are
     * appended to the adapter without ads.
     */
    private List<BbsIndexBean.SectionBean> arraySection = new ArrayList<>();
    private int page = 1;
    private String order;
    private ScrollTabHolder mScrollTabHolder;
    /**
     * Page count reported by the server; onLoadMoreRequested compares page against it.
     */
    private int total;
    private List<AdvBean.Adbean> averBeanList = new ArrayList<>();
    @Override
    protected int getLayoutResource() {
        return R.layout.bbs_thread_fragment;
    }


    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }




    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }


    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        stopProgressDialog();
        mSwipyRefreshLayout.setRefreshing(false);
        // Rolls back the increment made by onLoadMoreRequested so the next load-more asks for the
        // same page again; page 1 is never decremented.
        if (page > 1) {
            page--;
        }
        threadAdapter.loadMoreFail();

    }

    @Override
    public void onLoadMoreRequested() {
        // Example: with total 3, pages 2 and 3 are fetched in turn, and once page is 3 the adapter
        // is told there is nothing more.
        if(page<total){
            page++;
            loadData();
        }else {
            threadAdapter.loadMoreEnd();
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a pull from the top resets to page 1; a bottom pull does nothing here, because
        // paging goes through the adapter's load-more callback.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 1;
            loadData();
        }
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter receives order at construction, so calling setOrder after this point does
        // not change it.
        threadAdapter = new BbsThreadAdapter(order);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(threadAdapter);
        threadAdapter.setOnLoadMoreListener(this, recyclerView);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mSwipyRefreshLayout.setColorSchemeColors(BaseUtil.getStartColor_int(), BaseUtil.getEndColor_int());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(mScrollTabHolder!=null){
                    mScrollTabHolder.onScrollStateChanged(recyclerView, newState);
                }
            }
        });
        // Shows the last saved response right away so the list is not empty while page 1 loads;
        // the fresh response then replaces it.
        BbsIndexBean cachBean = (BbsIndexBean) CacheServerResponse.readObject(getActivity(), CacheConstants.BBSBEAN);
        if (cachBean != null) {
            threadAdapter.setNewData(cachBean.getList());
        }

        loadData();
        // Only the fragment for the dateline order reloads on FINISHMODULE, while every instance
        // reloads on DELETETHREAD.
        if(TextUtils.equals(order,"dateline")){
            mRxManager.on("FINISHMODULE", new Action1<Object>() {
                @Override
                public void call(Object message) {
                    mSwipyRefreshLayout.setRefreshing(true);
                    page =1;
                    loadData();

                }
            });
        }
        mRxManager.on("DELETETHREAD", new Action1<Object>() {
            @Override
            public void call(Object message) {
                mSwipyRefreshLayout.setRefreshing(true);
                page =1;
                loadData();

            }
        });

    }

    @Override
    public void returnBbsCommunityView(BbsIndexBean bean) {
        mSwipyRefreshLayout.setRefreshing(false);
        threadAdapter.loadMoreComplete();
        if (bean != null) {
            // Integer.parseInt throws NumberFormatException if the total is not a number.
            total = Integer.parseInt(bean.getTotal());
           if (page == 1) {
                arraySection.clear();
                arraySection.addAll(bean.getList());
                for (int i = 0;i<averBeanList.size();i++){
                    if(!BaseUtil.isEmpty(averBeanList.get(i).getHangnums())){
                        BbsIndexBean.SectionBean sectionBean = new BbsIndexBean.SectionBean();
                        // hangnums is a 1-based row number. Example: "3" gives index 2, so the ad
                        // becomes the third row; on a 2-item list, index 2 equals the size and the
                        // ad is appended. Each insert shifts later rows, so later ads count
                        // positions in a list that already holds the earlier ads.
                        int hangnum = Integer.parseInt(averBeanList.get(i).getHangnums())-1 ;
                        if(hangnum<=arraySection.size()){
                            sectionBean.setAdvean(averBeanList.get(i));
                            sectionBean.setAdtype("adv");
                            arraySection.add(hangnum,sectionBean);
                        }
                    }
                }


                threadAdapter.setNewData(arraySection);
            } else {
                threadAdapter.addData(bean.getList());
            }
            // Every non-null response is cached, so the cache holds the most recently received
            // page, which initView shows on its next run.
            CacheServerResponse.saveObject(getActivity(), CacheConstants.BBSBEAN, bean);
         }

    }



    private void loadData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page",page);
        jsonObject.put("order",order);
        mPresenter.RequestBbsCommunityPresenter(jsonObject.toString());
    }

    public void setOrder(String order) {
        this.order = order;
    }
    public void setmScrollTabHolder(ScrollTabHolder mScrollTabHolder) {
        this.mScrollTabHolder = mScrollTabHolder;
    }

    public void setAverBeanList(List<AdvBean.Adbean> averBeanList) {
        this.averBeanList = averBeanList;
    }
}
