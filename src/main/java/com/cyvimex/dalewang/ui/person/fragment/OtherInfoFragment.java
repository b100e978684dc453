/*
 * Shows a user's posts in a paged RecyclerView, in one of two modes chosen by num: 0 uses
 * OtherBiuAdapter and the biu request, and any other value uses OtherThreadAdapter and the thread
 * request. initView attaches the matching adapter and asks for page 1. The presenter answers
 * through returnBiuInfoView or returnThreadInfoView, which fill the list and record the page
 * count. Each load-more request then fetches the next page until that count is reached. setUid and
 * setNum must run before the view is created, because initView and loadData read them.
 */
package com.cyvimex.dalewang.ui.person.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseFragment;
import com.cyvimex.dalewang.ui.person.adapter.OtherBiuAdapter;
import com.cyvimex.dalewang.ui.person.adapter.OtherThreadAdapter;
import com.cyvimex.dalewang.ui.person.bean.OtherBiuBean;
import com.cyvimex.dalewang.ui.person.bean.OtherThreadBean;
import com.cyvimex.dalewang.ui.person.contract.OtherInfoContract;
import com.cyvimex.dalewang.ui.person.model.OtherInfoModel;
import com.cyvimex.dalewang.ui.person.presenter.OtherInfoPresenter;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.widget.DataNullSmall;
import com.cyvimex.dalewang.widget.ScrollableHelper;

public class OtherInfoFragment extends BaseFragment<OtherInfoPresenter, OtherInfoModel> implements OtherInfoContract.View,
        ScrollableHelper.ScrollableContainer, BaseQuickAdapter.RequestLoadMoreListener {


    @Bind(R.id.recyleviewOther)
    RecyclerView recyleviewOther;
    @Bind(R.id.dnvOther)
    DataNullSmall dnvOther;
    private String uid;
    private int num;
    private OtherBiuAdapter otherBiuAdapter;
    private OtherThreadAdapter otherThreadAdapter;
    /**
     * The 1-based page last requested. total is the page count from the latest response, so page <
     * total means more pages remain.
     */
    private int page = 1;
    private int total;
    private CallBackUser callBackUser;

    @Override
    protected int getLayoutResource() {
        return R.layout.other_info_fragment;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    public interface CallBackUser {
        void setBean(OtherThreadBean bean);
    }

    @Override
    public View getScrollableView() {
        return recyleviewOther;
    }

    @Override
    protected void initView() {
        // The host activity must implement CallBackUser, otherwise this cast throws
        // ClassCastException.
        callBackUser = (CallBackUser) getActivity();
        otherBiuAdapter = new OtherBiuAdapter();
        otherThreadAdapter = new OtherThreadAdapter();
        // Both adapters register this fragment as their load-more listener, and the mode check
        // below decides which one is attached.
        otherBiuAdapter.setOnLoadMoreListener(this, recyleviewOther);
        otherThreadAdapter.setOnLoadMoreListener(this, recyleviewOther);
        recyleviewOther.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyleviewOther.setHasFixedSize(true);
        if (num == 0) {
            recyleviewOther.setAdapter(otherBiuAdapter);
        } else {
            recyleviewOther.setAdapter(otherThreadAdapter);
        }
        loadData(num, page);

    }

    @Override
    public void onLoadMoreRequested() {
        // With total 3, requests move page from 1 to 2, then to 3. The next request finds page ==
        // total and ends load-more on the active adapter.
        if (page < total) {
            page++;
            loadData(num, page);
        } else {
            if (num == 0) {
                otherBiuAdapter.loadMoreEnd();
            } else {
                otherThreadAdapter.loadMoreEnd();
            }
        }
    }

    /**
     * Builds the JSON body from uid and page, and the thread request also carries type "thread".
     * The num parameter shadows the field, but both callers pass the field.
     */
    private void loadData(int num, int page) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", uid);
        jsonObject.put("page", page);
        if (num == 0) {
            mPresenter.RequestBiuInfoPresenter(jsonObject.toString());
        } else {
            jsonObject.put("type", "thread");
            mPresenter.RequestThreadInfoPresenter(jsonObject.toString());
        }
    }

    @Override
    public void returnBiuInfoView(OtherBiuBean bean) {
        // Clearing the loading state first lets the adapter fire its next load-more request.
        otherBiuAdapter.loadMoreComplete();
        // Integer.parseInt throws NumberFormatException if the page-count string is null or not
        // numeric.
        total = Integer.parseInt(bean.getPosts_totalpage());
        // Page 1 replaces the list and settles the empty placeholder, while later pages append.
        // When BaseUtil.isList returns true for the posts, dnvOther is shown with a message;
        // otherwise it is hidden.
        if (page == 1) {
            otherBiuAdapter.setNewData(bean.getPosts());

            if (BaseUtil.isList(bean.getPosts())) {
                dnvOther.setVisibility(View.VISIBLE);
                dnvOther.setData("TA还没有分享圈的帖子", "");
            } else {
                dnvOther.setVisibility(View.GONE);
            }

        } else {
            otherBiuAdapter.addData(bean.getPosts());

        }
    }

    @Override
    public void returnThreadInfoView(OtherThreadBean bean) {
        otherThreadAdapter.loadMoreComplete();
        total = Integer.parseInt(bean.getPagecount());

        if (page == 1) {
            otherThreadAdapter.setNewData(bean.getThreadlist());
            // The host activity receives only the first page's bean; later pages do not call it
            // again.
            callBackUser.setBean(bean);

            if (BaseUtil.isList(bean.getThreadlist())) {
                dnvOther.setVisibility(View.VISIBLE);
                dnvOther.setData("TA还没有社区的帖子", "");
            } else {
                dnvOther.setVisibility(View.GONE);
            }

        } else {
            otherThreadAdapter.addData(bean.getThreadlist());

        }
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
