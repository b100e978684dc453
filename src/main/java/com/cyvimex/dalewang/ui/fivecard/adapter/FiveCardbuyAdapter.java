/*
 * Binds card validity records into card_buy_item rows, showing the start time labelled as
 * activation or purchase and the end time labelled as expiry.
 */
package com.cyvimex.dalewang.ui.fivecard.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.bean.BuyCardMain;

public class FiveCardbuyAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<BuyCardMain.BuyCardInfo, BaseViewHolder> {

    public FiveCardbuyAdapter() {
        super(R.layout.card_buy_item);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final BuyCardMain.BuyCardInfo item) {
       // A null type, or any value other than "1", gets the purchase label.
       if (item.getType()!=null&&item.getType().equals("1")){
           helper.setText(R.id.opentime_day, item.getStart_time() + "          激活");
       }else {
           helper.setText(R.id.opentime_day, item.getStart_time() + "          购买");

       }
        helper.setText(R.id.opentime_day_over, item.getEnd_time() + "          失效");
    }
}
