/*
 * Shows the people the current user follows. On view setup it asks PersonNearbyPresenter for the
 * follow data and attaches a NearbyPersonAdapter to the RecyclerView. When
 * returnAttentionPersonData arrives, it either shows the empty-state view or swaps the
 * follow_friend list into the adapter. Tapping a row opens OtherInfoActivity for that person's
 * uid. The other View and load-more callbacks are no-ops, and the loading callbacks only start or
 * stop the progress dialog.
 */
package com.cyvimex.dalewang.ui.person.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cyvimex.common.flyn.Eyes;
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

/**
 * 关注
 */
public class AttentionFragment extends BaseFragment<PersonNearbyPresenter, PersonNearbyModel> implements PersonNearbyContract.View, BaseQuickAdapter.RequestLoadMoreListener {
    @Bind(R.id.attention_recyclerView)
    RecyclerView mRecyclerView;
    private NearbyPersonAdapter nearbyPersonAdapter;
    /**
     * Only assigned when returnAttentionPersonData runs, so it stays null until the first response
     * arrives.
     */
    private List<NearPersonListBean.NearPersonBean> list;
    private NearPersonListBean.NearPersonBean item;
    @Bind(R.id.dnvAttention)
    DataNullView dnvAttention;

    @Override
    protected int getLayoutResource() {
        return R.layout.fra_attention;
    }

    @Override
    public void initPresenter() {
        // Must run before any request, because it gives the presenter this view and the model to
        // report back through.
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initView() {
        Eyes.setStatusTextBlack(getActivity());
        // An empty cid is passed; the same request also feeds FansFragment, which reads a
        // different list from the reply.
        mPresenter.lodeAttentionPersonDataRequest("");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // The presenter is handed to the adapter as well, and list may still be null at this
        // point.
        nearbyPersonAdapter = new NearbyPersonAdapter(getActivity(), list, mPresenter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(nearbyPersonAdapter);
        /***跳转方法*/
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read back from the adapter by position rather than from the list
                // field.
                NearPersonListBean.NearPersonBean item = (NearPersonListBean.NearPersonBean) adapter.getItem(position);
                startActivity(new Intent(getActivity(), OtherInfoActivity.class).putExtra("uid", item.getUid()));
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

    }
    @Override
    public void returnAttentionPersonData(NearPersonListBean data) {
         // Of the lists in the shared reply, only follow_friend is used here.
         list = data.getFollow_friend();
        // When BaseUtil.isList reports true for the list, the placeholder is shown and the adapter
        // is left unchanged, so old rows may stay beneath it.
        if(BaseUtil.isList(list)){
        dnvAttention.setVisibility(View.VISIBLE);
        dnvAttention.setData("您还没有关注别人","快去主动认识些有趣的朋友吧");
        }else {
        dnvAttention.setVisibility(View.GONE);
        // setNewData replaces the adapter's whole list rather than appending to it.
        nearbyPersonAdapter.setNewData(list);}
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
        // The message is ignored; an error only closes the progress dialog.
        stopProgressDialog();
    }

}
