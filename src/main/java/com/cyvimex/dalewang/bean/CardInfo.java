/*
 * Card description with its price options: text fields, an expiry held both as end_time and
 * end_timestemp, and a list of Price entries. Only end_time, end_timestemp and level have setters,
 * so only those can change after loading.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;
import java.util.List;

public class CardInfo implements Serializable {
    private String card_des;
    private String color;
    private String end_time;
    private String end_timestemp;
    private String level;
    private String message;
    private String name;
    private List<Price> price;
    private String rules;

    public String getCard_des() {
        return card_des;
    }

    public String getColor() {
        return color;
    }

    public String getEnd_time() {
        return end_time;
    }

    /**
     * end_time and end_timestemp are independent fields, so updating one leaves the other
     * unchanged. Set both when the expiry changes.
     */
    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getEnd_timestemp() {
        return end_timestemp;
    }

    public void setEnd_timestemp(String end_timestemp) {
        this.end_timestemp = end_timestemp;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public List<Price> getPrice() {
        return price;
    }

    public String getRules() {
        return rules;
    }

    /**
     * One purchasable option; duration, price and price_id are all strings.
     */
    public static class Price implements Serializable {
        private String duration;
        private String price;
        private String price_id;

        public String getDuration() {
            return duration;
        }

        public String getPrice() {
            return price;
        }

        public String getPrice_id() {
            return price_id;
        }
    }
}
