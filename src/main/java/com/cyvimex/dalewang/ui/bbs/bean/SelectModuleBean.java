/*
 * Holds all sections: the user's followed forums as a flat list, and the category list. Only
 * myfocus has a setter, so the followed list can be replaced after parsing.
 */
package com.cyvimex.dalewang.ui.bbs.bean;

import java.util.List;

/**
 * 全部版块：我的关注和分区列表
 */
public class SelectModuleBean {
    private List<SelectModuleChildBean.ForumlistEntity> myfocus;
    private List<SelectModuleChildBean> catlist;

    public List<SelectModuleChildBean.ForumlistEntity> getMyfocus() {
        return myfocus;
    }

    public void setMyfocus(List<SelectModuleChildBean.ForumlistEntity> myfocus) {
        this.myfocus = myfocus;
    }

    public List<SelectModuleChildBean> getCatlist() {
        return catlist;
    }
}
