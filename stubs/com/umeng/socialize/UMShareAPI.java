// Stand-in for the Umeng share SDK (com.umeng.socialize.UMShareAPI), which no registry serves. Sign-in through
// WeChat/QQ is a service this build does not have: it is never granted; each request fails on its listener.
// Whether the platform's app is installed is read from the device.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.DeviceConfig;

public class UMShareAPI {
    public static final int ACTION_AUTHORIZE = 0;
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private UMShareAPI(Context context) {
        DeviceConfig.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    /** 平台的客户端是否装在本机 */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        // Any platform other than the two WeChat ones is checked against the QQ package, so for
        // such a platform this answers whether QQ is installed; the Umeng SDK checks each
        // platform's own app.
        String pkg = platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE ? "com.tencent.mm" : "com.tencent.mobileqq";
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onError(platform, ACTION_DELETE, unavailable());
        }
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onError(platform, ACTION_AUTHORIZE, unavailable());
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onError(platform, ACTION_GET_PROFILE, unavailable());
        }
    }

    /**
     * Empty here; the Umeng SDK hands this result on to the platform that is signing in.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    private static Throwable unavailable() {
        return new UnsupportedOperationException("third-party sign-in is not available in this build");
    }
}
