/*
 * Shows a two-column grid of recommended live rooms under a header that holds a horizontal strip
 * of categories, driven by LivePresenter through the LiveContract.View callbacks. initView gets a
 * start bean from the presenter, may jump straight to a room id passed in the host activity's
 * intent, wires pull-to-refresh and load-more, and then fires the category and recommendation
 * requests. Results come back through getLiveTypeCall and getLiverecommendCall, which stop the
 * spinner and either replace or append list data depending on the shared page counter.
 * Recommendation requests go out only when the start bean carries category info. The category
 * strip gets an extra "关注" entry at its front, which opens the SDK's follows screen instead of a
 * category list.
 */
package com.cyvimex.dalewang.ui.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.galmeto.meshow.kkopen.IKKOpenCallback;
import com.galmeto.meshow.kkopen.IKKOpenFuncCallback;
import com.galmeto.meshow.kkopen.KKOpen;
import com.galmeto.meshow.kkopen.KKOpenRet;
import com.galmeto.meshow.kkopen.KKOpenUserInfo;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseFragment;
import com.cyvimex.dalewang.bean.LiveList;
import com.cyvimex.dalewang.bean.LiveStartBean;
import com.cyvimex.dalewang.bean.LiveTypeResBean;
import com.cyvimex.dalewang.greendao.Entity.UserItem;
import com.cyvimex.dalewang.ui.live.activity.LiveListActivity;
import com.cyvimex.dalewang.ui.live.adapter.LiveListAdapter;
import com.cyvimex.dalewang.ui.live.adapter.LiveTypeAdapter;
import com.cyvimex.dalewang.ui.live.contract.LiveContract;
import com.cyvimex.dalewang.ui.live.model.LiveModel;
import com.cyvimex.dalewang.ui.live.presenter.LivePresenter;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.widget.MySwipeRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

public class LiveFragment extends BaseFragment<LivePresenter, LiveModel> implements IKKOpenFuncCallback, LiveContract.View {
    @Bind(R.id.rec_live)
    RecyclerView recLive;
    @Bind(R.id.mSwipyRefreshLayout)
    MySwipeRefreshLayout mSwipyRefreshLayout;
    private LiveListAdapter mLiveListAdapter;
    RecyclerView rec_type;
    private LiveTypeAdapter mLiveTypeAdapter;
    /**
     * First page number: refresh resets page to it, and the recommendation callback compares page
     * with it to choose between replacing and appending.
     */
    public static final int DEFAULTPAGE = 1;
    /**
     * Current recommendation page. It is raised before a load-more request and lowered again if
     * that request fails.
     */
    private int page = 1;
    LinearLayout lin_live_name;
    TextView txt_live_name;
    View view_H;
    /**
     * Total taken from the last non-empty recommendation response. Starting at 0 means load-more
     * ends at once until a response arrives.
     */
    private int liveTotal = 0;
    /**
     * Page size sent with every recommendation request.
     */
    private int pageCount = 20;
    /**
     * Comes from initKKLive. Its category info supplies the id, cataId and type of each
     * recommendation request and the header title; without it the header name row is hidden and no
     * recommendations are requested.
     */
    private LiveStartBean mLiveStartBean;
    /**
     * Room id from the launching intent, or -1 when the extra is absent.
     */
    private int roomId;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_live;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }


    /**
     * Logs in to the live service when an app user exists but no live user info is held yet, then
     * asks for the service's user info and clears LIVE_ENABLE on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        UserItem mUserItem = AppApplication.getUserItem();
        if (mUserItem != null && AppApplication.getLiveUserInfo() == null && mPresenter != null) {
            mPresenter.liveLoginRequest(mUserItem, false);
        }
        mPresenter.getKKServiceUserInfo(null);
        mPresenter.LIVE_ENABLE = false;
    }

    @Override
    protected void initView() {
        // Must come before initHeaderView, which reads mLiveStartBean to fill and show the
        // category title.
        mLiveStartBean = mPresenter.initKKLive(this, getActivity());
        if (getActivity().getIntent() != null) {
            roomId = getActivity().getIntent().getIntExtra("roomId", -1);
        }
        // A room id handed in by the launching intent opens that room through the presenter before
        // the list loads.
        if (roomId != -1) {
            mPresenter.skipToLive(mRxManager, roomId);
        }
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                getLiveType();
                // Page is reset before the request is built, because the request sends page and
                // the callback uses it to replace rather than append the list.
                page = DEFAULTPAGE;
                getLiverecommend();
            }
        });
        mSwipyRefreshLayout.setColorSchemeColors(BaseUtil.getStartColor_int(), BaseUtil.getEndColor_int());
        mLiveListAdapter = new LiveListAdapter(mPresenter);
        recLive.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recLive.setAdapter(mLiveListAdapter);
        mLiveListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more assumes ten rooms per page. With liveTotal 45, pages 1 to 4 give 10,
                // 20, 30 and 40, all below 45, so page 5 is requested; at page 5, 50 is not below
                // 45 and loading ends.
                if (page * 10 < liveTotal) {
                    ++page;
                    getLiverecommend();
                } else {
                    mLiveListAdapter.loadMoreEnd();
                }
            }
        }, recLive);
        // The adapter has to exist first, since initHeaderView adds its header to it.
        initHeaderView();
        getLiveType();
        getLiverecommend();
        mPresenter.onPaySuccess();
    }

    /**
     * Inflates the header, attaches it to the room list adapter, and sets up the category strip
     * with its click handling. The name row is visible only when the start bean has category info.
     */
    void initHeaderView() {
        View mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.header_live, null);
        mLiveListAdapter.addHeaderView(mHeaderView);
        rec_type = (RecyclerView) mHeaderView.findViewById(R.id.rec_type);
        lin_live_name = (LinearLayout) mHeaderView.findViewById(R.id.lin_live_name);
        txt_live_name = (TextView) mHeaderView.findViewById(R.id.txt_live_name);
        view_H = mHeaderView.findViewById(R.id.view_H);
        if (mLiveStartBean != null && mLiveStartBean.getData() != null && mLiveStartBean.getData().getKk_cate_info() != null) {
            txt_live_name.setText(mLiveStartBean.getData().getKk_cate_info().getCate_name());
        }

        if (lin_live_name != null) {
            lin_live_name.setVisibility(mLiveStartBean == null
                    || mLiveStartBean.getData() == null
                    || mLiveStartBean.getData().getKk_cate_info() == null ? View.GONE : View.VISIBLE);
        }
        view_H.setBackgroundColor(BaseUtil.getEndColor_int());
        mLiveTypeAdapter = new LiveTypeAdapter();
        rec_type.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rec_type.setAdapter(mLiveTypeAdapter);
        mLiveTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes the adapter data directly, so position 0 is the "关注" entry
                // inserted by getLiveTypeCall.
                LiveTypeResBean.DataEntity.CataListEntity mRoomListEntity = mLiveTypeAdapter.getData().get(position);
                if (mRoomListEntity != null) {
                    if ("关注".equals(mRoomListEntity.getCataName())) {
                        // Asks for login first. When the presenter holds SDK user info, it opens
                        // the follows screen and shows any non-zero error result as a toast.
                        if (BaseUtil.checkLogin(getActivity())) {
                            KKOpenUserInfo mKkOpenUserInfo = mPresenter.getKKOpenUserInfo();
                            if (mKkOpenUserInfo != null) {
                                KKOpen.getInstance().openFollows(getActivity(), mKkOpenUserInfo, new IKKOpenCallback() {
                                    @Override
                                    public void onResult(int callbackType, KKOpenRet kkOpenRet, Object param) {
                                        if (kkOpenRet.errorCode != 0) {
                                            ToastUitl.showShort(kkOpenRet.errMsg);
                                        }
                                    }
                                });
                            }
                        }

                    } else if (!TextUtils.isEmpty(mRoomListEntity.getId()) && !TextUtils.isEmpty(mRoomListEntity.getCataId())
                            && !TextUtils.isEmpty(mRoomListEntity.getType()) && !TextUtils.isEmpty(mRoomListEntity.getCataName())) {

                        // Any other entry must have all four fields non-empty; they are passed as
                        // extras to LiveListActivity, and an entry missing one does nothing on
                        // click.
                        Intent mIntent = new Intent(getActivity(), LiveListActivity.class);
                        mIntent.putExtra("id", mRoomListEntity.getId());
                        mIntent.putExtra("cataId", mRoomListEntity.getCataId());
                        mIntent.putExtra("type", mRoomListEntity.getType());
                        mIntent.putExtra("cataName", mRoomListEntity.getCataName());
                        startActivity(mIntent);
                    }
                }


            }
        });

    }

    /**
     * Null-checked so it does nothing when the bound layout is absent.
     */
    void setRefreshing(boolean isRefresh) {
        if (mSwipyRefreshLayout != null) {
            mSwipyRefreshLayout.setRefreshing(isRefresh);
        }
    }


    /**
     * Categories always ask for the first page, 20 at a time, so each call fetches the same slice
     * again.
     */
    void getLiveType() {
        JsonObject mJsonObject = new JsonObject();
        mJsonObject.addProperty("page", DEFAULTPAGE);
        mJsonObject.addProperty("pagesize", 20);
        mPresenter.getLiveType(mJsonObject.toString());
    }

    /**
     * Builds the request JSON from the start bean's category info plus the current page and
     * pageCount. It sends nothing when that info is missing.
     */
    void getLiverecommend() {
        if (mLiveStartBean != null && mLiveStartBean.getData() != null && mLiveStartBean.getData().getKk_cate_info() != null) {
            LiveStartBean.DataEntity.KkCateInfoEntity mKkCateInfoEntity = mLiveStartBean.getData().getKk_cate_info();
            JsonObject mJsonObject = new JsonObject();
            mJsonObject.addProperty("id", mKkCateInfoEntity.getId());
            mJsonObject.addProperty("cataId", mKkCateInfoEntity.getCate_id());
            mJsonObject.addProperty("type", mKkCateInfoEntity.getType());
            mJsonObject.addProperty("page", page);
            mJsonObject.addProperty("pagesize", pageCount);
            mPresenter.getLiverecommend(mJsonObject.toString());
        }


    }


    /**
     * SDK callback for payment, handed to the presenter with the context and number it receives.
     */
    @Override
    public void payImplement(Context context, int i) {
        mPresenter.skipToPay(context, i);
    }

    @Override
    public void roomModeChanged(int i) {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void stopLoading() {

    }


    /**
     * Stops the spinner and ends any pending load-more on the room list. It then inserts a "关注"
     * entry holding only a name at index 0 of the response's own list before giving that list to
     * the category adapter.
     */
    @Override
    public void getLiveTypeCall(LiveTypeResBean mLiveTypeResBean) {
        setRefreshing(false);
        mLiveListAdapter.loadMoreComplete();
        if (mLiveTypeResBean != null && mLiveTypeResBean.getData() != null && mLiveTypeResBean.getData().getCataList() != null) {
            LiveTypeResBean.DataEntity.CataListEntity mCataListEntity = new LiveTypeResBean.DataEntity.CataListEntity();
            mCataListEntity.setCataName("关注");
            mLiveTypeResBean.getData().getCataList().add(0, mCataListEntity);
            mLiveTypeAdapter.setNewData(mLiveTypeResBean.getData().getCataList());
        }
    }

    @Override
    public void getLiveListCall(LiveList mLiveList) {

    }

    /**
     * Responses with no data or an empty room list leave both the list and liveTotal unchanged.
     * Otherwise page 1 replaces the rooms and later pages are appended.
     */
    @Override
    public void getLiverecommendCall(LiveList mLiveList) {
        setRefreshing(false);
        mLiveListAdapter.loadMoreComplete();
        if (mLiveList.getData() != null
                && mLiveList.getData().getRoomList() != null
                && mLiveList.getData().getRoomList().size() > 0) {
            liveTotal = mLiveList.getData().getLiveTotal();
            if (page == DEFAULTPAGE) {
                mLiveListAdapter.setNewData(mLiveList.getData().getRoomList());
            } else {
                mLiveListAdapter.addData(mLiveList.getData().getRoomList());
            }

        }
    }

    @Override
    public void getLiveTypeError(String msg) {
        setRefreshing(false);
        if (mLiveTypeAdapter != null) {
            mLiveTypeAdapter.loadMoreFail();
        }

    }

    @Override
    public void getLiveListError(String msg) {

    }

    /**
     * Lowers page after a failed load-more so the next attempt asks for the same page again. A
     * failed first page keeps page at 1.
     */
    @Override
    public void getLiverecommendError(String msg) {
        setRefreshing(false);
        if (page > DEFAULTPAGE) {
            --page;
        }
        if (mLiveListAdapter != null) {
            mLiveListAdapter.loadMoreFail();
        }

    }
}
