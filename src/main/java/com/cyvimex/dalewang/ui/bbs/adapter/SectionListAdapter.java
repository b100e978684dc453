/*
 * Binds forum section entries to list rows whose single layout holds six panels: three-image,
 * left-thumbnail, eight-multi, eight-single, nine-single and ad. convert chooses a panel from the
 * entry's ad type, its template code and its picture count, makes that panel visible and hides the
 * other five, then hands off to a per-panel setter that fills in text, avatar, level badge and
 * images. The click listener set in the constructor uses the same ad-type test, so a tapped row
 * opens either the thread screen or the ad jump, matching the panel that was drawn.
 */
package com.cyvimex.dalewang.ui.bbs.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.bbs.activity.ThreadInfoActivity;
import com.cyvimex.dalewang.ui.bbs.bean.SectionListBean;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.SkipUtil;
import com.cyvimex.dalewang.widget.LevelView;

import java.util.List;

/**
 * Rows are inflated from section_list_adapter, and the panel variant is chosen only by switching
 * child visibility, never by inflating a different layout.
 */
public class SectionListAdapter extends BaseQuickAdapter<SectionListBean.SectionBean, BaseViewHolder> {

    /**
     * The given list becomes the adapter's data. The click listener reads it back through
     * getData() rather than keeping its own copy.
     */
    public SectionListAdapter(List<SectionListBean.SectionBean> bean) {
        super(R.layout.section_list_adapter, bean);

        // Registered once per adapter. The item is looked up by position at click time, so the
        // listener follows any later changes to the data list.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An empty ad type marks a normal thread: the thread id goes under "tid" and a
                // boolean true under "deleteFlag" to ThreadInfoActivity.
                if (BaseUtil.isEmpty(getData().get(position).getAdtype())) {
                    Intent threadIntent = new Intent(mContext, ThreadInfoActivity.class);
                    threadIntent.putExtra("tid", getData().get(position).getTid());
                    threadIntent.putExtra("deleteFlag", true);
                    mContext.startActivity(threadIntent);
                } else if (TextUtils.equals(getData().get(position).getAdtype(), "adv")) {
                    SkipUtil.adsJump(getData().get(position).getAdvean(), mContext, false);
                }
            }
        });

    }

    /**
     * Called for each row bound. Holders are reused across rows, so every branch sets the
     * visibility of all six panels instead of only showing its own; otherwise a panel from an
     * earlier row could stay on screen.
     */
    @Override
    protected void convert(final BaseViewHolder helper, SectionListBean.SectionBean bean) {
        if (BaseUtil.isEmpty(bean.getAdtype())) {
            // Template "7" with exactly 3 or 0 pictures uses the three-image panel; any other
            // count uses the left-thumbnail panel. For example, 1, 2 or 4 pictures give the left
            // panel showing only the first picture, while 0 pictures give the multi panel with all
            // image slots hidden.
            if (TextUtils.equals(bean.getTemplate(), "7")) {//7 3图面板  1张左小图面板
                if (bean.getPics().size() == 3 || bean.getPics().size() == 0) {
                    helper.getView(R.id.seven_image_multi).setVisibility(View.VISIBLE);
                    helper.getView(R.id.seven_image_left).setVisibility(View.GONE);
                    helper.getView(R.id.eight_image_multi).setVisibility(View.GONE);
                    helper.getView(R.id.eight_image_single).setVisibility(View.GONE);
                    helper.getView(R.id.nine_image_single).setVisibility(View.GONE);
                    helper.getView(R.id.section_mode_ad).setVisibility(View.GONE);
                    setSevenImageMulti(helper, bean);
                } else {
                    helper.getView(R.id.seven_image_multi).setVisibility(View.GONE);
                    helper.getView(R.id.seven_image_left).setVisibility(View.VISIBLE);
                    helper.getView(R.id.eight_image_multi).setVisibility(View.GONE);
                    helper.getView(R.id.eight_image_single).setVisibility(View.GONE);
                    helper.getView(R.id.nine_image_single).setVisibility(View.GONE);
                    helper.getView(R.id.section_mode_ad).setVisibility(View.GONE);
                    setSevenImageLeft(helper, bean);
                }
            } else if (TextUtils.equals(bean.getTemplate(), "8")) {  //8 3张图片面板 1张图片面板
                if (bean.getPics().size() == 3 || bean.getPics().size() == 0) {
                    helper.getView(R.id.seven_image_multi).setVisibility(View.GONE);
                    helper.getView(R.id.seven_image_left).setVisibility(View.GONE);
                    helper.getView(R.id.eight_image_multi).setVisibility(View.VISIBLE);
                    helper.getView(R.id.eight_image_single).setVisibility(View.GONE);
                    helper.getView(R.id.nine_image_single).setVisibility(View.GONE);
                    helper.getView(R.id.section_mode_ad).setVisibility(View.GONE);
                    setEightImageMulti(helper, bean);
                } else {
                    helper.getView(R.id.seven_image_multi).setVisibility(View.GONE);
                    helper.getView(R.id.seven_image_left).setVisibility(View.GONE);
                    helper.getView(R.id.eight_image_multi).setVisibility(View.GONE);
                    helper.getView(R.id.eight_image_single).setVisibility(View.VISIBLE);
                    helper.getView(R.id.nine_image_single).setVisibility(View.GONE);
                    helper.getView(R.id.section_mode_ad).setVisibility(View.GONE);
                    setEightImageSingle(helper, bean);
                }
            } else if (TextUtils.equals(bean.getTemplate(), "9")) {//9 主图面板
                helper.getView(R.id.seven_image_multi).setVisibility(View.GONE);
                helper.getView(R.id.seven_image_left).setVisibility(View.GONE);
                helper.getView(R.id.eight_image_multi).setVisibility(View.GONE);
                helper.getView(R.id.eight_image_single).setVisibility(View.GONE);
                helper.getView(R.id.nine_image_single).setVisibility(View.VISIBLE);
                helper.getView(R.id.section_mode_ad).setVisibility(View.GONE);
                setNineImageSingle(helper, bean);
            }
        } else if (TextUtils.equals(bean.getAdtype(), "adv")) {
            helper.getView(R.id.seven_image_multi).setVisibility(View.GONE);
            helper.getView(R.id.seven_image_left).setVisibility(View.GONE);
            helper.getView(R.id.eight_image_multi).setVisibility(View.GONE);
            helper.getView(R.id.eight_image_single).setVisibility(View.GONE);
            helper.getView(R.id.nine_image_single).setVisibility(View.GONE);
            helper.getView(R.id.section_mode_ad).setVisibility(View.VISIBLE);
            // Loaded as a bitmap at SIZE_ORIGINAL so the callback receives the true pixel size,
            // which the aspect-ratio scaling below needs.
            Glide.with(mContext)
                    .load(bean.getAdvean().getImage())
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // The height keeps the source aspect ratio at the target width from
                            // BaseUtil.AutoPX(960). For example, a 480x240 image at width 960
                            // gives height 240*960/480 = 480.
                            int imageWidth = resource.getWidth();
                            int imageHeight = resource.getHeight();
                            int width = (int) BaseUtil.AutoPX(960, mContext);
                            // The multiplication comes before the division so that integer
                            // division loses little precision. For a 300x100 image at width 1000,
                            // this gives 100*1000/300 = 333, whereas dividing first would give
                            // 100/300*1000 = 0.
                            int height = imageHeight * width / imageWidth;
                            // Both dimensions are written into the ad image's existing layout
                            // params, so its box matches the scaled bitmap that is set next.
                            ViewGroup.LayoutParams para = ((ImageView) helper.getView(R.id.ad_image_pic)).getLayoutParams();
                            para.height = height;
                            para.width = width;
                            ((ImageView) helper.getView(R.id.ad_image_pic)).setImageBitmap(resource);// 设置Bitmap
                        }
                    });
            // The title is set at once, while the picture arrives later in the Glide callback.
            helper.setText(R.id.ad_text_title,bean.getAdvean().getTitle());
        }
    }

    /**
     * Fills the three-image panel: title, a "阅读 " prefix before the view count, time, author block
     * and up to three rounded pictures.
     */
    private void setSevenImageMulti(BaseViewHolder helper, SectionListBean.SectionBean bean) {
        LevelView multi_level_view = (LevelView) helper.getView(R.id.multi_level_view);
        ImageLoaderUtils.display(mContext, (ImageView) helper.getView(R.id.multi_image_user), bean.getAvatar());
        helper.setText(R.id.multi_text_title, bean.getSubject());
        helper.setText(R.id.multi_text_views, "阅读 " + bean.getViews());
        helper.setText(R.id.multi_text_time, bean.getTime());
        // An empty author shows "匿名", hides the level badge and loads default_avatar. Otherwise
        // the author name, the badge fed with usergroup and the real avatar are shown. This rule
        // is repeated in each non-ad panel setter.
        if (BaseUtil.isEmpty(bean.getAuthor())) {
            helper.setText(R.id.multi_text_name, "匿名");
            multi_level_view.setVisibility(View.GONE);
            ImageLoaderUtils.display(mContext, (ImageView) helper.getView(R.id.multi_image_user), bean.getDefault_avatar());
        } else {
            helper.setText(R.id.multi_text_name, bean.getAuthor());
            multi_level_view.setVisibility(View.VISIBLE);
            multi_level_view.setData(bean.getUsergroup());
            ImageLoaderUtils.display(mContext, (ImageView) helper.getView(R.id.multi_image_user), bean.getAvatar());
        }
        // All three image slots are hidden first, so a reused holder from a three-picture row
        // shows no old images for a row with 0 pictures. Only a count of exactly 3 reveals them
        // and loads pictures 0 to 2.
        helper.getView(R.id.multi_img_0).setVisibility(View.GONE);
        helper.getView(R.id.multi_img_1).setVisibility(View.GONE);
        helper.getView(R.id.multi_img_2).setVisibility(View.GONE);
        if (bean.getPics().size() == 3) {
            helper.getView(R.id.multi_img_0).setVisibility(View.VISIBLE);
            helper.getView(R.id.multi_img_1).setVisibility(View.VISIBLE);
            helper.getView(R.id.multi_img_2).setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView) helper.getView(R.id.multi_img_0), bean.getPics().get(0));
            ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView) helper.getView(R.id.multi_img_1), bean.getPics().get(1));
            ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView) helper.getView(R.id.multi_img_2), bean.getPics().get(2));
        }
    }

    /**
     * Fills the left-thumbnail panel: title, view count, time, author block and one rounded
     * picture.
     */
    private void setSevenImageLeft(BaseViewHolder helper, SectionListBean.SectionBean bean) {
        LevelView left_level_view = (LevelView) helper.getView(R.id.left_level_view);
        helper.setText(R.id.left_text_title, bean.getSubject());
        helper.setText(R.id.left_text_views, "阅读 " + bean.getViews());
        helper.setText(R.id.left_text_time, bean.getTime());

        if (BaseUtil.isEmpty(bean.getAuthor())) {
            helper.setText(R.id.left_text_name, "匿名");
            left_level_view.setVisibility(View.GONE);
            ImageLoaderUtils.display(mContext, (ImageView) helper.getView(R.id.left_image_user), bean.getDefault_avatar());
        } else {
            helper.setText(R.id.left_text_name, bean.getAuthor());
            left_level_view.setVisibility(View.VISIBLE);
            left_level_view.setData(bean.getUsergroup());
            ImageLoaderUtils.display(mContext, (ImageView) helper.getView(R.id.left_image_user), bean.getAvatar());
        }
        // Reached from convert only when the count is neither 0 nor 3, so there is always a first
        // picture to show here. The guard still protects any other caller that passes an empty
        // list.
        if (bean.getPics().size() > 0) {
            ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView) helper.getView(R.id.left_image_pic), bean.getPics().get(0));
        }
    }

    /**
     * Fills the eight-multi panel. Unlike the seven panels, it shows no view count and adds the
     * field1 notice line.
     */
    private void setEightImageMulti(BaseViewHolder helper, SectionListBean.SectionBean bean) {
        LevelView section_level_view = (LevelView) helper.getView(R.id.eight_level_view);
        ImageLoaderUtils.display(mContext, (ImageView) helper.getView(R.id.eight_multi_image_user), bean.getAvatar());
        helper.setText(R.id.eight_multi_text_title, bean.getSubject());
        helper.setText(R.id.eight_multi_text_time, bean.getTime());

        if (BaseUtil.isEmpty(bean.getAuthor())) {
            helper.setText(R.id.eight_multi_text_name, "匿名");
            section_level_view.setVisibility(View.GONE);
            ImageLoaderUtils.display(mContext, (ImageView) helper.getView(R.id.eight_multi_image_user), bean.getDefault_avatar());
        } else {
            helper.setText(R.id.eight_multi_text_name, bean.getAuthor());
            section_level_view.setVisibility(View.VISIBLE);
            section_level_view.setData(bean.getUsergroup());
            ImageLoaderUtils.display(mContext, (ImageView) helper.getView(R.id.eight_multi_image_user), bean.getAvatar());
        }

        helper.getView(R.id.eight_multi_img_0).setVisibility(View.GONE);
        helper.getView(R.id.eight_multi_img_1).setVisibility(View.GONE);
        helper.getView(R.id.eight_multi_img_2).setVisibility(View.GONE);
        // As in the three-image panel, the slots hidden above reappear only for exactly three
        // pictures.
        if (bean.getPics().size() == 3) {
            helper.getView(R.id.eight_multi_img_0).setVisibility(View.VISIBLE);
            helper.getView(R.id.eight_multi_img_1).setVisibility(View.VISIBLE);
            helper.getView(R.id.eight_multi_img_2).setVisibility(View.VISIBLE);

            ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView) helper.getView(R.id.eight_multi_img_0), bean.getPics().get(0));
            ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView) helper.getView(R.id.eight_multi_img_1), bean.getPics().get(1));
            ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView) helper.getView(R.id.eight_multi_img_2), bean.getPics().get(2));
        }

        // An empty field1 hides the notice. Otherwise it shows field1 in the colour from
        // BaseUtil.getEndColor_int(). The visibility is set both ways so that a reused holder does
        // not keep an old notice.
        TextView multi_text_warn = (TextView) helper.getView(R.id.eight_multi_text_warn);
        if (BaseUtil.isEmpty(bean.getField1())) {
            multi_text_warn.setVisibility(View.GONE);
        } else {
            multi_text_warn.setVisibility(View.VISIBLE);
            multi_text_warn.setText(bean.getField1());
            multi_text_warn.setTextColor(BaseUtil.getEndColor_int());
        }
    }

    /**
     * Fills the eight-single panel: title, view count, time, author block, first picture and the
     * field1 notice.
     */
    private void setEightImageSingle(BaseViewHolder helper, SectionListBean.SectionBean bean) {
        LevelView eight_single_level_view = (LevelView) helper.getView(R.id.eight_single_level_view);
        helper.setText(R.id.eight_single_text_title, bean.getSubject());
        helper.setText(R.id.eight_single_text_view, "阅读 " + bean.getViews());
        helper.setText(R.id.eight_single_text_time, bean.getTime());
        if (BaseUtil.isEmpty(bean.getAuthor())) {
            helper.setText(R.id.eight_single_text_name, "匿名");
            eight_single_level_view.setVisibility(View.GONE);
            ImageLoaderUtils.display(mContext, (ImageView) helper.getView(R.id.eight_single_image_user), bean.getDefault_avatar());
        } else {
            helper.setText(R.id.eight_single_text_name, bean.getAuthor());
            eight_single_level_view.setVisibility(View.VISIBLE);
            eight_single_level_view.setData(bean.getUsergroup());
            ImageLoaderUtils.display(mContext, (ImageView) helper.getView(R.id.eight_single_image_user), bean.getAvatar());
        }
        // This panel is reached for counts other than 0 and 3, so the first picture is always
        // present on that path.
        if (bean.getPics().size() > 0) {
            ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView) helper.getView(R.id.eight_single_img), bean.getPics().get(0));
        }

        // Same field1 notice rule as the eight-multi panel, with the same colour.
        TextView eight_single_text_warn = (TextView) helper.getView(R.id.eight_single_text_warn);
        if (BaseUtil.isEmpty(bean.getField1())) {
            eight_single_text_warn.setVisibility(View.GONE);
        } else {
            eight_single_text_warn.setVisibility(View.VISIBLE);
            eight_single_text_warn.setText(bean.getField1());
            eight_single_text_warn.setTextColor(BaseUtil.getEndColor_int());
        }
    }

    /**
     * Fills the nine-single panel, which has no author block. The picture and single_view appear
     * together only when there is at least one picture, and field1 to field5 map to the info,
     * notice and three custom text lines.
     */
    private void setNineImageSingle(BaseViewHolder helper, SectionListBean.SectionBean bean) {
        // single_img and single_view are always shown or hidden as a pair, keyed only on whether
        // the picture list is non-empty.
        if (bean.getPics().size() > 0) {
            helper.getView(R.id.single_img).setVisibility(View.VISIBLE);
            helper.getView(R.id.single_view).setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView) helper.getView(R.id.single_img), bean.getPics().get(0));
        } else {
            helper.getView(R.id.single_img).setVisibility(View.GONE);
            helper.getView(R.id.single_view).setVisibility(View.GONE);
        }
        helper.setText(R.id.single_text_title, bean.getSubject());
        helper.setText(R.id.single_text_time, bean.getTime());
        // Each optional text below is hidden when its field is empty, and is otherwise shown with
        // that field's text. Setting both states keeps reused holders from showing another row's
        // text.
        if (BaseUtil.isEmpty(bean.getField1())) {
            helper.getView(R.id.single_text_info).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.single_text_info).setVisibility(View.VISIBLE);
            helper.setText(R.id.single_text_info, bean.getField1());
        }

        // field2 is the only one of the five fields drawn in the BaseUtil.getEndColor_int()
        // colour; the others keep the layout's text colour.
        TextView single_text_warn = (TextView) helper.getView(R.id.single_text_warn);
        if (BaseUtil.isEmpty(bean.getField2())) {
            single_text_warn.setVisibility(View.GONE);
        } else {
            single_text_warn.setVisibility(View.VISIBLE);
            single_text_warn.setText(bean.getField2());
            single_text_warn.setTextColor(BaseUtil.getEndColor_int());
        }

        if (BaseUtil.isEmpty(bean.getField3())) {
            helper.getView(R.id.single_text_custom1).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.single_text_custom1).setVisibility(View.VISIBLE);
            helper.setText(R.id.single_text_custom1, bean.getField3());
        }

        if (BaseUtil.isEmpty(bean.getField4())) {
            helper.getView(R.id.single_text_custom2).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.single_text_custom2).setVisibility(View.VISIBLE);
            helper.setText(R.id.single_text_custom2, bean.getField4());
        }

        if (BaseUtil.isEmpty(bean.getField5())) {
            helper.getView(R.id.single_text_custom3).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.single_text_custom3).setVisibility(View.VISIBLE);
            helper.setText(R.id.single_text_custom3, bean.getField5());
        }
    }

}
