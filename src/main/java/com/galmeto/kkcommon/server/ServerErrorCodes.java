/*
 * Holds process-wide error codes whose values depend on the running environment. All fields start
 * at 0 except timeoutErrorCode. selectErrorCodes fills six of them, so it has to run before those
 * fields are compared against.
 */
package com.galmeto.kkcommon.server;

import com.galmeto.kkcommon.config.AppSettings;

/**
 * 按运行环境选择的错误码
 */
public final class ServerErrorCodes {

    public static int tokenExpiredErrorCode ;
    public static int reportTimeLimitErrorCode ;
    public static int reportCountLimitErrorCode ;

    /**
     * Initialised here so it has a value even before selection. The non-10 branch assigns the same
     * number again.
     */
    public static int timeoutErrorCode = 40000018;

    public static int noDataErrorCode ;
    public static int dataErrorCode ;

    public static int errorCodeA ;
    public static int errorCodeB ;
    public static int errorCodeC ;

    public static int redPacketConfigCode ;
    public static int redPacketListCode ;
    public static int sendRedPacketCode ;


    public static final void selectErrorCodes() {
        // Environment 10 selects the 8001xxxx set, and any other value selects the
        // 2003xxxx/2001xxxx set.
        if (AppSettings.environment == 10) {
            tokenExpiredErrorCode = 80010401;
            reportTimeLimitErrorCode = 80010404;
            reportCountLimitErrorCode = 80010402;
            timeoutErrorCode = 80010403;
            noDataErrorCode = 80010203;
            dataErrorCode = 80010202;
        } else {
            tokenExpiredErrorCode = 20031005;
            reportTimeLimitErrorCode = 20031008;
            reportCountLimitErrorCode = 20031006;
            timeoutErrorCode =  40000018;
            noDataErrorCode = 20010501;
            dataErrorCode = 20010502;
        }
    }

}
