/*
 * Serializable record of amoumt, duration and ordernumber, all strings exposed only through
 * getters.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    private String amoumt;
    private String duration;
    private String ordernumber;

    public String getAmoumt() {
        return amoumt;
    }

    public String getDuration() {
        return duration;
    }

    public String getOrdernumber() {
        return ordernumber;
    }
}
