/*
 * Shows the details of one wallet transaction that arrives as a parcelable extra. startAction
 * packs the bean under the key "bean", and initView reads it back. initView then takes the title,
 * amount caption and heading from the bean's type code, signs the amount, and fills a vertical
 * list with label/value rows built by initItem. Most labels come from getType, so the rows depend
 * on the type code being one of the five values it handles.
 */
package com.cyvimex.dalewang.ui.wallet.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.ui.wallet.adapter.ConsumpAdapter;
import com.cyvimex.dalewang.ui.wallet.bean.Consumpbean;
import com.cyvimex.dalewang.ui.wallet.bean.WalltranInfo;

import java.util.ArrayList;
import java.util.List;

public class ConsumptionInfoActivity extends BaseActivity {
    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.cost_type)
    TextView costType;
    @Bind(R.id.money)
    TextView money;
    @Bind(R.id.title_two)
    TextView title_two;
    /**
     * Set once in initView and read by initItem, so initItem must run after the bean is loaded.
     */
    private WalltranInfo.TranBean tranBean;

    @Override
    public int getLayoutId() {
        return R.layout.consuminfo_lay;
    }

    @Override
    public void initPresenter() {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        // Reads the bean that startAction stored under the same key, so the two key strings must
        // stay identical.
        tranBean = getIntent().getExtras().getParcelable("bean");
        assert tranBean != null;
        commonTitleBar.setMyCenterTitleStyle(getType(tranBean.getTrantype()) + "详情");
        costType.setText(getType(tranBean.getTrantype()) + "金额");
        title_two.setText(getType(tranBean.getTrantype()));
        // Types 1 and 5 get a plus sign, so a fee of 10.00 on type 5 shows as +10.00. Every other
        // type, including an unknown one, gets a minus.
        if ("1".equals(tranBean.getTrantype()) || "5".equals(tranBean.getTrantype())) {
            money.setText("+"+tranBean.getFee());
        } else {
            money.setText("-"+tranBean.getFee());
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(linearLayoutManager);
        // The rows are built once here, so the list does not change while the screen is open.
        ConsumpAdapter adapter = new ConsumpAdapter(initItem());
        recyclerview.setAdapter(adapter);
    }

    public static void startAction(Activity context, WalltranInfo.TranBean bean) {
        Intent intent = new Intent(context, ConsumptionInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", bean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Rows are added in a fixed order: order type, number, then the rows for the specific type,
     * then time. Type 2 gives type, number, app name, status and time. Type 3 gives type, number,
     * withdrawal status, withdrawal method and time.
     */
    private List<Consumpbean> initItem() {
        List<Consumpbean> list = new ArrayList<>();
        list.add(new Consumpbean("订单类型", getType(tranBean.getTrantype())));
        list.add(new Consumpbean(getType(tranBean.getTrantype()) + "单号", tranBean.getTradeno()));
        if ("2".equals(tranBean.getTrantype())) {
            list.add(new Consumpbean("应用名称", tranBean.getAppname()));
        }
        if ("1".equals(tranBean.getTrantype()) || "2".equals(tranBean.getTrantype())) {
            list.add(new Consumpbean("订单状态", tranBean.getOrderstatus()));
        }else if ("3".equals(tranBean.getTrantype())) {
            list.add(new Consumpbean("提现状态", tranBean.getOrderstatus()));
        }
        if ("1".equals(tranBean.getTrantype())) {
            list.add(new Consumpbean("支付方式", tranBean.getPaytype()));
        }else if ("3".equals(tranBean.getTrantype())) {
            list.add(new Consumpbean("提现方式", tranBean.getPaytype()));
        }
        // For types 4 and 5 the counterparty row takes the opposite role's label, so a type 4
        // record names the other account with type 5's label, and the reverse.
        if ("4".equals(tranBean.getTrantype()) || "5".equals(tranBean.getTrantype())) {
            String type = "";
            if (TextUtils.equals(getType(tranBean.getTrantype()), "打赏")) {
                type = "受赏";
            } else if (TextUtils.equals(getType(tranBean.getTrantype()), "受赏")) {
                type = "打赏";
            } else {
                type = getType(tranBean.getTrantype());
            }
            list.add(new Consumpbean(type + "账号", tranBean.getOtherusername()));
        }
        list.add(new Consumpbean(getType(tranBean.getTrantype()) + "时间", tranBean.getStarttime()));
        return list;
    }

    /**
     * 1充值，2消费，3提现，4打赏，5受赏
     */
    private String getType(String typeId) {
        // Any code outside 1 to 5 leaves the result null, which string concatenation shows as
        // "null". A null typeId makes the switch throw a NullPointerException.
        String type = null;
        switch (typeId) {
            case "1":
                type = "充值";
                break;
            case "2":
                type = "消费";
                break;
            case "3":
                type = "提现";
                break;
            case "4":
                type = "打赏";
                break;
            case "5":
                type = "受赏";
                break;
        }
        return type;
    }
}
