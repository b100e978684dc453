/*
 * Shows the thread list of one forum section in one of three modes chosen by num: 0 sends digest 0
 * plus optional sort filters, 1 sends digest 1, and any other value sends typeid. The caller sets
 * fid, num, typeid, the pinned items, the ad list and the scroll holder before the fragment is
 * created. onCreate builds the pinned header and, in mode 0, places ads into the preset list.
 * initView sets up the adapter and requests page 1, except in mode 0, which reloads when a sort
 * broadcast arrives or an RxManager event names this fid. The presenter answers through
 * returnSectionListView or showErrorTip, which share page and total with refresh and load-more.
 */
package com.cyvimex.dalewang.ui.bbs.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseFragment;
import com.cyvimex.dalewang.bean.AdvBean;
import com.cyvimex.dalewang.ui.bbs.activity.ThreadInfoActivity;
import com.cyvimex.dalewang.ui.bbs.adapter.SectionListAdapter;
import com.cyvimex.dalewang.ui.bbs.bean.SectionListBean;
import com.cyvimex.dalewang.ui.bbs.bean.SortChooseBean;
import com.cyvimex.dalewang.ui.bbs.contract.SectionListContract;
import com.cyvimex.dalewang.ui.bbs.model.SectionListModel;
import com.cyvimex.dalewang.ui.bbs.presenter.SectionListPresenter;
import com.cyvimex.dalewang.ui.bbs.util.ScrollTabHolder;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.widget.ScrollableHelper;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class SectionListFragment extends BaseFragment<SectionListPresenter, SectionListModel> implements SectionListContract.View, ScrollableHelper.ScrollableContainer
        , SwipyRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @Bind(R.id.recyleviewSection)
    RecyclerView recyleviewSection;
    @Bind(R.id.pullSection)
    SwipyRefreshLayout pullSection;
    /**
     * Shared with the adapter: initView hands this same list object to it, and the first-page path
     * refills it in place.
     */
    private List<SectionListBean.SectionBean> arraySection = new ArrayList<>();
    /**
     * Pinned items shown as header rows; they must be set before onCreate, where the header is
     * built.
     */
    private List<SectionListBean.TopBean> arrayDing = new ArrayList<>();
    private List<AdvBean.Adbean> averBeanList = new ArrayList<>();
    private int page = 1;
    private String fid;
    private SectionListAdapter sectionListAdapter;
    private String typeid;
    /**
     * Mode selector read by loadData and by the branches that apply only to mode 0.
     */
    private int num;
    private int total;
    private LinearLayout headerView;
    private ScrollTabHolder mScrollTabHolder;
    private GradientDrawable cancelGd;
    private ArrayList<SortChooseBean> sortData = new ArrayList<>();
    /**
     * Sort id and filter choices from the last sort broadcast; loadData adds them only to mode 0
     * requests.
     */
    private String sortid;
    /**
     * Set when a sort broadcast triggers a reload, so the no-content toast is tied to that reload.
     */
    private Boolean isSubReturn=false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ads are placed into the list supplied through setArraySection, because mode 0 does not
        // fetch in initView. The same 1-based hangnums rule applies as in returnSectionListView.
        if(num == 0){
            for (int i = 0;i<averBeanList.size();i++){
                if(!BaseUtil.isEmpty(averBeanList.get(i).getHangnums())){
                    SectionListBean.SectionBean sectionBean = new SectionListBean.SectionBean();
                    int hangnum = Integer.parseInt(averBeanList.get(i).getHangnums())-1 ;
                    if(hangnum<=arraySection.size()){
                        sectionBean.setAdvean(averBeanList.get(i));
                        sectionBean.setAdtype("adv");
                        arraySection.add(hangnum,sectionBean);
                    }
                }
            }
        }

        // The drawable is created before addHeadView because every header icon uses this one
        // instance.
        cancelGd = new GradientDrawable();
        cancelGd.setCornerRadius(6);
        cancelGd.setColor(BaseUtil.getEndColor_int());
        addHeadView();
    }

    private BroadcastReceiver sortReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Only mode 0 fragments react to the broadcast. The filters are replaced rather than
            // merged, and the list restarts from page 1.
            if (intent != null && num == 0){
                if(intent.getAction() != null && intent.getAction().equals("BROAD_SECTION_SORT")){
                    sortid = intent.getStringExtra("SORT_ID");
                    sortData.clear();
                    sortData.addAll((ArrayList<SortChooseBean>)intent.getSerializableExtra("SORT_DATA"));
                    page = 1;
                    loadData( 0, page);
                    isSubReturn = true;
                }

            }
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROAD_SECTION_SORT");
        // Registered in onResume and unregistered in onPause, so sort broadcasts are handled only
        // while the fragment is resumed.
        getActivity().registerReceiver(sortReceiver, filter);

    }

    @Override
    public void onPause() {
        super.onPause();
        // unregisterReceiver throws if the receiver is not registered; the exception is printed
        // and otherwise ignored.
        try {
            getActivity().unregisterReceiver(sortReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    @Override
    protected int getLayoutResource() {
        return R.layout.section_list_fragment;
    }


    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public View getScrollableView() {
        return recyleviewSection;
    }


    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        stopProgressDialog();
        pullSection.setRefreshing(false);
        // Undoes the load-more increment so a retry requests the same page; page 1 stays at 1.
        if (page > 1) {
            page--;
        }
        sectionListAdapter.loadMoreFail();
    }

    @Override
    public void onLoadMoreRequested() {
        // total is the page count from the last response, or the value passed to setTotal before
        // any response arrives.
        if (page < total) {
            page++;
            loadData(num, page);
        } else {
            sectionListAdapter.loadMoreEnd();
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 1;
            loadData(num, page);
        }
    }

    @Override
    protected void initView() {

        recyleviewSection.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        sectionListAdapter = new SectionListAdapter(arraySection);
        // The header is attached only when pinned items exist; with none, headerView is built but
        // never shown.
        if (headerView != null &&arrayDing.size()>0) {
            sectionListAdapter.addHeaderView(headerView);
        }
        recyleviewSection.setHasFixedSize(true);
        recyleviewSection.setAdapter(sectionListAdapter);
        pullSection.setOnRefreshListener(this);
        sectionListAdapter.setOnLoadMoreListener(this, recyleviewSection);
        pullSection.setColorSchemeColors(BaseUtil.getStartColor_int(), BaseUtil.getEndColor_int());
        // Mode 0 makes no request here; its first rows come from setArraySection, and it reloads
        // on sort or refresh events.
        if (num != 0) {
            loadData(num, page);
        }
        recyleviewSection.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // There is no null check, so setmScrollTabHolder must be called before the list
                // can scroll.
                mScrollTabHolder.onScrollStateChanged(recyclerView, newState);
            }
        });
        if (num == 0) {
            mRxManager.on("POST_REFESH_SECTIN", new Action1<String>() {
                @Override
                public void call(String s) {
                    // Only the section whose fid equals the event payload reloads, and it shows
                    // the refresh spinner while doing so.
                    if (TextUtils.equals(fid, s)) {
                        pullSection.setRefreshing(true);
                        page = 1;
                        loadData(0, page);
                    }
                }
            });

        }
        //删除主题观察者
        mRxManager.on("DELETETHREAD", new Action1<Object>() {
            @Override
            public void call(Object message) {
                // Reloads page 1 in whatever mode this fragment uses.
                page =1;
                loadData(num, page);
            }
        });
    }

    @Override
    public void returnSectionListView(SectionListBean bean) {
        pullSection.setRefreshing(false);
        sectionListAdapter.loadMoreComplete();
        // Integer.parseInt throws NumberFormatException when the total is not numeric.
        total = Integer.parseInt(bean.getTotal());
        if (page == 1) {
            arraySection.clear();
            arraySection.addAll(bean.getList());

            // Ads are re-inserted after each page-1 reload, but only in mode 0; appended pages
            // never carry ads. Example: hangnums "1" gives index 0, so that ad becomes the first
            // row.
            if (num == 0) {
                for (int i = 0; i < averBeanList.size(); i++) {
                    if (!BaseUtil.isEmpty(averBeanList.get(i).getHangnums())) {
                        SectionListBean.SectionBean sectionBean = new SectionListBean.SectionBean();
                        int hangnum = Integer.parseInt(averBeanList.get(i).getHangnums()) - 1;
                        if (hangnum <= arraySection.size()) {
                            sectionBean.setAdvean(averBeanList.get(i));
                            sectionBean.setAdtype("adv");
                            arraySection.add(hangnum, sectionBean);
                        }
                    }
                }
            }
            sectionListAdapter.setNewData(arraySection);

        } else {
            sectionListAdapter.addData(bean.getList());
        }
        // isSubReturn is cleared only inside this branch, so it stays set until a response passes
        // the BaseUtil.isList check.
        if (BaseUtil.isList(arraySection)&&isSubReturn) {
            ToastUitl.showShort("当前页面没有内容，请查阅其他信息");
            isSubReturn = false;
        }
    }

    /**
     * Builds one row per pinned item into a vertical LinearLayout; tapping a row opens
     * ThreadInfoActivity with that item's tid.
     */
    private void addHeadView() {
        headerView = new LinearLayout(getActivity());
        headerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        headerView.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < arrayDing.size(); i++) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.section_ding_item, null);
            RelativeLayout layoutTop = (RelativeLayout) itemView.findViewById(R.id.layoutTop);
            TextView textDing = (TextView) itemView.findViewById(R.id.textDing);
            ImageView imageIcon = (ImageView) itemView.findViewById(R.id.imageIcon);
            textDing.setText(arrayDing.get(i).getSubject());
            imageIcon.setBackgroundDrawable(cancelGd);
            final int finalI = i;
            layoutTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ThreadInfoActivity.class);
                    // finalI is fixed per row, but arrayDing is read when the row is tapped, so
                    // the tid comes from whatever list the field holds at that moment.
                    intent.putExtra("tid", arrayDing.get(finalI).getTid());
                    getActivity().startActivity(intent);
                }
            });
            headerView.addView(itemView);

        }
    }


    /**
     * The parameters shadow the fields, so the request uses the num and page passed in, not the
     * fields.
     */
    private void loadData(int num, int page) {

        JSONObject jsonObject = new JSONObject();
               try {
                   jsonObject.put("fid",fid);
                   jsonObject.put("page",page);
                   // Mode 0 adds digest and sort filters, mode 1 adds only digest, and every other
                   // num adds typeid instead.
                   if(num==0){
                       jsonObject.put("digest","0");

                       if (!BaseUtil.isEmpty(sortid)) {
                           jsonObject.put("sortid",sortid);
                                                   }
                       // sortvalue maps each filter's keyid to a JSONArray of its choices; a
                       // choice list that fails to convert is skipped while the other filters are
                       // still added.
                       if (!BaseUtil.isList(sortData)) {
                           JSONObject sortValueObject = new JSONObject();
                           for (int i = 0; i < sortData.size(); i++) {
                               try {
                                   sortValueObject.put(sortData.get(i).getKeyid(), new JSONArray(sortData.get(i).getChoices()));

                               } catch (JSONException e) {
                                   e.printStackTrace();
                               }
                           }
                           jsonObject.put("sortvalue",sortValueObject);
                       }



                   } else if(num == 1){
                       jsonObject.put("digest","1");

                   }else {
                       jsonObject.put("typeid",typeid);

                   }
               } catch (JSONException e) {
                   e.printStackTrace();
               }

               mPresenter.RequestSectionListPresenter(jsonObject.toString());
    }


    /**
     * Every request includes fid, so it must be set before initView or any refresh.
     */
    public void setFid(String fid) {
        this.fid = fid;
    }


    /**
     * Must be called before onCreate so mode 0 ads are placed into this list, and before initView,
     * which hands it to the adapter.
     */
    public void setArraySection(List<SectionListBean.SectionBean> arraySection) {
        this.arraySection = arraySection;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Sets the page count used by load-more until the first response overwrites it.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    public void setmScrollTabHolder(ScrollTabHolder mScrollTabHolder) {
        this.mScrollTabHolder = mScrollTabHolder;
    }

    public void setArrayDing(List<SectionListBean.TopBean> arrayDing) {
        this.arrayDing = arrayDing;
    }

    public void setAverBeanList(List<AdvBean.Adbean> averBeanList) {
        this.averBeanList = averBeanList;
    }

}
