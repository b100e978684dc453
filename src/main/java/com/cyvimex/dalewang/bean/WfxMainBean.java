/*
 * Groups three lists of items with page counters for the topic list and the post list, read and
 * written only through plain accessors. Setters store the caller's list reference as is, so later
 * changes to that list show through the getters. There is no serialVersionUID, so the JVM derives
 * one from the class shape, and adding or removing a field stops data serialized earlier from
 * loading.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Description:微放兴首界面实体类
 */
public class WfxMainBean implements Serializable{
    private List<HotpostInfo> hot_post;
    private List<HottopicInfo> topics;
    private List<WfxlistBean> posts;
    /**
     * These int counters default to 0 when never set, so a zero here cannot tell an unset value
     * from a real zero.
     */
    private int topics_pagecount;
    private int topics_totalpage;
    private int hastopic;
    private int posts_totalpage;
    private int posts_pagecount;

    public List<HotpostInfo> getHot_post() {
        return hot_post;
    }

    public void setHot_post(List<HotpostInfo> hot_post) {
        this.hot_post = hot_post;
    }
    public List<HottopicInfo> getTopics() {
        return topics;
    }

    public void setTopics(List<HottopicInfo> topics) {
        this.topics = topics;
    }

    public List<WfxlistBean> getPosts() {
        return posts;
    }

    public void setPosts(List<WfxlistBean> posts) {
        this.posts = posts;
    }

    public int getTopics_pagecount() {
        return topics_pagecount;
    }

    public void setTopics_pagecount(int topics_pagecount) {
        this.topics_pagecount = topics_pagecount;
    }

    public int getTopics_totalpage() {
        return topics_totalpage;
    }

    public void setTopics_totalpage(int topics_totalpage) {
        this.topics_totalpage = topics_totalpage;
    }

    public int getHastopic() {
        return hastopic;
    }

    public void setHastopic(int hastopic) {
        this.hastopic = hastopic;
    }

    public int getPosts_totalpage() {
        return posts_totalpage;
    }

    public void setPosts_totalpage(int posts_totalpage) {
        this.posts_totalpage = posts_totalpage;
    }

    public int getPosts_pagecount() {
        return posts_pagecount;
    }

    public void setPosts_pagecount(int posts_pagecount) {
        this.posts_pagecount = posts_pagecount;
    }

    @Override
    public String toString() {
        // Lists print through their own toString, and a null list prints as null, e.g. posts=null.
        return "WfxMainBean{" +
                "hot_post=" + hot_post +
                ", topics=" + topics +
                ", posts=" + posts +
                ", topics_pagecount=" + topics_pagecount +
                ", topics_totalpage=" + topics_totalpage +
                ", hastopic=" + hastopic +
                ", posts_totalpage=" + posts_totalpage +
                ", posts_pagecount=" + posts_pagecount +
                '}';
    }
}
