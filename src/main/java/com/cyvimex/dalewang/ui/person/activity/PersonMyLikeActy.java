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
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.ui.bbs.bean.MyCommentBean;
import com.cyvimex.dalewang.ui.person.adapter.MyLikeAdapter;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.widget.DataNullView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of likes for the current user, keyed by the auth value. page is 1-based, and total
 * holds the page count from the server.
 */
public class PersonMyLikeActy extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @Bind(R.id.recyleviewLike)
    RecyclerView recyleviewLike;
    @Bind(R.id.dnvLike)
    DataNullView dnvLike;
    private int page = 1;
    private int total;

    @Override
    public int getLayoutId() {
        return R.layout.person_my_like;
    }

    @Override
    public void initPresenter() {

    }

    private MyLikeAdapter myLikeAdapter;

    @Override
    public void initView() {
        commonTitleBar.setMyCenterTitleStyle("点赞");

        myLikeAdapter = new MyLikeAdapter();
        myLikeAdapter.setOnLoadMoreListener(this, recyleviewLike);
        recyleviewLike.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyleviewLike.setAdapter(myLikeAdapter);

        queryData();
    }

    /**
     * Fetches the next page only while page is below total. With pages "2", one extra page loads
     * and the next request calls loadMoreEnd.
     */
    @Override
    public void onLoadMoreRequested() {
        if (page < total) {
            page++;
            queryData();
        } else {
            myLikeAdapter.loadMoreEnd();
        }
    }

    /**
     * 获取点赞列表
     */
    private void queryData() {
        // The request carries the page and the current user's auth value. Page 1 replaces the
        // list; later pages append to it.
        JSONObject map = new JSONObject();
        try {
            map.put("page", page);
            map.put("auth", AppApplication.getUserItem().getAuth());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.getDefault(2).getPersonMyLike(map.toString())
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscriber<MyCommentBean>(mContext, false) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void _onNext(MyCommentBean bean) {

                        myLikeAdapter.loadMoreComplete();
                        // total is the pages field and must be a numeric string for parseInt.
                        total = Integer.parseInt(bean.getData().getPages());

                        if (page == 1) {
                            myLikeAdapter.setNewData(bean.getData().getList());

                            // The empty view shows when isList reports true for the first page's
                            // list.
                            if (BaseUtil.isList(bean.getData().getList())) {
                                dnvLike.setVisibility(View.VISIBLE);
                                dnvLike.setData("您还没有被点赞", "");
                            } else {
                                dnvLike.setVisibility(View.GONE);

                            }
                        } else {
                            myLikeAdapter.addData(bean.getData().getList());
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        // Only a failed later page rolls page back and marks load-more failed. A
                        // failed first page changes neither the page nor the adapter.
                        if (page > 1) {
                            page--;
                            myLikeAdapter.loadMoreFail();
                        }
                    }
                });
    }
}
