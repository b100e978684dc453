/*
 * Ad payload: a list of Adbean items plus three top-level strings, game_status, game_url and
 * kk_status, all read through getters. Both classes are Serializable, so an instance can travel in
 * an Intent or Bundle. BootBean.ContentBean and FindBean reuse Adbean.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;
import java.util.List;

public class AdvBean implements Serializable {
    private String game_status;
    private String game_url;
    private String kk_status;
    private List<Adbean> list;

    public String getGame_status() {
        return game_status;
    }

    public String getGame_url() {
        return game_url;
    }

    public String getKk_status() {
        return kk_status;
    }

    public List<Adbean> getList() {
        return list;
    }

    /**
     * Every field except welcome is a String, including ad_id and hangnums, so numeric use needs
     * parsing. welcome reads false when never set.
     */
    public static class Adbean implements Serializable {
        private String ad_id;
        private String ad_name;
        private String hangnums;
        private String image;
        private String title;
        private String type;
        private String typedata;
        private String typename;
        private boolean welcome;

        public String getAd_id() {
            return ad_id;
        }

        public String getAd_name() {
            return ad_name;
        }

        public String getHangnums() {
            return hangnums;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getTypedata() {
            return typedata;
        }

        public String getTypename() {
            return typename;
        }

        public boolean isWelcome() {
            return welcome;
        }
    }
}
