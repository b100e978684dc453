/*
 * Shows people near the device's location and lets the user filter them through a bottom picker
 * dialog. initView builds the list and starts a location client. The first location fix stops the
 * client, stores the coordinates and asks the presenter to load people, whose results come back
 * through returnPersonData. The filter dialog and the UNFOLLOW event reuse the stored coordinates,
 * or the last request string personData, to reload.
 */
package com.cyvimex.dalewang.ui.person.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cyvimex.common.commonutils.LogUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.NearPersonListBean;
import com.cyvimex.dalewang.ui.person.adapter.NearbyPersonAdapter;
import com.cyvimex.dalewang.ui.person.contract.PersonNearbyContract;
import com.cyvimex.dalewang.ui.person.model.PersonNearbyModel;
import com.cyvimex.dalewang.ui.person.presenter.PersonNearbyPresenter;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.WwyUtil;

import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

import rx.functions.Action1;

/**
 * Serves as the contract view fed by the presenter, as the adapter's load-more listener, and as
 * the click listener for the title bar's right text, which opens the filter dialog.
 */
public class PeopleNearbyActivity extends BaseActivity<PersonNearbyPresenter, PersonNearbyModel> implements PersonNearbyContract.View,BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    @Bind(R.id.near_recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Rows currently shown; null until the first returnPersonData, and replaced as a whole on
     * every reload rather than appended to.
     */
    private List<NearPersonListBean.NearPersonBean> list;
    private NearbyPersonAdapter nearbyPersonAdapter;
    public LocationClient mLocationClient;
    private BDLocationListener mBDLocationListener;
    /**
     * Coordinates of the last fix, in the gcj02 type requested in initLocation; both stay 0 until
     * a fix arrives, and the filter dialog sends whatever they hold.
     */
    private double latitude;
    private double longitude;
    /**
     * Picker labels; the switch in ShowPop matches their indices 0, 1 and 2 to the request codes
     * "2", "1" and "3".
     */
    public static final String[] chooses = {"女", "男", "全部"};
    /**
     * Picker index last scrolled to; it is kept across openings, so the picker reopens where it
     * was left, even after a cancelled dialog.
     */
    private int position;
    /**
     * Request string from the last load, kept so the UNFOLLOW handler can repeat the same query.
     */
    private String personData;
    private NearPersonListBean.NearPersonBean item;

    @Override
    public int getLayoutId() {
        return R.layout.act_person_nearby;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this,mModel);
    }

    @Override
    public void initView() {

        // The listener is registered before initLocation starts the client, so the first fix
        // already has a receiver.
        mLocationClient = new LocationClient(this);
        mBDLocationListener = new MyBDLocationListener();
        mLocationClient.registerLocationListener(mBDLocationListener);    //注册监听函数

        initLocation();

        commonTitleBar.setMyCenterTitleStyle("附近的人");
        commonTitleBar.setRightText("筛选", this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // list is still null here; rows arrive later through setNewData.
        nearbyPersonAdapter=new NearbyPersonAdapter(this,list,mPresenter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(nearbyPersonAdapter);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                NearPersonListBean.NearPersonBean item= (NearPersonListBean.NearPersonBean) adapter.getItem(position);
                startActivity(new Intent(mContext,OtherInfoActivity.class).putExtra("uid",item.getUid()));
            }
        });

        nearbyPersonAdapter.setOnLoadMoreListener(this,mRecyclerView);

        // Each UNFOLLOW event reloads the list with the last query string.
        mRxManager.on("UNFOLLOW", new Action1<Object>() {
            @Override
            public void call(Object o) {
                mPresenter.lodeNearPersonDataRequest(personData);
            }
        });
    }

    private void initLocation() {
        // The progress dialog opened here is closed by stopLoading or showErrorTip once the
        // presenter reports back.
        startProgressDialog();
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度

        option.setCoorType("gcj02");//设置返回经纬度坐标类型：国测局坐标
        int span=1000;
        // With a 1000 ms span the client keeps reporting a fix every second until the listener
        // stops it.
        option.setScanSpan(span);//设置发起定位请求的间隔，单位ms

        option.setIsNeedAddress(true);//定位结果包含地址信息

        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    @Override
    public void onLoadMoreRequested() {
        // Paging is not supported: every load-more request is ended at once, so the whole result
        // set comes from one call.
        nearbyPersonAdapter.loadMoreEnd();
    }

    @Override
    public void onClick(View v) {
        ShowPop(chooses, "请选择");
    }

    @Override
    public void returnPersonData(NearPersonListBean data) {
        // The list field and the adapter share the same list, so returnAttentionData can index
        // into it by adapter position.
        list=data.getList();
        nearbyPersonAdapter.setNewData(list);
    }

    @Override
    public void returnAttentionData(int position) {
        // The row at this position has its follow flag set to "1" and is redrawn in place.
        NearPersonListBean.NearPersonBean item=list.get(position);
        item.setIsfollow("1");
        nearbyPersonAdapter.setData(position,item);
    }

    @Override
    public void returnAttentionPersonData(NearPersonListBean data) {

    }

    @Override
    public void showLoading(String title) {
        startProgressDialog();
    }

    @Override
    public void stopLoading() {
        stopProgressDialog();
    }

    @Override
    public void showErrorTip(String msg) {
        stopProgressDialog();
    }

    private class MyBDLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result is ignored and the client keeps running, so the next fix a second
            // later is tried instead.
            if (location != null) {
                //取得定位结果
                latitude=location.getLatitude();
                longitude=location.getLongitude();
                int i = location.getLocType();
                LogUtils.logd(i + "");
                // Only the first fix while the client runs triggers a load, and stopping here
                // keeps later callbacks from sending duplicate requests. The first load uses "3",
                // the same code the picker's third entry sends.
                if (mLocationClient.isStarted()) {
                    mLocationClient.stop();
                    personData=WwyUtil.setNerabyPersonData(latitude,longitude,"3");
                    mPresenter.lodeNearPersonDataRequest(personData);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping and unregistering keeps location callbacks from reaching the presenter after
        // the activity is destroyed.
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(mBDLocationListener);
        }
    }

    /**
     * 筛选性别 pop
     */
    private void ShowPop(String[] list, String title) {
        final Dialog mDialog = new Dialog(mContext, R.style.pop_style);
        View mView = LayoutInflater.from(mContext).inflate(R.layout.layout_select_pop2, null);
        // Full screen width with wrapped height, together with the bottom gravity set below, lays
        // the dialog out as a sheet along the bottom edge.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams localLayoutParams = mDialog.getWindow().getAttributes();
        localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        mDialog.onWindowAttributesChanged(localLayoutParams);
        mDialog.addContentView(mView, params);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();

        final Dialog nDialog = mDialog;

        GradientDrawable mCancelDrawable = new GradientDrawable();
        int roundRadius = 10; // 圆角半径
        mCancelDrawable.setCornerRadius(roundRadius);
        mCancelDrawable.setStroke(1, mContext.getResources().getColor(R.color.font_1));
        mView.findViewById(R.id.cancel).setBackgroundDrawable(mCancelDrawable);
        mView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                nDialog.dismiss();
            }
        });

        GradientDrawable mOKDrawable = new GradientDrawable();
        mOKDrawable.setCornerRadius(roundRadius);
        mOKDrawable.setColor(BaseUtil.getEndColor_int());
        mView.findViewById(R.id.sure).setBackgroundDrawable(mOKDrawable);
        mView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Maps the picker index to a request code: 0 gives "2", 1 gives "1" and 2 gives
                // "3". Any other index sends nothing but still closes the dialog.
                switch (position) {
                    case 0:
                        personData = WwyUtil.setNerabyPersonData(latitude, longitude, "2");
                        mPresenter.lodeNearPersonDataRequest(personData);
                        break;
                    case 1:
                        personData = WwyUtil.setNerabyPersonData(latitude, longitude, "1");
                        mPresenter.lodeNearPersonDataRequest(personData);
                        break;
                    case 2:
                        personData = WwyUtil.setNerabyPersonData(latitude, longitude, "3");
                        mPresenter.lodeNearPersonDataRequest(personData);
                        break;
                    default:
                        break;
                }
                nDialog.dismiss();

            }
        });

        TextView view = (TextView) mView.findViewById(R.id.poptitle);
        view.setText(title);

        NumberPicker numberPicker = (NumberPicker) mView.findViewById(R.id.np);
        //设置要显示给用户的数组
        numberPicker.setDisplayedValues(list);
        //设置值的范围
        numberPicker.setMinValue(0);
        // The range 0 to length-1 matches the label array, e.g. 0 to 2 for the three choices.
        numberPicker.setMaxValue(list.length - 1);
        numberPicker.setValue(position);
        //设置值改变监听
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker arg0, int oldVlue, int newVlue) {
                // Stored on each scroll, not only on confirm, so the sure button reads the
                // picker's current index.
                position = newVlue;
            }
        });
    }
}
