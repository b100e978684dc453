/*
 * Describes one post with three lists, about twenty string fields for text, counts, media paths
 * and author data, and a nested user-group object. Each accessor only reads or writes its field
 * with no checks, so null values pass through unchanged. toString is the one method that reads
 * every field at once, quoting strings and printing lists and the nested object through their own
 * toString. Without a serialVersionUID, adding, removing or retyping a field changes the computed
 * id, and earlier serialized copies fail to load.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;
import java.util.List;

public class WfxlistBean implements Serializable{
    /**
     * The list setters keep the caller's list reference, so adding to that list afterwards also
     * changes what the getters return.
     */
    private List<ReplayBean> replylist;
    private List<WfxImgsBean> sortlist;
    private List<String> praiselist;
    private String id;
    /**
     * Counts such as likecount, responsecount and pratimes are strings, so comparing them as text
     * orders "9" after "10"; parse them before numeric use.
     */
    private String likecount;
    private String responsecount;
    /**
     * showtime and create_time are separate strings; nothing here derives one from the other or
     * checks their format.
     */
    private String showtime;
    private String message;
    private String pratimes;
    private String prat;
    private String praid;
    private String gag;
    private String replies;
    private String avatar;
    private String videopath;
    private String sharetext;
    /**
     * weiurl and sharetext are stored as given, with no URL or length check here.
     */
    private String weiurl;
    private String authorid;
    private String author;
    private String create_time;
    /**
     * This nested object is serialized with the post, which works only if its class is
     * Serializable too; otherwise writeObject throws NotSerializableException.
     */
    private UserGroupBean usergroup_level;
    public String getVideopath() {
        return videopath;
    }

    public void setVideopath(String videopath) {
        this.videopath = videopath;
    }


    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public List<ReplayBean> getReplylist() {
        return replylist;
    }

    public void setReplylist(List<ReplayBean> replylist) {
        this.replylist = replylist;
    }

    public List<WfxImgsBean> getSortlist() {
        return sortlist;
    }

    public void setSortlist(List<WfxImgsBean> sortlist) {
        this.sortlist = sortlist;
    }

    public List<String> getPraiselist() {
        return praiselist;
    }

    public void setPraiselist(List<String> praiselist) {
        this.praiselist = praiselist;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLikecount() {
        return likecount;
    }

    public void setLikecount(String likecount) {
        this.likecount = likecount;
    }

    public String getResponsecount() {
        return responsecount;
    }

    public void setResponsecount(String responsecount) {
        this.responsecount = responsecount;
    }

    public String getShowtime() {
        return showtime;
    }

    public void setShowtime(String showtime) {
        this.showtime = showtime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPratimes() {
        return pratimes;
    }

    public void setPratimes(String pratimes) {
        this.pratimes = pratimes;
    }

    public String getPrat() {
        return prat;
    }

    public void setPrat(String prat) {
        this.prat = prat;
    }

    public String getPraid() {
        return praid;
    }

    public void setPraid(String praid) {
        this.praid = praid;
    }

    public String getGag() {
        return gag;
    }

    public void setGag(String gag) {
        this.gag = gag;
    }

    public String getReplies() {
        return replies;
    }

    public void setReplies(String replies) {
        this.replies = replies;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSharetext() {
        return sharetext;
    }

    public void setSharetext(String sharetext) {
        this.sharetext = sharetext;
    }

    public String getWeiurl() {
        return weiurl;
    }

    public void setWeiurl(String weiurl) {
        this.weiurl = weiurl;
    }


    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public UserGroupBean getUsergroup_level() {
        return usergroup_level;
    }

    public void setUsergroup_level(UserGroupBean usergroup_level) {
        this.usergroup_level = usergroup_level;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, so a null id prints as id='null' and cannot be
        // told from the text null. Lists and usergroup_level print bare through their own
        // toString, e.g. replylist=null. String concatenation does not throw on null fields.
        return "WfxlistBean{" +
                "replylist=" + replylist +
                ", sortlist=" + sortlist +
                ", praiselist=" + praiselist +
                ", id='" + id + '\'' +
                ", likecount='" + likecount + '\'' +
                ", responsecount='" + responsecount + '\'' +
                ", showtime='" + showtime + '\'' +
                ", message='" + message + '\'' +
                ", pratimes='" + pratimes + '\'' +
                ", prat='" + prat + '\'' +
                ", praid='" + praid + '\'' +
                ", gag='" + gag + '\'' +
                ", replies='" + replies + '\'' +
                ", avatar='" + avatar + '\'' +
                ", videopath='" + videopath + '\'' +
                ", sharetext='" + sharetext + '\'' +
                ", weiurl='" + weiurl + '\'' +
                ", authorid='" + authorid + '\'' +
                ", author='" + author + '\'' +
                ", create_time='" + create_time + '\'' +
                ", usergroup_level=" + usergroup_level +
                '}';
    }
}
