/*
 * Wraps a list of BuyCardInfo records, each holding start_time, end_time and type as strings.
 * Everything is read through getters, and the list is null when never set.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;
import java.util.List;

public class BuyCardMain implements Serializable {
    private List<BuyCardInfo> list;

    public List<BuyCardInfo> getList() {
        return list;
    }

    public static class BuyCardInfo implements Serializable {
        private String end_time;
        private String start_time;
        private String type;

        public String getEnd_time() {
            return end_time;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getType() {
            return type;
        }
    }
}
