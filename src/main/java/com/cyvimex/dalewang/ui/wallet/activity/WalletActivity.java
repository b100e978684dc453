/*
 * Builds the wallet home screen: a coloured header area sized from the screen height, the current
 * wallet balance, and a fixed list of six wallet actions. The balance is read from AppApplication
 * in onResume rather than initView, so it refreshes every time the screen comes back into view.
 */
package com.cyvimex.dalewang.ui.wallet.activity;

import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.cyvimex.common.commonwidget.StatusBarCompat;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.app.AppApplication;
import com.cyvimex.dalewang.base.BaseActivity;
import com.cyvimex.dalewang.ui.wallet.adapter.WalletAdapter;
import com.cyvimex.dalewang.ui.wallet.bean.Walletbean;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.widget.MyToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 我的钱包
 */
public class WalletActivity extends BaseActivity {


    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.toolbar)
    MyToolbar mToolbar;
    @Bind(R.id.top_ly)
    FrameLayout top_ly;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.balance)
    TextView balance;

    @Override
    public int getLayoutId() {
        return R.layout.wallet_lay;
    }

    @Override
    public void initPresenter() {

    }


    @Override
    public void initView() {
        // The base title bar is hidden because this screen uses its own MyToolbar as the action
        // bar.
        hideTitle();

        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here because setSupportActionBar ran on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The header height is 875/1920 of the screen height, with the multiplication done before
        // the integer division; a 1920 px screen gives 875 px and a 1280 px screen gives 583 px.
        CoordinatorLayout.LayoutParams linearParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dm.heightPixels * 875 / 1920);
        top_ly.setLayoutParams(linearParams);

        if (Build.VERSION.SDK_INT >= 19) {
            // From SDK 19 the header is padded down by the status bar height, so its content
            // starts below the status bar.
            top_ly.setPadding(0, StatusBarCompat.getStatusBarHeight(this), 0, 0);

        }

        title.setText("我的云钱包");

        // The toolbar title is blanked because the bound title TextView shows the heading.
        mToolbar.setTitle("");
        mToolbar.setNavigationIcon(R.mipmap.btn_back);

        top_ly.setBackground(BaseUtil.drawSystemBar(this, BaseUtil.getStartColor(), BaseUtil.getEndColor()));

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        //设置适配器
        WalletAdapter newsAdapter = new WalletAdapter(initItem());
        mRecyclerView.setAdapter(newsAdapter);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // When no wallet item is cached, the balance keeps whatever text it already had.
        if (AppApplication.getWalletItem() != null) {
            balance.setText(AppApplication.getWalletItem().getBalance());
        }
    }

    /**
     * 设置item
     *
     * @return
     */
    private List<Walletbean> initItem() {
        // Entries are listed in display order, each a label plus an icon resource.
        List<Walletbean> list = new ArrayList<>();
        list.add(new Walletbean("充值", R.mipmap.wallet_icon1));
        list.add(new Walletbean("提现", R.mipmap.wallet_icon2));
        list.add(new Walletbean("交易记录", R.mipmap.wallet_icon3));
        list.add(new Walletbean("绑定信息", R.mipmap.wallet_icon4));
        list.add(new Walletbean("修改密码", R.mipmap.wallet_icon5));
        list.add(new Walletbean("修改手机", R.mipmap.wallet_icon6));

        return list;
    }

}
