/*
 * Renders a list of LocalVedio items into the item_video layout, one row per item. Each row shows
 * the item's duration as text and a thumbnail that the supplied MediaImageLoader loads from the
 * item's path.
 */
package com.cyvimex.dalewang.ui.shoot;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.shoot.video.LocalVedio;
import com.cyvimex.dalewang.ui.shoot.video.MediaImageLoader;

import java.util.List;

public class VideoAdapter extends BaseQuickAdapter<LocalVedio, BaseViewHolder> {
    Context context;
    /**
     * The image loader is supplied from outside and used for every row, so one instance serves the
     * whole list.
     */
    MediaImageLoader loader;


    public VideoAdapter(Context context, List<LocalVedio> data, MediaImageLoader loader) {
        super(R.layout.item_video, data);
        this.context = context;
        this.loader = loader;

    }

    @Override
    protected void convert(BaseViewHolder helper, LocalVedio item) {
        helper.setText(R.id.tv_time, item.getDuration());
        // The loader receives the file path and the row's ImageView, and is called again each time
        // a recycled row is rebound to a new item.
        loader.displayImage(item.getPath(), (ImageView) helper.getView(R.id.iv_video));
    }
}
