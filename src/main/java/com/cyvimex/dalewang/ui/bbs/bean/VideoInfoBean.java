/*
 * Carries one video's details and a page of its comments. The top-level fields describe the video,
 * with its counts and praise flag kept as text. Each CommentList holds one comment with its own
 * praise flag and a parentcomment_arr list. Each entry of that list carries only a username.
 */
package com.cyvimex.dalewang.ui.bbs.bean;

import java.util.List;

/**
 * 视频详情和评论
 */
public class VideoInfoBean {
    private String title;
    private String description;
    private String play_url;
    private String play_img;
    private String comments;
    private String likes;
    private String time;
    /**
     * A text flag where "0" means not liked. Writing "0".equals(praise) avoids a
     * NullPointerException when the value is null.
     */
    private String praise;//0未点赞
    /**
     * A primitive int, unlike the text counts, so a value that was never set reads as 0 rather
     * than null.
     */
    private int replies_pagecount;
    private List<CommentList> comment_list;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPlay_url() {
        return play_url;
    }

    public String getPlay_img() {
        return play_img;
    }

    public String getComments() {
        return comments;
    }

    public String getLikes() {
        return likes;
    }

    public String getTime() {
        return time;
    }

    public String getPraise() {
        return praise;
    }

    public int getReplies_pagecount() {
        return replies_pagecount;
    }

    public List<CommentList> getComment_list() {
        return comment_list;
    }

    /**
     * One comment; like holds its like count and praise holds its liked flag, both as text.
     */
    public static class CommentList {
        private String id;
        private String uid;
        private String user;
        private String avatar;
        private String time;
        private String like;
        private String content;
        private String praise;//0未点赞
        private List<ParentcommentArr> parentcomment_arr;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getUser() {
            return user;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTime() {
            return time;
        }

        public String getLike() {
            return like;
        }

        public String getContent() {
            return content;
        }

        public String getPraise() {
            return praise;
        }

        public List<ParentcommentArr> getParentcomment_arr() {
            return parentcomment_arr;
        }

        public static class ParentcommentArr {
            private String username;

            public String getUsername() {
                return username;
            }
        }
    }
}
