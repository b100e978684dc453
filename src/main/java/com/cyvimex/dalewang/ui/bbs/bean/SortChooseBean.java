/*
 * Records one sort filter selection as a keyid plus the chosen values. The list is typed as
 * ArrayList, a serializable class, so the whole object can be serialized.
 */
package com.cyvimex.dalewang.ui.bbs.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 帖子排序选中的项
 */
public class SortChooseBean implements Serializable {
    private String keyid;
    private ArrayList<String> choices;

    public String getKeyid() {
        return keyid;
    }

    public void setKeyid(String keyid) {
        this.keyid = keyid;
    }

    public ArrayList<String> getChoices() {
        return choices;
    }

    public void setChoices(ArrayList<String> choices) {
        this.choices = choices;
    }
}
