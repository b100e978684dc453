/*
 * Shows forum board shortcuts as icon-and-name items, with different leading spacing for the first
 * item. Tapping an item opens SectionListActivity with that board's target id, except for the last
 * item, which does not navigate.
 */
package com.cyvimex.dalewang.ui.bbs.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.bean.BootBean;
import com.cyvimex.dalewang.ui.bbs.activity.SectionListActivity;

import java.util.ArrayList;
import java.util.List;

public class BbsTopAdapter extends BaseQuickAdapter<BootBean.BbsTopBean, BaseViewHolder> {
    private List<BootBean.BbsTopBean> arrayBean = new ArrayList<>();

    private Context context;

    public BbsTopAdapter(Context context, List<BootBean.BbsTopBean> bean) {
        super(R.layout.bbs_top_adapter, bean);
        this.context = context;
        this.arrayBean = bean;
    }

    @Override
    protected void convert(BaseViewHolder helper, BootBean.BbsTopBean bean) {
        // indexOf matches by equals and returns the first match, so only the entry at index 0, or
        // one equal to it, gets the narrower leading space.
        if (getData().indexOf(bean) == 0) {
            helper.getView(R.id.space_80).setVisibility(View.VISIBLE);
            helper.getView(R.id.space_100).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.space_80).setVisibility(View.GONE);
            helper.getView(R.id.space_100).setVisibility(View.VISIBLE);
        }

        ImageLoaderUtils.display_block(context, (ImageView) helper.getView(R.id.image_icon), bean.getIcon());
        helper.setText(R.id.text_name, bean.getBlockname());

        //板块点击，最后一项不跳转
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position != arrayBean.size() - 1) {
                    Intent intent = new Intent(context, SectionListActivity.class);
                    intent.putExtra("fid", arrayBean.get(position).getTarget_id());
                    context.startActivity(intent);
                }
            }
        });
    }
}
