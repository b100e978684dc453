/*
 * Lists the current user's own posts page by page and opens a post's detail on tap. queryData
 * sends the user's uid and page as JSON to Api.getDefault(3).getMyBiuDetail, composes
 * RxHelper.handleResult, and handles the reply in an RxSubscriber. The first page replaces the
 * list and sets the empty-state view; later pages append, and the total from each response bounds
 * load-more.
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
import com.cyvimex.dalewang.bean.WfxMainBean;
import com.cyvimex.dalewang.bean.WfxlistBean;
import com.cyvimex.dalewang.ui.biu.activity.BiuinfoActivity;
import com.cyvimex.dalewang.ui.person.adapter.MyShareCircleAdapter;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.widget.DataNullView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的分享圈：按日期排列自己发的帖子
 */
public class MySharingCircleActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
    @Bind(R.id.recyleviewShare)
    RecyclerView recyleviewShare;
    @Bind(R.id.dnvShare)
    DataNullView dnvShare;

    private MyShareCircleAdapter myShareCircleAdapter;

    /**
     * Page last requested; _onError steps it back so a failed load-more retries the same page.
     */
    private int page = 1;
    /**
     * Total page count from the latest response; it is 0 before the first one, so load-more ends
     * until data arrives.
     */
    private int total;

    @Override
    public int getLayoutId() {
        return R.layout.person_my_share_circle;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        commonTitleBar.setMyCenterTitleStyle("我的" + BaseUtil.BiuBottomText);
        // Created with null data; setNewData on the first response fills it.
        myShareCircleAdapter = new MyShareCircleAdapter(this, null);
        myShareCircleAdapter.setOnLoadMoreListener(this, recyleviewShare);
        recyleviewShare.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyleviewShare.setAdapter(myShareCircleAdapter);
        myShareCircleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WfxlistBean item = (WfxlistBean) adapter.getData().get(position);
                BiuinfoActivity.startAction(MySharingCircleActivity.this, item.getMessage(), item.getId());
            }
        });
        // The first page loads as soon as the view is set up.
        queryData();
    }

    @Override
    public void onLoadMoreRequested() {
        // With total 3, requests go to pages 2 and 3, then loadMoreEnd stops further loads.
        if (page < total) {
            page++;
            queryData();
        } else {
            myShareCircleAdapter.loadMoreEnd();
        }
    }

    private void queryData() {
        JSONObject map = new JSONObject();
        try {
            map.put("uid", AppApplication.getUserItem().getUid());
            map.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.getDefault(3)
                .getMyBiuDetail(map.toString())
                .compose(RxHelper.<WfxMainBean>handleResult())
                .subscribe(new RxSubscriber<WfxMainBean>(mContext, false) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void _onNext(WfxMainBean bean) {
                        // Load-more state is completed before the data is applied, for every page.
                        myShareCircleAdapter.loadMoreComplete();
                        total = bean.getPosts_totalpage();

                        if (page == 1) {
                            myShareCircleAdapter.setNewData(bean.getPosts());
                            // The empty-state view shows with its message when BaseUtil.isList
                            // reports true for the posts, and hides otherwise.
                            if (BaseUtil.isList(bean.getPosts())) {
                                dnvShare.setVisibility(View.VISIBLE);
                                dnvShare.setData("您还没有发布" + BaseUtil.BiuBottomText + "的帖子", "");
                            } else {
                                dnvShare.setVisibility(View.GONE);
                            }
                        } else {
                            myShareCircleAdapter.addData(bean.getPosts());
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        // A failed first page leaves page at 1; later pages roll back, e.g. 3
                        // returns to 2.
                        if (page > 1) {
                            page--;
                        }
                        myShareCircleAdapter.loadMoreFail();
                    }
                });
    }
}
