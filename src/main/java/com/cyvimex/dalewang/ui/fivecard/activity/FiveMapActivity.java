/*
 * Shows a business location on a map web page. It reads the title, l and h extras, then loads a
 * marker page whose location lists h before l, using the title as both marker title and content.
 */
package com.cyvimex.dalewang.ui.fivecard.activity;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvimex.common.commonutils.ToastUitl;
import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.base.BaseActivity;

import mabeijianxi.camera.util.StringUtils;

/**
 * 商家地图：按调用方传入的经度（l）、纬度（h）在百度地图网页上标出商家，标题（title）为商家名
 */
public class FiveMapActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.five_map;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        String title = getIntent().getStringExtra("title");
        String l = getIntent().getStringExtra("l");
        String h = getIntent().getStringExtra("h");
        commonTitleBar.setTitle(title);
        // Unless both coordinates are present, a toast is shown and the page is never loaded.
        if (StringUtils.isEmpty(l) || StringUtils.isEmpty(h)) {
            ToastUitl.showShort("暂无商家位置");
            return;
        }
        WebView map_web = (WebView) findViewById(R.id.map_web);
        map_web.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        map_web.setWebViewClient(new WebViewClient());
        String name = Uri.encode(title == null ? "" : title);
        // The values are trimmed but not otherwise checked: l " 116.4" and h "39.9 " give
        // location=39.9,116.4.
        map_web.loadUrl("http://api.map.baidu.com/marker?location=" + h.trim() + "," + l.trim()
                + "&title=" + name + "&content=" + name + "&output=html");
    }
}
