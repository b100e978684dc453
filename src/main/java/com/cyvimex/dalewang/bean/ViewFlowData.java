/*
 * Serializable record of date, day and mun strings with a getter and setter for each. All three
 * stay strings, so sorting or summing by them needs parsing first.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;

public class ViewFlowData implements Serializable {
    private String date;
    private String day;
    private String mun;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMun() {
        return mun;
    }

    public void setMun(String mun) {
        this.mun = mun;
    }
}
