/*
 * Models a response made of errcode and errmsg, a pages value kept as a String, and a list of
 * ListEntity rows, each row holding nine strings. Setters store arguments as given and getters
 * return them, with no conversion between text and numbers.
 */
package com.cyvimex.dalewang.bean;

import java.util.List;

public class RewardListResponse {

    /**
     * pages is text, so a caller that needs a count must parse it and handle null or non-numeric
     * values itself.
     */
    private String pages;
    private int errcode;
    private String errmsg;
    /**
     * Null until setList runs; an empty list and a missing list are different states that callers
     * must both handle.
     */
    private List<ListEntity> list;

    public void setPages(String pages) {
        this.pages = pages;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public String getPages() {
        return pages;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * Static nested row type, creatable as new RewardListResponse.ListEntity() without an outer
     * instance.
     */
    public static class ListEntity {

        private String id;
        private String ruid;
        private String username;
        private String auid;
        private String tid;
        /**
         * score is a String like every other row field, so sums or comparisons need parsing;
         * string order differs from numeric order, e.g. "10" sorts before "9".
         */
        private String score;
        private String score_name;
        private String date;
        private String avatar;

        public void setId(String id) {
            this.id = id;
        }

        public void setRuid(String ruid) {
            this.ruid = ruid;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setAuid(String auid) {
            this.auid = auid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setScore_name(String score_name) {
            this.score_name = score_name;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getId() {
            return id;
        }

        public String getRuid() {
            return ruid;
        }

        public String getUsername() {
            return username;
        }

        public String getAuid() {
            return auid;
        }

        public String getTid() {
            return tid;
        }

        public String getScore() {
            return score;
        }

        public String getScore_name() {
            return score_name;
        }

        public String getDate() {
            return date;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
