/*
 * Shows the followed-threads feed as a paged list with pull-down refresh and scroll-to-end loading
 * through BbsThreadAdapter. page and total are shared by the refresh and load-more callbacks and
 * queryData. Refresh resets to page 1, load-more advances while page is below total, and each
 * response either replaces or appends rows. Every successful response is cached, and a first-page
 * failure falls back to the cached thread list.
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
import com.cyvimex.dalewang.ui.bbs.adapter.BbsThreadAdapter;
import com.cyvimex.dalewang.ui.bbs.bean.BbsIndexBean;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.CacheConstants;
import com.cyvimex.dalewang.utils.CacheServerResponse;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.taobao.accs.ACCSManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @content 关注界面
 */
public class FocusFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @Bind(R.id.pullFocus)
    SwipyRefreshLayout pullFocus;
    @Bind(R.id.recyleviewFocus)
    RecyclerView recyleviewFocus;

    /**
     * Page number sent on the next request, starting at 1; total comes from the last successful
     * response and caps how far page may advance.
     */
    private int page = 1;
    private int total;
    private BbsThreadAdapter threadAdapter;

    @Override
    protected int getLayoutResource() {
        return R.layout.index_focus;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        recyleviewFocus.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        threadAdapter = new BbsThreadAdapter("dateline");
        recyleviewFocus.setHasFixedSize(true);
        recyleviewFocus.setAdapter(threadAdapter);
        pullFocus.setOnRefreshListener(this);
        threadAdapter.setOnLoadMoreListener(this, recyleviewFocus);
        pullFocus.setColorSchemeColors(BaseUtil.getStartColor_int(), BaseUtil.getEndColor_int());
        queryData();
    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a pull from the top restarts at page 1; other directions send no request.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 1;
            queryData();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: with total 3, scrolling to the end requests pages 2 and then 3, and the next
        // attempt marks loading as finished.
        if (page < total) {
            page++;
            queryData();
        } else {
            threadAdapter.loadMoreEnd();
        }
    }

    private void queryData() {
        // Request body is a JSON string holding only the page number.
        JSONObject map = new JSONObject();
        try {
            map.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mRxManager.add(Api.getDefault(2)
                .indexFocus(map
                        .toString())
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscriber<BbsIndexBean>(ACCSManager.mContext, false) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void _onNext(BbsIndexBean bean) {
                        // Both indicators are reset first so they clear whether the request came
                        // from refresh or load-more.
                        pullFocus.setRefreshing(false);
                        threadAdapter.loadMoreComplete();
                        total = Integer.parseInt(bean.getTotal());
                        // Page 1 replaces all rows with getThreadlist, while later pages append
                        // getList.
                        if (page == 1) {
                            threadAdapter.setNewData(bean.getThreadlist());
                        } else {
                            threadAdapter.addData(bean.getList());
                        }
                        // The cache always holds the latest successful response, whichever page it
                        // was.
                        CacheServerResponse.saveObject(getActivity(), CacheConstants.FOCUSBEAN, bean);
                    }

                    @Override
                    protected void _onError(String message) {
                        pullFocus.setRefreshing(false);
                        threadAdapter.loadMoreFail();
                        // Rolling page back makes the next scroll-to-end ask for the same page
                        // again, and the rows already shown remain.
                        if (page > 1) {
                            page--;
                            return;
                        }
                        // On a first-page failure, the last cached response, if any, fills the
                        // list.
                        BbsIndexBean cachBean = (BbsIndexBean) CacheServerResponse.readObject(getActivity(), CacheConstants.FOCUSBEAN);
                        if (cachBean != null) {
                            threadAdapter.setNewData(cachBean.getThreadlist());
                        }
                    }
                }));
    }
}
