/*
 * Holds the wallet data for one user: a credits total, a rules text, one earn-credits link, and a
 * list of named credit values. Each field is a plain String or a nested holder reached through
 * getters and setters, and nothing here checks or converts values.
 */
package com.cyvimex.dalewang.ui.person.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的钱包数据
 */
public class MyWalletBean implements Serializable {
    /**
     * The total is kept as a String exactly as received, so any arithmetic must parse it first and
     * handle null or non-numeric text.
     */
    private  String total_credits;
    private  String credits_rule;
    /**
     * Single entry, not a list. It pairs a display name with a url.
     */
    private GetCredits get_credits;
    /**
     * May be null until set; callers iterating it must check.
     */
    private List<UserCredits> user_credits;

    public String getTotal_credits() {
        return total_credits;
    }

    public void setTotal_credits(String total_credits) {
        this.total_credits = total_credits;
    }

    public String getCredits_rule() {
        return credits_rule;
    }

    public void setCredits_rule(String credits_rule) {
        this.credits_rule = credits_rule;
    }

    public GetCredits getGet_credits() {
        return get_credits;
    }

    public void setGet_credits(GetCredits get_credits) {
        this.get_credits = get_credits;
    }

    public List<UserCredits> getUser_credits() {
        return user_credits;
    }

    public void setUser_credits(List<UserCredits> user_credits) {
        this.user_credits = user_credits;
    }

    /**
     * Declared as a non-static inner class, so each instance holds a reference to an enclosing
     * MyWalletBean and cannot be created without one.
     */
    public class GetCredits implements Serializable{
        private  String get_credits_name;
        private String url;

        public String getGet_credits_name() {
            return get_credits_name;
        }

        public void setGet_credits_name(String get_credits_name) {
            this.get_credits_name = get_credits_name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
    /**
     * One named credit value; value is a String, like total_credits, and is not parsed here.
     */
    public class UserCredits implements Serializable{
        private  String value;
        private String name;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
