/*
 * Shows the signed-in user's own threads in a paged vertical list and loads the next page when the
 * list asks for more. initView sets up the adapter and fetches page 1. Each fetch posts the
 * current page number to the myCollection endpoint. The response's total is stored, and
 * onLoadMoreRequested compares it with page to decide whether another request is made. The page
 * and total fields are the state shared between the scroll callback and the response handlers.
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

public class PersonMyThreadActy extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @Bind(R.id.recyleviewThread)
    RecyclerView recyleviewThread;
    @Bind(R.id.dnvThread)
    DataNullView dnvThread;

    private MyCollectAdapter myCollectAdapter;

    /**
     * One-based index of the last requested page; it is raised before a load-more request and
     * lowered again if that request fails.
     */
    private int page = 1;
    /**
     * Treated as a page count because it is compared with page; it stays 0 until the first
     * response arrives, so an earlier load-more request just ends loading.
     */
    private int total;

    @Override
    public int getLayoutId() {
        return R.layout.person_my_thread;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        commonTitleBar.setMyCenterTitleStyle("我的帖子");
        myCollectAdapter = new MyCollectAdapter();
        myCollectAdapter.setOnLoadMoreListener(this, recyleviewThread);
        recyleviewThread.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyleviewThread.setAdapter(myCollectAdapter);
        queryData();
    }

    @Override
    public void onLoadMoreRequested() {
        // With page 2 and total 3, page 3 is fetched; with page 3 and total 3, the adapter is told
        // no more data exists.
        if (page < total) {
            page++;
            queryData();
        } else {
            myCollectAdapter.loadMoreEnd();
        }
    }

    private void queryData() {
        // The body sent is this JSON object as a string, holding the current page and the fixed
        // type "thread".
        JSONObject map = new JSONObject();
        try {
            map.put("page", page);
            map.put("type","thread");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.getDefault(2)
                .myCollection(map.toString())
                .compose(RxHelper.<MyCollectBean>handleResult())
                .subscribe(new RxSubscriber<MyCollectBean>(mContext, false) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void _onNext(MyCollectBean myWalletBean) {
                        // Clearing the load-more state before handling the data covers both the
                        // first-page and append paths.
                        myCollectAdapter.loadMoreComplete();
                        // Integer.parseInt throws NumberFormatException if total is null or not
                        // numeric.
                        total = Integer.parseInt(myWalletBean.getTotal());

                        // The first page replaces the adapter's data and decides whether the
                        // empty-state view is shown. Later pages are appended.
                        if (page == 1) {
                            myCollectAdapter.setNewData(myWalletBean.getThreadlist());
                            if(BaseUtil.isList(myWalletBean.getThreadlist())){
                                dnvThread.setVisibility(View.VISIBLE);
                                dnvThread.setData("您还没有发帖","");
                            }else{
                                dnvThread.setVisibility(View.GONE);
                            }
                        } else {
                            myCollectAdapter.addData(myWalletBean.getThreadlist());
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        // Rolling back the increment from onLoadMoreRequested makes a retry ask
                        // for the same page; page never drops below 1.
                        if (page > 1) {
                            page--;
                        }
                        myCollectAdapter.loadMoreFail();
                    }
                });
    }

}
