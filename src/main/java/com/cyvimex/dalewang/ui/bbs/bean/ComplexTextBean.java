/*
 * Holds one piece of composed content: a text string, an image string, an int isPic, an Editable
 * and an aid string, each reachable through a plain getter and setter.
 */
package com.cyvimex.dalewang.ui.bbs.bean;

import android.text.Editable;

public class ComplexTextBean {
    private String text;
    private String image;
    private int isPic;
    private Editable mEditable;
    private String aid;

    public Editable getmEditable() {
        return mEditable;
    }

    public void setmEditable(Editable mEditable) {
        this.mEditable = mEditable;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    /**
     * Leaves every reference field null and isPic at 0.
     */
    public ComplexTextBean() {
        super();
    }

    /**
     * Sets only text, image and isPic; mEditable and aid stay null until their setters are called.
     */
    public ComplexTextBean(String text, String image, int isPic) {
        super();
        this.text = text;
        this.image = image;
        this.isPic = isPic;
    }

    public int getIsPic() {
        return isPic;
    }

    public void setIsPic(int isPic) {
        this.isPic = isPic;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
