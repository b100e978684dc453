/*
 * Binds each collected post into one shared row layout that contains several alternative
 * sub-layouts, showing one of them for templates 7, 8 and 9. convert reads the template code and
 * the picture count and sets the visibility of six containers. It then hands the row to a matching
 * set* helper, which fills in texts and loads images through ImageLoaderUtils. Because rows are
 * recycled, each branch sets every container's visibility, and the helpers also reset their own
 * image slots. Tapping a row opens ThreadInfoActivity with that post's tid.
 */
package com.cyvimex.dalewang.ui.person.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.bbs.activity.ThreadInfoActivity;
import com.cyvimex.dalewang.ui.person.bean.MyCollectBean;

/**
 * Uses a single layout and a single holder type, so differences between templates come only from
 * toggling visibility and not from separate view types.
 */
public class MyCollectAdapter extends BaseQuickAdapter<MyCollectBean.SectionBean, BaseViewHolder> {

    public MyCollectAdapter() { //7、8 -- 三图或单图布局  9 -- 单张预览图
        super(R.layout.section_list_adapter);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCollectBean.SectionBean item) {
        // The template is compared as a string, so it must be non-null and match "7", "8" or "9"
        // exactly.
        if (item.getTemplate().equals("7")) {
            // Exactly three pictures or none go to the multi-picture layout, so a post with 0
            // pictures shows the multi layout with no image strip. A post with 1, 2 or 4+ pictures
            // goes to the left-image layout, which uses only the first picture.
            if (item.getPics().size() == 3 || item.getPics().size() == 0) {//多图
                // All six containers are set on every bind because a recycled holder may still
                // show another template's container, including the ad container.
                helper.getView(R.id.seven_image_multi).setVisibility(View.VISIBLE);
                helper.getView(R.id.seven_image_left).setVisibility(View.GONE);
                helper.getView(R.id.eight_image_multi).setVisibility(View.GONE);
                helper.getView(R.id.eight_image_single).setVisibility(View.GONE);
                helper.getView(R.id.nine_image_single).setVisibility(View.GONE);
                helper.getView(R.id.section_mode_ad).setVisibility(View.GONE);
                setSevenImageMulti(helper, item);
            } else {//图1
                helper.getView(R.id.seven_image_multi).setVisibility(View.GONE);
                helper.getView(R.id.seven_image_left).setVisibility(View.VISIBLE);
                helper.getView(R.id.eight_image_multi).setVisibility(View.GONE);
                helper.getView(R.id.eight_image_single).setVisibility(View.GONE);
                helper.getView(R.id.nine_image_single).setVisibility(View.GONE);
                helper.getView(R.id.section_mode_ad).setVisibility(View.GONE);
                setSevenImageLeft(helper, item);
            }
        } else if (item.getTemplate().equals("8")) {
            // Template 8 splits the same way as template 7: 3 or 0 pictures use the multi layout,
            // and any other count uses the single layout with the first picture.
            if (item.getPics().size() == 3 || item.getPics().size() == 0) {//多图
                helper.getView(R.id.seven_image_multi).setVisibility(View.GONE);
                helper.getView(R.id.seven_image_left).setVisibility(View.GONE);
                helper.getView(R.id.eight_image_multi).setVisibility(View.VISIBLE);
                helper.getView(R.id.eight_image_single).setVisibility(View.GONE);
                helper.getView(R.id.nine_image_single).setVisibility(View.GONE);
                helper.getView(R.id.section_mode_ad).setVisibility(View.GONE);
                setEightImageMulti(helper, item);

            } else {//1张图 单图
                helper.getView(R.id.seven_image_multi).setVisibility(View.GONE);
                helper.getView(R.id.seven_image_left).setVisibility(View.GONE);
                helper.getView(R.id.eight_image_multi).setVisibility(View.GONE);
                helper.getView(R.id.eight_image_single).setVisibility(View.VISIBLE);
                helper.getView(R.id.nine_image_single).setVisibility(View.GONE);
                helper.getView(R.id.section_mode_ad).setVisibility(View.GONE);
                setEightImageSingle(helper, item);
            }
        } else if (item.getTemplate().equals("9")) {//单图大
            helper.getView(R.id.seven_image_multi).setVisibility(View.GONE);
            helper.getView(R.id.seven_image_left).setVisibility(View.GONE);
            helper.getView(R.id.eight_image_multi).setVisibility(View.GONE);
            helper.getView(R.id.eight_image_single).setVisibility(View.GONE);
            helper.getView(R.id.nine_image_single).setVisibility(View.VISIBLE);
            helper.getView(R.id.section_mode_ad).setVisibility(View.GONE);
            setNineImageSingle(helper, item);
        }

        // Registers the listener on the adapter rather than on the row, replacing it on every
        // bind. It looks up the tid by click position in getData(), so it follows the current list
        // and not the item bound here. No listener exists until the first row is bound.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, ThreadInfoActivity.class);
                // Passes the post id under the "tid" extra key, which the opened activity reads.
                intent.putExtra("tid", getData().get(position).getTid());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * The three slots are hidden first so that a recycled row that showed three pictures shows
     * none for a post with 0 pictures. The slots are filled only when there are exactly 3
     * pictures, using indices 0, 1 and 2.
     */
    private void setSevenImageMulti(BaseViewHolder helper, MyCollectBean.SectionBean item) {
        ImageLoaderUtils.display(mContext, (ImageView) helper.getView(R.id.multi_image_user), item.getAvatar());
        helper.setText(R.id.multi_text_name, item.getAuthor());
        helper.setText(R.id.multi_text_title, item.getSubject());
        // The view count is appended to a fixed label, so a count of 12 shows as "阅读 12".
        helper.setText(R.id.multi_text_views, "阅读 " + item.getViews());
        helper.setText(R.id.multi_text_time, item.getTime());
        helper.getView(R.id.multi_img_0).setVisibility(View.GONE);
        helper.getView(R.id.multi_img_1).setVisibility(View.GONE);
        helper.getView(R.id.multi_img_2).setVisibility(View.GONE);
        if (item.getPics().size() == 3) {
            helper.getView(R.id.multi_img_0).setVisibility(View.VISIBLE);
            helper.getView(R.id.multi_img_1).setVisibility(View.VISIBLE);
            helper.getView(R.id.multi_img_2).setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView) helper.getView(R.id.multi_img_0), item.getPics().get(0));
            ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView) helper.getView(R.id.multi_img_1), item.getPics().get(1));
            ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView) helper.getView(R.id.multi_img_2), item.getPics().get(2));
        }
    }

    /**
     * Fills the left-image layout, which shows the author, title, view count and time, plus only
     * the first picture.
     */
    private void setSevenImageLeft(BaseViewHolder helper, MyCollectBean.SectionBean item) {
        ImageLoaderUtils.display(mContext, (ImageView) helper.getView(R.id.left_image_user), item.getAvatar());
        helper.setText(R.id.left_text_name, item.getAuthor());
        helper.setText(R.id.left_text_title, item.getSubject());
        helper.setText(R.id.left_text_views, "阅读 " + item.getViews());
        helper.setText(R.id.left_text_time, item.getTime());
        // Loads the picture only when the list is non-empty, so get(0) is never called on an empty
        // list.
        if (item.getPics().size() > 0)
            ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView) helper.getView(R.id.left_image_pic), item.getPics().get(0));
    }

    /**
     * Works the same way as the template 7 multi layout but has no view-count field; the image
     * slots are again reset before the exactly-3 check.
     */
    private void setEightImageMulti(BaseViewHolder helper, MyCollectBean.SectionBean item) {
        ImageLoaderUtils.display(mContext, (ImageView) helper.getView(R.id.eight_multi_image_user), item.getAvatar());
        helper.setText(R.id.eight_multi_text_name, item.getAuthor());
        helper.setText(R.id.eight_multi_text_title, item.getSubject());
        helper.setText(R.id.eight_multi_text_time, item.getTime());
        helper.getView(R.id.eight_multi_img_0).setVisibility(View.GONE);
        helper.getView(R.id.eight_multi_img_1).setVisibility(View.GONE);
        helper.getView(R.id.eight_multi_img_2).setVisibility(View.GONE);
        if (item.getPics().size() == 3) {
            helper.getView(R.id.eight_multi_img_0).setVisibility(View.VISIBLE);
            helper.getView(R.id.eight_multi_img_1).setVisibility(View.VISIBLE);
            helper.getView(R.id.eight_multi_img_2).setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView) helper.getView(R.id.eight_multi_img_0), item.getPics().get(0));
            ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView) helper.getView(R.id.eight_multi_img_1), item.getPics().get(1));
            ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView) helper.getView(R.id.eight_multi_img_2), item.getPics().get(2));
        }
    }

    private void setEightImageSingle(BaseViewHolder helper, MyCollectBean.SectionBean item) {
        // Unlike the other layouts, the avatar here is loaded with displayRoundedCorners2 rather
        // than display.
        ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView) helper.getView(R.id.eight_single_image_user), item.getAvatar());
        if (item.getPics().size() > 0)
            ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView) helper.getView(R.id.eight_single_img), item.getPics().get(0));

        helper.setText(R.id.eight_single_text_name, item.getAuthor());
        helper.setText(R.id.eight_single_text_title, item.getSubject());
        helper.setText(R.id.eight_single_text_view, "阅读 " + item.getViews());
        helper.setText(R.id.eight_single_text_time, item.getTime());
    }

    /**
     * The image and single_view are shown or hidden together based on whether any picture exists.
     * This layout sets no avatar or author.
     */
    private void setNineImageSingle(BaseViewHolder helper, MyCollectBean.SectionBean item) {
        // When more than one picture exists, only the first is shown, e.g. 4 pictures still show
        // index 0 alone.
        if (item.getPics().size() > 0) {
            helper.getView(R.id.single_img).setVisibility(View.VISIBLE);
            helper.getView(R.id.single_view).setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView) helper.getView(R.id.single_img), item.getPics().get(0));
        } else {
            helper.getView(R.id.single_img).setVisibility(View.GONE);
            helper.getView(R.id.single_view).setVisibility(View.GONE);
        }
        // Title and time are set in both branches, so a row without pictures still shows its text.
        helper.setText(R.id.single_text_title, item.getSubject());
        helper.setText(R.id.single_text_time, item.getTime());
    }
}
