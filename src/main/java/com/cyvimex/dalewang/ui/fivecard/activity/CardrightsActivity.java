/*
 * Shows the user's card benefits: a card drawn in the card's color with its name and expiry, plus
 * a tabbed list of consumption and purchase records. Each tab loads page one from the server when
 * chosen. The renew button opens FiveBuyActivity with the same card. When the user comes back,
 * onResume reads the static buyDay, extends the expiry locally, redraws the card and reloads the
 * current tab.
 */
package com.cyvimex.dalewang.ui.fivecard.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.BuyCardMain;
import com.cyvimex.dalewang.bean.CardInfo;
import com.cyvimex.dalewang.bean.CardrightbuyInfo;
import com.cyvimex.dalewang.ui.fivecard.adapter.FiveCardAdapter;
import com.cyvimex.dalewang.ui.fivecard.adapter.FiveCardbuyAdapter;
import com.cyvimex.dalewang.utils.BaseUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import mabeijianxi.camera.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的权益：卡片、有效期、消费记录、开通记录，可续费
 */
public class CardrightsActivity extends BaseActivity implements View.OnClickListener {

    //购买成功后的天数（FiveBuyActivity 写入），回到本页时顺延有效期
    public static int buyDay = 0;

    /**
     * The card passed in; addDays edits it in place, so the shown expiry reflects renewals made
     * while this screen lives.
     */
    private CardInfo cardInfo;
    private RelativeLayout card_bg;
    private TextView five_cardname, card_time, save_money, cast_tab, buy_tab, sure;
    private RecyclerView rcl;
    private FiveCardAdapter castAdapter;
    private FiveCardbuyAdapter buyAdapter;
    /**
     * Which tab is shown, so onResume can reload the same one.
     */
    private boolean isCast = true;

    @Override
    public int getLayoutId() {
        return R.layout.card_rights;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        cardInfo = (CardInfo) getIntent().getSerializableExtra("ibean");
        commonTitleBar.setTitle("我的权益");
        card_bg = (RelativeLayout) findViewById(R.id.card_bg);
        five_cardname = (TextView) findViewById(R.id.five_cardname);
        card_time = (TextView) findViewById(R.id.card_time);
        save_money = (TextView) findViewById(R.id.save_money);
        cast_tab = (TextView) findViewById(R.id.cast_tab);
        buy_tab = (TextView) findViewById(R.id.buy_tab);
        sure = (TextView) findViewById(R.id.sure);
        rcl = (RecyclerView) findViewById(R.id.myListView);
        sure.setBackgroundDrawable(BaseUtil.createShape(1, 15, getResources().getColor(R.color.white), BaseUtil.getEndColor_int()));
        cast_tab.setOnClickListener(this);
        buy_tab.setOnClickListener(this);
        sure.setOnClickListener(this);

        // Both adapters are built once and swapped on the shared RecyclerView when tabs change.
        castAdapter = new FiveCardAdapter(new ArrayList<>(), false);
        buyAdapter = new FiveCardbuyAdapter();
        rcl.setLayoutManager(new LinearLayoutManager(this));
        initCard();
        showList(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting buyDay after use makes each purchase extend the expiry only once, even over
        // later resumes.
        if (buyDay > 0) {
            addDays(buyDay);
            buyDay = 0;
            initCard();
            showList(isCast);
        }
    }

    private void initCard() {
        GradientDrawable gd = new GradientDrawable();
        // The card's color string must be one Color.parseColor accepts, or it throws.
        gd.setColor(Color.parseColor(cardInfo.getColor()));
        gd.setCornerRadius(15);
        gd.setStroke(1, Color.parseColor("#BBBBBB"));
        card_bg.setBackgroundDrawable(gd);
        five_cardname.setText(cardInfo.getName());
        // A missing end date shows an empty expiry.
        card_time.setText("有效期至：" + (StringUtils.isEmpty(cardInfo.getEnd_time()) ? "" : cardInfo.getEnd_time()));
    }

    /**
     * 有效期从原到期日（已过期则从今天）顺延 days 天
     */
    private void addDays(int days) {
        // Works in seconds. The stored timestamp must be digits or blank, and blank counts as
        // already expired. E.g. with 10 days left and days 30, the new end is 40 days from now; if
        // the card ran out last week it becomes 30 days from today. days * 24L keeps the product
        // in long range.
        long now = System.currentTimeMillis() / 1000;
        long end = StringUtils.isEmpty(cardInfo.getEnd_timestemp()) ? 0 : Long.parseLong(cardInfo.getEnd_timestemp());
        long newEnd = Math.max(end, now) + days * 24L * 3600;
        cardInfo.setEnd_timestemp(String.valueOf(newEnd));
        // The shown date is formatted in the device's default time zone.
        cardInfo.setEnd_time(new SimpleDateFormat("yyyy-MM-dd").format(new Date(newEnd * 1000)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cast_tab:
                showList(true);
                break;
            case R.id.buy_tab:
                showList(false);
                break;
            case R.id.sure:
                // The current card goes to the purchase screen under "ibean", the same key this
                // screen reads on start.
                Intent intent = new Intent(this, FiveBuyActivity.class);
                Bundle bs = new Bundle();
                bs.putSerializable("ibean", cardInfo);
                intent.putExtras(bs);
                startActivity(intent);
                break;
        }
    }

    /**
     * Each tab press recolors the tabs, swaps the adapter and fetches page one again.
     */
    private void showList(boolean cast) {
        isCast = cast;
        cast_tab.setTextColor(cast ? BaseUtil.getEndColor_int() : Color.parseColor("#333333"));
        buy_tab.setTextColor(cast ? Color.parseColor("#333333") : BaseUtil.getEndColor_int());
        if (cast) {
            rcl.setAdapter(castAdapter);
            queryCast();
        } else {
            rcl.setAdapter(buyAdapter);
            queryBuy();
        }
    }

    //消费记录
    private void queryCast() {
        JSONObject map = new JSONObject();
        try {
            map.put("page", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only page one is requested; errors leave the list as it was.
        Api.getDefault(4).getCardCastInfo(map.toString())
                .compose(RxHelper.<CardrightbuyInfo>handleResult())
                .subscribe(new RxSubscriber<CardrightbuyInfo>(mContext, false) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void _onError(String e) {

                    }

                    @Override
                    public void _onNext(CardrightbuyInfo info) {
                        // A blank saving amount shows as 0.
                        save_money.setText("已为您节省：￥" + (StringUtils.isEmpty(info.getSave_money()) ? "0" : info.getSave_money()));
                        castAdapter.setNewData(info.getList());
                    }
                });
    }

    //开通记录
    private void queryBuy() {
        JSONObject map = new JSONObject();
        try {
            map.put("page", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The purchase list also requests only page one and ignores errors.
        Api.getDefault(4).getCardBuyInfo(map.toString())
                .compose(RxHelper.<BuyCardMain>handleResult())
                .subscribe(new RxSubscriber<BuyCardMain>(mContext, false) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void _onError(String e) {

                    }

                    @Override
                    public void _onNext(BuyCardMain info) {
                        buyAdapter.setNewData(info.getList());
                    }
                });
    }
}
