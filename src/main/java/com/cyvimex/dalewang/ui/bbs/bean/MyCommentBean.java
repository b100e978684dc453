/*
 * Models a paged list of the user's comments or likes: data holds a pages count and a list of
 * ListBean rows. Each row keeps its raw content text and a separate eContent slot. A caller can
 * store an Editable built from that text there, so the formatted form is made once and then reused
 * on later reads.
 */
package com.cyvimex.dalewang.ui.bbs.bean;

import android.text.Editable;

import java.util.List;

/**
 * 我的评论、我的点赞
 */
public class MyCommentBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The page count is text; parse it before comparing it with a page number, and expect
         * null.
         */
        private String pages;
        private List<ListBean> list;

        public String getPages() {
            return pages;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String uid;
            private String username;
            private String content;
            /**
             * Transient, so Java serialization skips this view-layer object. It stays null until
             * seteContent runs, so readers must fall back to content in that case.
             */
            private transient Editable eContent;//带表情的内容缓存
            private String createtime;
            private String img;
            private String post_content;
            private String taxonomy;//1帖子 2分享圈 3视频
            private String lid;
            private String pid;
            private String page;

            public String getUid() {
                return uid;
            }

            public String getUsername() {
                return username;
            }

            public String getContent() {
                return content;
            }

            public Editable geteContent() {
                return eContent;
            }

            public void seteContent(Editable eContent) {
                this.eContent = eContent;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getImg() {
                return img;
            }

            public String getPost_content() {
                return post_content;
            }

            public String getTaxonomy() {
                return taxonomy;
            }

            public String getLid() {
                return lid;
            }

            public String getPid() {
                return pid;
            }

            public String getPage() {
                return page;
            }
        }
    }
}
