/*
 * Loads a game web page into an X5 web view that sits under a common title bar. initView shows a
 * progress dialog and takes the page address from the cached AdvBean when that bean has a
 * non-empty game URL. It then loads the page with the headers from BaseUtil.setWebHead. The title
 * bar's back area has two roles: at first it opens the person page or the login screen, and once a
 * finished page has history it steps back through that history instead.
 */
package com.cyvimex.dalewang.ui.main.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.Bind;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseFragment;
import com.cyvimex.dalewang.bean.AdvBean;
import com.cyvimex.dalewang.ui.member.login.activity.LoginMainActivity;
import com.cyvimex.dalewang.ui.person.activity.PersonIndexActivity;
import com.cyvimex.dalewang.utils.BaseUtil;
import com.cyvimex.dalewang.utils.CacheConstants;
import com.cyvimex.dalewang.utils.CacheServerResponse;
import com.cyvimex.dalewang.widget.CommonTitleBar;
import com.cyvimex.dalewang.x5.X5WebView;

import mabeijianxi.camera.util.StringUtils;

/**
 * des:梦游fra
 */

public class DreamGameFragment extends BaseFragment {
    @Bind(R.id.wbv_x5)
    X5WebView wbvX5;
    @Bind(R.id.title)
    CommonTitleBar title;

    private long stime; //开始时间
    /**
     * Fallback address, replaced in initView when the cached bean has a non-empty game URL.
     */
    private String urlString = "http://www.portal.example/index.php/nikugame/index";//默认web地址

    @Override
    protected int getLayoutResource() {
        return R.layout.dreamgame_lay;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        startProgressDialog();
        title.setTitle("梦游");
        title.setUser();

        wbvX5.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Pairs with the startProgressDialog call at the top of initView.
                stopProgressDialog();
                //判断加载完成后 是否要修改退出按钮
                if (wbvX5.canGoBack()) {
                    title.setBack();
                    //开始监听点击事件，判断是否可以回退
                    title.lay_image_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //首先判断是否可以回退
                            if (wbvX5.canGoBack()) {
                                wbvX5.goBack();
                            }
                        }
                    });
                } else {
                    title.setUser();
                }
            }

        });

        // readObject can return null when nothing is cached, which is why advBean is checked
        // before its game URL is used.
        AdvBean advBean = (AdvBean) CacheServerResponse.readObject(getActivity(), CacheConstants.ADVBEAN);

        if (advBean != null && !StringUtils.isEmpty(advBean.getGame_url())) {

            urlString = advBean.getGame_url();
        }

        wbvX5.loadUrl(urlString, BaseUtil.setWebHead());


        // This listener is set right after loadUrl, and it stays in force until onPageFinished
        // finds history to go back through.
        title.lay_image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-in user goes to the person index; anyone else goes to the login screen
                // with no extra argument.
                if (BaseUtil.isLogin()) {
                    getActivity().startActivity(new Intent(getActivity(), PersonIndexActivity.class));
                } else {
                    LoginMainActivity.startMine(getActivity(), null);
                }
            }
        });
    }

}
