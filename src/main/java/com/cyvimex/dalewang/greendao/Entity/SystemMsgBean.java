/*
 * Mutable record of one system message with seven fields, set either all at once through the full
 * constructor or one by one after the empty one. id is a boxed Long, so it can be null until a
 * value is assigned. Every other field, time, type and click included, is a string, so the codes
 * noted beside type and click are compared as text.
 */
package com.cyvimex.dalewang.greendao.Entity;

/**
 * 系统消息（友盟推送）
 */
public class SystemMsgBean {
    private Long id;
    private String description;
    private String type;//0 系统消息
    /**
     * Keeps its content as one unparsed string.
     */
    private String customContentString;
    private String time;
    private String click;//0 未读
    private String test3;//标题

    /**
     * Arguments follow field order, id first and test3, the title, last.
     */
    public SystemMsgBean(Long id, String description, String type,
            String customContentString, String time, String click, String test3) {
        this.id = id;
        this.description = description;
        this.type = type;
        this.customContentString = customContentString;
        this.time = time;
        this.click = click;
        this.test3 = test3;
    }
    public SystemMsgBean() {
    }

    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getDescription() {
        return this.description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getType() {
        return this.type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getCustomContentString() {
        return this.customContentString;
    }
    public void setCustomContentString(String customContentString) {
        this.customContentString = customContentString;
    }
    public String getTime() {
        return this.time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public String getClick() {
        return this.click;
    }
    public void setClick(String click) {
        this.click = click;
    }
    public String getTest3() {
        return this.test3;
    }
    public void setTest3(String test3) {
        this.test3 = test3;
    }
}
