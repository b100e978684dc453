/*
 * Turns a post's reply list into rows that read author, then an optional reply target, then the
 * message. Names are tinted with the theme end color, and emoji are drawn at the text's font
 * height. Tapping a row posts an event through RxManager. The event carries the author's name and
 * id, the post position given at construction and the comment id, so a listener can start a reply
 * to that person.
 */
package com.cyvimex.dalewang.ui.biu.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvimex.common.baserx.RxManager;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.AppConstant;
import com.cyvimex.dalewang.bean.ReplayBean;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.sj.emoji.EmojiDisplay;

import java.util.ArrayList;
import java.util.List;

import sj.keyboard.utils.EmoticonsKeyboardUtils;

/**
 * 帖子下的评论，点击一条评论即回复评论人
 */
public class CommentAdapter extends BaseAdapter {

    private Context context;
    private int position;//评论所属帖子在列表中的位置
    private List<ReplayBean> datas = new ArrayList<>();

    public CommentAdapter(Context context, int position) {
        this.context = context;
        this.position = position;
    }

    /**
     * Replaces the list without notifying, so call notifyDataSetChanged afterwards for an observer
     * such as CommentListView to refill its rows.
     */
    public void setDatas(List<ReplayBean> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public ReplayBean getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_biu_comment, parent, false);
        }
        TextView tv_comment_item = (TextView) convertView.findViewById(R.id.tv_comment_item);
        final ReplayBean bean = getItem(i);
        //评论人 回复 被回复人：内容
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendName(builder, bean.getAuthor());
        // With no reply target the row reads just author：message.
        if (!TextUtils.isEmpty(bean.getRequtename())) {
            builder.append(" 回复 ");
            appendName(builder, bean.getRequtename());
        }
        builder.append("：").append(bean.getMessage());
        tv_comment_item.setText(EmojiDisplay.spannableFilter(context, builder, builder.toString(), EmoticonsKeyboardUtils.getFontHeight(tv_comment_item)));
        // The payload is one comma-joined string in the order name, author id, post position,
        // comment id; e.g. Tom, 12, post 3 and comment 88 give "Tom,12,3,88".
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回复昵称,回复人id,帖子位置,评论id
                new RxManager().post(AppConstant.BIU_NAMECLICK, bean.getAuthor() + "," + bean.getAuthorid() + "," + position + "," + bean.getPid());
            }
        });
        return convertView;
    }

    /**
     * Start is taken before the append so the span covers exactly the name; e.g. after "Tom" and "
     * 回复 ", a second name "Ann" starts at 7 and is colored over 7..10. Exclusive-exclusive bounds
     * keep later text, such as the colon, from taking the color.
     */
    private void appendName(SpannableStringBuilder builder, String name) {
        int start = builder.length();
        builder.append(name);
        builder.setSpan(new ForegroundColorSpan(BaseUtil.getEndColor_int()), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
