/*
 * Binds each forum list entry to one row layout that holds three containers, showing only one of
 * them per entry: a left-image mode for one or two pictures, a multi-image mode for any other
 * picture count, and an ad mode for entries whose adtype is "adv". The sort order given to the
 * constructor decides whether each row shows the last-post time or the post time. Tapping an
 * ordinary row opens the thread detail screen, and tapping an ad row hands its ad bean to
 * SkipUtil.adsJump. Avatar taps open the author's profile unless the author is the logged-in user.
 */
package com.cyvimex.dalewang.ui.bbs.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.ui.bbs.activity.ThreadInfoActivity;
import com.cyvimex.dalewang.ui.bbs.bean.BbsIndexBean;
import com.cyvimex.dalewang.ui.person.activity.OtherInfoActivity;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.SkipUtil;
import com.cyvimex.dalewang.widget.LevelView;

public class BbsThreadAdapter extends BaseQuickAdapter<BbsIndexBean.SectionBean, BaseViewHolder> {
    /**
     * Compared with "lastpost" on every bind; that value shows getLastpost(), and any other value,
     * null included, shows getTime().
     */
    private String order;

    public BbsThreadAdapter(String order) {
        super(R.layout.bbs_thread_adapter);
        this.order = order;

        // Registered once here; it reads the entry from getData() at click time, so it follows
        // later data changes. An empty adtype opens ThreadInfoActivity with the tid and deleteFlag
        // true, "adv" goes to the ad jump, and any other non-empty adtype does nothing.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(BaseUtil.isEmpty(getData().get(position).getAdtype())){
                    Intent intent = new Intent(mContext, ThreadInfoActivity.class);
                    intent.putExtra("tid", getData().get(position).getTid());
                    intent.putExtra("deleteFlag", true);
                    mContext.startActivity(intent);
                }else{
                    if(TextUtils.equals(getData().get(position).getAdtype(),"adv")){
                        SkipUtil.adsJump(getData().get(position).getAdvean(),mContext,false);
                    }
                }

            }
        });
    }

    /**
     * Row views are recycled, so each branch sets the visibility of all three containers, which
     * keeps a reused row from showing its previous mode.
     */
    @Override
    protected void convert(BaseViewHolder helper, final BbsIndexBean.SectionBean bean) {
        if (BaseUtil.isEmpty(bean.getAdtype())) {//普通数据
            // getPics() is dereferenced, so ordinary entries need a non-null list. For example, 2
            // pictures go to the left layout, while 0, 3 or 4 pictures go to the multi layout.
            if (bean.getPics().size() == 1 || bean.getPics().size() == 2) {//一张或两张图
                helper.getView(R.id.bbs_image_multi).setVisibility(View.GONE);
                helper.getView(R.id.bbs_image_left).setVisibility(View.VISIBLE);
                helper.getView(R.id.bbs_mode_ad).setVisibility(View.GONE);
                setModeImageLeft(helper, bean);
            } else {//其他图片数量
                helper.getView(R.id.bbs_image_multi).setVisibility(View.VISIBLE);
                helper.getView(R.id.bbs_image_left).setVisibility(View.GONE);
                helper.getView(R.id.bbs_mode_ad).setVisibility(View.GONE);
                setModeImageMulti(helper, bean);
            }
        } else {//广告数据
            if (TextUtils.equals(bean.getAdtype(), "adv")) {
                helper.getView(R.id.bbs_image_multi).setVisibility(View.GONE);
                helper.getView(R.id.bbs_image_left).setVisibility(View.GONE);
                helper.getView(R.id.bbs_mode_ad).setVisibility(View.VISIBLE);
                setModeAd(helper, bean);
            }
        }

        //头像点击
        helper.getView(R.id.left_image_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.equals(bean.getUid(),AppApplication.getUserItem().getUid())) {
                    Intent intent = new Intent(mContext, OtherInfoActivity.class);
                    intent.putExtra("uid", bean.getUid());

                    mContext.startActivity(intent);
                }
            }
        });
        //头像点击
        helper.getView(R.id.multi_image_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.equals(bean.getUid(),AppApplication.getUserItem().getUid())) {
                    Intent intent = new Intent(mContext, OtherInfoActivity.class);
                    intent.putExtra("uid", bean.getUid());

                    mContext.startActivity(intent);
                }
            }
        });

    }

    /**
     * An empty author shows "匿名", hides the level badge and loads the default avatar. Otherwise it
     * shows the author name, the usergroup level and the avatar.
     */
    private void setModeImageMulti(BaseViewHolder helper, BbsIndexBean.SectionBean bean) {
        LevelView multi_level_view = helper.getView(R.id.multi_level_view);
        helper.setText(R.id.multi_text_title, bean.getSubject());
        helper.setText(R.id.multi_text_views, "阅读 " + bean.getViews());
        if (BaseUtil.isEmpty(bean.getAuthor())) {
            helper.setText(R.id.multi_text_name, "匿名");
            multi_level_view.setVisibility(View.GONE);
            ImageLoaderUtils.displayCircle(mContext, (ImageView) helper.getView(R.id.multi_image_user), bean.getDefault_avatar());
        } else {
            helper.setText(R.id.multi_text_name, bean.getAuthor());
            multi_level_view.setVisibility(View.VISIBLE);
            multi_level_view.setData(bean.getUsergroup());
            ImageLoaderUtils.displayCircle(mContext, (ImageView) helper.getView(R.id.multi_image_user), bean.getAvatar());
        }
        if (TextUtils.equals(order, "lastpost")) {
            helper.setText(R.id.multi_text_time, bean.getLastpost());
        } else {
            helper.setText(R.id.multi_text_time, bean.getTime());
        }

        // All three thumbnails are hidden first and shown again only when there are exactly three
        // pictures. A multi-mode row with 0 or 4 pictures therefore shows text only.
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
     * Only the first picture is used; the caller's 1-or-2 check guarantees that get(0) exists.
     */
    private void setModeImageLeft(BaseViewHolder helper, BbsIndexBean.SectionBean bean) {
        LevelView left_level_view = helper.getView(R.id.left_level_view);

        helper.setText(R.id.left_text_title, bean.getSubject());
        helper.setText(R.id.left_text_views, "阅读 " + bean.getViews());
        ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView) helper.getView(R.id.left_image_pic), bean.getPics().get(0));
        if (BaseUtil.isEmpty(bean.getAuthor())) {
            helper.setText(R.id.left_text_name, "匿名");
            left_level_view.setVisibility(View.GONE);
            ImageLoaderUtils.displayCircle(mContext, (ImageView) helper.getView(R.id.left_image_user), bean.getDefault_avatar());
        } else {
            helper.setText(R.id.left_text_name, bean.getAuthor());
            left_level_view.setVisibility(View.VISIBLE);
            left_level_view.setData(bean.getUsergroup());
            ImageLoaderUtils.displayCircle(mContext, (ImageView) helper.getView(R.id.left_image_user), bean.getAvatar());
        }

        if (TextUtils.equals(order, "lastpost")) {
            helper.setText(R.id.left_text_time, bean.getLastpost());
        } else {
            helper.setText(R.id.left_text_time, bean.getTime());
        }
    }

    /**
     * Integer.MIN_VALUE for both target sizes asks Glide for the bitmap at its original size, so
     * the real aspect ratio is known when it arrives.
     */
    private void setModeAd(final BaseViewHolder helper, BbsIndexBean.SectionBean bean) {
        Glide.with(mContext)
                .load(bean.getAdvean().getImage())
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        int imageWidth = resource.getWidth();
                        int imageHeight = resource.getHeight();
                        int width = (int) BaseUtil.AutoPX(960, mContext);
                        // Keeps the aspect ratio at the fixed width, multiplying before dividing
                        // to keep precision. For example, a 1200x600 image with a width of 480
                        // gives 600*480/1200 = 240.
                        int height = imageHeight * width / imageWidth;
                        ViewGroup.LayoutParams para = ((ImageView) helper.getView(R.id.ad_image_pic)).getLayoutParams();
                        para.height = height;
                        para.width = width;

                        ((ImageView) helper.getView(R.id.ad_image_pic)).setImageBitmap(resource);
                    }
                });
        // The title is set right away, while the image arrives later in the callback above.
        helper.setText(R.id.ad_text_title, bean.getAdvean().getTitle());
    }


}
