/*
 * Shows the user's favorites in a vertical paged list that loads more rows as the user scrolls.
 * initView builds the adapter and fetches page 1, and the adapter calls onLoadMoreRequested for
 * later pages. queryData posts the current page with type "favorite" through Api.getDefault(2).
 * Its subscriber replaces the list for page 1 or appends for later pages, and shares the page and
 * total counters with the load-more check.
 */
package com.cyvimex.dalewang.ui.person.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.ui.person.adapter.MyCollectAdapter;
import com.cyvimex.dalewang.ui.person.bean.MyCollectBean;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.widget.DataNullView;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonMyCollectionActy extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @Bind(R.id.recyleviewCollection)
    RecyclerView recyleviewCollection;
    /**
     * One-based number of the page last requested; it is raised before a load-more request and
     * lowered again if that request fails.
     */
    private int page = 1;
    @Bind(R.id.dnvCollect)
    DataNullView dnvCollect;
    /**
     * Page count from the last successful response, compared with page to decide whether more
     * exist; it stays 0 until the first response arrives, so an earlier load-more ends the list.
     */
    private int total;

    @Override
    public int getLayoutId() {
        return R.layout.person_my_collection;
    }

    @Override
    public void initPresenter() {

    }

    private MyCollectAdapter myCollectAdapter;

    @Override
    public void initView() {
        commonTitleBar.setMyCenterTitleStyle("我的收藏");
        myCollectAdapter = new MyCollectAdapter();
        // Binding the listener to the RecyclerView lets the adapter call onLoadMoreRequested when
        // the list is scrolled to its end.
        myCollectAdapter.setOnLoadMoreListener(this, recyleviewCollection);
        recyleviewCollection.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyleviewCollection.setAdapter(myCollectAdapter);

        // Initial fetch uses page 1, so the response replaces the adapter contents.
        queryData();
    }

    @Override
    public void onLoadMoreRequested() {
        // With total 3, requests go 1 to 2 to 3; at page 3 loadMoreEnd tells the adapter no
        // further pages exist.
        if (page < total) {
            page++;
            queryData();
        } else {
            myCollectAdapter.loadMoreEnd();
        }
    }

    private void queryData() {
        JSONObject map = new JSONObject();
        try {
            map.put("page", page);
            map.put("type", "favorite");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.getDefault(2).myCollection(map.toString())
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscriber<MyCollectBean>(mContext, false) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void _onNext(MyCollectBean bean) {

                        // Clears the adapter's loading state so the next scroll to the end can
                        // trigger another request.
                        myCollectAdapter.loadMoreComplete();
                        total = Integer.parseInt(bean.getTotal());

                        // Page 1 replaces the whole list and decides the placeholder; later pages
                        // only append rows.
                        if (page == 1) {
                            myCollectAdapter.setNewData(bean.getThreadlist());
                            // The placeholder is shown with its message when BaseUtil.isList
                            // returns true for the list, and hidden otherwise.
                            if (BaseUtil.isList(bean.getThreadlist())) {
                                dnvCollect.setVisibility(View.VISIBLE);
                                dnvCollect.setData("您还没有收藏", "");
                            } else {
                                dnvCollect.setVisibility(View.GONE);

                            }
                        } else {
                            myCollectAdapter.addData(bean.getThreadlist());

                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        // Rolling back means the next load-more asks for the same page again: a
                        // failed page 2 returns the counter to 1, and page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        myCollectAdapter.loadMoreFail();
                    }
                });
    }
}
