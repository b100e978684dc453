/*
 * Binds each post item into a row with a circular avatar, the author, the time and a message whose
 * #tag# runs become clickable topic links. The item's sort list fills a multi-image view, and
 * tapping an image opens a full-screen pager at that position. Tapping the card opens the detail
 * screen for the item's id. convert passes the message through setTextView before setting it, so
 * the spans and the movement method are attached in the same bind.
 */
package com.cyvimex.dalewang.ui.person.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.common.imagePager.BigImagePagerActivity;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.bean.WfxlistBean;
import com.cyvimex.dalewang.ui.biu.activity.BiuinfoActivity;
import com.cyvimex.dalewang.ui.biu.activity.TopicActivity;
import com.cyvimex.dalewang.widget.MultiImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OtherBiuAdapter extends BaseQuickAdapter<WfxlistBean, BaseViewHolder> {


    public OtherBiuAdapter() {
        super(R.layout.other_biu_mode);
    }

    @Override
    protected void convert(BaseViewHolder helper, final WfxlistBean item) {
        ImageLoaderUtils.displayCircle(mContext, (ImageView) helper.getView(R.id.civ_biu_user), item.getAvatar());
        helper.setText(R.id.tv_biu_user, item.getAuthor());
        helper.setText(R.id.tv_biu_time, item.getShowtime());
        helper.setText(R.id.tv_biu_title,setTextView(item.getMessage(),(TextView)helper.getView(R.id.tv_biu_title)));

        MultiImageView  multiImageView = (MultiImageView)helper.getView(R.id.multiImagView);

        // Null and empty sort lists both hide the view; because rows are reused, hiding is needed
        // or a previous item's images would stay visible.
        if(item.getSortlist()!=null&&item.getSortlist().size()>0){
            multiImageView.setVisibility(View.VISIBLE);
            // Pager URLs come from thumb_image in the same order as the sort list, so a clicked
            // position indexes the matching photo.
            List<String> photoList = new ArrayList<>();
            for (int i = 0; i < item.getSortlist().size(); i++) {
               String thumb =item.getSortlist().get(i).getThumb();
                photoList.add(item.getSortlist().get(i).getThumb_image());
            }
            multiImageView.setList(item.getSortlist());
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

        helper.getView(R.id.card_other_biu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, BiuinfoActivity.class);
                intent.putExtra("name","详情");
                // The item's id is sent as tid, together with a fixed title.
                intent.putExtra("tid",item.getId());
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * Finds each #tag# run, where the tag is one or more characters other than #, | and ., and
     * adds a click span over the whole run, both # marks included.
     */
    private CharSequence setTextView(String desc, TextView tv) {
        Pattern p = Pattern
                .compile("#([^\\#|.]+)#");
        final SpannableString ss = new SpannableString(desc);
        final Matcher m = p.matcher(desc);
        // This first find only decides whether to install the link movement method; the loop below
        // searches again from the start.
        if (m.find()) {
            tv.setMovementMethod(LinkMovementMethod.getInstance());// 必须，否则点击不响应
            m.reset();// 重置指针，避免后续的操作出现偏差
        }
        while (m.find()) {
            final String s = "#" + m.group(1) + "#";
            final String key=m.group(1);
            // Example: in "hi #cats# x", group 1 starts at 4, so startIndex is 3 (the opening #)
            // and endIndex is 3 + 6 = 9, an exclusive end covering exactly "#cats#".
            int startIndex = m.start(1)-1;
            int endIndex = startIndex + s.length();
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(mContext, TopicActivity.class);
                    // The topic screen gets the bare tag text without the # marks.
                    intent.putExtra("name",key);
                    mContext.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Tags are drawn in the base font colour with no underline.
                    ds.setColor(mContext.getResources().getColor(R.color.baseFontColor));
                    ds.setUnderlineText(false);
                }
            }, startIndex, endIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
