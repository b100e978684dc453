/*
 * Binds each row of the find page, combining an optional ad image, a grid of built-in channel
 * entries and a titled grid of floor channel entries. convert sets each section's visibility from
 * which parts of the FindListBean are present and gives each visible grid a fresh adapter. It uses
 * the row's index in the adapter data to decide whether a grid draws its closing bottom line. The
 * title and the top and bottom dividers are hidden by the channel block and then shown again by
 * the floor block, so the later block decides their final state.
 */
package com.cyvimex.dalewang.ui.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.bean.AdvBean;
import com.cyvimex.dalewang.bean.FindBean;
import com.cyvimex.dalewang.bean.FindListBean;
import com.cyvimex.dalewang.utils.SkipUtil;
import com.cyvimex.dalewang.widget.LineGridView;

import java.util.List;

public class FindAdapter extends BaseQuickAdapter<FindListBean, BaseViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    public FindAdapter(int layoutResId, List<FindListBean> mFindBeanList) {
        super(layoutResId, mFindBeanList);
    }

    public FindAdapter(List<FindListBean> mFindBeanList) {
        super(mFindBeanList);
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Returning false leaves long clicks unconsumed.
     */
    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FindListBean mFindBean) {
        LineGridView mLineMGridView = baseViewHolder.getView(R.id.grv_find_cyvimex_module);
        LineGridView mLineDGridView = baseViewHolder.getView(R.id.grv_find_defined_module);
        ImageView img_icon = baseViewHolder.getView(R.id.img_icon);
        TextView txt_module_name = baseViewHolder.getView(R.id.txt_module_name);
        View view_top = baseViewHolder.getView(R.id.view_top);
        View view_bottom = baseViewHolder.getView(R.id.view_bottom);
        // indexOf matches by equals and returns the first match, or -1 if the bean is absent; this
        // index is used only in the end-line checks below.
        final int postion = getData().indexOf(mFindBean);
        final AdvBean.Adbean mAdvBean = mFindBean.getmAdvBean();
        if (mAdvBean != null) {
            // The image is requested only when an ad exists, using full disk caching.
            Glide.with(mContext).load(mAdvBean.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(img_icon);
        }
        img_icon.setVisibility(mAdvBean != null ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind, even when the image is hidden, so a recycled view
        // never keeps an earlier row's ad; the click jumps only when the ad has a non-empty
        // typedata.
        img_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdvBean != null && !TextUtils.isEmpty(mAdvBean.getTypedata()))
                    SkipUtil.adsJump(mAdvBean, mContext, false);
            }
        });
        if (mFindBean.getmCyvimexChannel() != null) {
            mLineMGridView.setVisibility(View.VISIBLE);
            mLineMGridView.setmBorderLine(true);
            mLineMGridView.setmBottomLine(true);
            // With three rows, the row at index 2 gets the end line because 2 == 3 - 1. Any row
            // whose ad has a non-empty image also gets it.
            mLineMGridView.setmEndBottomLine(getData().size() - 1 == postion || (mAdvBean != null && !TextUtils.isEmpty(mAdvBean.getImage())));
            mLineMGridView.setAdapter(new FindMouczModuleAdapter(mContext, mFindBean.getmCyvimexChannel()));
            view_top.setVisibility(View.GONE);
            view_bottom.setVisibility(View.GONE);
        } else {
            // The header views are hidden here, but the floor block below shows them again when it
            // has entries.
            view_top.setVisibility(View.GONE);
            view_bottom.setVisibility(View.GONE);
            txt_module_name.setVisibility(View.GONE);
            mLineMGridView.setVisibility(View.GONE);
        }

        // The floor grid needs a non-null floor channel whose channel list is non-null and
        // non-empty.
        if (mFindBean.getmFloor_channel() != null && mFindBean.getmFloor_channel().getChannel() != null && mFindBean.getmFloor_channel().getChannel().size() > 0) {
            mLineDGridView.setVisibility(View.VISIBLE);
            FindBean.FloorChannelEntity mFloor_channel = mFindBean.getmFloor_channel();
            txt_module_name.setText(mFloor_channel.getName());
            view_top.setVisibility(View.VISIBLE);
            view_bottom.setVisibility(View.VISIBLE);
            txt_module_name.setVisibility(View.VISIBLE);

            mLineDGridView.setmBorderLine(true);
            mLineDGridView.setmBottomLine(true);
            // Unlike the channel grid, the ad image does not affect this grid; only the last row
            // draws the end line.
            mLineDGridView.setmEndBottomLine(getData().size() - 1 == postion);
            mLineDGridView.setAdapter(new FindDefinedModuleAdapter(mContext, mFloor_channel.getChannel()));
        } else {
            view_top.setVisibility(View.GONE);
            view_bottom.setVisibility(View.GONE);
            txt_module_name.setVisibility(View.GONE);
            mLineDGridView.setVisibility(View.GONE);
        }

    }
}
