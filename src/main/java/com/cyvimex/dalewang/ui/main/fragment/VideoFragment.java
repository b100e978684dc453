/*
 * Shows a vertical, paged list of videos fetched from the video list API, with pull-down refresh
 * and load-more. queryData builds a request from the channel id and, past the first page, the page
 * number. Its subscriber replaces the list on page 1, appends on later pages, and caches each
 * successful response. On error, a later page is rolled back, while a first-page failure falls
 * back to the cached response if there is one. A child-detach listener stops the shared player
 * when the item holding the playing video leaves the list.
 */
package com.cyvimex.dalewang.ui.main.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.api.ApiConstants;
import com.cyvimex.dalewang.base.BaseFragment;
import com.cyvimex.dalewang.ui.bbs.bean.VideoListBean;
import com.cyvimex.dalewang.ui.main.adapter.VideoListAdapter;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.CacheConstants;
import com.cyvimex.dalewang.utils.CacheServerResponse;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    @Bind(R.id.swipyrefreshVideo)
    SwipyRefreshLayout swipyrefreshVideo;
    @Bind(R.id.list_video)
    RecyclerView list_video;

    private VideoListAdapter videoListAdapter;

    private List<VideoListBean.Data.videoList> arrayVideo = new ArrayList<>();

    private int page = 1;
    /**
     * Parsed from the response's total. Load-more goes on only while page is below it, so total 3
     * allows requests for pages 2 and 3 and then ends.
     */
    private int total;

    @Override
    protected int getLayoutResource() {
        return R.layout.video_fragment;
    }

    /**
     * No presenter is set up; requests go straight through Api in queryData.
     */
    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        swipyrefreshVideo.setOnRefreshListener(this);
        videoListAdapter = new VideoListAdapter();
        list_video.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        list_video.setAdapter(videoListAdapter);
        videoListAdapter.setOnLoadMoreListener(this, list_video);
        swipyrefreshVideo.setColorSchemeColors(BaseUtil.getStartColor_int(), BaseUtil.getEndColor_int());

        list_video.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // The detached item counts only when the current player is one of its direct
                // children; indexOfChild returns -1 otherwise. The cast expects every item root to
                // be a ViewGroup.
                if (null != JCVideoPlayerManager.getCurrentJcvd()) {
                    JCVideoPlayer videoPlayer = JCVideoPlayerManager.getCurrentJcvd();
                    if (((ViewGroup) view).indexOfChild(videoPlayer) != -1) {
                        // release the player when its playing item scrolls out of the list
                        if (videoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                            JCVideoPlayer.releaseAllVideos();
                        }
                    }
                }
            }
        });
        // First load runs with page 1.
        queryData();
    }

    @Override
    public void onClick(View view) {

    }

    private void queryData() {
        JSONObject map = new JSONObject();
        try {
            map.put("channelid", ApiConstants.ChannelId);
            // Page 1 sends only the channel id, with no page field.
            if (page > 1) {
                map.put("page", page);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The subscription is registered with mRxManager.
        mRxManager.add(Api.getDefault(3).videolist(map.toString())
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscriber<VideoListBean>(getActivity(), false) {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    protected void _onNext(VideoListBean bean) {
                        // A null data object or a non-numeric total, for example
                        // Integer.parseInt("abc"), throws into the catch. That skips the list
                        // update and the caching, but the spinner and load-more state are already
                        // reset.
                        try {
                            swipyrefreshVideo.setRefreshing(false);
                            videoListAdapter.loadMoreComplete();
                            total = Integer.parseInt(bean.getData().getTotal());
                            if (page == 1) {
                                videoListAdapter.setNewData(bean.getData().getList());
                            } else {
                                videoListAdapter.addData(bean.getData().getList());
                            }
                            // Every successful page overwrites the cache, so it holds whichever
                            // page was fetched last.
                            CacheServerResponse.saveObject(getActivity(), CacheConstants.VIDEOBEAN, bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        swipyrefreshVideo.setRefreshing(false);
                        videoListAdapter.loadMoreFail();
                        VideoListBean cachBean = (VideoListBean) CacheServerResponse.readObject(getActivity(), CacheConstants.VIDEOBEAN);
                        // Only a failed first page shows cached data. A failed later page just
                        // steps page back so the next load-more asks for it again.
                        if (page > 1) {
                            page--;
                        } else if (cachBean != null) {
                            videoListAdapter.setNewData(cachBean.getData().getList());
                        }
                    }
                }));
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {

        // Only a pull from the top refreshes; paging is left to the adapter's load-more.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 1;
            queryData();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (page < total) {
            page++;
            queryData();
        } else {
            videoListAdapter.loadMoreEnd();
        }
    }

}
