/*
 * Makes the parent web view usable from XML layouts: the constructor hands it a new Handler, whose
 * messages nothing here handles, and copies android:id from the layout attributes.
 */
package com.cyvimex.dalewang.x5;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

/**
 * 布局里使用的X5BbsWebView（分享圈详情、梦游）：没有上下翻页，翻页消息交给空的Handler
 */
public class X5WebView extends X5BbsWebView {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, new Handler());
        //X5BbsWebView没有带AttributeSet的构造，布局中的id在这里设置
        setId(attrs.getAttributeResourceValue(ANDROID_NS, "id", NO_ID));
    }
}
