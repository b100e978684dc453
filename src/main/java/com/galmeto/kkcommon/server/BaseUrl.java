/*
 * Maps each remote endpoint to two addresses, a test one and a production one, and chooses between
 * them when the address is read. Callers go through getUrl(), which checks ServerConfig.testMode
 * on every call, so changing that flag switches all endpoints at once. Many values end in a query
 * key such as "parameter=", "params=", "roomId=" or "type=", so callers append the value straight
 * onto the returned string.
 */
package com.galmeto.kkcommon.server;

import com.galmeto.kkcommon.config.ServerConfig;

/**
 * 每个url地址 的环境配置
 */
public enum  BaseUrl {

    HTTP_UNI3GNET_URL("http://203.0.113.10:86/videoalliance",// 测试环境

            "http://203.0.113.11:8090/video"), // 正式环境
    /**
     * Ends in "?" so that query parameters can be appended directly to what getUrl() returns.
     */
    HTTP_UNI3GNET_SEND_FLOWER_URL(
            "http://203.0.113.10:86/videoif/sendFlowers.do?", // 测试环境
            "http://203.0.113.11:8092/videoif/sendFlowers.do?"), // 正式环境

    BANG_H5_URL("http://10.0.3.225/",// 测试环境
            "http://portal-h5.example/"), // 正式环境


    HTTP_SERVER(
            "http://10.0.0.105:9191/kkgame/entrance?parameter=",
            "http://game-api.example:8080/kkgame/entrance?parameter="),
    HTTP_SERVER_WEB(
            "http://10.0.0.2:100",
            "http://web-main.example"),
    HTTP_CHARGE_API(
            "http://pay-test.example:9191/api8/s0?params=",
            "http://pay.example:8080/api8/s0?params="),
    HTTP_CHARGE_API_OLD(
            "http://pay-test.example:9191/api8/entrance?parameter=",
            "http://pay.example:8080/api8/entrance?parameter="),
    ROOM_HTTP_SERVER(
            "http://10.0.0.23:81/?roomId=",
            "http://room-game.example/?roomId="),
    BUY_TICKET_URL(
            "http://10.0.0.2:100/Extra/ticket",
            "http://web.example/extra/ticket"),
    /**
     * From here on, several constants are declared right after the previous closing parenthesis.
     * XMPP_SERVER holds a bare host name with no scheme, so not every value here can be treated as
     * an http URL.
     */
    HTTP_PAY_ORDER_QUERY(
            "http://10.0.0.105:9292/api8/s3?params=",
            "http://pay.example:8080/api8/s3?params="
    ), HTTP_FILE_UPLOAD_URL("http://api-test.example:9090/meShow/entrance",
            "http://game-api.example:8080/kkgame/entrance"
    ), HTTP_SERVER_WEB_SHARE(
            "http://download.example",
            "http://download.example"

    ), AUTHORIZE_URL(
            "http://10.0.0.2:9595/OpenServer/oauth2/authorize",
            "http://open-platform.example/OpenServer/oauth2/authorize"
    ), HTTP_SERVER_EXTERNAL(
            "http://10.0.0.2:9595/OpenServer/getClientList?type=",
            "http://open-platform.example:9595/OpenServer/getClientList?type="
    ), XMPP_SERVER(
            "10.0.0.81",
            "chat.example"

    ),SHARE_DYNAMIC_URL("http://web-test.example:100/extra/share_state?newsId=", // 测试环境
            "http://web.example/extra/share_state?newsId="), // 正式环境

    /*--------------------商城地址---------------------*/
    KK_SHOP_VIP_URL(
            "http://10.0.0.82:1338/APP/shop/?type=vip",
            "http://mobile.example/APP/shop?type=vip"
    ), KK_SHOP_GUARD_URL(
            "http://10.0.0.82:1338/appshop/guardReferral",
            "http://mobile.example/appshop/guardReferral"
    ),KK_SHOP_CAR_URL(
            "http://10.0.0.82:1338/APP/shop/?type=car",
            "http://mobile.example/APP/shop?type=car"
    ),KK_SHOP_PRETTY_URL(
            "http://10.0.0.82:1338/appshop/ticket",
            "http://mobile.example/appshop/ticket"
    ), KK_BUY_TICKET_URL(
            "http://10.0.0.2:100/extra/ticket",
            "http://web.example/extra/ticket"
    ),


     /*--------------------app 统计升级检测 ---------------------*/
    KK_STATISTICS_IS_UPLOAD_URL(
            "http://10.0.0.2/LS",
            "http://stats.example/md/LS"),
    KK_STATISTICS_UPLOAD_DATA_URL(
            "http://10.0.0.2/A/",
            "http://stats.example/md/ANDROID/"),

    BANG_HOT_AUTH_H5("http://10.0.0.82:1346/hot/", "http://portal-h5.example/hot/"),
    BANG_H5_SHARE_URL("http://10.0.0.82/", "http://portal-h5.example/"),
    BANG_H5_HELP_URL("http://10.0.0.82:1346/", "http://portal-h5.example/");

    /**
     * Both fields are public and not final. Assigning either one changes what getUrl() returns for
     * that constant from then on, across the whole process.
     */
    public  String devUrl;
    public  String releaseUrl;

    /**
     * Argument order matters: the first address is used in test mode and the second in release.
     * Swapping them in a new entry would point test builds at production.
     */
    BaseUrl(String devUrl, String releaseUrl) {
        this.devUrl = devUrl;
        this.releaseUrl = releaseUrl;
    }

    /**
     * The flag is read on every call rather than cached, so the result follows the current value.
     * For example, with testMode true, HTTP_SERVER.getUrl() returns its first address, and with it
     * false, its second.
     */
    public String getUrl() {
        return  ServerConfig.testMode ? devUrl : releaseUrl;
    }

}
