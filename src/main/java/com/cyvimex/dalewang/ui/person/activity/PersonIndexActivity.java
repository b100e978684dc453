package com.cyvimex.dalewang.ui.person.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.cyvimex.common.baserx.RxHelper;
import com.cyvimex.common.baserx.RxSubscriber;
import com.cyvimex.common.commonutils.ImageLoaderUtils;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.api.Api;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.bean.WalletInfo;
import com.cyvimex.dalewang.greendao.Entity.SystemMsgBean;
import com.cyvimex.dalewang.greendao.Entity.UserItem;
import com.cyvimex.dalewang.greendao.gen.SystemMsgBeanDao;
import com.cyvimex.dalewang.ui.chatting.ConversationSqlManager;
import com.cyvimex.dalewang.ui.chatting.IMessageSqlManager;
import com.cyvimex.dalewang.ui.chatting.ToastUtil;
import com.cyvimex.dalewang.ui.person.bean.PersonIndexBean;
import com.cyvimex.dalewang.ui.person.contract.PersonIndexContract;
import com.cyvimex.dalewang.ui.person.model.PersonIndexModel;
import com.cyvimex.dalewang.ui.person.presenter.PersonIndexPresenter;
import com.cyvimex.dalewang.ui.wallet.activity.OpenWalletActivity;
import com.cyvimex.dalewang.ui.wallet.activity.WalletActivity;
import com.cyvimex.dalewang.ui.wallet.bean.OpenWallbean;
import com.cyvimex.dalewang.ui.wallet.bean.WallTokenbean;
import com.cyvimex.dalewang.ui.wallet.utils.SignUtil;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.widget.ChatListView;
import com.cyvimex.dalewang.widget.LevelView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class PersonIndexActivity extends BaseActivity<PersonIndexPresenter, PersonIndexModel>
        implements View.OnClickListener, PersonIndexContract.View {


    @Bind(R.id.layout_user)
    LinearLayout layout_user;
    @Bind(R.id.image_user)
    ImageView image_user;
    @Bind(R.id.text_name)
    TextView text_name;
    @Bind(R.id.text_id)
    TextView text_id;
    @Bind(R.id.person_level_view)
    LevelView person_level_view;
    @Bind(R.id.layout_fans)
    RelativeLayout layout_fans;
    @Bind(R.id.text_fans)
    TextView text_fans;
    @Bind(R.id.layout_focus)
    RelativeLayout layout_focus;
    @Bind(R.id.text_focus)
    TextView text_focus;
    @Bind(R.id.layout_thread)
    RelativeLayout layout_thread;
    @Bind(R.id.text_thread)
    TextView text_thread;
    @Bind(R.id.layout_biu)
    RelativeLayout layout_biu;
    @Bind(R.id.text_biu)
    TextView text_biu;

    @Bind(R.id.layout_money)
    LinearLayout layout_money;
    @Bind(R.id.text_money)
    TextView text_money;
    @Bind(R.id.layout_point)
    LinearLayout layout_point;
    @Bind(R.id.text_point)
    TextView text_point;
    @Bind(R.id.layout_collect)
    LinearLayout layout_collect;
    @Bind(R.id.layout_near)
    LinearLayout layout_near;
    @Bind(R.id.chat_listview)
    ChatListView chatListview;

    @Bind(R.id.text_msg_count)
    TextView text_msg_count;
    @Bind(R.id.text_msg_info)
    TextView text_msg_info;
    @Bind(R.id.text_msg_time)
    TextView text_msg_time;
    @Bind(R.id.layout_msg)
    LinearLayout layout_msg;
    @Bind(R.id.text_comment_count)
    TextView text_comment_count;
    @Bind(R.id.text_comment_info)
    TextView text_comment_info;
    @Bind(R.id.text_comment_time)
    TextView text_comment_time;
    @Bind(R.id.layout_comment)
    LinearLayout layout_comment;
    @Bind(R.id.text_like_count)
    TextView text_like_count;
    @Bind(R.id.text_like_info)
    TextView text_like_info;
    @Bind(R.id.text_like_time)
    TextView text_like_time;
    @Bind(R.id.layout_like)
    LinearLayout layout_like;
    @Bind(R.id.red_fans)
    TextView red_fans;
    @Bind(R.id.red_focus)
    TextView red_focus;
    @Bind(R.id.red_thread)
    TextView red_thread;
    @Bind(R.id.red_biu)
    TextView red_biu;
    @Bind(R.id.biu_name)
    TextView biu_name;

    private UserItem userItem;

    @Override
    public int getLayoutId() {
        return R.layout.person_index_acty;
    }

    @Override
    public void initView() {
        commonTitleBar.setMyCenterTitleStyle("我的");
        commonTitleBar.setRightText("设置", this);
        layout_user.setOnClickListener(this);
        layout_fans.setOnClickListener(this);
        layout_focus.setOnClickListener(this);
        layout_thread.setOnClickListener(this);
        layout_biu.setOnClickListener(this);
        layout_money.setOnClickListener(this);
        layout_point.setOnClickListener(this);
        layout_collect.setOnClickListener(this);
        layout_near.setOnClickListener(this);
        layout_msg.setOnClickListener(this);
        layout_comment.setOnClickListener(this);
        layout_like.setOnClickListener(this);

        biu_name.setText(BaseUtil.BiuBottomText);//biu标

        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{BaseUtil.getStartColor_int(), BaseUtil.getEndColor_int()});
        gd.setCornerRadius(90f);

        text_msg_count.setBackground(gd);
        text_comment_count.setBackground(gd);
        text_like_count.setBackground(gd);

        userItem = AppApplication.getUserItem();
        ImageLoaderUtils.displayCircle(this, image_user, AppApplication.getUserItem().getAvatar());
        text_name.setText(userItem.getUsername());
        updataWallet();//更新钱包
        mRxManager.on("LOGIN", new Action1<Object>() {
            @Override
            public void call(Object o) {
                userItem = AppApplication.getUserItem();
                text_name.setText(userItem.getUsername());
                ImageLoaderUtils.displayCircle(PersonIndexActivity.this, image_user, userItem.getAvatar());
            }
        });
        mRxManager.on("UNREADCOUNT", new Action1<Boolean>() {
            @Override
            public void call(Boolean bol) {
                if (bol) {
                    loadData();
                }
                updataSysmsg();
            }
        });

        try {
            IMessageSqlManager.registerMsgObserver(chatListview.getmAdapter());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //获取钱包信息
        if (AppApplication.getWalletHead() == null) {
            JSONObject object = new JSONObject();
            try {
                object.put("username", BaseUtil.getWalletSDKName());
                object.put("password", BaseUtil.WalletSDKPwd);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mPresenter.getTokenRequest(object.toString());

        } else {
            queryWalletinfo();
        }

    }

    private void queryWalletinfo() {
        OpenWallbean openWallbean = new OpenWallbean();
        openWallbean.setChannelcode(BaseUtil.WalletCode);
        openWallbean.setUsername(AppApplication.getUserItem().getUsername());

        JSONObject map = null;
        try {
            map = new JSONObject(new Gson().toJson(openWallbean));
            openWallbean.setSign(SignUtil.createSign(map));;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mPresenter.RequestWalletPresenter(new Gson().toJson(openWallbean));
    }


    @Override
    protected void onResume() {
        super.onResume();

        if (BaseUtil.isLogin()) {
            loadData();
            chatListview.getmAdapter().notifyChange();
            //获取钱包信息
            if (AppApplication.getWalletHead() == null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("username", BaseUtil.getWalletSDKName());
                    object.put("password", BaseUtil.WalletSDKPwd);
                    object.put("grant_type", "password");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mPresenter.getTokenRequest(object.toString());

            } else {
                queryWalletinfo();
            }
        }
    }


    @SuppressLint("SetTextI18n")
    private void updataSysmsg() {
        int syscount = AppApplication.getDaoSession().getSystemMsgBeanDao().queryBuilder().where(SystemMsgBeanDao.Properties.Click.eq("0")).orderAsc(SystemMsgBeanDao.Properties.Time).build().list().size();
        if (syscount > 0 && text_msg_count != null) {
            text_msg_count.setVisibility(View.VISIBLE);
            text_msg_count.setText("" + syscount);
        } else {
            if (text_msg_count != null) {
                text_msg_count.setVisibility(View.GONE);
            }

        }
        List<SystemMsgBean> bean = AppApplication.getDaoSession().getSystemMsgBeanDao().loadAll();
        if (!bean.isEmpty()) {
            text_msg_time.setVisibility(View.VISIBLE);
            text_msg_time.setText(BaseUtil.stampToDate(bean.get(bean.size() - 1).getTime()));
            text_msg_info.setText(bean.get(bean.size() - 1).getDescription());
        } else {
            text_msg_time.setVisibility(View.GONE);
            text_msg_info.setText("您暂时还未收到系统消息");
        }
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void returnPersonIndexView(PersonIndexBean bean) {
        text_id.setText(bean.getData().getMember_info().getSightml());
        text_fans.setText(bean.getData().getFans());
        text_focus.setText(bean.getData().getFollow());
        text_thread.setText(bean.getData().getSpace_threads());//主题
        text_biu.setText(bean.getData().getTopic_posts());//biu
        text_point.setText(bean.getData().getMember_info().getCredits());//积分
        text_point.setTextColor(BaseUtil.getEndColor_int());
        UpdataUntread(bean);

        if (bean.getData().getComment_count().equals("0")) {
            text_comment_count.setVisibility(View.GONE);
        } else {
            text_comment_count.setVisibility(View.VISIBLE);
            text_comment_count.setText(bean.getData().getComment_count());
        }
        if (bean.getData().getLike_count().equals("0")) {
            text_like_count.setVisibility(View.GONE);
        } else {
            text_like_count.setVisibility(View.VISIBLE);
            text_like_count.setText(bean.getData().getLike_count());
        }

        if (BaseUtil.isEmpty(bean.getData().getComment_message().getUsername())) {
            text_comment_info.setText("您还没有收到评论");
        } else {
            text_comment_info.setText(bean.getData().getComment_message().getUsername() + "评论了你");
            text_comment_time.setText(BaseUtil.stampToDate(bean.getData().getComment_message().getCreatetime()));
        }
        if (BaseUtil.isEmpty(bean.getData().getLike_message().getUsername())) {
            text_like_info.setText("您还没有收到赞");
        } else {
            text_like_info.setText(bean.getData().getLike_message().getUsername() + "赞了你");
            text_like_time.setText(BaseUtil.stampToDate(bean.getData().getLike_message().getCreatetime()));
        }

        person_level_view.setData(bean.getData().getMember_info().getUsergroup());
    }

    @Override
    public void returnWalletinfo(WalletInfo bean) {
        AppApplication.setWalletItem(bean);
        updataWallet();
    }

    private void updataWallet() {
        if (AppApplication.getWalletItem().getPhone() == null) {
            text_money.setText("点击开通钱包");
            text_money.setTextColor(BaseUtil.getEndColor_int());
        } else {
            text_money.setTextColor(BaseUtil.getEndColor_int());
            String itemPrice = "余额：" + (TextUtils.isEmpty(AppApplication.getWalletItem().getBalance())? "0.00":AppApplication.getWalletItem().getBalance());

            SpannableString ss = new SpannableString(itemPrice);
            ss.setSpan(new ForegroundColorSpan(BaseUtil.getEndColor_int()), 3, itemPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text_money.setText(ss);
        }
    }

    @Override
    public void returnToken(WallTokenbean bean) {  //保存token信息
        int validMinutes = Integer.parseInt(bean.getExpires_in());
        validMinutes = validMinutes / 60;
        AppApplication.setWalletHead(bean.getToken_type() + " " + bean.getAccess_token(), validMinutes);

        queryWalletinfo(); //获取钱包信息
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {
        if ("401".equals(msg)) {
            AppApplication.setWalletHead(null, 0);
            tokeTimeout();
        }
    }

    //防止token出现超时情况
    private void tokeTimeout() {
        Api.getWallDefault(7).getToken(BaseUtil.getWalletSDKName(), BaseUtil.WalletSDKPwd, "password", "wallet", "secret")
                .compose(RxHelper.handleResult())
                .subscribe(new RxSubscriber<WallTokenbean>(mContext, false) {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    protected void _onNext(WallTokenbean bean) {
                        int validMinutes = Integer.parseInt(bean.getExpires_in());
                        AppApplication.setWalletHead(bean.getToken_type() + " " + bean.getAccess_token(), validMinutes);
                        queryWalletinfo();
                    }

                    @Override
                    protected void _onError(String message) {
                        ToastUtil.showMessage(message);
                    }
                });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_image_back:
                finish();
                break;
            case R.id.lay_tv_right:
                startActivity(new Intent(this, PersonSettingActivity.class));
                break;
            case R.id.layout_user: {
                startActivity(new Intent(this, MyDataActivity.class));
                break;
            }
            case R.id.layout_fans:
                startActivity(new Intent(this, PeopleAttentionActivity.class));
                break;
            case R.id.layout_focus:
                startActivity(new Intent(this, PeopleAttentionActivity.class).putExtra("2", "2"));
                break;
            case R.id.layout_thread:
                startActivity(new Intent(this, PersonMyThreadActy.class));
                break;
            case R.id.layout_biu:
                startActivity(new Intent(this, MySharingCircleActivity.class));
                break;
            case R.id.layout_money:
                if (AppApplication.getWalletItem().getPhone() == null) {
                    startActivity(new Intent(this, OpenWalletActivity.class));
                } else {
                    startActivity(new Intent(this, WalletActivity.class));
                }
                break;
            case R.id.layout_point:
                startActivity(new Intent(this, PersonMyWalletActy.class));
                break;
            case R.id.layout_collect:
                startActivity(new Intent(this, PersonMyCollectionActy.class));
                break;
            case R.id.layout_near:
                if (BaseUtil.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    startActivity(new Intent(this, PeopleNearbyActivity.class));
                }
                break;
            case R.id.layout_msg:
                startActivity(new Intent(this, PersonSysMsgActy.class));
                break;
            case R.id.layout_comment:
                startActivity(new Intent(this, PersonMyCommentActy.class));
                break;
            case R.id.layout_like:
                startActivity(new Intent(this, PersonMyLikeActy.class));
                break;
        }
    }

    private void loadData() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("auth", userItem.getAuth());
        mPresenter.RequestPersonIndexPresenter(jsonObject.toString());
    }


    /**
     * @param bean 更新未读角标
     */
    private void UpdataUntread(PersonIndexBean bean) {
        int msgcount = ConversationSqlManager.getInstance().qureySessionUnreadCount();
        int syscount = AppApplication.getDaoSession().getSystemMsgBeanDao().queryBuilder().where(SystemMsgBeanDao.Properties.Click.eq("0")).orderAsc(SystemMsgBeanDao.Properties.Time).build().list().size();
        int unreadcount = Integer.parseInt(bean.getData().getLike_count()) + Integer.parseInt(bean.getData().getComment_count()) + syscount + msgcount;
        BaseUtil.UpdeteMsgcount(unreadcount - AppApplication.getUnReadcount(), false);
    }


}
