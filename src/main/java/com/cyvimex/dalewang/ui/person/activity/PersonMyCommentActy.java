/*
 * Shows the comments on the user's posts as a vertical paged list that loads more as the user
 * scrolls. initView builds the adapter and fetches page 1, and the adapter calls
 * onLoadMoreRequested for later pages. queryData sends the page and the current user's auth value
 * from AppApplication through Api.getDefault(2). Its subscriber takes the page count from the
 * nested data object, then replaces or appends the list. page and total are shared between those
 * paths.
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
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.ui.bbs.bean.MyCommentBean;
import com.cyvimex.dalewang.ui.person.adapter.MyCommentAdapter;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.widget.DataNullView;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonMyCommentActy extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @Bind(R.id.recyleviewComment)
    RecyclerView recyleviewComment;
    @Bind(R.id.dnvComment)
    DataNullView dnvComment;
    /**
     * One-based number of the page last requested; it is raised before a load-more request and
     * restored if that request fails.
     */
    private int page = 1;
    /**
     * Page count read from the response's pages field; it is 0 before the first success, so an
     * early load-more stops paging.
     */
    private int total;

    @Override
    public int getLayoutId() {
        return R.layout.person_my_comment;
    }

    @Override
    public void initPresenter() {

    }

    private MyCommentAdapter myCommentAdapter;

    @Override
    public void initView() {
        commonTitleBar.setMyCenterTitleStyle("评论");

        myCommentAdapter = new MyCommentAdapter();
        // Attaching the listener to the RecyclerView makes the adapter call onLoadMoreRequested
        // once the list end is reached.
        myCommentAdapter.setOnLoadMoreListener(this, recyleviewComment);
        recyleviewComment.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyleviewComment.setAdapter(myCommentAdapter);

        queryData();

    }


    @Override
    public void onLoadMoreRequested() {
        // Example with pages 2: page 1 becomes 2 and is fetched; at page 2 loadMoreEnd disables
        // further loading.
        if (page < total) {
            page++;
            queryData();
        } else {
            myCommentAdapter.loadMoreEnd();
        }
    }

    /**
     * 获取我的评论
     */
    private void queryData() {
        JSONObject map = new JSONObject();
        try {
            map.put("page", page);
            // The auth value comes from the stored user item, so the request belongs to whoever is
            // logged in when it is built.
            map.put("auth", AppApplication.getUserItem().getAuth());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.getDefault(2).getPersonMyComment(map.toString())
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscriber<MyCommentBean>(mContext, false) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void _onNext(MyCommentBean bean) {
                        // Resets the adapter's loading flag before new rows arrive so later
                        // scrolls can request again.
                        myCommentAdapter.loadMoreComplete();
                        // Integer.parseInt requires the pages field to be a decimal integer
                        // string.
                        total = Integer.parseInt(bean.getData().getPages());

                        // Only the first page replaces the list and toggles the placeholder; later
                        // pages are appended below existing rows.
                        if (page == 1) {
                            myCommentAdapter.setNewData(bean.getData().getList());
                            // When BaseUtil.isList returns true for the list, the placeholder
                            // appears with its message; otherwise it is hidden.
                            if (BaseUtil.isList(bean.getData().getList())) {
                                dnvComment.setVisibility(View.VISIBLE);
                                dnvComment.setData("您还没有被评论", "");
                            } else {
                                dnvComment.setVisibility(View.GONE);

                            }
                        } else {
                            myCommentAdapter.addData(bean.getData().getList());
                        }

                    }

                    @Override
                    protected void _onError(String message) {
                        // Undoing the increment makes a retry fetch the same page; for example a
                        // failed page 3 resets the counter to 2.
                        if (page > 1) {
                            page--;
                        }
                        myCommentAdapter.loadMoreFail();
                    }
                });
    }
}
