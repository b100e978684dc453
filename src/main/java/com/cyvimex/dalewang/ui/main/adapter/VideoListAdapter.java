/*
 * Binds each video list item to a row that holds an embedded player, a thumbnail and text fields,
 * and opens a detail screen when a row is tapped. The constructor registers the click handler
 * once. convert fills each row as it is bound. On a tap, the handler reads the player's current
 * playback position from the tapped row and passes it, with the item's cid, to VideoInfoActivity.
 */
package com.cyvimex.dalewang.ui.main.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.bbs.bean.VideoListBean;
import com.cyvimex.dalewang.ui.main.activity.VideoInfoActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class VideoListAdapter extends BaseQuickAdapter<VideoListBean.Data.videoList, BaseViewHolder> {


    public VideoListAdapter() {
        super(R.layout.video_list_adpater);
        this.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked view is the row itself, so the player is looked up inside it to read
                // its live playback position.
                JCVideoPlayerStandard jcVideoPlayerStandard = (JCVideoPlayerStandard) view.findViewById(R.id.list_jcvideo);
                Intent intent = new Intent(mContext, VideoInfoActivity.class);
                // The item is fetched by adapter position, and its cid is sent under the key
                // "aid".
                intent.putExtra("aid", getData().get(position).getCid());
                intent.putExtra("position", jcVideoPlayerStandard.getCurrentPositionWhenPlaying());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected void convert(final BaseViewHolder viewHolder, VideoListBean.Data.videoList bean) {
        final JCVideoPlayerStandard jcVideoPlayerStandard = viewHolder.getView(R.id.list_jcvideo);
        jcVideoPlayerStandard.setUp(bean.getExtra(), 1);
        // Only the first image is used as the thumbnail, so an item with an empty image list
        // throws here.
        ImageLoaderUtils.displayVideoImage2(mContext, jcVideoPlayerStandard.thumbImageView, bean.getImg().get(0));
        viewHolder.setText(R.id.list_video_title, bean.getTitle());
        viewHolder.setText(R.id.list_video_count, bean.getPopularity());
        viewHolder.setText(R.id.list_video_time, bean.getShowtime());
        viewHolder.setText(R.id.list_video_lenth, bean.getPlay_time());
    }
}
