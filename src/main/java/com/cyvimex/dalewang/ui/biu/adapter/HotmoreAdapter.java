/*
 * Binds each hot-list entry to a grid cell that shows the content text with clickable #topic#
 * links and emoji, the like and read counts, and a thumbnail sized to half the usable screen
 * width. convert sets the image height from the entry's stored height and weight, and falls back
 * to a fixed scaled height when those values can't be used. setTextView builds the styled text and
 * also turns on link clicks for the target TextView. mContext is cast to Activity, so the adapter
 * must be used inside one.
 */
package com.cyvimex.dalewang.ui.biu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.bean.Biuhotlist;
import com.cyvimex.dalewang.filter.XhsFilter;
import com.cyvimex.dalewang.ui.biu.activity.TopicActivity;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.sj.emoji.EmojiDisplay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sj.keyboard.utils.EmoticonsKeyboardUtils;

public class HotmoreAdapter extends BaseQuickAdapter <Biuhotlist.BiuhotBean,BaseViewHolder>{

    public HotmoreAdapter(Context context ) {
        super(R.layout.hotmore_item);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Biuhotlist.BiuhotBean item) {
        // setTextView also switches this TextView to link clicks when the content has a topic, so
        // the spans respond to taps.
        helper.setText(R.id.masonry_item_title,setTextView(item.getContent(), (TextView) helper.getView(R.id.masonry_item_title)));
        helper.setText(R.id.tv_like,item.getLikes());
        helper.setText(R.id.tv_comment,item.getReadcount());
        ImageLoaderUtils.display(mContext, (ImageView) helper.getView(R.id.masonry_item_img),item.getSortlist().getThumb_image());
        ImageView ivImage = helper.getView(R.id.masonry_item_img);
        int w=((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth();
        // Scales 96 design pixels to the screen and splits the remaining width in two; on a
        // 1080-pixel-wide screen w = (1080 - 96) / 2 = 492.
        w=(w-AutoPX(96))/2;
        int h;
        try {
            // Keeps the image's aspect ratio by multiplying before dividing, so integer division
            // loses less; with height 800 and weight 400, h = 492 * 800 / 400 = 984. A non-numeric
            // value or a zero weight throws and falls to the catch.
            h=w*Integer.parseInt(item.getSortlist().getHeight())/Integer.parseInt(item.getSortlist().getWeight());
        }catch (Exception e){
            // Fallback height of 600 design pixels, scaled to the screen width.
            h=AutoPX(600);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w,h);  //需要的宽
        ivImage.setLayoutParams(layoutParams);
    }
    private CharSequence setTextView(final String desc, final TextView tv) {
        // Matches text between two '#' that has no '#', '|' or '.' inside; group 1 is the topic
        // name without the hashes.
        Pattern p = Pattern.compile("#([^\\#|.]+)#");
        SpannableString ss = new SpannableString(desc);//通过传入的参数设置文字
        Matcher m = p.matcher(desc);//查找符合regex的文字
        if (m.find())//查找是否有符合的组件
        {
//通过LinkMovementMethod 处理点击跳转事件
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            // The probe find already used up the first match, so reset makes the loop start again
            // from the beginning and link that topic too.
            m.reset();//重置Matcher
        }
        while (m.find())//理论上这里进入前需要先进行一次reset
        {
            final String s = "#" + m.group(1) + "#";//获取到整个话题文字
            final String key = m.group(1);
            // Group 1 starts just after the opening '#', so i points at that '#' and j lands just
            // past the closing one; for "hi #cat#", i = 3 and j = 8.
            int i = m.start(1) - 1;//超链接开始坐标
            int j = i + s.length();//超链接结束坐标
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent=new Intent(mContext, TopicActivity.class);
                    intent.putExtra("name",key);
                    mContext.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(BaseUtil.getEndColor_int());
                    // 去掉下划线
                    ds.setUnderlineText(false);
                }
            }, i, j, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Spannable spannable = EmojiDisplay.spannableFilter(mContext, ss, desc, EmoticonsKeyboardUtils.getFontHeight(tv));
        return XhsFilter.spannableFilter(tv.getContext(), spannable, desc, EmoticonsKeyboardUtils.getFontHeight(tv), null);
    }
    /**
     * Converts a size given for a 1080-pixel-wide design to this screen's width, truncating the
     * result; on a 720-pixel screen, AutoPX(96) = 96 * 720 / 1080 = 64.
     */
    private Integer AutoPX(int mon ){
        DisplayMetrics dm2 = mContext.getResources().getDisplayMetrics();
        int screenWidth  = dm2.widthPixels;
        int p=mon*screenWidth/1080;
        return p;
    }
}
