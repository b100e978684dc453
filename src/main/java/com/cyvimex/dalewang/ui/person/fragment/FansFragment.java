/*
 * Shows the users who follow the current user, using the same presenter request as
 * AttentionFragment but reading the follow_me list from the reply. The adapter starts empty and
 * receives rows through setNewData when the reply arrives. A row tap opens OtherInfoActivity with
 * that row's uid. An "UNFOLLOW" event on the RxBus re-runs the same load, so the list refreshes
 * after an unfollow elsewhere. returnAttentionData marks one row as followed in place, using the
 * int as its position.
 */
package com.cyvimex.dalewang.ui.person.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseFragment;
import com.cyvimex.dalewang.bean.NearPersonListBean;
import com.cyvimex.dalewang.ui.person.activity.OtherInfoActivity;
import com.cyvimex.dalewang.ui.person.adapter.NearbyPersonAdapter;
import com.cyvimex.dalewang.ui.person.contract.PersonNearbyContract;
import com.cyvimex.dalewang.ui.person.model.PersonNearbyModel;
import com.cyvimex.dalewang.ui.person.presenter.PersonNearbyPresenter;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.widget.DataNullView;

import java.util.List;

import rx.functions.Action1;

/**
 * 粉丝
 */
public class FansFragment extends BaseFragment<PersonNearbyPresenter, PersonNearbyModel> implements PersonNearbyContract.View, BaseQuickAdapter.RequestLoadMoreListener {

    @Bind(R.id.fans_recyclerView)
    RecyclerView mRecyclerView;
    private NearbyPersonAdapter nearbyPersonAdapter;
    /**
     * Assigned from each reply, and also read by returnAttentionData, which indexes into it.
     */
    private List<NearPersonListBean.NearPersonBean> list;
    private NearPersonListBean.NearPersonBean item;
    @Bind(R.id.dnvFans)
    DataNullView dnvFans;

    @Override
    protected int getLayoutResource() {
        return R.layout.fra_fans;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        /*你要使用的rxbus通信的类，只要调用mRxManager.on()来监听、mRxManager.clear()来解绑、RxBus.getDefault().post()来发送就可以了。*/
        mPresenter.lodeAttentionPersonDataRequest("");
        // The load has already been requested before the adapter exists, so the adapter is built
        // here with list still unassigned.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        nearbyPersonAdapter = new NearbyPersonAdapter(getActivity(), list, mPresenter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(nearbyPersonAdapter);
        /***跳转方法*/
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                NearPersonListBean.NearPersonBean item = (NearPersonListBean.NearPersonBean) adapter.getItem(position);
                startActivity(new Intent(getActivity(), OtherInfoActivity.class).putExtra("uid", item.getUid()));
            }
        });
        // The listener is registered through mRxManager, so mRxManager.clear() is what detaches
        // it.
        mRxManager.on("UNFOLLOW", new Action1<Object>() {
            @Override
            public void call(Object o) {
                // A full reload is used rather than a single row update, which also resets the
                // adapter through setNewData.
                mPresenter.lodeAttentionPersonDataRequest("");
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public void returnPersonData(NearPersonListBean data) {

    }

    @Override
    public void returnAttentionData(int data) {
        // The position comes from lodeAttentionDataRequest; for example, following the third row
        // sends 2, so list.get(2) is updated. This needs list to still match the adapter's rows.
        NearPersonListBean.NearPersonBean nearPersonBean = list.get(data);
        // The flag is set to the string "1", not a boolean.
        nearPersonBean.setIsfollow("1");
        // Replaces only the row at that position instead of reloading the whole list.
        nearbyPersonAdapter.setData(data, nearPersonBean);
    }

    @Override
    public void returnAttentionPersonData(NearPersonListBean data) {
        // Reads follow_me from the shared NearPersonListBean reply, where AttentionFragment reads
        // follow_friend.
        list = data.getFollow_me();
        // When the check is true, only the placeholder text changes, and the adapter keeps its
        // previous rows.
        if (BaseUtil.isList(list)) {
            dnvFans.setVisibility(View.VISIBLE);
            dnvFans.setData("您还没有粉丝", "快去主动认识些有趣的朋友吧");
        } else {
            dnvFans.setVisibility(View.GONE);
            nearbyPersonAdapter.setNewData(list);
        }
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
        // Only closes the progress dialog; the error message is not shown.
        stopProgressDialog();
    }

}
