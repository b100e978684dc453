/*
 * Binds feed entries into one row layout that holds five alternative sections (left image, right
 * image, multi image, video and ad) and shows only the section that fits each entry by toggling
 * visibility. A status string, set from outside through setPool_status, picks the binding routine:
 * "0" renders from the pics, author and subject fields, and any other non-empty value renders from
 * the img, title and popularity fields and adds an inline video player. Both routines render "adv"
 * ad entries the same way. Each bind also installs an item click listener that looks the entry up
 * by position and opens a detail screen or an ad jump.
 */
package com.cyvimex.dalewang.ui.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.bean.BootBean;
import com.cyvimex.dalewang.ui.bbs.activity.ThreadInfoActivity;
import com.cyvimex.dalewang.ui.biu.activity.BiuinfoActivity;
import com.cyvimex.dalewang.ui.main.activity.VideoInfoActivity;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.SkipUtil;
import com.cyvimex.dalewang.widget.LevelView;

import fm.jiecao.jcvideoplayer_lib.JCUserAction;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

/**
 * Every row inflates the same layout, so every bind must set the visibility of all five sections
 * it uses; a recycled row otherwise keeps sections from its previous entry.
 */
public class IndexchildAdapter extends BaseQuickAdapter<BootBean.ContentBean, BaseViewHolder> {
    /**
     * Holds the same list reference given to the base adapter, so lookups by position or by
     * getData().indexOf stay aligned only while the adapter keeps showing that list.
     */
    private List<BootBean.ContentBean> arrayData = new ArrayList<>();
    /**
     * Context used to start detail activities from click handlers.
     */
    private Context context;


    public IndexchildAdapter(Context context, List<BootBean.ContentBean> data) {
        super(R.layout.index_page_adapter, data);
        this.context = context;
        this.arrayData = data;
    }

    /**
     * Runs once per bound row: picks the rendering routine from pool_status, then reinstalls the
     * adapter-wide click listener.
     */
    @Override
    protected void convert(BaseViewHolder viewHolder, BootBean.ContentBean contentBean) {
        // Until setPool_status has given a non-empty value, rows are left unbound and keep
        // whatever their views already held.
        if (StringUtils.isEmpty(pool_status)) {
            return;
        }
        // Only the exact string "0" selects the news layout; any other non-empty value, such as
        // "1", goes to setPool.
        if (TextUtils.equals(pool_status, "0")) {
            setNews(viewHolder, contentBean);
        } else {
            setPool(viewHolder, contentBean);
        }


        // The listener is replaced on every bind, but it reads the clicked entry from arrayData by
        // position, so it does not depend on which row was bound last.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The branch is chosen by which of adtype and type is empty. Empty adtype with
                // non-empty type is a content entry, and type then selects the target screen. For
                // example, type "3" with cid "88" opens ThreadInfoActivity with tid "88" and
                // juheFlag true.
                if (BaseUtil.isEmpty(arrayData.get(position).getAdtype()) && !BaseUtil.isEmpty(arrayData.get(position).getType())) {//调转到详情页面


                    // Type "2" opens BiuinfoActivity with a fixed title extra; the cid is passed
                    // under the key "tid", just as it is for threads.
                    if (TextUtils.equals(arrayData.get(position).getType(), "2")) {
                        Intent intent = new Intent(context, BiuinfoActivity.class);
                        intent.putExtra("name", "详情");
                        intent.putExtra("tid", arrayData.get(position).getCid());
                        context.startActivity(intent);
                    } else if (TextUtils.equals(arrayData.get(position).getType(), "3")) {
                        Intent intent = new Intent(context, ThreadInfoActivity.class);
                        intent.putExtra("tid", arrayData.get(position).getCid());
                        intent.putExtra("juheFlag", true);
                        context.startActivity(intent);
                    } else {
                        // Any other type, including "4" video entries, opens the thread screen
                        // with the cid as tid.
                        Intent intent = new Intent(context, ThreadInfoActivity.class);
                        intent.putExtra("tid", arrayData.get(position).getCid());
                        context.startActivity(intent);
                    }
                } else if (!BaseUtil.isEmpty(arrayData.get(position).getAdtype()) && BaseUtil.isEmpty(arrayData.get(position).getType())) {
                    // Ad entries react to clicks only when adtype is "adv"; other ad types do
                    // nothing.
                    if (TextUtils.equals(arrayData.get(position).getAdtype(), "adv")) {
                        SkipUtil.adsJump(arrayData.get(position).getAdvean(), context, false);
                    }
                } else {
                    // Reached when adtype and type are both empty or both set. Only news mode
                    // handles it, opening the thread screen with tid taken from getTid() rather
                    // than getCid().
                    if (TextUtils.equals(pool_status, "0")){
                        Intent intent = new Intent(context, ThreadInfoActivity.class);
                        intent.putExtra("tid", arrayData.get(position).getTid());
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Renders news mode. A non-ad entry chooses its layout from the number of entries in pics, and
     * an "adv" ad shows the ad section. getPics() must not return null for non-ad entries, because
     * its size is read directly.
     */
    private void setNews(BaseViewHolder viewHolder, BootBean.ContentBean contentBean) {

        if (BaseUtil.isEmpty(contentBean.getAdtype())) {
            // One or two pictures give the left layout, which uses only the first picture. Zero
            // pictures, or three and more, give the multi layout.
            if (contentBean.getPics().size() == 1 || contentBean.getPics().size() == 2) {
                //左图形式
                viewHolder.getView(R.id.index_image_left).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.index_image_right).setVisibility(View.GONE);
                viewHolder.getView(R.id.index_image_multi).setVisibility(View.GONE);
                viewHolder.getView(R.id.index_mode_video).setVisibility(View.GONE);
                viewHolder.getView(R.id.index_mode_ad).setVisibility(View.GONE);

                LevelView left_level_view =  viewHolder.getView(R.id.left_level_view);
                // An entry with no author shows the anonymous label, hides the level badge and
                // uses the default avatar; otherwise the badge is filled from the user group and
                // shown.
                if(BaseUtil.isEmpty(contentBean.getAuthor())){
                    viewHolder.setText(R.id.left_text_name, "匿名");
                    left_level_view.setVisibility(View.GONE);
                    ImageLoaderUtils.display(mContext, (ImageView) viewHolder.getView(R.id.left_image_user),
                            contentBean.getDefault_avatar());
                }else{
                    viewHolder.setText(R.id.left_text_name, contentBean.getAuthor());
                    left_level_view.setVisibility(View.VISIBLE);
                    left_level_view.setData(contentBean.getUsergroup());
                    ImageLoaderUtils.display(mContext, (ImageView) viewHolder.getView(R.id.left_image_user),
                            contentBean.getAvatar());
                }

                viewHolder.setText(R.id.left_text_title, contentBean.getSubject());

                viewHolder.setText(R.id.left_text_views, "阅读 " + contentBean.getViews());
                // Both the one and the two picture cases display only index 0 here.
                ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView) viewHolder.getView(R.id.left_image_pic),
                        contentBean.getPics().get(0));
                viewHolder.setText(R.id.left_text_time, contentBean.getTime());
            } else {
                //多图形式
                viewHolder.getView(R.id.index_image_left).setVisibility(View.GONE);
                viewHolder.getView(R.id.index_image_right).setVisibility(View.GONE);
                viewHolder.getView(R.id.index_image_multi).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.index_mode_video).setVisibility(View.GONE);
                viewHolder.getView(R.id.index_mode_ad).setVisibility(View.GONE);


                // Same author handling as the left layout, except that the multi layout shows the
                // avatar as a circle.
                LevelView multi_level_view =  viewHolder.getView(R.id.multi_level_view);
                if(BaseUtil.isEmpty(contentBean.getAuthor())){
                    viewHolder.setText(R.id.multi_text_name, "匿名");
                    multi_level_view.setVisibility(View.GONE);
                    ImageLoaderUtils.displayCircle(mContext, (ImageView) viewHolder.getView(R.id.multi_image_user), contentBean.getDefault_avatar());
                }else{
                    viewHolder.setText(R.id.multi_text_name, contentBean.getAuthor());
                    multi_level_view.setVisibility(View.VISIBLE);
                    multi_level_view.setData(contentBean.getUsergroup());
                    ImageLoaderUtils.displayCircle(mContext, (ImageView) viewHolder.getView(R.id.multi_image_user), contentBean.getAvatar());
                }

                viewHolder.setText(R.id.multi_text_title, contentBean.getSubject());
                viewHolder.setText(R.id.multi_text_views, "阅读 " + contentBean.getViews());

                viewHolder.setText(R.id.multi_text_time, contentBean.getTime());
                // All three image slots are hidden first so that a recycled row never shows stale
                // pictures. They are shown again only when there are exactly three pictures, so
                // four pictures leave a text-only row.
                viewHolder.getView(R.id.multi_img_0).setVisibility(View.GONE);
                viewHolder.getView(R.id.multi_img_1).setVisibility(View.GONE);
                viewHolder.getView(R.id.multi_img_2).setVisibility(View.GONE);
                if (contentBean.getPics().size() == 3) {
                    viewHolder.getView(R.id.multi_img_0).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.multi_img_1).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.multi_img_2).setVisibility(View.VISIBLE);
                    ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView) viewHolder.getView(R.id.multi_img_0), contentBean.getPics().get(0));
                    ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView) viewHolder.getView(R.id.multi_img_1), contentBean.getPics().get(1));
                    ImageLoaderUtils.displayRoundedCorners2(mContext, (ImageView) viewHolder.getView(R.id.multi_img_2), contentBean.getPics().get(2));
                }
            }
        } else {
            // Only "adv" ad types are rendered. Other non-empty ad types set no visibility and no
            // content, so the row keeps its earlier state.
            if (TextUtils.equals(contentBean.getAdtype(), "adv")) {//销售广告
                viewHolder.getView(R.id.index_image_left).setVisibility(View.GONE);
                viewHolder.getView(R.id.index_image_right).setVisibility(View.GONE);
                viewHolder.getView(R.id.index_image_multi).setVisibility(View.GONE);
                viewHolder.getView(R.id.index_mode_video).setVisibility(View.GONE);
                viewHolder.getView(R.id.index_mode_ad).setVisibility(View.VISIBLE);
                // Loads the bitmap at its original size so that its real dimensions are known
                // before the view is sized in the callback.
                Glide.with(mContext)
                        .load(contentBean.getAdvean().getImage())
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                            @Override
                            public void onResourceReady(Bitmap resource,
                                                        GlideAnimation<? super Bitmap> glideAnimation) {
                                int imageWidth = resource.getWidth();
                                int imageHeight = resource.getHeight();
                                // The view width is the design value 960 converted through
                                // BaseUtil.AutoPX, and the height keeps the image's aspect ratio.
                                int width = (int) BaseUtil.AutoPX(960, mContext);
                                // Multiplying before dividing keeps integer precision. For
                                // example, a 1200x600 image with a converted width of 1080 gives
                                // 600*1080/1200 = 540.
                                int height = imageHeight * width / imageWidth;
                                ViewGroup.LayoutParams para;
                                // The LayoutParams are changed in place and take effect on the
                                // next layout pass, which setImageBitmap below requests.
                                para = ((ImageView) viewHolder.getView(R.id.ad_image_pic)).getLayoutParams();
                                para.height = height;
                                para.width = width;

                                ((ImageView) viewHolder.getView(R.id.ad_image_pic)).setImageBitmap(resource);
                            }
                        });
                viewHolder.setText(R.id.ad_text_title, contentBean.getAdvean().getTitle());
            }
        }


    }

    /**
     * Renders pool mode from the img, title, showtime and popularity fields. Video entries get an
     * inline player, other non-ad entries choose between the right and multi layouts by image
     * count, and "adv" ads match news mode.
     */
    private void setPool(BaseViewHolder viewHolder, BootBean.ContentBean contentBean) {
        // Pool mode never uses the left layout, so it is hidden once here for every branch.
        viewHolder.getView(R.id.index_image_left).setVisibility(View.GONE);
        if (BaseUtil.isEmpty(contentBean.getAdtype())) {
            // Type "4" marks a video entry.
            if (TextUtils.equals(contentBean.getType(), "4")) {// 视频
                viewHolder.getView(R.id.index_image_right).setVisibility(View.GONE);
                viewHolder.getView(R.id.index_image_multi).setVisibility(View.GONE);
                viewHolder.getView(R.id.index_mode_video).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.index_mode_ad).setVisibility(View.GONE);

                viewHolder.setText(R.id.video_text_title, contentBean.getTitle());

                viewHolder.setText(R.id.video_text_count, contentBean.getPopularity());
                viewHolder.setText(R.id.video_text_time, contentBean.getShowtime());
                viewHolder.setText(R.id.video_text_lenth, contentBean.getLengthtime());
                JCVideoPlayerStandard jcVideoPlayerStandard = viewHolder.getView(R.id.jcVideoPlayerStandard);
                // The player and its thumbnail are set up only when there is an extra URL,
                // BaseUtil.isList(img) is false and img has at least one entry. Otherwise the
                // player keeps whatever a previous binding gave it.
                if (!BaseUtil.isEmpty(contentBean.getExtra())
                        && !BaseUtil.isList(contentBean.getImg())
                        && contentBean.getImg().size() > 0) {
                    jcVideoPlayerStandard.setUp(contentBean.getExtra(), 0);
                    ImageLoaderUtils.displayVideoImage(context, jcVideoPlayerStandard.thumbImageView, contentBean.getImg().get(0));
                }
                // A tap on the video area opens VideoInfoActivity instead of the row's item click.
                viewHolder.getView(R.id.layoutVideo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, VideoInfoActivity.class);
                        // The entry's index is found with indexOf, which uses equals and returns
                        // the first match, then read back from arrayData. This works only while
                        // both refer to the same list.
                        intent.putExtra("aid", arrayData.get(getData().indexOf(contentBean)).getCid());
                        // Passes the player's current playback position so the detail screen
                        // receives where playback stands.
                        intent.putExtra("position", jcVideoPlayerStandard.getCurrentPositionWhenPlaying());
                        context.startActivity(intent);
                    }
                });
                // setJcUserAction is static, so one listener serves all players. Each video bind
                // replaces it, and events are then tagged on the row captured by the most recent
                // video bind.
                JCVideoPlayerStandard.setJcUserAction(new JCUserAction() {
                    @Override
                    public void onEvent(int type, String url, int screen, Object... objects) {
                        // 标记下一个视频条目
                        if (type == 0 || type == 4 || type == 101) {
                            // Tags the row with the index after this entry's own index. For an
                            // entry at index 2 the tag is "video_3". If the entry is not in the
                            // list, indexOf gives -1 and the tag is "video_0".
                            viewHolder.getConvertView().setTag("video_" + (getData().indexOf(contentBean) + 1));
                        }
                    }
                });
            } else {
                // One or two images give the right image layout, which shows only the first image.
                // Zero images, or three and more, fall through to the multi layout.
                if (contentBean.getImg().size() == 1 || contentBean.getImg().size() == 2) {
                    viewHolder.getView(R.id.index_image_right).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.index_image_multi).setVisibility(View.GONE);
                    viewHolder.getView(R.id.index_mode_video).setVisibility(View.GONE);
                    viewHolder.getView(R.id.index_mode_ad).setVisibility(View.GONE);
                    ImageLoaderUtils.displayRoundedCorners2(context, (ImageView) viewHolder.getView(R.id.right_image_pic), contentBean.getImg().get(0));
                    viewHolder.setText(R.id.right_text_title, contentBean.getTitle());
                    viewHolder.setText(R.id.right_text_time, contentBean.getShowtime());
                    viewHolder.setText(R.id.right_text_views, "阅读 " + contentBean.getPopularity());
                    // The image count label is hidden when total is empty or "0".
                    if (BaseUtil.isEmpty(contentBean.getTotal()) || TextUtils.equals(contentBean.getTotal(), "0")) {
                        viewHolder.getView(R.id.right_text_count).setVisibility(View.GONE);
                    } else {
                        viewHolder.getView(R.id.right_text_count).setVisibility(View.VISIBLE);
                        // Appends a count suffix, so a total of "5" shows "5 图".
                        viewHolder.setText(R.id.right_text_count, contentBean.getTotal() + " 图");
                    }
//=====================以上为右图+左标题+底部时间+左底部阅读数模式======================================================================================================================
                } else {//多图
                    // In pool mode the multi layout shows title, popularity and time only.
                    viewHolder.getView(R.id.index_image_right).setVisibility(View.GONE);
                    viewHolder.getView(R.id.index_image_multi).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.index_mode_video).setVisibility(View.GONE);
                    viewHolder.getView(R.id.index_mode_ad).setVisibility(View.GONE);
                    // The author row is hidden here; the news-mode multi branch does not set its
                    // visibility.
                    viewHolder.getView(R.id.multi_layour_user).setVisibility(View.GONE);
                    viewHolder.setText(R.id.multi_text_title, contentBean.getTitle());
                    viewHolder.setText(R.id.multi_text_views, "阅读 " + contentBean.getPopularity());
                    viewHolder.setText(R.id.multi_text_time, contentBean.getShowtime());

                    // Same reset-then-show rule as news mode: the three slots appear only when img
                    // has exactly three entries.
                    viewHolder.getView(R.id.multi_img_0).setVisibility(View.GONE);
                    viewHolder.getView(R.id.multi_img_1).setVisibility(View.GONE);
                    viewHolder.getView(R.id.multi_img_2).setVisibility(View.GONE);
                    if (contentBean.getImg().size() == 3) {
                        viewHolder.getView(R.id.multi_img_0).setVisibility(View.VISIBLE);
                        viewHolder.getView(R.id.multi_img_1).setVisibility(View.VISIBLE);
                        viewHolder.getView(R.id.multi_img_2).setVisibility(View.VISIBLE);
                        ImageLoaderUtils.displayRoundedCorners2(context, (ImageView) viewHolder.getView(R.id.multi_img_0), contentBean.getImg().get(0));
                        ImageLoaderUtils.displayRoundedCorners2(context, (ImageView) viewHolder.getView(R.id.multi_img_1), contentBean.getImg().get(1));
                        ImageLoaderUtils.displayRoundedCorners2(context, (ImageView) viewHolder.getView(R.id.multi_img_2), contentBean.getImg().get(2));
                    }
                }
            }

        } else {
            // Same ad rendering as news mode. The left section needs no hiding here because it was
            // hidden at the top of this method.
            if (TextUtils.equals(contentBean.getAdtype(), "adv")) {//销售广告
                viewHolder.getView(R.id.index_image_right).setVisibility(View.GONE);
                viewHolder.getView(R.id.index_image_multi).setVisibility(View.GONE);
                viewHolder.getView(R.id.index_mode_video).setVisibility(View.GONE);
                viewHolder.getView(R.id.index_mode_ad).setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(contentBean.getAdvean().getImage())
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                            @Override
                            public void onResourceReady(Bitmap resource,
                                                        GlideAnimation<? super Bitmap> glideAnimation) {
                                int imageWidth = resource.getWidth();
                                int imageHeight = resource.getHeight();
                                // Width comes from the converted 960 design value, and the height
                                // is scaled to the image's aspect ratio as in news mode.
                                int width = (int) BaseUtil.AutoPX(960, mContext);
                                int height = imageHeight * width / imageWidth;
                                ViewGroup.LayoutParams para;
                                para = ((ImageView) viewHolder.getView(R.id.ad_image_pic)).getLayoutParams();
                                para.height = height;
                                para.width = width;

                                ((ImageView) viewHolder.getView(R.id.ad_image_pic)).setImageBitmap(resource);
                            }
                        });
                viewHolder.setText(R.id.ad_text_title, contentBean.getAdvean().getTitle());
            }
        }

    }

    /**
     * Selects the rendering mode for every row, and stays null until setPool_status is called.
     */
    private String pool_status;

    /**
     * Returns the mode string last set, or null if none was set.
     */
    public String getPool_status() {
        return pool_status;
    }

    /**
     * Only stores the value. Rows already on screen keep their old mode until the adapter rebinds
     * them, so callers set it before binding or refresh afterwards.
     */
    public void setPool_status(String pool_status) {
        this.pool_status = pool_status;
    }
}
