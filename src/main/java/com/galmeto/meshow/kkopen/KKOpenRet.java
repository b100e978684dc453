/*
 * Turns raw numeric result codes into this package's public error codes and messages, and carries
 * the pair as a plain value. Both constructors are package-private, so only code in this package
 * creates results. Callers read errorCode and errMsg directly or log toString.
 */
package com.galmeto.meshow.kkopen;

import android.text.TextUtils;

public final class KKOpenRet {
    /**
     * ERROR is the fallback when no mapping and no positive default apply.
     */
    public static final int ERROR = -1;
    public static final int SUCCESS = 0;

    public static final int REGISTER_ERROR = 10000001;
    public static final int LOGIN_ERROR = 10000002;

    public static final int FILE_NOT_EXIST = 20000001;
    public static final int UPLOAD_AVATAR_FAIL = 20000002;
    public static final int SYNC_FAIL = 20000003;
    public static final int NAME_NOT_VALID = 20000004;
    public static final int REDUPLICATE_NICKNAME = 20000005;
    public static final int INVALID_NAME = 20000006;

    public static final int INVALID_PARAM = 80000001;
    public static final int USER_NOT_LOGIN = 80000002;
    public static final int API_CALL_FREQUENCY = 80000003;
    public static final int CONNECT_TIME_OUT = 80000005;
    public static final int NO_NETWORK = 80000004;
    public static final int CANCELED = 80000006;
    public static final int USER_CANCEL = 80000007;
    public static final int USER_FORBIDDEN = 10000004;
    public static final int UID_NOT_INVALID = 10000003;

    public int errorCode;
    public String errMsg;

    /**
     * Maps a raw code rc onto a public code and message, using defaultErrCode only when rc matches
     * no listed case. For example, rc 91 gives CONNECT_TIME_OUT with "Connect timeout". An
     * unlisted rc with defaultErrCode LOGIN_ERROR gives LOGIN_ERROR with "Unknown".
     */
    KKOpenRet(int rc, int defaultErrCode) {
        switch (rc) {
            // Success sets no message, so errMsg stays null.
            case 0:
                errorCode = SUCCESS;
                break;
            // Several raw codes fall into one group here, and every code in the group gets the
            // same public code and fixed message.
            case 1:
            case 90:
            case 92:
            case 103:
                errorCode = NO_NETWORK;
                errMsg = "No network";
                break;
            case 80:
                errorCode = CANCELED;
                errMsg = "Canceled";
                break;
            case 91:
                errorCode = CONNECT_TIME_OUT;
                errMsg = "Connect timeout";
                break;
            case 3030001:
            case 3030002:
                errorCode = INVALID_PARAM;
                errMsg = "userid not valid";
                break;
            case 3030003:
            case 3030004:
                errorCode = INVALID_PARAM;
                errMsg = "page index not valid";
                break;
            case 1020104:
            case 1020108:
            case 1020109:
            case 1060106:
            case 1060109:
            case 1130110:
            case 1130111:
                errorCode = USER_FORBIDDEN;
                errMsg = "User is forbidden";
                break;
            case 1060003:
            case 1060007:
            case 1090108:
                errorCode = UID_NOT_INVALID;
                errMsg = "User id not invalid";
                break;
            case 5020004:
            case 5020008:
                errorCode = INVALID_NAME;
                errMsg = "invalid name";
                break;
            case 5020102:
                errorCode = REDUPLICATE_NICKNAME;
                errMsg = "reduplicate name";
                break;
            default:
                // A zero or negative default falls back to ERROR, so an unmatched rc with default
                // 0 reports -1 rather than SUCCESS.
                if (defaultErrCode > 0)
                    errorCode = defaultErrCode;
                else
                    errorCode = ERROR;
                errMsg = "Unknown";
        }
    }

    /**
     * Stores the given code and message as they are, without any mapping.
     */
    KKOpenRet(int errCode, String errStr) {
        errorCode = errCode;
        errMsg = errStr;
    }

    @Override
    public String toString() {
        // TextUtils.isEmpty treats null and "" alike, so a success result prints as "KKOpenRet:
        // errorCode = 0".
        return TextUtils.isEmpty(errMsg) ? "KKOpenRet: errorCode = " + errorCode
                : "KKOpenRet: errorCode = " + errorCode + ", errMsg = " + errMsg;
    }

}
