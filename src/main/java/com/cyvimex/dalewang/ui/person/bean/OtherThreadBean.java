/*
 * Carries one page of another user's profile: pagecount, member_info for the header, and
 * threadlist of posts. OtherInfoActivity.setBean reads member_info and returns early when it is
 * null.
 */
package com.cyvimex.dalewang.ui.person.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 他人主页：用户信息和社区帖子
 */
public class OtherThreadBean implements Serializable {
    /**
     * pagecount is a string and must be parsed before it can be used as a number.
     */
    private String pagecount;
    private MemberInfo member_info;
    private List<ThreadBean> threadlist;

    public String getPagecount() {
        return pagecount;
    }

    public MemberInfo getMember_info() {
        return member_info;
    }

    public List<ThreadBean> getThreadlist() {
        return threadlist;
    }

    /**
     * This is a separate type from PersonIndexBean.MemberInfo and holds only username, avatar and
     * sightml.
     */
    public static class MemberInfo implements Serializable {
        private String username;
        private String avatar;
        private String sightml;

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSightml() {
            return sightml;
        }
    }

    /**
     * Unlike MyCollectBean.SectionBean, it has no template, views or time fields.
     */
    public static class ThreadBean implements Serializable {
        private String tid;
        private String author;
        private String avatar;
        private String subject;
        private List<String> pics;

        public String getTid() {
            return tid;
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

        public List<String> getPics() {
            return pics;
        }
    }
}
