/*
 * Serializable page of users. pages is an int that defaults to 0 if never filled, and users is a
 * list of the static nested LikesBean. Each LikesBean carries avatar, signature, uid and username
 * strings, all read through getters only.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;
import java.util.List;

public class LikePersonsBean implements Serializable {
    private int pages;
    private List<LikesBean> users;

    public int getPages() {
        return pages;
    }

    public List<LikesBean> getUsers() {
        return users;
    }

    public static class LikesBean implements Serializable {
        private String avatar;
        private String signature;
        private String uid;
        private String username;

        public String getAvatar() {
            return avatar;
        }

        public String getSignature() {
            return signature;
        }

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }
    }
}
