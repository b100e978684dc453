/*
 * Shows a discount card screen with a card panel and a paged shop list. The card panel holds the
 * card name, the user name, a level badge and a QR code. initView registers two event handlers and
 * sends the first page request and the card request through the presenter, which answer through
 * returnMaindata and returnCarddata. Whichever reply arrives second copies the level and end time
 * from the user info into the card info. The fields islogin, isopen, page and hasNext decide which
 * views are visible, which screen a tap opens and whether a pull-up fetches another page.
 */
package com.cyvimex.dalewang.ui.fivecard.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.CardInfo;
import com.cyvimex.dalewang.bean.FiveMainShopInfo;
import com.cyvimex.dalewang.bean.FivemainBean;
import com.cyvimex.dalewang.greendao.Entity.UserItem;
import com.cyvimex.dalewang.ui.fivecard.adapter.FivemainAdapter;
import com.cyvimex.dalewang.ui.fivecard.contract.FivemainContract;
import com.cyvimex.dalewang.ui.fivecard.model.FivemainModel;
import com.cyvimex.dalewang.ui.fivecard.persenter.FivemainPresenter;
import com.cyvimex.dalewang.ui.member.login.activity.LoginMainActivity;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.weavey.utils.ScreenSizeUtils;

import java.util.ArrayList;
import java.util.List;

import mabeijianxi.camera.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Serves as the contract's view, as the click listener for the title bar, header icons, card panel
 * and buttons, and as the refresh listener for both swipe directions.
 */
public class FiveMainActivity extends BaseActivity<FivemainPresenter, FivemainModel> implements FivemainContract.View, View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    @Bind(R.id.card_bg)
    CardView card_bg;
    @Bind(R.id.five_code_bg)
    ImageView five_code_bg;//二维码
    @Bind(R.id.five_cardname)
    TextView five_cardname;//卡名称
    @Bind(R.id.five_name)
    TextView five_name; //用户名
    @Bind(R.id.five_name_ly)
    LinearLayout five_name_ly;//用户名
    @Bind(R.id.five_card_h)
    ImageView five_card_h;
    @Bind(R.id.swipyrefreshlayout)
    SwipyRefreshLayout swipyrefreshlayout;
    @Bind(R.id.myListView)
    RecyclerView rcl;
    @Bind(R.id.five_main_open)
    TextView five_main_open;
    @Bind(R.id.five_main_login)
    TextView five_main_login;
    @Bind(R.id.five_card)
    FrameLayout five_card;
    private LinearLayoutManager mLayoutManager;
    /**
     * Inflated in initView and added as the adapter's header, so the four icon layouts scroll with
     * the list.
     */
    private View HeadView;
    private LinearLayout fiveIcon, jdIcon, funIcon, allIcon;

    private FivemainAdapter adapter;
    private List<FiveMainShopInfo> list;
    /**
     * QR image address taken from the user info in returnMaindata; it stays empty until a reply
     * carries a non-empty code image.
     */
    private String codeUrl = "";
    private Dialog mDialog;


    /**
     * Set by returnCarddata. While it is null, the header icons, the card panel and the open
     * button ignore taps, and initCard2 is not run.
     */
    private CardInfo cardInfo;
    private FivemainBean.FiveUserInfo UserInfo;
    /**
     * One-based page number sent by queryData; login events and a pull-down reset it to 1.
     */
    private int page = 1;
    /**
     * Becomes true when a reply holds exactly 10 shops, and a single pull-up sets it back to false
     * before loading the next page.
     */
    private boolean hasNext = false;

    /**
     * Becomes true once a reply carries a non-empty code image; nothing in this class sets it back
     * to false.
     */
    private boolean isopen = false;
    private boolean islogin = false;//默认没有登录

    @Override
    public int getLayoutId() {
        return R.layout.fivemain_lay;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        // Both events mark the user as logged in and reload page 1, so the QR code, badge and
        // buttons are redrawn from the new reply; the card request is not sent again.
        mRxManager.on("LOGIN", new Action1<Object>() {
            @Override
            public void call(Object o) {
                islogin = true;
                page = 1;
                queryData();
            }
        });
        mRxManager.on("OPEN_FIVECARD", new Action1<Object>() {
            @Override
            public void call(Object o) {
                islogin = true;
                page = 1;
                queryData();
            }
        });
        // Both requests go out before the list and listeners below are set up; their results come
        // back through returnMaindata and returnCarddata.
        queryData();
        mPresenter.loadcarddataRequest("");

        commonTitleBar.setTitle("五折卡");
        commonTitleBar.setRightText("商家入口", this);
        commonTitleBar.tv_right.setTextColor(getResources().getColor(R.color.white));

        HeadView = LayoutInflater.from(this).inflate(R.layout.five_main_head, null);
        fiveIcon = HeadView.findViewById(R.id.icon1);
        jdIcon = HeadView.findViewById(R.id.icon2);
        funIcon = HeadView.findViewById(R.id.icon3);
        allIcon = HeadView.findViewById(R.id.icon4);

        fiveIcon.setOnClickListener(this);
        jdIcon.setOnClickListener(this);
        funIcon.setOnClickListener(this);
        allIcon.setOnClickListener(this);

        five_code_bg.setOnClickListener(this);

        swipyrefreshlayout.setOnRefreshListener(this);//下拉刷新，上拉加载
        rcl.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        rcl.setLayoutManager(mLayoutManager);
        // Seeds the login state from BaseUtil; the LOGIN and OPEN_FIVECARD handlers later force it
        // to true.
        islogin = BaseUtil.isLogin();
        list = new ArrayList<>();
        // The adapter takes the list here, and later pages reach it only through setNewData or
        // addData in returnMaindata.
        adapter = new FivemainAdapter(list, this);
        adapter.addHeaderView(HeadView);
        rcl.setAdapter(adapter);

        five_main_login.setOnClickListener(this);
        five_main_open.setOnClickListener(this);
        five_card.setOnClickListener(this);
    }

    /**
     * Shows the progress dialog and sends a JSON body holding only the page, for example
     * {"page":2} after one pull-up; returnMaindata hides the dialog again.
     */
    private void queryData() {
        startProgressDialog();
        JSONObject map = new JSONObject();
        try {
            map.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mPresenter.lodeMaindataRequest(map.toString());
    }

    @Override
    public void returnMaindata(FivemainBean databean) {
        stopProgressDialog();
        swipyrefreshlayout.setRefreshing(false);
        // Page 1 replaces the rows, as on first load, after a login event and on pull-down; any
        // later page appends to them.
        if (list != null && page != 1)
            adapter.addData(databean.getShopInfos());
        else
            adapter.setNewData(databean.getShopInfos());

        UserInfo = databean.getUserInfo();
        // Mirrors returnCarddata, so the card info gets the level and end time from whichever
        // reply arrives second.
        if(cardInfo!=null&&UserInfo!=null){
            cardInfo.setLevel(UserInfo.getLevel());
            cardInfo.setEnd_time(UserInfo.getEnd_time());
            cardInfo.setEnd_timestemp(UserInfo.getEnd_timestamp());
        }

        // Writes the level and code image back into the global user item, because initPop reads
        // them from there rather than from this reply.
        if(AppApplication.getUserItem()!=null){
            UserItem userItem = AppApplication.getUserItem();
            userItem.setLevel(UserInfo.getLevel());
            userItem.setCode_image(UserInfo.getCode_image());
            AppApplication.setUserItem(userItem);
        }


        // A full page is exactly 10 shops. For example, 10 rows allow one more pull-up, while 7
        // rows leave hasNext as it was.
        if (databean.getShopInfos().size() == 10) {
            hasNext = true;
        }
        FivemainBean.FiveUserInfo info = databean.getUserInfo();
        // A non-empty code image means the card is open, and that image is what the QR view shows.
        if (!StringUtils.isEmpty(info.getCode_image())) {//进来判断是否开通
            isopen = true;
            codeUrl = info.getCode_image();
        }
        queryImg();
        initCard();


    }

    /**
     * Chooses one of three states. Logged in and open shows the QR code. Logged in but not open
     * shows the open button. Not logged in hides the name row and shows the login button.
     */
    private void queryImg() {

        if (islogin) {//是否登录
            if (isopen) {
                five_code_bg.setVisibility(View.VISIBLE);
                ImageLoaderUtils.display(this, five_code_bg, codeUrl);
                five_main_login.setVisibility(View.GONE);
                five_main_open.setVisibility(View.GONE);
            } else {
                five_code_bg.setVisibility(View.GONE);
                five_main_login.setVisibility(View.GONE);
                five_main_open.setVisibility(View.VISIBLE);
            }
        } else {
            five_name_ly.setVisibility(View.GONE);
            five_code_bg.setVisibility(View.GONE);
            five_main_login.setVisibility(View.VISIBLE);
            five_main_open.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until user info has arrived. The name text is always filled in, but the name
     * row and badge stay visible only when the user is both logged in and open.
     */
    private void initCard() {
        if (UserInfo != null) {
            five_name.setText(UserInfo.getUsername());
            five_card_h.setVisibility(View.VISIBLE);
            if (islogin && isopen) {

                five_name_ly.setVisibility(View.VISIBLE);
                // Level "1" gets one badge image, and every other level value gets the other.
                if (UserInfo.getLevel().equals("1")) {//普卡
                    five_card_h.setBackgroundDrawable(getResources().getDrawable(R.mipmap.five_card_p_n));
                } else {
                    five_card_h.setBackgroundDrawable(getResources().getDrawable(R.mipmap.five_card_p_h));
                }

            } else {
                five_name_ly.setVisibility(View.GONE);
                five_card_h.setVisibility(View.GONE);

            }
        }

    }

    @Override
    public void returnCarddata(CardInfo Info) {
        cardInfo = Info;
        if(cardInfo!=null&&UserInfo!=null){
            cardInfo.setLevel(UserInfo.getLevel());
            cardInfo.setEnd_time(UserInfo.getEnd_time());
            cardInfo.setEnd_timestemp(UserInfo.getEnd_timestamp());
        }

        if (cardInfo != null) {
            initCard2();
        }

        adapter.setCardInfo(cardInfo);

    }

    /**
     * Draws the card background as a rectangle with 15 px rounded corners, a 1 px grey border and
     * the card's colour as fill. That colour string must be in a form Color.parseColor accepts,
     * such as "#RRGGBB".
     */
    private void initCard2() {

        int strokeWidth = 1;
        int roundRadius = 15;
        int strokeColor = Color.parseColor("#BBBBBB");
        int fillColor = Color.parseColor(cardInfo.getColor());

        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);

        gd.setStroke(strokeWidth, strokeColor);
        card_bg.setBackgroundDrawable(gd);
        five_cardname.setText(cardInfo.getName());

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
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_tv_right:
                // If the stored sauth value is empty, the merchant entrance screen opens;
                // otherwise the merchant back screen opens.
                if (StringUtils.isEmpty(AppApplication.getsUserItem().getSauth())) {
                    Intent intent = new Intent(this, MerchantsEntranceActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, Merchantsback.class);
                    startActivity(intent);
                }
                break;
            // The first icon opens the preferential screen. The other three open the same shop
            // list screen with type 1, 2 and 0 in order.
            case R.id.icon1:
                if (cardInfo != null) {
                    Intent intent = new Intent(this, FivePreferentialActivity.class);
                    Bundle bs = new Bundle();
                    bs.putSerializable("ibean", cardInfo);
                    intent.putExtras(bs);
                    startActivity(intent);
                }
                break;
            case R.id.icon2:
                if (cardInfo != null) {
                    Intent intent = new Intent(this, FiveshopListActivity.class);
                    Bundle bs = new Bundle();
                    bs.putSerializable("ibean", cardInfo);
                    intent.putExtras(bs);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
                break;
            case R.id.icon3:
                if (cardInfo != null) {
                    Intent intent = new Intent(this, FiveshopListActivity.class);
                    Bundle bs = new Bundle();
                    bs.putSerializable("ibean", cardInfo);
                    intent.putExtras(bs);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
                break;
            case R.id.icon4:
                if (cardInfo != null) {
                    Intent intent = new Intent(this, FiveshopListActivity.class);
                    Bundle bs = new Bundle();
                    bs.putSerializable("ibean", cardInfo);
                    intent.putExtras(bs);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }
                break;
            // Tapping the card opens login when logged out, the open screen when logged in but not
            // open, and the rights screen when open.
            case R.id.five_card:
                if (cardInfo != null) {
                    if (islogin) {
                        if (isopen) {
                            Intent intent = new Intent(this, CardrightsActivity.class);
                            Bundle bs = new Bundle();
                            bs.putSerializable("ibean", cardInfo);
                            intent.putExtras(bs);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(this, FiveOpenActivity.class);
                            Bundle bs = new Bundle();
                            bs.putSerializable("ibean", cardInfo);
                            intent.putExtras(bs);
                            startActivity(intent);
                        }
                    } else {
                        startActivity(new Intent(this, LoginMainActivity.class));
                    }

                }
                break;
            case R.id.five_code_bg:
                initPop();//二维码
                break;
            case R.id.five_main_login:
                startActivity(new Intent(this, LoginMainActivity.class));
                break;
            case R.id.five_main_open:
                if (cardInfo != null) {
                    Intent intent = new Intent(this, FiveOpenActivity.class);
                    Bundle bs = new Bundle();
                    bs.putSerializable("ibean", cardInfo);
                    intent.putExtras(bs);
                    startActivity(intent);
                }
                break;
        }
    }


    private TextView card_name;
    private TextView code_username;
    private TextView card_info;
    private ImageView code_img;
    private FrameLayout main_icon_color;
    private ImageView icon_img;

    /**
     * Builds a new dialog on each QR tap, filled with the user name, level icon, card name and QR
     * image from the global user item.
     */
    private void initPop() {
        mDialog = new Dialog(mContext, R.style.NormalDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.five_code_pop, null);
        card_name = view.findViewById(R.id.card_name);
        code_username = view.findViewById(R.id.code_username);
        card_info = view.findViewById(R.id.card_info);
        code_img = view.findViewById(R.id.code_img);
        main_icon_color = view.findViewById(R.id.main_icon_color);
        icon_img = view.findViewById(R.id.icon_img);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins of 20 px on every side around the dialog content.
        layoutParams.setMargins(20, 20, 20, 20);


        mDialog.setContentView(view, layoutParams);
        // Minimum height is 23% of screen height, truncated to whole pixels; a 1920 px screen
        // gives 1920 × 0.23 = 441.6, so 441.
        view.setMinimumHeight((int) (ScreenSizeUtils.getInstance(mContext).getScreenHeight() * 0.23f));
        mDialog.setCanceledOnTouchOutside(true);
        code_username.setText(AppApplication.getUserItem().getUsername());

        // Applies the same level rule as initCard, but reads the level from the global user item,
        // which returnMaindata keeps updated.
        if(AppApplication.getUserItem().getLevel().equals("1")) {
            icon_img.setBackgroundDrawable(getResources().getDrawable(R.mipmap.code_textbg));
        }else {
            icon_img.setBackgroundDrawable(getResources().getDrawable(R.mipmap.five_card_show_icon_h));
        }

        if (cardInfo != null) {
            card_name.setText(cardInfo.getName());
        }
        card_info.setTextColor(BaseUtil.getEndColor_int());
        card_name.setTextColor(BaseUtil.getEndColor_int());
        code_username.setTextColor(BaseUtil.getEndColor_int());
        int strokeWidth = 1;
        int roundRadius = 15;
        int strokeColor = Color.parseColor("#BBBBBB");
        int fillColor = cardInfo != null ? Color.parseColor(cardInfo.getColor()) : Color.TRANSPARENT;

        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(fillColor);
        gd.setCornerRadii(new float[]{roundRadius, roundRadius, roundRadius, roundRadius, 0, 0, 0, 0});
        gd.setStroke(strokeWidth, strokeColor);


        main_icon_color.setBackgroundColor(BaseUtil.getEndColor_int());
        // A tap on the content closes the dialog, and so does a tap outside it, because of
        // setCanceledOnTouchOutside above.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        ImageLoaderUtils.display(this, code_img, AppApplication.getUserItem().getCode_image());
        mDialog.show();
    }


    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 1;
            queryData();
        } else if (hasNext) {
            hasNext = false;
            page += 1;
            queryData();
        } else {
            swipyrefreshlayout.setRefreshing(false);
        }
    }
}
