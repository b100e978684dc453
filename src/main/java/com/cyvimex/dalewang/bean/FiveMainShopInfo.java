/*
 * Serializable record of one shop with six string fields and no setters, so values arrive only
 * through reflection or deserialization. FivemainBean carries a list of these.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;

public class FiveMainShopInfo implements Serializable {
    private String date;
    private String level;
    private String name;
    private String pic;
    private String shop_des;
    private String sid;

    public String getDate() {
        return date;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getShop_des() {
        return shop_des;
    }

    public String getSid() {
        return sid;
    }
}
