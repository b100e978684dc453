/*
 * Serializable detail record of a shop. Its image galleries, message_pic and top_pic, are lists of
 * FiveImgInfo, and its phone numbers are a list of strings. Only praised and top_pic have setters,
 * so these two alone can be changed by code once the object is filled. The list getters return the
 * stored list itself, so changes made through a returned list show up in this object.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;
import java.util.List;

public class FiveShopInfo implements Serializable {
    private String address;
    private String buy_num;
    private String level;
    private String level1_des;
    private String level2_des;
    private String loc;
    private String message;
    private List<FiveImgInfo> message_pic;
    private String name;
    private String pic;
    private String praise_num;
    private String praised;
    private String share_text;
    private String share_url;
    private List<String> tel;
    private List<FiveImgInfo> top_pic;

    public String getAddress() {
        return address;
    }

    public String getBuy_num() {
        return buy_num;
    }

    public String getLevel() {
        return level;
    }

    public String getLevel1_des() {
        return level1_des;
    }

    public String getLevel2_des() {
        return level2_des;
    }

    public String getLoc() {
        return loc;
    }

    public String getMessage() {
        return message;
    }

    public List<FiveImgInfo> getMessage_pic() {
        return message_pic;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public String getPraised() {
        return praised;
    }

    /**
     * Replaces the string as given with no check of its content. praise_num is a separate field,
     * and nothing here keeps it in step.
     */
    public void setPraised(String praised) {
        this.praised = praised;
    }

    public String getShare_text() {
        return share_text;
    }

    public String getShare_url() {
        return share_url;
    }

    public List<String> getTel() {
        return tel;
    }

    public List<FiveImgInfo> getTop_pic() {
        return top_pic;
    }

    public void setTop_pic(List<FiveImgInfo> top_pic) {
        this.top_pic = top_pic;
    }
}
