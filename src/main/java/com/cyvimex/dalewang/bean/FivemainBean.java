/*
 * Serializable wrapper pairing a list of FiveMainShopInfo entries with one FiveUserInfo, both read
 * through getters only. The nested FiveUserInfo is static, so it can be created and serialized
 * without an outer instance. Its five fields, end_time and end_timestamp among them, are kept as
 * strings, and nothing here parses or compares them.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;
import java.util.List;

public class FivemainBean implements Serializable {
    private List<FiveMainShopInfo> shopInfos;
    private FiveUserInfo userInfo;

    public List<FiveMainShopInfo> getShopInfos() {
        return shopInfos;
    }

    public FiveUserInfo getUserInfo() {
        return userInfo;
    }

    public static class FiveUserInfo implements Serializable {
        private String code_image;
        private String end_time;
        private String end_timestamp;
        private String level;
        private String username;

        public String getCode_image() {
            return code_image;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getEnd_timestamp() {
            return end_timestamp;
        }

        public String getLevel() {
            return level;
        }

        public String getUsername() {
            return username;
        }
    }
}
