// Stand-in for the Umeng share SDK (com.umeng.socialize.bean.SHARE_MEDIA), which no registry serves: the platforms
// the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Umeng's enum also lists other platforms, such as SINA.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE;

    /** 平台名（如 "WEIXIN"、"weixin"）对应的平台，没有时为 null */
    public static SHARE_MEDIA convertToEmun(String str) {
        for (SHARE_MEDIA media : values()) {
            if (media.name().equalsIgnoreCase(str)) {
                return media;
            }
        }
        return null;
    }
}
