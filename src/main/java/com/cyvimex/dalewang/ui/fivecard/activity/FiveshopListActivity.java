/*
 * Shows a paged list of shops that can be filtered by category, by area and by sort order, with
 * pull-down to reload and pull-up to load more. The three filter headers share one dropdown panel
 * (mypop1 with ListView1). checkID records which header opened it, and an item click stores the
 * chosen position in checkType at that index. queryData turns the three stored indexes into a JSON
 * request. Its response either replaces or extends the list and rebuilds the area menu from the
 * server's data. page, hasNext and ishead carry paging state between onRefresh, the item click and
 * the response callbacks.
 */
package com.cyvimex.dalewang.ui.fivecard.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.CardInfo;
import com.cyvimex.dalewang.bean.FiveListMainBean;
import com.cyvimex.dalewang.bean.FiveMainShopInfo;
import com.cyvimex.dalewang.bean.ShopinfoArea;
import com.cyvimex.dalewang.ui.fivecard.adapter.FiveItemAdapter;
import com.cyvimex.dalewang.ui.fivecard.adapter.FivemainAdapter;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FiveshopListActivity extends BaseActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {

    private TextView classification, rights, order;// 分类菜单名，区域商圈菜单名，排序菜单名
    /**
     * These three only seed checkType when the object is built; the array holds its own copies, so
     * later writes to these fields would not reach it.
     */
    private int type = 0;
    private int typeOrder = 0;
    private int typ = 0;
    private ImageView classification_img, rights_img, order_img;// 分类菜单图标,区域商圈菜单图标,排序菜单图标

    private View ap_view;// 蒙层

    private TextView pop, pop1, pop2, pop3;
    private LinearLayout mypop1;
    private ListView ListView1;
    private FiveItemAdapter adapter;
    /**
     * Label of the header whose dropdown is open; an item click writes the chosen name into it.
     */
    private TextView checkView;
    /**
     * All three menus reuse ShopinfoArea as a name/id pair; ares starts empty and is filled only
     * from server responses.
     */
    private List<ShopinfoArea> types;
    private List<ShopinfoArea> ares;
    private List<ShopinfoArea> ordersVs;
    private LinearLayout classification_ly, rights_ly, order_ly;
    /**
     * Display names and request values are index-aligned, so classifications[i] is shown while
     * classificationsV[i] is sent as category.
     */
    private String classifications[] = {"全部商家", "经典美食", "休闲娱乐", "其他"};
    private String classificationsV[] = {"0", "1", "2", "3"};
    private String rightsesV[] = {"0", "2"};
    private String orders[] = {"全部排序", "被赞最多", "消费最多"};
    /**
     * Sent as the order value; index 0 sends "0" for the unsorted list.
     */
    private String ordersV[] = {"0", "praise_num", "buy_num"};
    /**
     * Selects the slot in checkType that the open dropdown edits: 0 category, 1 area, 2 order.
     */
    private int checkID = 0;
    /**
     * Selected position for each menu, in the same order as checkID; queryData reads all three on
     * every request.
     */
    private int checkType[] = {type, typ, typeOrder};


    /**
     * 1-based page number sent with each request; it is rolled back on a failed request for a
     * later page.
     */
    private int page = 1;
    private FivemainAdapter listadapter;

    private List<FiveMainShopInfo> fiveShopMainInfos;

    /**
     * Set when a page comes back with 10 entries or when a later page fails; cleared by onRefresh
     * before it asks for the next page.
     */
    private boolean hasNext;

    @Bind(R.id.swipyrefreshlayout)
    SwipyRefreshLayout swipyrefreshlayout;
    private LinearLayoutManager mLayoutManager;
    @Bind(R.id.myListView)
    RecyclerView myListView;
    /**
     * Forces the next successful response to replace the list instead of appending to it.
     */
    private boolean ishead;
    private CardInfo cardInfo;

    @Override
    public int getLayoutId() {
        return R.layout.five_shop_list;
    }

    @Override
    public void initPresenter() {


    }

    @Override
    public void initView() {
        startProgressDialog();
        // The extra must be 0 to 3 because it indexes both classifications below and types in
        // queryData.
        checkType[0] = getIntent().getIntExtra("type", 0);
        cardInfo = (CardInfo) getIntent().getSerializableExtra("ibean");
        commonTitleBar.setTitle("商家列表");
        swipyrefreshlayout.setOnRefreshListener(this);

        ListView1 = (ListView) findViewById(R.id.ListView1);
        ListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShopinfoArea tempBean = adapter.getItem(position);
                checkType[checkID] = position;
                // Only the first area entry is named exactly "全部", because queryData renames it;
                // picking it restores the header's placeholder text instead of showing that name.
                if (adapter.getItem(position).getArea_name().equals("全部")) {
                    checkView.setText("区域/商圈");
                } else {
                    checkView.setText(adapter.getItem(position).getArea_name());
                }
                mypop1.setVisibility(View.GONE);
                // A filter change starts again from page 1 and replaces the shown results.
                ishead = true;
                page = 1;
                queryData();
            }
        });

        classification = (TextView) findViewById(R.id.classification);
        classification.setText(classifications[checkType[0]]);
        rights = (TextView) findViewById(R.id.rights);
        order = (TextView) findViewById(R.id.order);
        classification_ly = (LinearLayout) findViewById(R.id.classification_ly);
        rights_ly = (LinearLayout) findViewById(R.id.rights_ly);
        order_ly = (LinearLayout) findViewById(R.id.order_ly);
        classification_img = (ImageView) findViewById(R.id.classification_img);
        rights_img = (ImageView) findViewById(R.id.rights_img);
        order_img = (ImageView) findViewById(R.id.order_img);
        classification_ly.setOnClickListener(this);
        rights_ly.setOnClickListener(this);
        order_ly.setOnClickListener(this);
        // Must run before any click can arrive, since onClick and onKeyDown read mypop1 and
        // ap_view.
        initPop();
        types = new ArrayList<>();
        ares = new ArrayList<>();
        ordersVs = new ArrayList<>();
        for (int i = 0; i < classifications.length; i++) {
            ShopinfoArea bBean = new ShopinfoArea();
            bBean.setArea_name(classifications[i]);
            bBean.setId(classificationsV[i]);
            types.add(bBean);
        }

        for (int i = 0; i < orders.length; i++) {
            ShopinfoArea bBean = new ShopinfoArea();
            bBean.setArea_name(orders[i]);
            bBean.setId(ordersV[i]);
            ordersVs.add(bBean);

        }

        fiveShopMainInfos = new ArrayList<>();
        listadapter = new FivemainAdapter(fiveShopMainInfos, this);
        listadapter.setCardInfo(cardInfo);
        listadapter.setIslist(true);
        myListView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        myListView.setLayoutManager(mLayoutManager);
        myListView.setAdapter(listadapter);
        // This first request goes out before any area list exists, so it sends area_id "0".
        queryData();

    }

    private void initPop() {
        mypop1 = (LinearLayout) findViewById(R.id.mypop1);
        ap_view = findViewById(R.id.ap_view);
        pop = (TextView) findViewById(R.id.pop);
        pop1 = (TextView) findViewById(R.id.pop1);
        pop2 = (TextView) findViewById(R.id.pop2);
        pop3 = (TextView) findViewById(R.id.pop3);

        pop.setOnClickListener(this);
        pop1.setOnClickListener(this);
        pop2.setOnClickListener(this);
        pop3.setOnClickListener(this);
        ap_view.setOnClickListener(this);
    }

    /**
     * Back first closes an open dropdown; only when none is open does it finish the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mypop1.getVisibility() == View.VISIBLE) {
                mypop1.setVisibility(View.GONE);
                return false;
            } else {
                this.finish();
                return false;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        // Each header click opens the shared panel for its own menu when the panel is hidden. If
        // the panel is already open, the click only closes it and does not switch to the other
        // menu.
        switch (v.getId()) {
            case R.id.classification_ly:
                if (mypop1.getVisibility() == View.GONE) {
                    classification.setTextColor(BaseUtil.getEndColor_int());
                    classification_img.setImageResource(R.mipmap.five_arror_up);
                    classification_img.setBackgroundColor(BaseUtil.getEndColor_int());
                    rights.setTextColor(getResources().getColor(R.color.five_item_title_1));
                    rights_img.setImageResource(R.mipmap.five_arror);
                    rights_img.setBackgroundColor(getResources().getColor(R.color.white));
                    order.setTextColor(getResources().getColor(R.color.five_item_title_1));
                    order_img.setImageResource(R.mipmap.five_arror);
                    order_img.setBackgroundColor(getResources().getColor(R.color.white));
                    // checkView and checkID must be set before the panel is shown, because the
                    // item click reads both.
                    checkView = classification;
                    checkID = 0;
                    mypop1.setVisibility(View.VISIBLE);
                    // A new adapter is built on every opening, with the header's current text, so
                    // the list always reflects the current menu data.
                    adapter = new FiveItemAdapter(mContext, types, classification.getText().toString());
                    ListView1.setAdapter(adapter);

                } else {
                    ap_view.performClick();
                }
                break;
            case R.id.rights_ly:
                if (mypop1.getVisibility() == View.GONE) {
                    rights.setTextColor(BaseUtil.getEndColor_int());
                    rights_img.setImageResource(R.mipmap.five_arror_up);
                    rights_img.setBackgroundColor(BaseUtil.getEndColor_int());
                    order.setTextColor(getResources().getColor(R.color.five_item_title_1));
                    order_img.setImageResource(R.mipmap.five_arror);
                    order_img.setBackgroundColor(getResources().getColor(R.color.white));
                    classification.setTextColor(getResources().getColor(R.color.five_item_title_1));
                    classification_img.setImageResource(R.mipmap.five_arror);
                    classification_img.setBackgroundColor(getResources().getColor(R.color.white));
                    checkID = 1;
                    checkView = rights;
                    // ares may have been replaced by the latest response, so this shows whatever
                    // area list the server last sent.
                    adapter = new FiveItemAdapter(mContext, ares, rights.getText().toString());
                    ListView1.setAdapter(adapter);
                    mypop1.setVisibility(View.VISIBLE);
                } else {
                    ap_view.performClick();
                }
                break;
            case R.id.order_ly:
                if (mypop1.getVisibility() == View.GONE) {
                    order.setTextColor(BaseUtil.getEndColor_int());
                    order_img.setImageResource(R.mipmap.five_arror_up);
                    order_img.setBackgroundColor(BaseUtil.getEndColor_int());
                    rights.setTextColor(getResources().getColor(R.color.five_item_title_1));
                    rights_img.setImageResource(R.mipmap.five_arror);
                    rights_img.setBackgroundColor(getResources().getColor(R.color.white));
                    classification.setTextColor(getResources().getColor(R.color.five_item_title_1));
                    classification_img.setImageResource(R.mipmap.five_arror);
                    classification_img.setBackgroundColor(getResources().getColor(R.color.white));
                    checkID = 2;
                    checkView = order;
                    adapter = new FiveItemAdapter(mContext, ordersVs, order.getText().toString());
                    ListView1.setAdapter(adapter);
                    mypop1.setVisibility(View.VISIBLE);
                    break;
                } else {
                    ap_view.performClick();
                }
            // Returns all three headers to the idle colour and down arrow, then hides the panel;
            // the other cases reach here through performClick.
            case R.id.ap_view:
                order.setTextColor(getResources().getColor(R.color.five_item_title_1));
                order_img.setImageResource(R.mipmap.five_arror);
                order_img.setBackgroundColor(getResources().getColor(R.color.white));
                rights.setTextColor(getResources().getColor(R.color.five_item_title_1));
                rights_img.setImageResource(R.mipmap.five_arror);
                rights_img.setBackgroundColor(getResources().getColor(R.color.white));
                classification.setTextColor(getResources().getColor(R.color.five_item_title_1));
                classification_img.setImageResource(R.mipmap.five_arror);
                classification_img.setBackgroundColor(getResources().getColor(R.color.white));
                mypop1.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }


    /**
     * 获取商家列表
     * <p>
     * page ：页码（第一页为1）
     * pagesize ：每页数量
     * category ：商家类别
     * area_id：地区id
     * order：筛选方式
     **/

    private void queryData() {
        // Builds the request from the stored menu positions. For example, checkType {1, 0, 2}
        // sends category "1" and order "buy_num".
        JSONObject map = new JSONObject();
        try {
            map.put("page", page);
            map.put("pagesize", "10");
            map.put("order", ordersVs.get(checkType[2]).getId());
            map.put("category", types.get(checkType[0]).getId());
            map.put("level", "0");
            // Until the first response fills ares there is no area to look up, so "0" is sent.
            map.put("area_id", ares.size() == 0 ? "0" : ares.get(checkType[1]).getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Api.getDefault(4).getShoplist(map.toString())
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscriber<FiveListMainBean>(mContext, false) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void _onError(String e) {
                        stopProgressDialog();
                        swipyrefreshlayout.setRefreshing(false);
                        // A failed later page undoes the increment and re-arms hasNext, so the
                        // next upward pull retries it. For example, if page 3 fails, page falls
                        // back to 2 and the next pull asks for 3 again.
                        if (page > 1) {
                            page -= 1;
                            hasNext = true;
                        }
                    }

                    @Override
                    public void _onNext(FiveListMainBean fiveListMainBean) {
                        stopProgressDialog();
                        swipyrefreshlayout.setRefreshing(false);
                        // Page 1 or a filter change replaces the shown rows; any other page is
                        // appended after them.
                        if (page == 1 || ishead) {
                            ishead = false;
                            listadapter.setNewData(fiveListMainBean.getList());
                        } else {
                            listadapter.addData(fiveListMainBean.getList());
                        }
                        // The area menu is rebuilt on each response that carries areas. The first
                        // entry is swapped for a "全部" item that keeps that entry's id, so choosing
                        // "全部" still sends the server's id.
                        if (fiveListMainBean.getArea() != null) {
                            ares = new ArrayList<>();
                            ares.addAll(fiveListMainBean.getArea());
                            ShopinfoArea bBean = new ShopinfoArea();
                            bBean.setArea_name("全部");
                            bBean.setId(ares.get(0).getId());
                            ares.set(0, bBean);

                        }


                        if (fiveListMainBean.getList() != null) {
                            fiveShopMainInfos.addAll(fiveListMainBean.getList());
                            // A full page of 10, matching pagesize, is taken as a sign that more
                            // may follow; a shorter page leaves hasNext cleared, which stops
                            // further loading.
                            if (fiveListMainBean.getList().size() == 10) {
                                hasNext = true;
                            }
                        }


                    }

                });

    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A downward pull always reloads page 1, while an upward pull asks for the next page only
        // when hasNext allows it.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 1;
            queryData();
        } else {
            if (hasNext) {
                // Clearing hasNext first blocks a second upward pull from requesting another page
                // while this one is still in flight.
                hasNext = false;
                page += 1;
                queryData();
            } else {
                swipyrefreshlayout.setRefreshing(false);
            }
        }
    }
}
