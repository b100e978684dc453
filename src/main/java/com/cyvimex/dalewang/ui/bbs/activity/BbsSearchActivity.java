/*
 * Searches forum threads for the text typed into the title bar's search field and shows the
 * matches in a paged list. The search button, the Enter key and a pull-down refresh each reset the
 * page to 1 and call queryData. Reaching the list end calls onLoadMoreRequested, which advances
 * the page only while it is below the last total. queryData posts the term and page to the search
 * API. A result replaces the list on page 1 and is appended otherwise, and a failure steps the
 * page back so the same page is asked for again.
 */
package com.cyvimex.dalewang.ui.bbs.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.ui.bbs.adapter.BbsThreadAdapter;
import com.cyvimex.dalewang.ui.bbs.bean.BbsIndexBean;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛搜索
 */

public class BbsSearchActivity extends BaseActivity implements View.OnClickListener, SwipyRefreshLayout
        .OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @Bind(R.id.pullSearch)
    SwipyRefreshLayout pullSearch;
    @Bind(R.id.recyleviewSearch)
    RecyclerView recyleviewSearch;
    private BbsThreadAdapter threadAdapter;
    private int page = 1;
    /**
     * Page count from the last response, compared against page; it stays 0 until a search
     * succeeds, so load-more ends immediately before then.
     */
    private int total;

    @Override
    public int getLayoutId() {
        return R.layout.bbs_search_acty;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_image_back:
                BaseUtil.hideInput(commonTitleBar.editSearch);
                finish();
                break;
            case R.id.btnIcon:
            case R.id.lay_tv_right:
                // Starting again from page 1 makes the response replace the list rather than
                // append to it.
                page = 1;
                queryData();
                break;
        }
    }

    @Override
    public void initView() {
        commonTitleBar.bbs_search.setVisibility(View.VISIBLE);
        commonTitleBar.setRightText1("搜索", this);
        commonTitleBar.btnIcon.setOnClickListener(this);
        commonTitleBar.lay_image_back.setOnClickListener(this);
        recyleviewSearch.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        threadAdapter = new BbsThreadAdapter("dateline");
        recyleviewSearch.setHasFixedSize(true);
        recyleviewSearch.setAdapter(threadAdapter);
        threadAdapter.setOnLoadMoreListener(this, recyleviewSearch);

        pullSearch.setOnRefreshListener(this);
        pullSearch.setColorSchemeColors(BaseUtil.getStartColor_int(), BaseUtil.getEndColor_int());
        commonTitleBar.editSearch.setOnKeyListener(onKey);
        BaseUtil.showInput(this);
    }

    View.OnKeyListener onKey = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            // Returning true consumes Enter, so the field does not handle the key itself.
            if (i == KeyEvent.KEYCODE_ENTER) {
                page = 1;
                queryData();
                return true;
            }
            return false;
        }
    };

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {//下啦刷新
        // Only a pull from the top starts a new search; later pages come through the adapter's
        // load-more callback instead.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 1;
            queryData();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // For example, with total 3 and page 2, page becomes 3 and is fetched; with page 3,
        // load-more is marked finished.
        if (page < total) {
            page++;
            queryData();
        } else {
            threadAdapter.loadMoreEnd();
        }
    }

    private void queryData() {
        final String strSearch = commonTitleBar.editSearch.getText().toString().trim();
        // An empty or all-whitespace term shows a toast and sends no request, so page keeps
        // whatever value the caller set.
        if (strSearch.length() == 0) {
            ToastUitl.showShort("亲！搜索内容不能为空！");
        } else {
            BaseUtil.hideInput(commonTitleBar.editSearch);
            JSONObject map = new JSONObject();
            try {
                map.put("submod", "forum");
                map.put("page", page);
                map.put("srchtxt", strSearch);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The whole request is sent as one JSON string holding submod, page and srchtxt.
            Api.getDefault(2).searchThread(map.toString())
                    .compose(RxHelper.handleResult())
                    .subscribe(new RxSubscriber<BbsIndexBean>(mContext, false) {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        protected void _onNext(BbsIndexBean bean) {
                            // Both the refresh spinner and the load-more footer are stopped,
                            // whichever of them started this request.
                            pullSearch.setRefreshing(false);
                            threadAdapter.loadMoreComplete();
                            // The total arrives as a string and is parsed, so onLoadMoreRequested
                            // can compare it with page.
                            total = Integer.parseInt(bean.getTotal());
                            if (page == 1) {
                                threadAdapter.setNewData(bean.getThreadlist());
                            } else {
                                threadAdapter.addData(bean.getThreadlist());
                            }
                        }

                        @Override
                        protected void _onError(String message) {
                            // Undoes the increment from onLoadMoreRequested, for example a failed
                            // page 3 leaves page at 2 so the next load-more asks for 3 again; page
                            // 1 is never lowered.
                            if (page > 1) {
                                page--;
                            }
                            threadAdapter.loadMoreFail();
                            pullSearch.setRefreshing(false);
                        }
                    });
        }
    }
}
