/*
 * Holds transaction history as Parcelable data: a month group with income and cost totals, plus a
 * list of TranBean records. Each record carries its own copy of the month and totals alongside its
 * trade details. The outer writeToParcel writes three strings and then the typed record list, and
 * the Parcel constructor reads them back in that order using TranBean.CREATOR. TranrecordAdapter
 * binds TranBean directly and shows a month header only on records whose month is non-empty.
 */
package com.cyvimex.dalewang.ui.wallet.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WalltranInfo implements Parcelable {

    /**
     * The totals are kept as strings exactly as received, and nothing here sums the records to
     * check them.
     */
    private String month;
    private String totalincome;
    private String totalcost;
    /**
     * The list may be null: writeTypedList and createTypedArrayList carry a null list through as
     * null.
     */
    private List<TranBean> record;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getTotalincome() {
        return totalincome;
    }

    public void setTotalincome(String totalincome) {
        this.totalincome = totalincome;
    }

    public String getTotalcost() {
        return totalcost;
    }

    public void setTotalcost(String totalcost) {
        this.totalcost = totalcost;
    }

    public List<TranBean> getRecord() {
        return record;
    }

    public void setRecord(List<TranBean> record) {
        this.record = record;
    }

    /**
     * Neither class carries file descriptors, so both report 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.month);
        dest.writeString(this.totalincome);
        dest.writeString(this.totalcost);
        // Each record is flattened by TranBean.writeToParcel, so the reading side must rebuild it
        // with TranBean.CREATOR.
        dest.writeTypedList(this.record);
    }

    public WalltranInfo() {
    }

    protected WalltranInfo(Parcel in) {
        this.month = in.readString();
        this.totalincome = in.readString();
        this.totalcost = in.readString();
        // This read must stay last, because the list is written after the three strings.
        this.record = in.createTypedArrayList(TranBean.CREATOR);
    }

    /**
     * Lets Android rebuild a WalltranInfo, nested records included, from a parcel, or allocate an
     * array of them.
     */
    public static final Creator<WalltranInfo> CREATOR = new Creator<WalltranInfo>() {
        @Override
        public WalltranInfo createFromParcel(Parcel source) {
            return new WalltranInfo(source);
        }

        @Override
        public WalltranInfo[] newArray(int size) {
            return new WalltranInfo[size];
        }
    };

    /**
     * A single transaction entry. Its month and totals fields repeat the group-level ones, so a
     * flat list can mark where a month group begins: TranrecordAdapter shows a header for any
     * record whose month is non-empty.
     */
    public static class TranBean implements Parcelable {

        private String month;
        private String totalincome;
        private String totalcost;
        /**
         * trantype is a string code. TranrecordAdapter recognises 1 to 5 and shows 1 and 5 as
         * income.
         */
        private String trantype;
        private String tradeno;
        private String title;
        private String channelname;
        private String orderstatus;
        private String starttime;
        /**
         * TranrecordAdapter prepends a plus or minus sign to the fee when displaying it, so the
         * stored value is expected without a sign of its own.
         */
        private String fee;
        private String paytype;
        private String appname;
        private String otherusername;

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getTotalincome() {
            return totalincome;
        }

        public void setTotalincome(String totalincome) {
            this.totalincome = totalincome;
        }

        public String getTotalcost() {
            return totalcost;
        }

        public void setTotalcost(String totalcost) {
            this.totalcost = totalcost;
        }

        public String getTrantype() {
            return trantype;
        }

        public void setTrantype(String trantype) {
            this.trantype = trantype;
        }

        public String getTradeno() {
            return tradeno;
        }

        public void setTradeno(String tradeno) {
            this.tradeno = tradeno;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getChannelname() {
            return channelname;
        }

        public void setChannelname(String channelname) {
            this.channelname = channelname;
        }

        public String getOrderstatus() {
            return orderstatus;
        }

        public void setOrderstatus(String orderstatus) {
            this.orderstatus = orderstatus;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getPaytype() {
            return paytype;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }

        public String getAppname() {
            return appname;
        }

        public void setAppname(String appname) {
            this.appname = appname;
        }

        public String getOtherusername() {
            return otherusername;
        }

        public void setOtherusername(String otherusername) {
            this.otherusername = otherusername;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes thirteen strings in a fixed order, and the Parcel constructor below reads them
         * back in the same sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.month);
            dest.writeString(this.totalincome);
            dest.writeString(this.totalcost);
            dest.writeString(this.trantype);
            dest.writeString(this.tradeno);
            dest.writeString(this.title);
            dest.writeString(this.channelname);
            dest.writeString(this.orderstatus);
            dest.writeString(this.starttime);
            dest.writeString(this.fee);
            dest.writeString(this.paytype);
            dest.writeString(this.appname);
            dest.writeString(this.otherusername);
        }

        public TranBean() {
        }

        /**
         * The field order mirrors writeToParcel exactly; a mismatch would move values between
         * fields instead of failing.
         */
        protected TranBean(Parcel in) {
            this.month = in.readString();
            this.totalincome = in.readString();
            this.totalcost = in.readString();
            this.trantype = in.readString();
            this.tradeno = in.readString();
            this.title = in.readString();
            this.channelname = in.readString();
            this.orderstatus = in.readString();
            this.starttime = in.readString();
            this.fee = in.readString();
            this.paytype = in.readString();
            this.appname = in.readString();
            this.otherusername = in.readString();
        }

        /**
         * The outer class's createTypedArrayList uses this to rebuild each record.
         */
        public static final Creator<TranBean> CREATOR = new Creator<TranBean>() {
            @Override
            public TranBean createFromParcel(Parcel source) {
                return new TranBean(source);
            }

            @Override
            public TranBean[] newArray(int size) {
                return new TranBean[size];
            }
        };
    }
}
