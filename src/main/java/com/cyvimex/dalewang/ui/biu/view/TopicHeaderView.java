/*
 * Shows the header of a topic page. The inflated topic_headview layout holds the title,
 * participant and photo counts, a background image and a PriseHeadView of participant avatars.
 * setData fills all of them from one WfxTopiclistBean, and setPostListener hands the post button's
 * tap to the host.
 */
package com.cyvimex.dalewang.ui.biu.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.bean.WfxTopiclistBean;
import com.zhy.autolayout.AutoLinearLayout;

public class TopicHeaderView extends AutoLinearLayout {
    private TextView post_type, type_text, actnum, picnum;
    private ImageView iv_bg;
    private PriseHeadView priseList;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TopicHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public TopicHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public TopicHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TopicHeaderView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.topic_headview, null);
        post_type = (TextView) view.findViewById(R.id.post_type);
        type_text = (TextView) view.findViewById(R.id.type_text);
        actnum = (TextView) view.findViewById(R.id.actnum);
        picnum = (TextView) view.findViewById(R.id.picnum);
        iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
        // The layout must contain a PriseHeadView with this id, or the cast fails.
        priseList = (PriseHeadView) view.findViewById(R.id.priseList);
        addView(view);
    }

    public void setData(WfxTopiclistBean bean) {
        // The title is wrapped in # marks, so a title Travel reads "#Travel#".
        type_text.setText("#" + bean.getTitle() + "#");
        actnum.setText(bean.getInvolcount() + "参与人数");
        picnum.setText(bean.getPiccount() + "照片");
        ImageLoaderUtils.displayVideoImage(getContext(), iv_bg, bean.getDetailimg());
        // getPart_avatars must return non-null. Its size is passed as the count, so nine avatars
        // draw six images but the label reads "9人喜欢".
        priseList.setAdapter(bean.getPart_avatars(), bean.getPart_avatars().size() + "");
    }

    public void setPostListener(View.OnClickListener listener) {
        post_type.setOnClickListener(listener);
    }
}
