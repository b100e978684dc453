/*
 * Shows the signed-in user's wallet transactions for one month in a list, starting with the
 * current month and reloading whenever a date is picked from the title-bar icon. queryData builds
 * a signed JSON request and hands the response to initData, which flattens the month groups into
 * one adapter list. When the request fails with message "401", the cached wallet header is cleared
 * and tokeTimeout fetches a fresh token, stores it and calls queryData again for the same month.
 * Tapping a row opens ConsumptionInfoActivity for that transaction.
 */
package com.cyvimex.dalewang.ui.wallet.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.android.datetimepicker.date.DatePickerDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.ui.wallet.adapter.TranrecordAdapter;
import com.cyvimex.dalewang.ui.wallet.bean.WallTokenbean;
import com.cyvimex.dalewang.ui.wallet.bean.WalltranInfo;
import com.cyvimex.dalewang.ui.wallet.utils.SignUtil;
import com.cyvimex.dalewang.utils.BaseUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 交易记录
 */
public class TranrecordActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    @Bind(R.id.recyclerview)
    RecyclerView recyclerview;
    @Bind(R.id.err_view)
    LinearLayout errView;

    private TranrecordAdapter newsAdapter;
    /**
     * Only assigned when the title-bar icon is clicked, so onDateSet depends on the dialog having
     * been opened through that listener.
     */
    private Calendar calendar;
    //格式化时间
    private SimpleDateFormat dateFormat;


    @Override
    public int getLayoutId() {
        return R.layout.tranrecord;
    }

    @Override
    public void initPresenter() {

    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void initView() {
        commonTitleBar.setMyCenterTitleStyle("交易记录");
        dateFormat = new SimpleDateFormat("yyyy-MM");
        commonTitleBar.setRightImage(R.mipmap.record_title_icon, new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                calendar = Calendar.getInstance();
                // The dialog opens preset to today, using the 0-based Calendar month that
                // onDateSet later passes back.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(TranrecordActivity.this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show(getFragmentManager(), "datePicker");
            }
        });
        commonTitleBar.image_right.setBackgroundColor(BaseUtil.getEndColor_int());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(linearLayoutManager);
        //设置适配器
        newsAdapter = new TranrecordAdapter(new ArrayList<>());
        recyclerview.setAdapter(newsAdapter);

        newsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter holds flattened TranBean items, so the cast matches whatever
                // initData last set.
                ConsumptionInfoActivity.startAction((Activity) mContext, (WalltranInfo.TranBean) adapter.getItem(position));
            }
        });

        // The first load always queries the current month.
        queryData(dateFormat.format(new Date()));
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // Calendar.set keeps the 0-based month from the dialog, and formatting turns it back into
        // a two-digit calendar month.
        calendar.set(year, month, day);
        queryData(dateFormat.format(calendar.getTime()));
    }


    /**
     * 获取交易数据
     */
    private void queryData(String date) {
        startProgressDialog();
        JSONObject map = new JSONObject();
        try {
            map.put("channelcode", BaseUtil.WalletCode);
            map.put("phone", AppApplication.getWalletItem().getPhone());
            map.put("username", AppApplication.getUserItem().getUsername());
            map.put("isdefault", "0");
            map.put("month", date);
            map.put("pageNum", "1");
            // Page 1 with a page size of 9999 asks for the whole month in one request; there is no
            // paging.
            map.put("pagesize", "9999");
            // The signature is computed over the fields already in the map, so it must stay the
            // last put; a field added after it is not covered.
            map.put("sign", SignUtil.createSign(map));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request body is the map serialised as a string, including any fields put before a
        // JSONException stopped the block.
        Api.getWallDefault(7).getTransaction(map.toString())
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscriber<List<WalltranInfo>>(mContext, false) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void _onNext(List<WalltranInfo> bean) {
                        stopProgressDialog();
                        initData(bean);
                    }

                    @Override
                    protected void _onError(String message) {
                        stopProgressDialog();
                        // Only the exact message "401" triggers the token refresh and retry; any
                        // other error shows errView.
                        if ("401".equals(message)) {
                            //token 过期
                            AppApplication.setWalletHead(null, 0);
                            tokeTimeout(date);
                        } else {
                            errView.setVisibility(View.VISIBLE);
                        }
                    }
                });

    }

    private void initData(List<WalltranInfo> walltranInfos) {
        List<WalltranInfo.TranBean> tranbeen = new ArrayList<>();

        for (int i = 0; i < walltranInfos.size(); i++) {
            // Month groups with an empty record list are skipped entirely, so they add nothing to
            // the list.
            if (!walltranInfos.get(i).getRecord().isEmpty()) {
                // The month, total income and total cost of each group are copied onto the first
                // record only. For example, groups of 3 and 2 records give 5 rows, with rows 0 and
                // 3 carrying their group's totals.
                walltranInfos.get(i).getRecord().get(0).setMonth(walltranInfos.get(i).getMonth());
                walltranInfos.get(i).getRecord().get(0).setTotalincome(walltranInfos.get(i).getTotalincome());
                walltranInfos.get(i).getRecord().get(0).setTotalcost(walltranInfos.get(i).getTotalcost());

                tranbeen.addAll(walltranInfos.get(i).getRecord());
            }
        }

        // An empty flattened list, including an empty response, shows errView; otherwise errView
        // is hidden again after an earlier failure.
        if (tranbeen.size() == 0) {
            errView.setVisibility(View.VISIBLE);
        } else {
            errView.setVisibility(View.GONE);
        }

        newsAdapter.setNewData(tranbeen);
    }

    /**
     * 获取Token
     */
    private void tokeTimeout(String date) {

        Api.getWallDefault(7).getToken(BaseUtil.getWalletSDKName(), BaseUtil.WalletSDKPwd, "password", "wallet", "secret")
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscriber<WallTokenbean>(mContext, false) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    protected void _onNext(WallTokenbean wallTokenbean) {
                        // expires_in arrives as a string and is parsed to an int lifetime before
                        // being stored with the header.
                        int time = Integer.parseInt(wallTokenbean.getExpires_in());
                        //存储token
                        AppApplication.setWalletHead(wallTokenbean.getToken_type() + " " + wallTokenbean.getAccess_token(), time);
                        queryData(date);
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                });
    }


}
