/*
 * Wraps a list of CardBuyInfo purchase records, read through getters.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;
import java.util.List;

public class CardBuyInfoMain implements Serializable {
    private List<CardBuyInfo> list;

    public List<CardBuyInfo> getList() {
        return list;
    }

    public static class CardBuyInfo implements Serializable {
        private String create_time;
        /**
         * price, discount_price, level and number are Strings, so any numeric comparison, such as
         * price against discount_price, needs parsing first. Compared as text, "9" sorts after
         * "10".
         */
        private String discount_price;
        private String level;
        private String name;
        private String number;
        private String price;
        private String username;

        public String getCreate_time() {
            return create_time;
        }

        public String getDiscount_price() {
            return discount_price;
        }

        public String getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        public String getPrice() {
            return price;
        }

        public String getUsername() {
            return username;
        }
    }
}
