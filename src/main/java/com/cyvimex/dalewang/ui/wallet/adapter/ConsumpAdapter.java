/*
 * Binds each Consumpbean in the list to one consump_item row, showing its name and value in two
 * text views; BaseQuickAdapter calls convert once for each row it binds.
 */
package com.cyvimex.dalewang.ui.wallet.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.wallet.bean.Consumpbean;

import java.util.List;

public class ConsumpAdapter extends BaseQuickAdapter<Consumpbean, BaseViewHolder> {
    public ConsumpAdapter(List<Consumpbean> data) {
        super(R.layout.consump_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Consumpbean item) {
        helper.setText(R.id.item_name, item.getName());
        helper.setText(R.id.item_value, item.getValue());
    }
}
