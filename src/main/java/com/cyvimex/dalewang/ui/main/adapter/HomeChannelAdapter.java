/*
 * Binds channel Mods into channel_item rows with a name, an icon and a flag badge, and passes a
 * tapped row's Mods to SkipUtil.jump.
 */
package com.cyvimex.dalewang.ui.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.bean.Mods;
import com.cyvimex.dalewang.utils.SkipUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeChannelAdapter extends BaseQuickAdapter<Mods, BaseViewHolder> {
    /**
     * Holds the same list handed to the superclass, so the click lookup by position reads the item
     * the adapter displays.
     */
    private List<Mods> arrayData = new ArrayList<>();
    private Context context;

    public HomeChannelAdapter(Context context, List<Mods> data) {
        super(R.layout.channel_item, data);
        this.context = context;
        arrayData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Mods item) {
        ImageView iv_label = (ImageView) helper.getView(R.id.iv_label);
        // TextUtils.equals accepts a null flag without throwing; "no" hides the badge, and each of
        // the other four strings shows its own mipmap icon.
        if (TextUtils.equals(item.getFlag(), "hot")) {   //热卖
            iv_label.setVisibility(View.VISIBLE);
            iv_label.setImageResource(R.mipmap.icon_hot);
        } else if (TextUtils.equals(item.getFlag(), "new")) {//新品
            iv_label.setVisibility(View.VISIBLE);
            iv_label.setImageResource(R.mipmap.icon_new);
        } else if (TextUtils.equals(item.getFlag(), "xin")) {//最新
            iv_label.setVisibility(View.VISIBLE);
            iv_label.setImageResource(R.mipmap.icon_newest);
        } else if (TextUtils.equals(item.getFlag(), "re")) {//热卖
            iv_label.setVisibility(View.VISIBLE);
            iv_label.setImageResource(R.mipmap.icon_re);
        }else if (TextUtils.equals(item.getFlag(), "no")) {//无
            iv_label.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_channel, item.getName());
        ImageLoaderUtils.display(context, (ImageView) helper.getView(R.id.iv_channel), item.getIcon());
        // Each bind registers the single adapter-wide listener again; the listener uses the
        // position passed at click time, so the last-bound item does not decide where a click
        // goes.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SkipUtil.jump(context, arrayData.get(position));
            }
        });
    }
}
