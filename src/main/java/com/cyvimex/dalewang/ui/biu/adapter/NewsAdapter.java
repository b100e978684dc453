/*
 * Binds each feed post to an item_biu_newest row: either a video thumbnail or an image grid, the
 * author's avatar, name, time and level, the message with clickable #topic# links and emoji, the
 * praise state and praiser heads, a preview of replies, and the share and comment actions. Clicks
 * either open other activities or go through the presenter, which gets praise and comment calls
 * along with the post's index in the adapter data. The context, presenter and share listener come
 * from the constructor, and login state is read from AppApplication.userItem. The context is cast
 * to Activity in several handlers, so it must be one.
 */
package com.cyvimex.dalewang.ui.biu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.common.imagePager.BigImagePagerActivity;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.bean.WfxImgsBean;
import com.cyvimex.dalewang.bean.WfxlistBean;
import com.cyvimex.dalewang.filter.XhsFilter;
import com.cyvimex.dalewang.ui.biu.activity.BiuinfoActivity;
import com.cyvimex.dalewang.ui.biu.activity.JcPlayActivity;
import com.cyvimex.dalewang.ui.biu.activity.LikePersonsActivity;
import com.cyvimex.dalewang.ui.biu.activity.TopicActivity;
import com.cyvimex.dalewang.ui.biu.presenter.BiuNewestPresenter;
import com.cyvimex.dalewang.ui.biu.view.CommentListView;
import com.cyvimex.dalewang.ui.biu.view.PraiseView;
import com.cyvimex.dalewang.ui.biu.view.PriseHeadView;
import com.cyvimex.dalewang.ui.member.login.activity.LoginMainActivity;
import com.cyvimex.dalewang.ui.person.activity.OtherInfoActivity;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.WwyUtil;
import com.cyvimex.dalewang.widget.LevelView;
import com.cyvimex.dalewang.widget.MultiImageView;
import com.cyvimex.dalewang.widget.ShareDialog;
import com.sj.emoji.EmojiDisplay;
import com.umeng.socialize.UMShareListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.json.JSONException;
import org.json.JSONObject;

import sj.keyboard.utils.EmoticonsKeyboardUtils;

public class NewsAdapter extends BaseQuickAdapter<WfxlistBean, BaseViewHolder> {

    /**
     * Used to start activities and cast to Activity for the startAction helpers; this is separate
     * from the mContext that the base adapter supplies.
     */
    private Context context;
    /**
     * Receives the praise requests and comment calls made from row clicks.
     */
    private BiuNewestPresenter presenter;
    /**
     * Passed to each ShareDialog that the share button creates.
     */
    private UMShareListener umShareListener;

    public NewsAdapter(Context context, List<WfxlistBean> data, BiuNewestPresenter presenter, UMShareListener umShareListener) {
        super(R.layout.item_biu_newest, data);
        this.context = context;
        this.presenter = presenter;
        this.umShareListener = umShareListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final WfxlistBean item) {
        // A video post shows the video container with its first image as the thumbnail; the image
        // grid further down is shown only for posts without a video, so a row shows one or the
        // other.
        if (!WwyUtil.isEmpty(item.getVideopath())) {
            helper.getView(R.id.rl_video_main).setVisibility(View.VISIBLE);
            if (item.getSortlist() != null && item.getSortlist().size() > 0) {
                String url = item.getSortlist().get(0).getThumb();
                // Unless both sizes are present, the thumbnail keeps its current layout params.
                if (!TextUtils.isEmpty(item.getSortlist().get(0).getWeight()) && !TextUtils.isEmpty(item.getSortlist().get(0).getHeight())) {
                    int imgWidth = (int) BaseUtil.AutoPX(Integer.parseInt(item.getSortlist().get(0).getWeight()),mContext);//的是每个图片的宽度
                    int imgHeight = (int) BaseUtil.AutoPX(Integer.parseInt(item.getSortlist().get(0).getHeight()),mContext);//的是每个图片的高度
                    // These two steps fit the thumbnail into a 500 by 500 box and keep its ratio:
                    // 1000 x 600 becomes 500 x 300, and 400 x 1000 becomes 200 x 500 in the second
                    // step. Integer division truncates the results.
                    if (imgWidth > 500) {//图片的宽度大于500
                        imgHeight = imgHeight * 500 / imgWidth;//高度乘以 缩小的比例
                        imgWidth = 500;
                    }
                    if (imgHeight > 500) {
                        imgWidth = imgWidth * 500 / imgHeight;
                        imgHeight = 500;
                    }
                    RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
                    helper.getView(R.id.iv_video).setLayoutParams(linearParams);
                }
                // Loads the first image's thumb, cropped to fill and with all corners rounded by
                // 12, and shows ic_image_loading on error.
                Glide.with(context)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.ic_image_loading).centerCrop()
                        .bitmapTransform(new RoundedCornersTransformation(context, 12, 0, RoundedCornersTransformation.CornerType.ALL))
                        .into((ImageView) helper.getView(R.id.iv_video));
            }

            helper.getView(R.id.rl_video_main).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String videopath = item.getVideopath();
                    // The player's poster is the first image's thumb_image, or null when the post
                    // has no images.
                    String thumb_Image = (item.getSortlist() != null && item.getSortlist().size() > 0) ? item.getSortlist().get(0).getThumb_image() : null;
                    JcPlayActivity.startAction((Activity) context, videopath, thumb_Image);
                }
            });
        } else {
            helper.getView(R.id.rl_video_main).setVisibility(View.GONE);
        }
        // A tap on the avatar opens the author's profile and passes the author id as uid.
        helper.getView(R.id.civ_biu_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点自己  什么屁都不会发生
                if (!TextUtils.equals(item.getAuthorid(), AppApplication.getUserItem().getUid())) {
                    Intent intent = new Intent(context, OtherInfoActivity.class);
                    intent.putExtra("uid", item.getAuthorid());
                    context.startActivity(intent);
                }

            }
        });
        helper.setText(R.id.tv_biu_user, item.getAuthor());
        helper.setText(R.id.tv_biu_time, (item.getShowtime()));
        // setTextView also turns on link clicks for this TextView when the message contains a
        // topic.
        helper.setText(R.id.tv_biu_title, setTextView(item.getMessage(), (TextView) helper.getView(R.id.tv_biu_title)));
        // Tapping the message opens the post detail with the message and the post id.
        helper.getView(R.id.tv_biu_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BiuinfoActivity.startAction((Activity) context, item.getMessage(), item.getId());
            }
        });
        helper.setText(R.id.tv_like, "点赞");
        helper.setText(R.id.tv_comment, "回复");
        LevelView level_lay = helper.getView(R.id.level_lay);
        // The level badge is filled from the author's user group level.
        level_lay.setData(item.getUsergroup_level());
        //点赞
        if ("0".equals(item.getPraid())) {
            ((PraiseView) helper.getView(R.id.iv_like)).setBackChange(false);
        } else {
            ((PraiseView) helper.getView(R.id.iv_like)).setBackChange(true);
        }
        // The praise flag "0" means not yet praised; PraiseView shows the unpraised look only
        // then, and any other value, null included, shows as praised. Without a user or auth token
        // this opens login. If the post is not yet praised, it sends postid and to_uid as JSON
        // with the post's index from indexOf (the first equal element, or -1 if absent) and the
        // like_lay view. Otherwise it shows a toast.
        helper.setOnClickListener(R.id.like_lay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppApplication.userItem!=null && !TextUtils.isEmpty(AppApplication.userItem.getAuth())){
                    if ("0".equals(item.getPraid())) {
                        JSONObject map = new JSONObject();
                        try {
                            map.put("postid", item.getId());
                            map.put("to_uid", item.getAuthorid());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        presenter.lodePraiseRequest(map.toString(), getData().indexOf(item), helper.getView(R.id.like_lay), item.getMessage(), item.getId());
                    } else {
                        ToastUitl.showShort("您已经点过赞了！");
                    }
                }else{
                    context.startActivity(new Intent(context, LoginMainActivity.class));
                }
            }
        });
        // Same logic as like_lay, so tapping the icon behaves the same way; it also passes
        // like_lay, not the icon, to the presenter.
        helper.setOnClickListener(R.id.iv_like, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppApplication.userItem!=null && !TextUtils.isEmpty(AppApplication.userItem.getAuth())){
                    if ("0".equals(item.getPraid())) {
                        JSONObject map = new JSONObject();
                        try {
                            map.put("postid", item.getId());
                            map.put("to_uid", item.getAuthorid());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        presenter.lodePraiseRequest(map.toString(), getData().indexOf(item), helper.getView(R.id.like_lay), item.getMessage(), item.getId());
                    } else {
                        ToastUitl.showShort("您已经点过赞了！");
                    }
                }else{
                    context.startActivity(new Intent(context,LoginMainActivity.class));
                }
            }
        });
        // The "view all comments" row appears only when the list holds six or more replies, so
        // five stay hidden. Its label shows the total from getReplies rather than the list size,
        // and is tinted with the theme end color.
        if (item.getReplylist().isEmpty() || item.getReplylist().size() < 6) {
            helper.setVisible(R.id.more_lay, false);
        } else {
            helper.setVisible(R.id.more_lay, true);
            helper.setText(R.id.msg_more, "查看全部评论（" + item.getReplies() + "）");
            ((TextView) helper.getView(R.id.msg_more)).setTextColor(Color.parseColor(BaseUtil.getEndColor()));
        }
        CommentListView commentList = helper.getView(R.id.commentList);
        PriseHeadView priseList = helper.getView(R.id.priseList);
        // Clears the heads added when this recycled row showed another post, before the new praise
        // list and like count are set.
        priseList.removeAllViews();
        priseList.setAdapter(item.getPraiselist(),item.getLikecount());
        // An empty praise list hides both the heads and the divider line below them.
        if (item.getPraiselist().isEmpty()) {
            priseList.setVisibility(View.GONE);
            helper.setVisible(R.id.body_line, false);
        } else {
            priseList.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.body_line, true);

        }
        // Opens the full list of praisers for this post, tagged with type from_wfxinfo.
        priseList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LikePersonsActivity.class);
                intent.putExtra("type", "from_wfxinfo");
                intent.putExtra("postid", item.getId());
                mContext.startActivity(intent);
            }
        });

        if (!item.getReplylist().isEmpty()) {
            // A new CommentAdapter is built on each bind with the row position, then filled with
            // the reply list and refreshed at once.
            CommentAdapter commentAdapter = new CommentAdapter(context, getPosition(item));
            commentList.setAdapter(commentAdapter);
            commentAdapter.setDatas(item.getReplylist());
            commentAdapter.notifyDataSetChanged();
            commentList.setVisibility(View.VISIBLE);
        } else {
            commentList.setVisibility(View.GONE);
        }
        ImageLoaderUtils.displayCircle(context, (ImageView) helper.getView(R.id.civ_biu_user), item.getAvatar());
        MultiImageView multiImageView = helper.getView(R.id.multiImagView);
        // The pager gets the thumb_image URLs, while the grid itself gets the sort entries; a tap
        // opens the full-screen pager at the tapped index.
        if (item.getSortlist() != null && item.getSortlist().size() > 0 && WwyUtil.isEmpty(item.getVideopath())) {//如果有图片的话
            multiImageView.setVisibility(View.VISIBLE);
            List<String> photoList = new ArrayList<>();
            for (int i = 0; i < item.getSortlist().size(); i++) {//添加图片地址
                String url_m = item.getSortlist().get(i).getThumb();
                String url_l = item.getSortlist().get(i).getThumb_image();
                photoList.add(url_l);
            }
            ((MultiImageView) helper.getView(R.id.multiImagView)).setList(item.getSortlist());
            final List<String> photos = photoList;
            multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    BigImagePagerActivity.startImagePagerActivity((Activity) mContext, photos, position);
                }
            });
        } else {
            multiImageView.setVisibility(View.GONE);
        }

        helper.setOnClickListener(R.id.comment_lay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the author, the post id, the author id and the post's index to the
                // presenter, with the other two arguments left null.
                presenter.toComment(item.getAuthor(), item.getId(), item.getAuthorid(), null, getData().indexOf(item), null);
            }
        });

        helper.setOnClickListener(R.id.share_ly, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share uses the first image's thumb, or null when there are no images, plus the
                // post's share URL, message and share text; the dialog object is not kept.
                String thumb = (item.getSortlist() != null && item.getSortlist().size() > 0) ? item.getSortlist().get(0).getThumb() : null;
                new ShareDialog(mContext, umShareListener, thumb, item.getWeiurl(), item.getMessage(), item.getSharetext());
            }
        });
    }

    /**
     * Same topic-link scheme as the hot list: text between two '#' with no '#', '|' or '.' becomes
     * a span that runs from the opening '#' to just past the closing one. A tap opens
     * TopicActivity through startAction with the topic name, and the link is drawn in the theme
     * end color without underline.
     */
    private CharSequence setTextView(final String desc, final TextView tv) {
        Pattern p = Pattern.compile("#([^\\#|.]+)#");
        SpannableString ss = new SpannableString(desc);//通过传入的参数设置文字
        Matcher m = p.matcher(desc);//查找符合regex的文字
        if (m.find()) {
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            // Reset after the probe find so the loop also links the first topic.
            m.reset();//重置Matcher
        }
        while (m.find()) {
            final String s = "#" + m.group(1) + "#";//获取到整个话题文字
            final String key = m.group(1);
            int i = m.start(1) - 1;//超链接开始坐标
            int j = i + s.length();//超链接结束坐标
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    TopicActivity.startAction((Activity) context, key, null);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor(BaseUtil.getEndColor()));
                    // 去掉下划线
                    ds.setUnderlineText(false);
                }
            }, i, j, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Emoji spans and then XhsFilter spans are layered over the topic spans, both sized to the
        // TextView's font height.
        Spannable spannable = EmojiDisplay.spannableFilter(mContext, ss, desc, EmoticonsKeyboardUtils.getFontHeight(tv));
        return XhsFilter.spannableFilter(tv.getContext(), spannable, desc, EmoticonsKeyboardUtils.getFontHeight(tv), null);
    }

}
