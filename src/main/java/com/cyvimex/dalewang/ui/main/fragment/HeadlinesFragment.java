/*
 * Shows the headlines feed as a paged list with pull-down refresh and scroll-to-end loading
 * through HeadLineAdapter. initView wires both gestures and loads page 1. Each gesture adjusts
 * page, then queryData requests 20 items for it. The first page replaces the list, later pages
 * append, and total from the response bounds further paging. Successful responses are cached so a
 * first-page failure can still show the last saved list.
 */
package com.cyvimex.dalewang.ui.main.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.base.BaseFragment;
import com.cyvimex.dalewang.ui.bbs.bean.HeadLineBean;
import com.cyvimex.dalewang.ui.main.adapter.HeadLineAdapter;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.CacheConstants;
import com.cyvimex.dalewang.utils.CacheServerResponse;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadlinesFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @Bind(R.id.pullHead)
    SwipyRefreshLayout pullHead;
    @Bind(R.id.recyleviewHead)
    RecyclerView recyleviewHead;
    private HeadLineAdapter headLineAdapter;
    /**
     * Next page to request, starting at 1; compared against total to decide whether more pages
     * exist.
     */
    private int page = 1;
    private int total;

    @Override
    protected int getLayoutResource() {
        return R.layout.index_head;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        recyleviewHead.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        headLineAdapter = new HeadLineAdapter();
        recyleviewHead.setHasFixedSize(true);
        recyleviewHead.setAdapter(headLineAdapter);
        pullHead.setOnRefreshListener(this);
        headLineAdapter.setOnLoadMoreListener(this, recyleviewHead);
        pullHead.setColorSchemeColors(BaseUtil.getStartColor_int(), BaseUtil.getEndColor_int());
        queryData();
    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a pull from the top resets paging and reloads; other directions do nothing.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 1;
            queryData();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: after a response with total 2 on page 1, one more page is fetched, then
        // loadMoreEnd stops further requests.
        if (page < total) {
            page++;
            queryData();
        } else {
            headLineAdapter.loadMoreEnd();
        }
    }

    private void queryData() {
        JSONObject map = new JSONObject();
        try {
            map.put("page", page);
            // Page size is fixed at 20 for every request.
            map.put("pagesize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mRxManager.add(Api.getDefault(6)
                .indexHead(map
                        .toString())
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscriber<HeadLineBean>(getActivity(), false) {
                    @Override
                    protected void _onNext(HeadLineBean headLineBean) {
                        pullHead.setRefreshing(false);
                        headLineAdapter.loadMoreComplete();
                        // total is read from the nested data object and bounds
                        // onLoadMoreRequested.
                        total = Integer.parseInt(headLineBean.getData().getTotal());
                        if (page == 1) {
                            headLineAdapter.setNewData(headLineBean.getData().getList());
                        } else {
                            headLineAdapter.addData(headLineBean.getData().getList());
                        }
                        // Each successful response overwrites the cached copy, whichever page it
                        // was.
                        CacheServerResponse.saveObject(getActivity(), CacheConstants.HEADBEAN, headLineBean);
                    }

                    @Override
                    protected void _onError(String message) {
                        pullHead.setRefreshing(false);
                        headLineAdapter.loadMoreFail();
                        // The cache is read on every failure but only used when the first page
                        // fails.
                        HeadLineBean cachBean = (HeadLineBean) CacheServerResponse.readObject(getActivity(), CacheConstants.HEADBEAN);
                        // Stepping page back lets the next scroll-to-end retry the same page
                        // without touching rows already shown.
                        if (page > 1) {
                            page--;
                        } else if (cachBean != null) {
                            headLineAdapter.setNewData(cachBean.getData().getList());
                        }
                    }
                }));
    }
}
