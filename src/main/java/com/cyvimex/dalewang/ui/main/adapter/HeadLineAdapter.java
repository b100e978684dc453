/*
 * Shows headline sections as feed rows whose layout depends on picture count, and opens the thread
 * screen when a row is tapped. convert chooses between the single-image block (head_right) and the
 * multi-image block (head_multi) by toggling their visibility. One of two private helpers then
 * fills whichever block is visible, both taken from the head_line_adapter row layout.
 */
package com.cyvimex.dalewang.ui.main.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.bbs.activity.ThreadInfoActivity;
import com.cyvimex.dalewang.ui.bbs.bean.HeadLineBean;

public class HeadLineAdapter extends BaseQuickAdapter<HeadLineBean.DataBean.SectionBean, BaseViewHolder> {


    public HeadLineAdapter() {
        super(R.layout.head_line_adapter);
        // Registered once in the constructor, the listener reads the item at the tapped position
        // from getData() and passes its aid as "tid" with juheFlag set to true.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, ThreadInfoActivity.class);
                intent.putExtra("tid", getData().get(position).getAid());
                intent.putExtra("juheFlag", true);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, HeadLineBean.DataBean.SectionBean bean) {

        // One or two pictures use the single-image block; any other count, including zero or more
        // than three, uses the multi-image block.
        if (bean.getPics().size() == 1 || bean.getPics().size() == 2) {
            helper.getView(R.id.head_multi).setVisibility(View.GONE);
            helper.getView(R.id.head_right).setVisibility(View.VISIBLE);
            setModeImageLeft(helper, bean);
        } else {
            helper.getView(R.id.head_multi).setVisibility(View.VISIBLE);
            helper.getView(R.id.head_right).setVisibility(View.GONE);
            setModeImageMulti(helper, bean);
        }

    }

    private void setModeImageMulti(BaseViewHolder helper, HeadLineBean.DataBean.SectionBean bean) {
        helper.getView(R.id.multi_layour_user).setVisibility(View.GONE);
        helper.setText(R.id.multi_text_title, bean.getSubject());
        helper.setText(R.id.multi_text_views, bean.getCname());
        helper.setText(R.id.multi_text_time, bean.getReplies() + " 评论");
        // All three images are hidden first so a recycled row does not keep an earlier item's
        // pictures; only exactly three pictures show them, so four pictures give a text-only row.
        helper.getView(R.id.multi_img_0).setVisibility(View.GONE);
        helper.getView(R.id.multi_img_1).setVisibility(View.GONE);
        helper.getView(R.id.multi_img_2).setVisibility(View.GONE);
        if (bean.getPics().size() == 3) {
            helper.getView(R.id.multi_img_0).setVisibility(View.VISIBLE);
            helper.getView(R.id.multi_img_1).setVisibility(View.VISIBLE);
            helper.getView(R.id.multi_img_2).setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView) helper.getView(R.id.multi_img_0), bean.getPics().get(0).getUrl());
            ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView) helper.getView(R.id.multi_img_1), bean.getPics().get(1).getUrl());
            ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView) helper.getView(R.id.multi_img_2), bean.getPics().get(2).getUrl());
        }
    }

    private void setModeImageLeft(BaseViewHolder helper, HeadLineBean.DataBean.SectionBean bean) {
        helper.setText(R.id.right_text_title, bean.getSubject());
        helper.setText(R.id.right_text_time, bean.getReplies() + " 评论");
        helper.setText(R.id.right_text_views, bean.getCname());
        // The count label shows the picture total, for example "2 图" for two, while only the first
        // picture is loaded; get(0) always has an element because convert calls this only for one
        // or two pictures.
        helper.setText(R.id.right_text_count, bean.getPics().size() + " 图");
        ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView) helper.getView(R.id.right_image_pic), bean.getPics().get(0).getUrl());
    }
}
