/*
 * Shows a paged list of purchase records for the current merchant, with an optional date filter.
 * The fields page, date and hasNext are shared by every entry point: the title-bar action, the
 * date picker, pull-to-refresh and load-more each change them and then call queryData. queryData
 * posts page, date and the merchant's sauth, then replaces the list on page 1 or appends to it on
 * later pages. A response of exactly 10 rows sets hasNext, which lets the next load-more request
 * fetch the following page.
 */
package com.cyvimex.dalewang.ui.fivecard.activity;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.android.datetimepicker.date.DatePickerDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.CardBuyInfoMain;
import com.cyvimex.dalewang.ui.fivecard.adapter.FiveCardAdapter;
import com.cyvimex.dalewang.widget.MySwipeRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class FiveShopcastActivity extends BaseActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener, DatePickerDialog.OnDateSetListener,BaseQuickAdapter.RequestLoadMoreListener {

    @Bind(R.id.swipyrefreshlayout)
    MySwipeRefreshLayout swipyrefreshlayout;
    @Bind(R.id.myListView)
    RecyclerView rcl;
    private FiveCardAdapter adapter;

    private Calendar calendar;
    private SimpleDateFormat dateFormat;
    @Bind(R.id.five_datepick)
    TextView five_datepick;
    /**
     * Page number sent to the server, starting at 1; every filter change or refresh resets it to 1
     * so the response replaces the list.
     */
    private int page=1;
    /**
     * An empty string means no date filter; otherwise it holds the yyyy-MM-dd text taken from the
     * picker.
     */
    private String date="";
    /**
     * Set only by a response with exactly 10 rows, and cleared by onLoadMoreRequested before it
     * asks for the next page.
     */
    private boolean hasNext=false;
    @Override
    public int getLayoutId() {
        return R.layout.five_shop_cast;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // The first queryData closes this dialog in either _onNext or _onError.
        startProgressDialog();
        commonTitleBar.setTitle("消费记录");
        commonTitleBar.setRightText("显示全部",this);
        commonTitleBar.tv_right.setTextColor(getResources().getColor(R.color.white));
        five_datepick.setOnClickListener(this);
        adapter = new FiveCardAdapter(new ArrayList<>(),true);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        rcl.setLayoutManager(linearLayoutManager);
        rcl.setAdapter(adapter);

        // The adapter calls onLoadMoreRequested when the list reaches its end.
        adapter.setOnLoadMoreListener(this,rcl);
        swipyrefreshlayout.setOnRefreshListener(this);
        queryData();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The title bar's "显示全部" action clears the date filter and reloads from page 1.
            case R.id.lay_tv_right:
                five_datepick.setText("请选择日期");
                date="";
                page=1;
                queryData();
                break;
            case R.id.five_datepick:
                // calendar and dateFormat are created here and reused by onDateSet, so the picker
                // has to be opened through this branch before any date is set.
                calendar = Calendar.getInstance();// 获取日期对象
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                DatePickerDialog dialog = DatePickerDialog.newInstance(
                        this, calendar.get(Calendar.YEAR), // 传入年份
                        calendar.get(Calendar.MONTH), // 传入月份
                        calendar.get(Calendar.DAY_OF_MONTH) // 传入天数
                );
                dialog.show(getFragmentManager(), "datePicker");
                break;
        }
    }

    private void queryData(){
        // The request body is a JSON object with page, date and sauth; a JSONException is only
        // logged, and the request is still sent with whatever keys were added.
        JSONObject map = new JSONObject();
        try {
            map.put("page", page);
            map.put("date", date);
            map.put("sauth", AppApplication.getsUserItem().getSauth());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.getDefault(4).getBuyinfo(map.toString())
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscriber<CardBuyInfoMain>(mContext, false) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void _onError(String e) {
                        // Releases the load-more state so a later load-more can try again; the
                        // refresh indicator is left as it is.
                        adapter.loadMoreComplete();
                        stopProgressDialog();
                    }

                    @Override
                    public void _onNext(final CardBuyInfoMain minfo) {
                        stopProgressDialog();
                        swipyrefreshlayout.setRefreshing(false);
                        adapter.loadMoreComplete();
                        // Page 1 means a new filter or a refresh, so its rows replace the list;
                        // later pages are appended.
                        if(page==1){
                            adapter.setNewData(minfo.getList());
                        }else{
                            adapter.addData(minfo.getList());
                        }
                        // Exactly 10 rows is taken as a full page that may have more after it. For
                        // example, 10 rows on page 2 allow a request for page 3, while 7 rows
                        // leave hasNext false and the next load-more ends the list.
                        if(!minfo.getList().isEmpty()&&minfo.getList().size()==10){
                            hasNext=true;
                        }
                    }
                });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a pull from the top reloads; the indicator is cleared here and again in _onNext.
        if(direction==SwipyRefreshLayoutDirection.TOP){
            swipyrefreshlayout.setRefreshing(false);
            page=1;
            queryData();
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear uses the same zero-based months as Calendar.MONTH, which seeded the dialog,
        // so it goes straight into set.
        calendar.set(year, monthOfYear, dayOfMonth);

        five_datepick.setText(dateFormat.format(calendar.getTime()));
        // The filter is read back from the label, so it always has the dateFormat pattern.
        date=five_datepick.getText().toString();
        page=1;
        queryData();
    }

    @Override
    public void onLoadMoreRequested() {
        // hasNext is cleared before the request, so a second load-more during the same fetch
        // cannot move page forward twice; with no next page, loadMoreEnd marks the list as
        // finished.
        if(hasNext){
            hasNext=false;
            page++;
            queryData();
        }else{
            adapter.loadMoreEnd();
        }
    }
}
