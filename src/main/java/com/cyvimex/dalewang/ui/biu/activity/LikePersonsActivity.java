/*
 * Lists users tied to a topic, post or similar item, fetched page by page with load-more paging.
 * The launching intent supplies tid, postid and type. type sets the title, decides which id goes
 * into the request body and picks one of four endpoints in queryData. Each endpoint's callback
 * records the page count, replaces the list on page 1, appends on later pages and steps page back
 * on failure. onLoadMoreRequested advances page until it reaches the reported page count.
 */
package com.cyvimex.dalewang.ui.biu.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.LikePersonsBean;
import com.cyvimex.dalewang.ui.biu.adapter.LikesAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class LikePersonsActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener{

    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private LikesAdapter likesAdapter;

    private int page = 1;
    /**
     * tid and postid come from intent extras and are sent only for the type values that use them.
     */
    private String tid;

    private String postid;
    private String type;
    /**
     * Page count from the latest response; 0 until one arrives, so a load-more before the first
     * response ends loading.
     */
    private int pagecount;






    @Override
    public int getLayoutId() {
        return R.layout.like_persons_lay;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {

        tid = getIntent().getStringExtra("tid");
        postid = getIntent().getStringExtra("postid");
        type = getIntent().getStringExtra("type");
        // Only "from_topic" gets the first title; every other type, including a missing one, gets
        // the second, and TextUtils.equals accepts a null type without throwing.
        if (TextUtils.equals(type,"from_topic")) {
            commonTitleBar.setTitle("参与过的人");

        }else {
            commonTitleBar.setTitle("赞过的人");
        }

        likesAdapter=new LikesAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(likesAdapter);
        // Makes onLoadMoreRequested fire when the list scrolls to its end.
        likesAdapter.setOnLoadMoreListener(this,mRecyclerView);


        queryData();


    }

    private void queryData() {

        JSONObject map = new JSONObject();//创建json对象
        try {

            // "from_topic" and "from_bbsinfo" send tid, "from_wfxinfo" and "juhe" send postid; any
            // other type sends only the page number.
            if (TextUtils.equals(type,"from_topic") || TextUtils.equals(type,"from_bbsinfo")) {
                map.put("tid", tid);
            } else if(TextUtils.equals(type,"from_wfxinfo") || TextUtils.equals(type,"juhe")) {
                map.put("postid", postid);
            }

            map.put("page", page);

        } catch (JSONException e) {
            e.printStackTrace();
        }

            // Exactly one request goes out for each of the four known types; for any other type no
            // request is made and nothing is loaded.
            if (TextUtils.equals(type,"from_topic")) {
                mRxManager.add(Api.getDefault(3).topicLikesRequest(map.toString())
                        .compose(RxHelper.<LikePersonsBean>handleResult())
                        .subscribe(new RxSubscriber<LikePersonsBean>(mContext, false) {
                            @Override
                            protected void _onNext(LikePersonsBean s) {
                                pagecount = s.getPages();
                                likesAdapter.loadMoreComplete();
                                 // Page 1 replaces whatever the adapter holds; later pages append,
                                 // e.g. page 2's users follow page 1's.
                                 if (page==1){
                                     likesAdapter.setNewData(s.getUsers());
                                 }else{
                                     likesAdapter.addData(s.getUsers());
                                 }
                            }

                            @Override
                            protected void _onError(String message) {
                                // A failed page 3 request leaves page at 2 so the next load-more
                                // retries page 3; page never drops below 1.
                                if (page>1) page = page-1;
                                likesAdapter.loadMoreFail();
                            }
                        })
                );

            }else if (TextUtils.equals(type,"from_wfxinfo")) {
                mRxManager.add(Api.getDefault(3).likesRequest(map.toString())
                        .compose(RxHelper.<LikePersonsBean>handleResult())
                        .subscribe(new RxSubscriber<LikePersonsBean>(mContext, false) {
                            @Override
                            protected void _onNext(LikePersonsBean s) {
                                pagecount = s.getPages();
                                likesAdapter.loadMoreComplete();
                                if (page==1){
                                    likesAdapter.setNewData(s.getUsers());
                                }else{
                                    likesAdapter.addData(s.getUsers());
                                }
                            }

                            @Override
                            protected void _onError(String message) {
                                if (page>1) page = page-1;
                                likesAdapter.loadMoreFail();
                            }
                        })
                );

            }else if (TextUtils.equals(type,"from_bbsinfo")) {
                // Handled like the other branches, differing only in the API method and the number
                // passed to Api.getDefault.
                mRxManager.add(Api.getDefault(2).bbsLikesRequest(map.toString())
                        .compose(RxHelper.<LikePersonsBean>handleResult())
                        .subscribe(new RxSubscriber<LikePersonsBean>(mContext, false) {
                            @Override
                            protected void _onNext(LikePersonsBean s) {
                                pagecount = s.getPages();
                                likesAdapter.loadMoreComplete();
                                if (page==1){
                                    likesAdapter.setNewData(s.getUsers());
                                }else{
                                    likesAdapter.addData(s.getUsers());
                                }
                            }

                            @Override
                            protected void _onError(String message) {
                                if (page>1) page = page-1;
                                likesAdapter.loadMoreFail();
                            }
                        })
                );

            }else if(TextUtils.equals(type,"juhe")) {
                mRxManager.add(Api.getDefault(6).getJuheList(map.toString())
                        .compose(RxHelper.<LikePersonsBean>handleResult())
                        .subscribe(new RxSubscriber<LikePersonsBean>(mContext, false) {
                            @Override
                            protected void _onNext(LikePersonsBean s) {
                                pagecount = s.getPages();
                                likesAdapter.loadMoreComplete();
                                if (page==1){
                                    likesAdapter.setNewData(s.getUsers());
                                }else{
                                    likesAdapter.addData(s.getUsers());
                                }
                                // Only this branch tags the adapter with "juhe", set after each
                                // successful response's users have been loaded into it.
                                likesAdapter.setType("juhe");


                            }

                            @Override
                            protected void _onError(String message) {
                                if (page>1) page = page-1;
                                likesAdapter.loadMoreFail();
                            }
                        })
                );
            }

    }




    @Override
    public void onLoadMoreRequested() {
        // With page 2 and pagecount 4 this requests page 3; once page reaches pagecount,
        // loadMoreEnd stops further paging.
        if (pagecount>page){
            page = page+1;
            queryData();
        }else {
            likesAdapter.loadMoreEnd();
        }
    }



}
