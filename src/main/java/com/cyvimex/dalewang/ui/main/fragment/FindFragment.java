/*
 * Builds the discovery tab: a pull-to-refresh list whose rows combine a server response with ad
 * data taken from the host MainActivity when the fragment attaches. initView sets up the list and
 * asks the presenter for data. The presenter answers through callBack, which passes a successful
 * response to operate. operate flattens channels, floor channels and ads into FindListBean rows
 * for FindAdapter. operate_state is shared between operate and onRefresh and decides whether a
 * pull starts a new load.
 */
package com.cyvimex.dalewang.ui.main.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseFragment;
import com.cyvimex.dalewang.bean.AdvBean;
import com.cyvimex.dalewang.bean.FindBean;
import com.cyvimex.dalewang.bean.FindListBean;
import com.cyvimex.dalewang.ui.main.activity.MainActivity;
import com.cyvimex.dalewang.ui.main.adapter.FindAdapter;
import com.cyvimex.dalewang.ui.main.contract.FindContract;
import com.cyvimex.dalewang.ui.main.model.FindModel;
import com.cyvimex.dalewang.ui.main.presenter.FindPresenter;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.widget.CommonTitleBar;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment<FindPresenter, FindModel> implements FindContract.View, SwipyRefreshLayout.OnRefreshListener {
    @Bind(R.id.title)
    CommonTitleBar title;
    @Bind(R.id.rec_find)
    RecyclerView recFind;
    @Bind(R.id.swipyrefreshlayout)
    SwipyRefreshLayout swipyrefreshlayout;
    private FindAdapter mFindAdapter;
    /**
     * Backing list handed to mFindAdapter; operate clears and refills it in place, so the adapter
     * keeps the same reference.
     */
    private List<FindListBean> mFindList;
    private FindListBean mFindListBean;
    private FindBean mFindBean;
    private AdvBean mAdvBean;
    private List<AdvBean.Adbean> mAdvList;
    private List<FindBean.FloorChannelEntity> mFloorChannelList;
    /**
     * Starts as an empty list and is only ever replaced by a non-null channel list, so operate
     * always adds the header row.
     */
    private List<FindBean.ChannelEntity> mCyvimexChannelList = new ArrayList<>();
    /**
     * Set false while operate rebuilds rows; onRefresh skips the new load unless it is true.
     */
    private boolean operate_state = true;
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_find;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }
    /**
     * The host must be MainActivity, since the cast fails for any other Activity; ad info read
     * here is reused by every later rebuild.
     */
    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
         mAdvBean = ((MainActivity) context).getAdvInfo();
    }
    /**
     * 兼容23以前版本
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Limits this read to releases below API 23, leaving newer releases to the Context
        // overload.
        if (Build.VERSION.SDK_INT < 23) {
            mAdvBean = ((MainActivity) activity).getAdvInfo();
        }
    }

    @Override
    protected void initView() {
        title.setTitle("发现");
        title.setUser();
        recFind.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recFind.setHasFixedSize(true);
        recFind.setLayoutManager(mLayoutManager);
        mFindList = new ArrayList<>();

        mFindAdapter = new FindAdapter(R.layout.item_find, mFindList);
        recFind.setAdapter(mFindAdapter);
        swipyrefreshlayout.setColorSchemeColors(BaseUtil.getStartColor_int(), BaseUtil.getEndColor_int());
        swipyrefreshlayout.setOnRefreshListener(this);
        mPresenter.loadFindData("");
    }


    /**
     * Rebuilds mFindList from mFindBean, which callBack has already checked is non-null. Channel
     * and floor lists are only overwritten when the response has them, so a missing section keeps
     * the previous response's data.
     */
    void operate() {
        operate_state = false;
        mFindList.clear();
        mAdvList = BaseUtil.getAdvFromType(mAdvBean, "27");
        if (mAdvList != null) {
            mFindBean.setmAdvList(mAdvList);
        }
        if (mFindBean.getChannel() != null) {
            mCyvimexChannelList = mFindBean.getChannel();
        }
        if (mFindBean.getFloor_channel() != null) {
            mFloorChannelList = mFindBean.getFloor_channel();
        }
        // Number of rows after the header: one per floor channel or one per ad after the first,
        // whichever is larger. With 3 floors and 5 ads this gives max(3, 4) = 4. An empty but
        // non-null ad list gives -1 here, so the floor count wins.
        int maxSize = Math.max(mFloorChannelList != null ? mFloorChannelList.size() : 0, mAdvList != null ? mAdvList.size() - 1 : 0);
        if (mCyvimexChannelList != null) {
            mFindListBean = new FindListBean();
            mFindListBean.setmCyvimexChannel(mCyvimexChannelList);
            // The header row takes the first ad, which is why the loop below reads ads from index
            // 1.
            mFindListBean.setmAdvBean(mAdvList != null && mAdvList.size() > 0 ? mAdvList.get(0) : null);
            mFindList.add(mFindListBean);
        }
        for (int i = 0; i < maxSize; i++) {
            mFindListBean = new FindListBean();
            // Row i pairs floor i with ad i+1, and a list that runs out leaves null in its slot.
            // With 3 floors and 5 ads, row 3 gets a null floor and ad 4.
            mFindListBean.setmFloor_channel(mFloorChannelList != null && mFloorChannelList.size() - 1 >= i ? mFloorChannelList.get(i) : null);
            mFindListBean.setmAdvBean(mAdvList != null && mAdvList.size() - 1 >= i + 1 ? mAdvList.get(i + 1) : null);
            mFindList.add(mFindListBean);
            operate_state = i == maxSize - 1;
        }
        // allow refreshing again even when there were no floor entries
        operate_state = true;
        mFindAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The spinner is hidden at once whatever happens, so the load runs with no visible
        // indicator.
        if (operate_state) {
            mPresenter.loadFindData("");
        }
        swipyrefreshlayout.setRefreshing(false);
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        // A failed load only stops the refresh indicator; the rows already shown stay.
        swipyrefreshlayout.setRefreshing(false);
    }

    @Override
    public void callBack(FindBean mFindbean) {
        mFindBean = mFindbean;
        // Only errcode "0" rebuilds the list; a null bean or any other code leaves the shown rows
        // as they are.
        if (mFindBean != null)
            if ("0".equals(mFindBean.getErrcode())) {
                operate();
            }
    }
}
