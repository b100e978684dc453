/*
 * Holds shared string constants that serve as tags, such as event names or extra keys that
 * different screens compare by value. In most constants the value matches the name, but three do
 * not, so code that matches on the string must use the value, not the identifier.
 */
package com.cyvimex.dalewang.api;

/**
 * 应用程序常量
 */
public class AppConstant {

    /**
     * Its value is "PAYSUCCESS", the same string as PAYSUCCESS below, so any check by string value
     * treats the two tags as one and a listener for either receives both.
     */
    public final static String NOTIFY_MAIN_TAB = "PAYSUCCESS";
    public final static String PUSH="PUSH";
    /**
     * The value "OPEN_FIVECARD" differs from the constant's name.
     */
    public final static String OPEN_FIVECODE="OPEN_FIVECARD";
    /**
     * The value is "FIVECODE", with no SCAN_ prefix.
     */
    public final static String SCAN_FIVECODE="FIVECODE";

    public final static String POST_SELECT_TREE_TYPE_CALL = "POST_SELECT_TREE_TYPE_CALL";
    public final static String POST_SELECT_TREE_TYPE = "POST_SELECT_TREE_TYPE";
    public final static String POST_SELECT_SINGLE_PHOTO = "POST_SELECT_SINGLE_PHOTO";
    public final static String POST_SELECT_SINGLE_PHOTO_CALLBACK = "POST_SELECT_SINGLE_PHOTO_CALLBACK";
    public final static String POST_REFESH_SECTIN = "POST_REFESH_SECTIN";


    public final static String HOME_CURRENT_TAB_POSITION = "HOME_CURRENT_TAB_POSITION";
    public final static String NEWS_LIST_TO_TOP = "NEWS_LIST_TO_TOP";
    public  final  static String RECEVIE_PUSHMSG="RECEVIE_PUSHMSG";
    public final static String USER_CHAT_MSG = "USER_CHAT_MSG";
    public final static String SHOW_MENU = "SHOW_MENU";
    public final static String HIDE_MENU = "HIDE_MENU";
    public final static String MENU_SHOW_HIDE = "MENU_SHOW_HIDE";
    public final static String NEED_VIEWPAGER_REFRESH = "NEED_VIEWPAGER_REFRESH";
    public final static String INDEX_VIEWPAGER_REFRESH = "INDEX_VIEWPAGER_REFRESH";

    public final static String NOTIFY_ADAPTER = "NOTIFY_ADAPTER";

    public static final String LOGIN="LOGIN";
    public static final String SHARESUCCESS="SHARESUCCESS";
    public static final String THIRD_PARTY_LOGIN = "THIRD_PARTY_LOGIN";
    public static final String UNREADCOUNT="UNREADCOUNT";
    public static final String WEBURL="WEBURL";
    public static final String SHOWSHARE="SHOWSHARE";
    public static final String LOGIN_OUT="LOGIN_OUT";
    public static final String BIU_TOSHARE="BIU_TOSHARE";
    public static final String BIU_UPDATALIKE="BIU_UPDATALIKE";
    public static final String BIU_NAMECLICK="BIU_NAMECLICK";
    public static final String BIU_TOREPLAY="BIU_TOREPLAY";
    public static final String BIU_UPDATAICON="BIU_UPDATAICON";
    public static final String BIU_UPDATAMSG="BIU_UPDATAMSG";
    public static final String DELETETHREAD = "DELETETHREAD";

    public static final String FINISHMODULE = "FINISHMODULE";
    public static final String PUBLISH_SUCCESS = "PUBLISH_SUCCESS";
    public static final String PAYSUCCESS = "PAYSUCCESS";
    public static final String UNFOLLOW = "UNFOLLOW";


    public static final String WALLET_TOKEN_TIMEOUT = "WALLET_TOKEN_TIMEOUT";//钱包过期
}
