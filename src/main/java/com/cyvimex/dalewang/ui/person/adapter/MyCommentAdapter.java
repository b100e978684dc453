/*
 * Binds the user's own comments: avatar built from the uid, comment text with emoticons, author
 * name, time, and either the commented post's text or its picture. The raw content is turned into
 * an editable text once and cached on the item with seteContent, then each bind runs that cached
 * text through the EmojiDisplay and XhsFilter span filters sized to the view's font height.
 * Tapping a card opens the thread screen or the BiuinfoActivity screen according to the item's
 * taxonomy.
 */
package com.cyvimex.dalewang.ui.person.adapter;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.filter.XhsFilter;
import com.cyvimex.dalewang.ui.bbs.activity.ThreadInfoActivity;
import com.cyvimex.dalewang.ui.bbs.bean.MyCommentBean;
import com.cyvimex.dalewang.ui.biu.activity.BiuinfoActivity;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.SimpleCommonUtils;
import com.sj.emoji.EmojiDisplay;

import sj.keyboard.utils.EmoticonsKeyboardUtils;
import sj.keyboard.widget.EmoticonsEditText;

public class MyCommentAdapter extends BaseQuickAdapter<MyCommentBean.DataBean.ListBean, BaseViewHolder> {


    /**
     * Created with no data; rows come from data supplied to the adapter afterwards.
     */
    public MyCommentAdapter() {
        super(R.layout.my_comment_adapter);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCommentBean.DataBean.ListBean item) {
        ImageLoaderUtils.display(mContext, (ImageView) helper.getView(R.id.imageUser), BaseUtil.getHeadurl(item.getUid()));

        //评论内容，支持表情
        EmoticonsEditText textContent = (EmoticonsEditText) helper.getView(R.id.textContent);
        // A recycled view already has its emoticon filter, so it is installed only once per view.
        if (!textContent.emoticonFilterNotNull()) SimpleCommonUtils.initEmoticonsEditText(textContent);
        // On the first bind the view's resulting text is stored on the item, and later binds reuse
        // it instead of the raw content.
        if (TextUtils.isEmpty(item.geteContent())) {
            textContent.setText(item.getContent());
            item.seteContent(textContent.getText());//缓存内容
        } else {
            textContent.setText(item.geteContent());
        }
        // Spans are rebuilt on every bind from the plain string of the cached text.
        String contentBodyStr = item.geteContent().toString();
        Spannable contentBody = new SpannableStringBuilder(contentBodyStr);
        // Both filters size their images to the text's font height so emoticons line up with the
        // letters.
        contentBody = EmojiDisplay.spannableFilter(mContext, contentBody, contentBodyStr, EmoticonsKeyboardUtils.getFontHeight(textContent));
        contentBody = XhsFilter.spannableFilter(textContent.getContext(), contentBody, contentBodyStr, EmoticonsKeyboardUtils.getFontHeight(textContent), null);
        textContent.setText(contentBody);

        helper.setText(R.id.textName, item.getUsername());
        // The time is formatted from createtime only when that field is present.
        if (!BaseUtil.isEmpty(item.getCreatetime())) {
            helper.setText(R.id.textTime, BaseUtil.stampToDate(item.getCreatetime()));
        }
        // With no image the post's text is shown; with one, the rounded picture replaces it.
        if (BaseUtil.isEmpty(item.getImg())) {
            helper.getView(R.id.textPost).setVisibility(View.VISIBLE);
            helper.getView(R.id.imagePic).setVisibility(View.GONE);
            helper.setText(R.id.textPost, item.getPost_content());
        } else {
            helper.getView(R.id.textPost).setVisibility(View.GONE);
            helper.getView(R.id.imagePic).setVisibility(View.VISIBLE);
            ImageLoaderUtils.displayRoundedCorners(mContext, (ImageView) helper.getView(R.id.imagePic), item.getImg());
        }
        helper.getView(R.id.cardView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taxonomy "1" opens the thread with lid as its id; when pid is not "0", pid and
                // page are also passed.
                if (item.getTaxonomy().equals("1")) {
                    Intent intent = new Intent(mContext, ThreadInfoActivity.class);
                    intent.putExtra("tid", item.getLid());
                    if (!TextUtils.equals(item.getPid(), "0")) {
                        intent.putExtra("view_pid", item.getPid());
                        intent.putExtra("page", item.getPage());
                    }
                    mContext.startActivity(intent);
                } else if (item.getTaxonomy().equals("2")) {
                    // Taxonomy "2" opens the biu detail screen with lid as its id and a fixed
                    // title.
                    Intent intent = new Intent(mContext, BiuinfoActivity.class);
                    intent.putExtra("name", "详情");
                    intent.putExtra("tid", item.getLid());
                    mContext.startActivity(intent);
                } else if (item.getTaxonomy().equals("3")) {
                }
            }
        });
    }


}
