/*
 * Holds one page of community threads: a total count plus two lists of SectionBean entries, one
 * read from list and one from threadlist. Fields have no setters, so only reflection can fill
 * them, and each getter returns null when that key was never set. Each entry carries thread,
 * author and image data. Its adtype and advean are the only fields that can be written after
 * construction, so ad data can be attached to an entry later.
 */
package com.cyvimex.dalewang.ui.bbs.bean;

import com.cyvimex.dalewang.bean.AdvBean;
import com.cyvimex.dalewang.bean.UserGroupBean;

import java.io.Serializable;
import java.util.List;

/**
 * 社区帖子列表（最新、关注、搜索）
 */
public class BbsIndexBean implements Serializable {
    /**
     * The count is text, so callers must parse it and handle null or non-numeric values
     * themselves.
     */
    private String total;
    private List<SectionBean> list;
    private List<SectionBean> threadlist;

    public String getTotal() {
        return total;
    }

    public List<SectionBean> getList() {
        return list;
    }

    public List<SectionBean> getThreadlist() {
        return threadlist;
    }

    /**
     * Used by both lists. Java serialization of an entry fails with NotSerializableException if
     * usergroup or advean is non-null and its class is not serializable.
     */
    public static class SectionBean implements Serializable {
        private String tid;
        private String uid;
        private String author;
        private String avatar;
        private String default_avatar;
        private UserGroupBean usergroup;
        private String subject;
        private String views;
        private String time;
        private String lastpost;
        private List<String> pics;
        private String adtype;//广告类型 adv
        private AdvBean.Adbean advean;//广告数据

        public String getTid() {
            return tid;
        }

        public String getUid() {
            return uid;
        }

        public String getAuthor() {
            return author;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getDefault_avatar() {
            return default_avatar;
        }

        public UserGroupBean getUsergroup() {
            return usergroup;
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

        public String getLastpost() {
            return lastpost;
        }

        public List<String> getPics() {
            return pics;
        }

        public String getAdtype() {
            return adtype;
        }

        public void setAdtype(String adtype) {
            this.adtype = adtype;
        }

        public AdvBean.Adbean getAdvean() {
            return advean;
        }

        public void setAdvean(AdvBean.Adbean advean) {
            this.advean = advean;
        }
    }
}
