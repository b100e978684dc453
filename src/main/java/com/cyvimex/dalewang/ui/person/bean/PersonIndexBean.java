/*
 * Holds the personal-center response, with everything under data. DataBean groups member info, fan
 * and follow counts, thread and share-circle counts, comment and like totals, and the newest
 * comment and like as MessageBean objects. All counts and times are kept as strings.
 */
package com.cyvimex.dalewang.ui.person.bean;

import com.cyvimex.dalewang.bean.UserGroupBean;

import java.io.Serializable;

/**
 * 个人中心数据
 */
public class PersonIndexBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * This field uses the top-level PersonIndexBean.MemberInfo, not
         * OtherThreadBean.MemberInfo; the two share only a name.
         */
        private MemberInfo member_info;
        private String fans;
        private String follow;
        private String space_threads;//主题
        private String topic_posts;//分享圈
        private String comment_count;
        private String like_count;
        private MessageBean comment_message;
        private MessageBean like_message;

        public MemberInfo getMember_info() {
            return member_info;
        }

        public String getFans() {
            return fans;
        }

        public String getFollow() {
            return follow;
        }

        public String getSpace_threads() {
            return space_threads;
        }

        public String getTopic_posts() {
            return topic_posts;
        }

        public String getComment_count() {
            return comment_count;
        }

        public String getLike_count() {
            return like_count;
        }

        public MessageBean getComment_message() {
            return comment_message;
        }

        public MessageBean getLike_message() {
            return like_message;
        }
    }

    /**
     * It is declared on the outer class rather than inside DataBean, yet only DataBean refers to
     * it here.
     */
    public static class MemberInfo implements Serializable {
        private String sightml;
        private String credits;//积分
        /**
         * Serializing the whole bean works only if UserGroupBean is Serializable as well;
         * otherwise writing it throws NotSerializableException.
         */
        private UserGroupBean usergroup;

        public String getSightml() {
            return sightml;
        }

        public String getCredits() {
            return credits;
        }

        public UserGroupBean getUsergroup() {
            return usergroup;
        }
    }

    /**
     * 最新一条评论 / 赞
     */
    public static class MessageBean implements Serializable {
        /**
         * createtime is kept as the raw string, and no parsing happens here.
         */
        private String username;
        private String createtime;

        public String getUsername() {
            return username;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
