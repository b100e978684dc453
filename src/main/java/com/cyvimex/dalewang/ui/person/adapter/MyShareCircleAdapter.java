/*
 * Lays out share-circle entries as a date-grouped timeline. Each row compares its create_time with
 * the previous entry to decide whether to show a date header or a dashed connector, and whether to
 * show a year banner. create_time is split on "-" into year, month and day for the header text.
 * The row also shows the picture count, showtime, message and the first picture's thumbnail.
 */
package com.cyvimex.dalewang.ui.person.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.bean.WfxImgsBean;
import com.cyvimex.dalewang.bean.WfxlistBean;

import java.util.List;

public class MyShareCircleAdapter extends BaseQuickAdapter<WfxlistBean, BaseViewHolder> {
    /**
     * Used for thumbnail loading in convert in place of the base adapter's mContext.
     */
    Context context;

    public MyShareCircleAdapter(Context context, List<WfxlistBean> data) {
        super(R.layout.item_share_circle, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, WfxlistBean item) {
        // The first row always gets a date header. A later row gets one only when its full
        // create_time differs from the previous row's, and otherwise shows the dashed connector
        // instead. For example, create_time values x, x, y give headers on rows 0 and 2 and a
        // dashed line on row 1.
        if (getPosition(item) == 0 || !getItem(getPosition(item)).getCreate_time().equals(getItem(getPosition(item) - 1).getCreate_time())) {//与上一条日期不同时显示日期
            helper.getView(R.id.ll_biu_time).setVisibility(View.VISIBLE);
            helper.getView(R.id.view_space_between).setVisibility(View.VISIBLE);
            helper.getView(R.id.dashview_line).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.ll_biu_time).setVisibility(View.GONE);
            helper.getView(R.id.view_space_between).setVisibility(View.GONE);

            helper.getView(R.id.dashview_line).setVisibility(View.VISIBLE);
        }
        // Compares only the text before the first "-". The year banner appears where that segment
        // changes from the previous row and never on row 0, even though row 0 has a date header.
        if (getPosition(item) != 0 && !getItem(getPosition(item)).getCreate_time().split("-")[0].equals(getItem(getPosition(item) - 1).getCreate_time().split("-")[0])) {
            helper.getView(R.id.ll_biu_year).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.ll_biu_year).setVisibility(View.GONE);
        }


        // create_time needs at least three "-"-separated parts, or indexing [1] or [2] throws
        // ArrayIndexOutOfBoundsException. The month is shown with a "月" suffix.
        helper.setText(R.id.tv_biu_year, item.getCreate_time().split("-")[0]);
        helper.setText(R.id.tv_biu_month, item.getCreate_time().split("-")[1] + "月");
        helper.setText(R.id.tv_biu_day, item.getCreate_time().split("-")[2]);
        helper.setText(R.id.tv_image_size, item.getSortlist().size() + "图");
        helper.setText(R.id.tv_biu_time, item.getShowtime());

        helper.setText(R.id.tv_biu_title, item.getMessage());
        // Taps on AutoCardView go to the adapter's item-child click listener, not to an item click
        // listener.
        helper.addOnClickListener(R.id.AutoCardView);
        // An empty sortlist clears the image, so a recycled row does not keep the previous entry's
        // thumbnail.
        if (!item.getSortlist().isEmpty()) {
            ImageLoaderUtils.display(context, (ImageView) helper.getView(R.id.iv_biu), item.getSortlist().get(0).getThumb());
        } else {
            ((ImageView) helper.getView(R.id.iv_biu)).setImageDrawable(null);
        }
    }

}
