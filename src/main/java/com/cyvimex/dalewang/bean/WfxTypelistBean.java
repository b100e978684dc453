/*
 * Holds one page of topics for a type, with paging numbers and three topic lists that share one
 * element type, all through plain accessors. Only toString does more than get or set: it joins
 * every field into one line.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;
import java.util.List;

public class WfxTypelistBean implements Serializable{
    private int page;
    private int typeid;
    private int totalcount;
    /**
     * page and page_count are separate ints that nothing here relates to each other; each reads 0
     * until set.
     */
    private int page_count;
    private int hasjointopic;
    /**
     * jointopic, topic and isrectopic share one element type, so the compiler will not catch a
     * list passed to the wrong setter.
     */
    private List<HottopicInfo> jointopic;
    private List<HottopicInfo> topic;
    private List<HottopicInfo> isrectopic;
    private String type;


    public List<HottopicInfo> getTopic() {
        return topic;
    }

    public void setTopic(List<HottopicInfo> topic) {
        this.topic = topic;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public int getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }

    public int getPage_count() {
        return page_count;
    }

    public void setPage_count(int page_count) {
        this.page_count = page_count;
    }

    public int getHasjointopic() {
        return hasjointopic;
    }

    public void setHasjointopic(int hasjointopic) {
        this.hasjointopic = hasjointopic;
    }

    public List<HottopicInfo> getJointopic() {
        return jointopic;
    }

    public void setJointopic(List<HottopicInfo> jointopic) {
        this.jointopic = jointopic;
    }

    public List<HottopicInfo> getIsrectopic() {
        return isrectopic;
    }

    public void setIsrectopic(List<HottopicInfo> isrectopic) {
        this.isrectopic = isrectopic;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Only type is wrapped in single quotes, so a null type prints as type='null', the same as
        // the four-letter string, while lists print bare, such as topic=null.
        return "WfxTypelistBean{" +
                "page=" + page +
                ", typeid=" + typeid +
                ", totalcount=" + totalcount +
                ", page_count=" + page_count +
                ", hasjointopic=" + hasjointopic +
                ", jointopic=" + jointopic +
                ", topic=" + topic +
                ", isrectopic=" + isrectopic +
                ", type='" + type + '\'' +
                '}';
    }
}
