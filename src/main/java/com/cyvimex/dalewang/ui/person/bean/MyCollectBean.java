/*
 * Holds a collect or footprint list: a total and a list of SectionBean posts. Each post has an id,
 * template, author, avatar, subject, views, time and a pics list.
 */
package com.cyvimex.dalewang.ui.person.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的收藏、我的帖子（足迹）
 */
public class MyCollectBean implements Serializable {
    /**
     * total and views are strings, so callers must parse them before using them as numbers.
     */
    private String total;
    private List<SectionBean> threadlist;

    public String getTotal() {
        return total;
    }

    public List<SectionBean> getThreadlist() {
        // Returns the stored list itself, so changes made through it also change this bean.
        return threadlist;
    }

    /**
     * Nested beans implement Serializable too, because serializing the outer bean also writes
     * every element of threadlist.
     */
    public static class SectionBean implements Serializable {
        private String tid;
        private String template;//7、8 -- 三图或单图布局  9 -- 单张预览图
        private String author;
        private String avatar;
        private String subject;
        private String views;
        private String time;
        private List<String> pics;

        public String getTid() {
            return tid;
        }

        public String getTemplate() {
            return template;
        }

        public String getAuthor() {
            return author;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSubject() {
            return subject;
        }

        public String getViews() {
            return views;
        }

        public String getTime() {
            return time;
        }

        public List<String> getPics() {
            return pics;
        }
    }
}
