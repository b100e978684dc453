/*
 * Value object filled wholly by its constructor and without setters; it is not Serializable. icon
 * is an int, share_media a SHARE_MEDIA value and action a string, and nothing here checks that
 * they agree.
 */
package com.cyvimex.dalewang.bean;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享面板的一项：分享平台，或 copy / collect / report / delete 操作
 */
public class ShareBean {
    private int icon;
    private String name;
    private SHARE_MEDIA share_media;
    private String action;

    public ShareBean(int icon, String name, SHARE_MEDIA share_media, String action) {
        this.icon = icon;
        this.name = name;
        this.share_media = share_media;
        this.action = action;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public SHARE_MEDIA getShare_media() {
        return share_media;
    }

    public String getAction() {
        return action;
    }
}
