/*
 * Shows popular posts in a two-column staggered grid, fetched page by page, with pull-from-top to
 * reload and scroll-to-end to fetch more. initView builds the list and issues the first request.
 * onRefresh and onLoadMoreRequested move the shared page counter and call loadData, whose callback
 * uses page to decide between replacing and appending. totalpage, taken from each response, bounds
 * load-more, and a failed request steps page back so the same page is asked for again.
 */
package com.cyvimex.dalewang.ui.biu.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.Biuhotlist;
import com.cyvimex.dalewang.ui.biu.adapter.HotmoreAdapter;
import com.cyvimex.dalewang.ui.biu.view.SpacesItemDecoration;
import com.cyvimex.dalewang.widget.MySwipeRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.json.JSONException;
import org.json.JSONObject;

public class HotMoreActivity  extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{

    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.swipyrefreshlayout)
    MySwipeRefreshLayout mSwipyRefreshLayout;


    private HotmoreAdapter adapter;


    /**
     * Page most recently requested, starting at 1; shared by the refresh, load-more and response
     * callbacks.
     */
    private int page=1;
    /**
     * Page count from the latest response; it stays 1 until one arrives, so a load-more before
     * then ends loading instead of requesting page 2.
     */
    private int totalpage = 1;


    @Override
    public int getLayoutId() {
        return R.layout.biu_hotmore_lay;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        commonTitleBar.setTitle("人气排行");
        adapter = new HotmoreAdapter(this);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        SpacesItemDecoration decoration=new SpacesItemDecoration(30);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, mRecyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int mposition) {

                // The clicked row is read back from the adapter's data as a BiuhotBean, and its
                // content and id are passed to the detail screen.
                BiuinfoActivity.startAction(HotMoreActivity.this,((Biuhotlist.BiuhotBean)adapter.getData().get(mposition)).getContent(),((Biuhotlist.BiuhotBean)adapter.getData().get(mposition)).getId());

            }
        });

        loadData();


    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only the top direction is handled; a pull from the bottom does nothing, since paging
        // comes from onLoadMoreRequested.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page=1;
            loadData();
        }
    }

    private void loadData() {
        JSONObject map = new JSONObject();//创建json对象
        try {
            map.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mRxManager.add(Api.getDefault(3).hotMoreRequest(map.toString())
                .compose(RxHelper.<Biuhotlist>handleResult())
                .subscribe(new RxSubscriber<Biuhotlist>(mContext, false) {
                    @Override
                    protected void _onNext(Biuhotlist s) {
                        mSwipyRefreshLayout.setRefreshing(false);
                        adapter.loadMoreComplete();
                        totalpage = s.getpageCount();
                        // Page 1 replaces the list, so a refresh drops earlier loaded pages; later
                        // pages are appended after them.
                        if (page==1){
                            adapter.setNewData(s.getHot_post());
                        }else {
                            adapter.addData(s.getHot_post());
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        mSwipyRefreshLayout.setRefreshing(false);
                        // Rolls page back, e.g. a failed request for page 3 leaves page at 2 so
                        // the next load-more asks for 3 again; page 1 is never lowered.
                        if (page > 1) {
                            page = page - 1;
                        }
                        adapter.loadMoreFail();

                    }
                })
        );

    }






    @Override
    public void onLoadMoreRequested() {
        // With page 2 and totalpage 3 this requests page 3; at page 3 it marks loading finished
        // and no further request is made.
        if (page < totalpage) {
            page = page + 1;
            loadData();
        } else {
            adapter.loadMoreEnd();
        }
    }
}
