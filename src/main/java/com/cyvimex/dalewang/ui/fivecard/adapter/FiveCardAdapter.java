/*
 * Binds card purchase records into card_rights_items rows. Every row first gets the name, the
 * discounted and original prices, the creation time and the serial number. The isShop flag, fixed
 * at construction, then either replaces the name with the buyer's username or replaces the
 * serial-number line with a fixed success label. The level picks which of two icons is visible.
 */
package com.cyvimex.dalewang.ui.fivecard.adapter;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.bean.CardBuyInfoMain;

import java.util.List;

public class FiveCardAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<CardBuyInfoMain.CardBuyInfo, com.chad.library.adapter.base.BaseViewHolder> {
    private boolean isShop;

    public FiveCardAdapter(List<CardBuyInfoMain.CardBuyInfo> data, boolean isShop) {
        super(R.layout.card_rights_items, data);
        this.isShop = isShop;
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, CardBuyInfoMain.CardBuyInfo item) {
        helper.setText(R.id.card_item_name, item.getName());
        helper.setText(R.id.card_item_pay, "折后价：￥" + item.getDiscount_price());
        helper.setText(R.id.card_item_pay_be, "￥" + item.getPrice());
        helper.setText(R.id.card_item_time, item.getCreate_time());
        helper.setText(R.id.card_item_type, "流水号：" + item.getNumber());

        // Non-shop rows overwrite the serial number set above, so the order of these setText calls
        // decides what is shown.
        if (!isShop) {
            helper.setText(R.id.card_item_name, item.getName());
            helper.setText(R.id.card_item_type, "消费成功");

        } else {
            helper.setText(R.id.card_item_name, "用户：" + item.getUsername());
        }
        // Both icons are set in each branch because rows are recycled; a level of "1" shows
        // five_icon_n and any other value shows five_icon_h.
        if (item.getLevel().equals("1")) {
            helper.setVisible(R.id.five_icon_n, true);
            helper.setVisible(R.id.five_icon_h, false);
        } else {
            helper.setVisible(R.id.five_icon_h, true);
            helper.setVisible(R.id.five_icon_n, false);
        }
    }
}
