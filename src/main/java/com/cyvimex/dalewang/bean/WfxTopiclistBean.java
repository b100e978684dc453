/*
 * Describes one topic with text and image strings, an avatar list, a post list and post page
 * counters, all behind plain accessors. Unlike the other list holders it overrides no toString, so
 * printing it gives Object's class-name-and-hash form rather than its fields. As there is no
 * serialVersionUID, any field change alters the computed one and stops earlier serialized copies
 * from loading.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;
import java.util.List;

public class WfxTopiclistBean implements Serializable{
    private String title;
    private String detailimg;
    /**
     * Counts held here as strings must be parsed before arithmetic; Integer.parseInt throws
     * NumberFormatException on null or on text such as "12k".
     */
    private String involcount;
    private String piccount;
    private String topic_weiurl;
    private List<String> part_avatars;

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    private String intro;
    private int id;
    /**
     * Unlike involcount and piccount, this count is an int and reads 0 when never set.
     */
    private int totalcount;
    private int posts_pagecount;
    private int posts_totalpage;
    private int hastopic;

    /**
     * The setter keeps the passed list itself, not a copy, so the caller and this object share it.
     */
    private List<WfxlistBean> post_info;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }

    public int getPosts_pagecount() {
        return posts_pagecount;
    }

    public void setPosts_pagecount(int posts_pagecount) {
        this.posts_pagecount = posts_pagecount;
    }

    public int getPosts_totalpage() {
        return posts_totalpage;
    }

    public void setPosts_totalpage(int posts_totalpage) {
        this.posts_totalpage = posts_totalpage;
    }

    public int getHastopic() {
        return hastopic;
    }

    public void setHastopic(int hastopic) {
        this.hastopic = hastopic;
    }

    public List<WfxlistBean> getPost_info() {
        return post_info;
    }

    public void setPost_info(List<WfxlistBean> post_info) {
        this.post_info = post_info;
    }


    public List<String> getPart_avatars() {
        return part_avatars;
    }

    public void setPart_avatars(List<String> part_avatars) {
        this.part_avatars = part_avatars;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetailimg() {
        return detailimg;
    }

    public void setDetailimg(String detailimg) {
        this.detailimg = detailimg;
    }

    public String getInvolcount() {
        return involcount;
    }

    public void setInvolcount(String involcount) {
        this.involcount = involcount;
    }

    public String getPiccount() {
        return piccount;
    }

    public void setPiccount(String piccount) {
        this.piccount = piccount;
    }

    public String getTopic_weiurl() {
        return topic_weiurl;
    }

    public void setTopic_weiurl(String topic_weiurl) {
        this.topic_weiurl = topic_weiurl;
    }
}
