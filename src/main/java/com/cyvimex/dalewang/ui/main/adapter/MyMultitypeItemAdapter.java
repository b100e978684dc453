/*
 * Adapts a list of BootBean.Newslist_Bean items for display through BaseMultiItemQuickAdapter,
 * which picks each row's view type per item.
 */
package com.cyvimex.dalewang.ui.main.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.dalewang.bean.BootBean;

import java.util.List;

public class  MyMultitypeItemAdapter extends BaseMultiItemQuickAdapter<BootBean.Newslist_Bean, BaseViewHolder> {
    public MyMultitypeItemAdapter(List<BootBean.Newslist_Bean> data) {
        // The base adapter keeps this list as its data.
        super(data);

    }

    /**
     * The base adapter calls convert for each bound row; this version leaves the holder's views
     * unchanged.
     */
    @Override
    protected void convert(BaseViewHolder helper, BootBean.Newslist_Bean item) {
    }
}
