/*
 * Holds the fields of an upload reply (an error code and message, an aid, a pic_arr string and a
 * video URL), all kept as plain strings. It is Parcelable, so it can be passed between Android
 * components. writeToParcel flattens the five fields in a fixed order, and CREATOR rebuilds an
 * instance through the protected constructor, which must read them back in that same order.
 */
package com.cyvimex.dalewang.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadPhotoResponseBean implements Parcelable{
    private String errcode;
    private String errmsg;
    private String aid;
    private String pic_arr;
    private String video_url;

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getPic_arr() {
        return pic_arr;
    }

    public void setPic_arr(String pic_arr) {
        this.pic_arr = pic_arr;
    }

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    @Override
    public int describeContents() {
        // Zero declares that the flattened form contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor; a new field has to
        // go at the same position in both, or later values shift into the wrong fields.
        dest.writeString(this.errcode);
        dest.writeString(this.errmsg);
        dest.writeString(this.aid);
        dest.writeString(this.pic_arr);
        dest.writeString(this.video_url);

    }

    public UploadPhotoResponseBean() {
    }

    /**
     * Reads the strings in the exact sequence writeToParcel wrote them, and a null written by
     * writeString comes back as null.
     */
    protected UploadPhotoResponseBean(Parcel in) {
        this.errcode = in.readString();
        this.errmsg = in.readString();
        this.aid = in.readString();
        this.pic_arr = in.readString();
        this.video_url = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel, and uses
     * newArray to allocate typed arrays.
     */
    public static final Parcelable.Creator<UploadPhotoResponseBean> CREATOR = new Parcelable.Creator<UploadPhotoResponseBean>() {
        @Override
        public UploadPhotoResponseBean createFromParcel(Parcel source) {
            return new UploadPhotoResponseBean(source);
        }

        @Override
        public UploadPhotoResponseBean[] newArray(int size) {
            return new UploadPhotoResponseBean[size];
        }
    };

    @Override
    public String toString() {
        return "UploadPhotoResponseBean{" +
                "errcode='" + errcode + '\'' +
                ", errmsg='" + errmsg + '\'' +
                ", aid='" + aid + '\'' +
                ", pic_arr=" + pic_arr +
                '}';
    }
}
