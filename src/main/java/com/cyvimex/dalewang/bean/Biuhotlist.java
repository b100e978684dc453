/*
 * Page of hot posts: hot_post holds the BiuhotBean entries and pageCount the number of pages, both
 * read through getters.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;
import java.util.List;

public class Biuhotlist implements Serializable {
    private List<BiuhotBean> hot_post;
    private int pageCount;

    public List<BiuhotBean> getHot_post() {
        return hot_post;
    }

    /**
     * Note the lower-case p in this getter name. It returns 0 when pageCount was never set.
     */
    public int getpageCount() {
        return pageCount;
    }

    public static class BiuhotBean implements Serializable {
        private String content;
        private String id;
        /**
         * likes and readcount are Strings, so counting or comparing them needs parsing first.
         */
        private String likes;
        private String readcount;
        private WfxImgsBean sortlist;

        public String getContent() {
            return content;
        }

        public String getId() {
            return id;
        }

        public String getLikes() {
            return likes;
        }

        public String getReadcount() {
            return readcount;
        }

        public WfxImgsBean getSortlist() {
            return sortlist;
        }
    }
}
