/*
 * Response holder with errcode, errmsg, pid, page, pushstatus and devicelist, set and read through
 * plain accessors; it does not implement Serializable.
 */
package com.cyvimex.dalewang.bean;

public class ReplyResponseBean {

    private String pid;
    private String page;
    /**
     * int field, so an unset code reads as 0; the other five fields are strings and read as null
     * until set.
     */
    private int errcode;
    private String errmsg;

    /**
     * pushstatus and devicelist are plain strings; no parsing or splitting happens here.
     */
    private String pushstatus;
    private String devicelist;

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getPid() {
        return pid;
    }

    public String getPage() {
        return page;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getPushstatus() {
        return pushstatus;
    }

    public void setPushstatus(String pushstatus) {
        this.pushstatus = pushstatus;
    }

    public String getDevicelist() {
        return devicelist;
    }

    public void setDevicelist(String devicelist) {
        this.devicelist = devicelist;
    }
}
