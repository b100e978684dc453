/*
 * Carries a set of string fields, including an amount, between screens as a Parcelable.
 * writeToParcel and the Parcel constructor move all fifteen fields as strings in one fixed order,
 * and CREATOR rebuilds instances from a parcel. Every getter returns the stored string except
 * getMoney, which formats the amount to two decimals.
 */
package com.cyvimex.dalewang.ui.wallet.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;

import mabeijianxi.camera.util.StringUtils;

public class Castplatbean implements Parcelable {
    /**
     * Every field is a plain string, money and expiredtime included, so the setters do no parsing
     * or checking; only getMoney interprets its value.
     */
    private String name, phone, money, remark, outtradeno, appcode, outtradetitle, outtradedetail, tid, type, authorid, callback, attachmsg, expiredtime, kkuserid;

    public Castplatbean() {
    }

    /**
     * Reads must follow exactly the order used in writeToParcel. Adding, removing or reordering a
     * field on one side only would shift every later value into the wrong field.
     */
    protected Castplatbean(Parcel in) {
        name = in.readString();
        phone = in.readString();
        money = in.readString();
        remark = in.readString();
        outtradeno = in.readString();
        appcode = in.readString();
        outtradetitle = in.readString();
        outtradedetail = in.readString();
        tid = in.readString();
        type = in.readString();
        authorid = in.readString();
        callback = in.readString();
        attachmsg = in.readString();
        expiredtime = in.readString();
        kkuserid = in.readString();
    }

    /**
     * Parcel.writeString accepts null, so an unset field is written as null and comes back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(money);
        dest.writeString(remark);
        dest.writeString(outtradeno);
        dest.writeString(appcode);
        dest.writeString(outtradetitle);
        dest.writeString(outtradedetail);
        dest.writeString(tid);
        dest.writeString(type);
        dest.writeString(authorid);
        dest.writeString(callback);
        dest.writeString(attachmsg);
        dest.writeString(expiredtime);
        dest.writeString(kkuserid);
    }

    /**
     * No file descriptors are carried, so the contents flag is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable mechanism looks up this static field to rebuild single instances and
     * arrays.
     */
    public static final Creator<Castplatbean> CREATOR = new Creator<Castplatbean>() {
        @Override
        public Castplatbean createFromParcel(Parcel in) {
            return new Castplatbean(in);
        }

        @Override
        public Castplatbean[] newArray(int size) {
            return new Castplatbean[size];
        }
    };

    public String getKkuserid() {
        return kkuserid;
    }

    public void setKkuserid(String kkuserid) {
        this.kkuserid = kkuserid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMoney() {
        // The pattern ##0.00 always gives exactly two fraction digits, at least one integer digit
        // and no grouping. For example, 5 becomes 5.00, 1234.5 becomes 1234.50, and 0.126 rounds
        // to 0.13.
        DecimalFormat df = new DecimalFormat("##0.00");
        // An amount that StringUtils.isBlank accepts formats as 0.00. Any other text that is not a
        // number makes Double.parseDouble throw NumberFormatException.
        return df.format(StringUtils.isBlank(money) ? 0 : Double.parseDouble(money));
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOuttradeno() {
        return outtradeno;
    }

    public void setOuttradeno(String outtradeno) {
        this.outtradeno = outtradeno;
    }

    public String getAppcode() {
        return appcode;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

    public String getOuttradetitle() {
        return outtradetitle;
    }

    public void setOuttradetitle(String outtradetitle) {
        this.outtradetitle = outtradetitle;
    }

    public String getOuttradedetail() {
        return outtradedetail;
    }

    public void setOuttradedetail(String outtradedetail) {
        this.outtradedetail = outtradedetail;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getAttachmsg() {
        return attachmsg;
    }

    public void setAttachmsg(String attachmsg) {
        this.attachmsg = attachmsg;
    }

    public String getExpiredtime() {
        return expiredtime;
    }

    public void setExpiredtime(String expiredtime) {
        this.expiredtime = expiredtime;
    }
}
