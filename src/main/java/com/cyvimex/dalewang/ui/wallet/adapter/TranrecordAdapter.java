/*
 * Draws one transaction-record row per TranBean, optionally topped by a month header with income
 * and cost totals. The header appears only when the bean carries a non-empty month, so the data
 * source decides which rows start a month group. The trantype code chooses the icon, the label and
 * the sign of the amount.
 */
package com.cyvimex.dalewang.ui.wallet.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.wallet.bean.WalltranInfo;

import java.util.List;

import mabeijianxi.camera.util.StringUtils;

public class TranrecordAdapter extends BaseQuickAdapter<WalltranInfo.TranBean, BaseViewHolder> {
    public TranrecordAdapter(List<WalltranInfo.TranBean> data) {
        super(R.layout.tran_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WalltranInfo.TranBean item) {
        // The header is hidden first so that a recycled view that last showed a header row does
        // not keep showing it.
        helper.setVisible(R.id.title_lay, false);
        if (!StringUtils.isEmpty(item.getMonth())) {
            helper.setVisible(R.id.title_lay, true);
            helper.setText(R.id.mon_name, item.getMonth());
            helper.setText(R.id.cost_item, String.format("收入 ¥%s  支出 ¥%s", item.getTotalincome(), item.getTotalcost()));
        }
        // The amount defaults to a minus sign, and only types 1 and 5 overwrite it with a plus.
        // Any other code, known or not, reads as a deduction: a fee of 12.50 with type 3 shows as
        // -12.50, and with type 1 as +12.50.
        helper.setText(R.id.tran_price, "-" + item.getFee());
        if ("1".equals(item.getTrantype())) {
            helper.setImageResource(R.id.item_icon, R.mipmap.tran_in_icon);
            helper.setText(R.id.item_name, "充值");
            helper.setText(R.id.tran_price, "+"+item.getFee());
        } else if ("2".equals(item.getTrantype())) {
            helper.setImageResource(R.id.item_icon, R.mipmap.tran_cast_icon);
            helper.setText(R.id.item_name, "消费");
        } else if ("3".equals(item.getTrantype())) {
            helper.setImageResource(R.id.item_icon, R.mipmap.tran_out_icon);
            helper.setText(R.id.item_name, "提现");
        } else if ("4".equals(item.getTrantype())) {
            helper.setImageResource(R.id.item_icon, R.mipmap.tran_dashang_icon);
            helper.setText(R.id.item_name, "打赏");
        } else if ("5".equals(item.getTrantype())) {
            helper.setImageResource(R.id.item_icon, R.mipmap.tran_shoushang_icon);
            helper.setText(R.id.item_name, "受赏");
            helper.setText(R.id.tran_price, "+"+item.getFee());
        }
        helper.setText(R.id.item_date, item.getStarttime());

    }
}
