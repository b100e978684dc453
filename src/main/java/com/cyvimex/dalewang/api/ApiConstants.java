/*
 * Builds the app's server URLs and third-party keys once from string resources and exposes them as
 * constants, while getHost maps a numeric host type to one base URL. Most addresses are derived in
 * the static initializer from the baseIP resource, so changing that resource moves all of them
 * together. The addresses written as literals stay fixed whatever the resources say.
 */
package com.cyvimex.dalewang.api;

import com.cyvimex.dalewang.R;
import com.cyvimex.dalewang.app.AppApplication;

public class ApiConstants {
    public static final String APPID;
    public static final String APPTOKEN;
    public static final String ChannelId;
    public static final String ChannelName;
    public static final String CommonIP = "http://common.api.appmaker.example/android/3.0/";
    public static final String FiveAddress;
    public static final String QQ_appID;
    public static final String QQ_appKey;
    public static final String ServerAddress;
    public static final String ServerAddress31;
    public static final String SHOP_PAY;
    public static final String WFX_Detail_IP;
    public static final String WX_appID;
    public static final String WX_appSecret;
    public static final String access_token;
    public static final String aboutus;
    public static final String baseIP;
    public static final String haodaibao;
    public static final String jifenshangchang;
    public static final String jishuzhichi = "http://common.api.appmaker.example/ios/3.0/tech_support";
    public static final String juheAddress = "http://juhe.appmaker.example/";
    public static final String kk_host = "http://api.kktv1.com:8080";
    public static final String meiriqiandao;
    public static final String mianzeshengming;
    public static final String cyvimexBasicAddress = "http://www.appmaker.example/";
    public static final String cyvimexServerAddress = "http://www.appmaker.example/api_index/index/device/common/version/3.0/mod/common/act/";
    public static final String qiandao_sign;
    public static final String qqWebClient;
    public static final String walletAddress = "https://wallet.appmaker.example/wallet/";
    public static final String walletabouts = "https://wallet.appmaker.example/wallet/agreement/mobile";
    public static final String yaoqingfriend;

    static {
        // The initializer runs once, when the class is first used, so AppApplication must already
        // supply its resources at that point.
        String ip = AppApplication.getAppResources().getString(R.string.baseIP);
        baseIP = ip;
        ServerAddress = "http://" + ip + "/cyvimex/" + AppApplication.getAppResources().getString(R.string.ht_verson) + "/";
        ServerAddress31 = "http://" + ip + "/cyvimex/manage/";
        // These page addresses are built by appending to ServerAddress, so they follow any change
        // to its host or version.
        qqWebClient = ServerAddress + "/index.php?mod=connect&op=qq_redirect";
        haodaibao = ServerAddress + "/index.php?mod=haodaibao&action=login";
        qiandao_sign = ServerAddress + "/index.php?mod=qiandao_sign&ishtml=1";
        // Built from ip directly rather than from ServerAddress, so it does not depend on
        // ht_verson.
        jifenshangchang = "http://" + ip + "/cyvimex/manage/index.php?/scorefront/goods/index";
        yaoqingfriend = ServerAddress + "/index.php?mod=invite";
        meiriqiandao = ServerAddress + "/index.php?mod=qiandao_sign&ishtml=1";
        mianzeshengming = ServerAddress + "/index.php?mod=system_setting&declare=1";
        aboutus = ServerAddress + "/index.php?mod=system_setting&about_us=1";
        WFX_Detail_IP = ServerAddress31 + "index.php?/api/sharecircle/post/post_detail/";
        // Built the same way as ServerAddress31, so the two hold equal strings.
        FiveAddress = "http://" + ip + "/cyvimex/manage/";
        SHOP_PAY = "http://" + ip + "/cyvimex/card/index.php?/api/user/pay";
        // Share, login and token values are read from resources rather than written as literals,
        // so they follow whatever values the build supplies.
        WX_appID = AppApplication.getAppResources().getString(R.string.wx_appid);
        WX_appSecret = AppApplication.getAppResources().getString(R.string.wx_appsecret);
        QQ_appID = AppApplication.getAppResources().getString(R.string.qq_appid);
        QQ_appKey = AppApplication.getAppResources().getString(R.string.qq_appkey);
        String channelId = AppApplication.getAppResources().getString(R.string.channel_id);
        ChannelId = channelId;
        APPID = AppApplication.getAppResources().getString(R.string.RongLianYun_App_Id);
        APPTOKEN = AppApplication.getAppResources().getString(R.string.RongLianYun_App_Token);
        ChannelName = AppApplication.getAppResources().getString(R.string.app_name);
        access_token = AppApplication.getAppResources().getString(R.string.Access_token);
    }

    // Maps an API host type to its base URL; unknown types give an empty string.
    public static String getHost(int host) {
        // Example: getHost(2) returns the versioned ServerAddress, while getHost(3) and getHost(4)
        // return equal strings. Callers that pass an unmapped number such as 0 must cope with the
        // empty result.
        switch (host) {
            case 1:
                return cyvimexServerAddress;
            case 2:
                return ServerAddress;
            case 3:
                return ServerAddress31;
            case 4:
                return FiveAddress;
            case 5:
                return CommonIP;
            case 6:
                return juheAddress;
            case 7:
                return walletAddress;
            case 8:
                return cyvimexBasicAddress;
            case 9:
                return kk_host;
            default:
                return "";
        }
    }
}
