package com.yuntongxun.ecsdk.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

    /** 无网络 */
    public static final int NET_NONE = 0;
    /** WIFI */
    public static final int NET_WIFI = 1;
    /** 移动网络 */
    public static final int NET_MOBILE = 2;

    @SuppressWarnings("deprecation")
    public static int getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as NET_NONE.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        // Any connected network other than Wi-Fi, including Ethernet, is reported as NET_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
    }
}
