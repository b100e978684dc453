/*
 * Home-screen payload: block shortcuts (BbsTopBean), a content feed (ContentBean), home channel
 * entries, a Setting_Bean of switches, texts and colors, plus page and unread counters. Everything
 * is read through getters, except the two ad fields of ContentBean, which can be set after
 * loading. Each nested type declared here implements Serializable.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;
import java.util.List;

public class BootBean implements Serializable {
    private List<BbsTopBean> blocklist;
    private List<ContentBean> content_lists;
    private List<Mods> home_channel;
    private Setting_Bean setting_Bean;
    /**
     * total_page and updataUntread are ints and read 0 when never set.
     */
    private int total_page;
    private int updataUntread;

    public List<BbsTopBean> getBlocklist() {
        return blocklist;
    }

    public List<ContentBean> getContent_lists() {
        return content_lists;
    }

    public List<Mods> getHome_channel() {
        return home_channel;
    }

    public Setting_Bean getSetting_Bean() {
        return setting_Bean;
    }

    public int getTotal_page() {
        return total_page;
    }

    public int getUpdataUntread() {
        return updataUntread;
    }

    /**
     * Non-static inner class: each instance holds a reference to an enclosing BootBean. It can
     * only be created through an outer instance, and serializing it also writes that outer object.
     */
    public class BbsTopBean implements Serializable {
        private String blockname;
        private String icon;
        private String target_id;

        public String getBlockname() {
            return blockname;
        }

        public String getIcon() {
            return icon;
        }

        public String getTarget_id() {
            return target_id;
        }
    }

    public static class ContentBean implements Serializable {
        /**
         * adtype and advean are the only fields with setters, so they are the two that can change
         * after the object is built. Through advean, an entry in content_lists can carry an
         * AdvBean.Adbean ad record.
         */
        private String adtype;
        private AdvBean.Adbean advean;
        private String author;
        private String avatar;
        private String cid;
        private String default_avatar;
        private String extra;
        private List<String> img;
        private String lengthtime;
        private List<String> pics;
        /**
         * popularity, total and views are Strings and need parsing before any arithmetic.
         */
        private String popularity;
        private String showtime;
        private String subject;
        private String tid;
        private String time;
        private String title;
        private String total;
        private String type;
        private UserGroupBean usergroup;
        private String views;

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

        public String getAuthor() {
            return author;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCid() {
            return cid;
        }

        public String getDefault_avatar() {
            return default_avatar;
        }

        public String getExtra() {
            return extra;
        }

        /**
         * Returns the stored list itself, not a copy, so a caller that modifies it changes this
         * object. It is null when never set.
         */
        public List<String> getImg() {
            return img;
        }

        public String getLengthtime() {
            return lengthtime;
        }

        public List<String> getPics() {
            return pics;
        }

        public String getPopularity() {
            return popularity;
        }

        public String getShowtime() {
            return showtime;
        }

        public String getSubject() {
            return subject;
        }

        public String getTid() {
            return tid;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getTotal() {
            return total;
        }

        public String getType() {
            return type;
        }

        public UserGroupBean getUsergroup() {
            return usergroup;
        }

        public String getViews() {
            return views;
        }
    }

    /**
     * Holds only a type string.
     */
    public static class Newslist_Bean implements Serializable {
        private String type;

        public String getType() {
            return type;
        }
    }

    /**
     * Every setting is a String except the two hot_community lists, so switches such as login_qq
     * or register_phone are compared as text.
     */
    public static class Setting_Bean implements Serializable {
        private String biu;
        private String biu_bottom_text;
        private String color;
        private String community_switch;
        private String endcolor;
        private String focus;
        private String forum_bottom_text;
        private String forum_top_text;
        /**
         * Nothing here keeps hot_community_name and hot_community_param the same length, so code
         * reading them by index must check both sizes.
         */
        private List<String> hot_community_name;
        private List<String> hot_community_param;
        private String index_block_id;
        private String index_bottom_text;
        private String index_top_text;
        private String login_qq;
        private String login_wechat;
        private String not_passwrod;
        private String not_username;
        private String pool_status;
        private String register_phone;
        private String register_username;
        /**
         * startcolor, endcolor, color and subcolor are plain strings; turning them into color
         * values is left to the caller.
         */
        private String startcolor;
        private String subcolor;
        private String sy_toutiao;

        public String getBiu() {
            return biu;
        }

        public String getBiu_bottom_text() {
            return biu_bottom_text;
        }

        public String getColor() {
            return color;
        }

        public String getCommunity_switch() {
            return community_switch;
        }

        public String getEndcolor() {
            return endcolor;
        }

        public String getFocus() {
            return focus;
        }

        public String getForum_bottom_text() {
            return forum_bottom_text;
        }

        public String getForum_top_text() {
            return forum_top_text;
        }

        public List<String> getHot_community_name() {
            return hot_community_name;
        }

        public List<String> getHot_community_param() {
            return hot_community_param;
        }

        public String getIndex_block_id() {
            return index_block_id;
        }

        public String getIndex_bottom_text() {
            return index_bottom_text;
        }

        public String getIndex_top_text() {
            return index_top_text;
        }

        public String getLogin_qq() {
            return login_qq;
        }

        public String getLogin_wechat() {
            return login_wechat;
        }

        public String getNot_passwrod() {
            return not_passwrod;
        }

        public String getNot_username() {
            return not_username;
        }

        public String getPool_status() {
            return pool_status;
        }

        public String getRegister_phone() {
            return register_phone;
        }

        public String getRegister_username() {
            return register_username;
        }

        public String getStartcolor() {
            return startcolor;
        }

        public String getSubcolor() {
            return subcolor;
        }

        public String getSy_toutiao() {
            return sy_toutiao;
        }
    }
}
