/*
 * Shows the stored accounts in a swipe-menu list, with an add-account footer that opens the login
 * screen. initView builds the adapter from AppApplication's user list. Whenever a LOGIN or
 * LOGIN_OUT event arrives through mRxManager, it clears the live user info and rebuilds that list.
 * The list field is filled by the view binder, so initView depends on binding having already run.
 */
package com.cyvimex.dalewang.ui.person.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.ui.member.login.activity.LoginMainActivity;
import com.cyvimex.dalewang.ui.person.adapter.AccountAdapter;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.widget.swipeMenuRecyclerView.SwipeMenuRecyclerView;

import rx.functions.Action1;

public class AccountManagerActivity extends BaseActivity {


    /**
     * Not private because the binder assigns it directly.
     */
    @Bind(R.id.rcv_accounts)
    SwipeMenuRecyclerView rcvAccounts;
    private AccountAdapter mAccountAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_manager;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {

        commonTitleBar.setMyCenterTitleStyle("账户管理");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mAccountAdapter = new AccountAdapter(this, AppApplication.getInstance().getAllUsers(), rcvAccounts);
        mAccountAdapter.isFirstOnly(false);
        mAccountAdapter.addFooterView(initFootView());
        rcvAccounts.setHasFixedSize(true);
        rcvAccounts.setLayoutManager(linearLayoutManager);
        rcvAccounts.setAdapter(mAccountAdapter);


        mRxManager.on("LOGIN", new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Both events run the same refresh: clear the live user, then replace the adapter
                // data with a fresh getAllUsers result, so added or removed accounts show up.
                AppApplication.setLiveUserInfo(null);
                mAccountAdapter.setNewData(AppApplication.getInstance().getAllUsers());
            }
        });
        mRxManager.on("LOGIN_OUT", new Action1<Object>() {
            @Override
            public void call(Object o) {
                AppApplication.setLiveUserInfo(null);
                mAccountAdapter.setNewData(AppApplication.getInstance().getAllUsers());
            }
        });
    }

    private View initFootView() {
        View mFootView = LayoutInflater.from(this)
                .inflate(R.layout.item_account_footview, null);
        TextView txt_add_account = (TextView) mFootView.findViewById(R.id.txt_add_account);
        ImageView img_add_account = (ImageView) mFootView.findViewById(R.id.img_add_account);
        // The label text and the icon background both take BaseUtil's end color.
        txt_add_account.setTextColor(BaseUtil.getEndColor_int());
        img_add_account.setBackgroundColor(BaseUtil.getEndColor_int());
        mFootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap anywhere on the footer, not only on the label or icon, opens the login
                // screen, with null as the second argument.
                LoginMainActivity.startMine(AccountManagerActivity.this, null);
            }
        });
        return mFootView;
    }


}
