/*
 * Serializable plain data holder of ids, name, avatar and vip flag.
 */
package com.galmeto.kkcommon.model;

import java.io.Serializable;

public class UserInfo implements Serializable {


    public int id;
    public int level;
    public String name;
    public int status;

    public String avatar;
    public boolean vip;
}
