/*
 * Lists the wallet menu entries, each with a name and an icon, and opens a wallet screen when an
 * entry is tapped. The target screen is chosen only by row position. The Walletbean list must
 * therefore keep the order of the switch: recharge, withdrawal, transaction records, account info,
 * password change, phone number.
 */
package com.cyvimex.dalewang.ui.wallet.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.ui.wallet.activity.AccountActivity;
import com.cyvimex.dalewang.ui.wallet.activity.EdPhoneActivity;
import com.cyvimex.dalewang.ui.wallet.activity.EdpwdActivity;
import com.cyvimex.dalewang.ui.wallet.activity.RechargeActivity;
import com.cyvimex.dalewang.ui.wallet.activity.TranrecordActivity;
import com.cyvimex.dalewang.ui.wallet.activity.WithdrawalsActivcity;
import com.cyvimex.dalewang.ui.wallet.bean.Walletbean;

import java.util.List;

public class WalletAdapter extends BaseQuickAdapter<Walletbean, BaseViewHolder> {
    public WalletAdapter(List<Walletbean> data) {
        super(R.layout.wallet_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Walletbean item) {
        helper.setText(R.id.item_name, item.getName());
        // getImgid must return a drawable resource id; it is applied as the view's background, not
        // as an image source.
        helper.setBackgroundRes(R.id.item_icon, item.getImgid());
        // This sets the adapter-wide item click listener again on every bind. Each call replaces
        // the previous one, so one listener covers all rows.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A position above 5 matches no case and the tap does nothing.
                switch (position) {
                    case 0://钱包充值
                        mContext.startActivity(new Intent(mContext, RechargeActivity.class));
                        break;
                    case 1://钱包提现
                        mContext.startActivity(new Intent(mContext, WithdrawalsActivcity.class));
                        break;
                    case 2://交易记录
                        mContext.startActivity(new Intent(mContext, TranrecordActivity.class));

                        break;
                    case 3://账户信息
                        mContext.startActivity(new Intent(mContext, AccountActivity.class));

                        break;
                    case 4://修改密码
                        mContext.startActivity(new Intent(mContext, EdpwdActivity.class));
                        break;
                    case 5://手机号码
                        mContext.startActivity(new Intent(mContext, EdPhoneActivity.class));
                        break;
                }
            }
        });
    }
}
