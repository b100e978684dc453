/*
 * Serializable pair of grouptitle and level strings, each read through a getter only.
 */
package com.cyvimex.dalewang.bean;

import java.io.Serializable;

public class UserGroupBean implements Serializable {
    private String grouptitle;
    private String level;

    public String getGrouptitle() {
        return grouptitle;
    }

    public String getLevel() {
        return level;
    }
}
