/*
 * Fills each topic_item row from a HottopicInfo in one of two modes, chosen by issearch. The
 * normal mode shows the participant and picture counts and the cover. The search mode hides the
 * count block and marks topics whose involcount is "-1" with an add-topic label and a local icon.
 * When clable is true, binding also sets an item click listener that opens TopicActivity for the
 * tapped row.
 */
package com.cyvimex.dalewang.ui.biu.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.bean.HottopicInfo;
import com.cyvimex.dalewang.ui.biu.activity.TopicActivity;
import com.cyvimex.dalewang.utils.BaseUtil;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TopicAdapter extends BaseQuickAdapter<HottopicInfo,BaseViewHolder> {

    Context context;
    private boolean clable;//这个clable用来标记条目是否可点击跳转

    private boolean issearch;//这个关于topic是否为搜索进入

    /**
     * clable and issearch are fixed here; only issearch can change later through its setter, and
     * each row picks up the new mode the next time it is bound.
     */
    public TopicAdapter(Context context, List<HottopicInfo> data,boolean clable,boolean issearch) {
        super(R.layout.topic_item, data);
        this.context = context;
        this.clable = clable;
        this.issearch = issearch;
    }

    public boolean isIssearch() {
        return issearch;
    }

    public void setIssearch(boolean issearch) {
        this.issearch = issearch;
    }

    @Override
    protected void convert(BaseViewHolder helper, HottopicInfo item) {
        // The title is wrapped in hash marks, so a title of "Travel" shows as "#Travel#".
        helper.setText(R.id.tv_title,"#"+item.getTitle()+"#");
        if(!issearch){//如果不是搜索进来的为false，显示有关话题人数和评论数
            helper.setText(R.id.tv_person,item.getInvolcount());
            helper.setText(R.id.tv_amount,item.getPiccount());

            //使用控件，控制话题数字颜色变化
            TextView tv_person=helper.getView(R.id.tv_person);
            tv_person.setTextColor(BaseUtil.getEndColor_int());//根据设置所选择的主题颜色设置颜色

            // Both branches set the visibility of ll_noSearch on every bind, because a recycled
            // row keeps whatever state the previous item left on it.
            helper.getView(R.id.ll_noSearch).setVisibility(View.VISIBLE);

            ImageLoaderUtils.displayRoundedCorners(context,(ImageView) helper.getView(R.id.iv_cover),item.getListimg());
        } else {//如果是搜索进来的为true，参与数为-1时显示‘添加此话题’
            helper.getView(R.id.ll_noSearch).setVisibility(View.GONE);
            ImageLoaderUtils.displayRoundedCorners(context,(ImageView) helper.getView(R.id.iv_cover),item.getListimg());
            // The null check runs first so equals is never called on a missing count; "-1" shows
            // the add-topic label, and any other value, such as "12", hides it.
            if(item.getInvolcount()!=null && item.getInvolcount().equals("-1")){
                helper.getView(R.id.tv_addTopic).setVisibility(View.VISIBLE);
                // This load starts after the listimg load into the same view, so the local icon is
                // what the row finally shows.
                Glide.with(context)
                        .load(R.mipmap.wfx_typeicon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.ic_empty_picture)
                        .centerCrop()
                        .bitmapTransform(new RoundedCornersTransformation(context, 12, 0, RoundedCornersTransformation.CornerType.ALL))
                        .into((ImageView) helper.getView(R.id.iv_cover));

            } else {
                helper.getView(R.id.tv_addTopic).setVisibility(View.GONE);
            }
        }
        if(clable){
            // The listener reads the title and id from getData() at the clicked position, and
            // mContext must be an Activity for the cast to succeed.
            this.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    //启动 TopicActivity 并传递话题标题和id
                    TopicActivity.startAction((Activity) mContext,getData().get(position).getTitle(),getData().get(position).getId());
                }
            });
        }
    }
}
