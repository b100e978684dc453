/*
 * Holds six values fixed in the constructor, with no setters, and exposes several under more than
 * one getter name. type is also the event id; rc is also code, result and result code; intValue is
 * also int arg and sub type; strValue is also string arg and content; data is also payload and
 * object.
 */
package com.galmeto.kkcommon.event;

/**
 * 事件总线上传递的消息：类型、结果码、整型参数、两个字符串参数和一个对象
 */
public class EventMessage {
    private int type;
    private int rc;
    private int intValue;
    private String strValue;
    private String name;
    private Object data;

    /**
     * Values are stored as given, nulls included, with no checks.
     */
    public EventMessage(int type, int rc, int intValue, String strValue, String name, Object data) {
        this.type = type;
        this.rc = rc;
        this.intValue = intValue;
        this.strValue = strValue;
        this.name = name;
        this.data = data;
    }

    /** 消息类型 */
    public int getType() {
        return type;
    }

    public int getEventId() {
        return type;
    }

    /** 结果码 */
    public int getRc() {
        return rc;
    }

    public int getCode() {
        return rc;
    }

    public int getResult() {
        return rc;
    }

    public int getResultCode() {
        return rc;
    }

    public int getIntValue() {
        return intValue;
    }

    public int getIntArg() {
        return intValue;
    }

    /**
     * Same field as getIntValue and getIntArg.
     */
    public int getSubType() {
        return intValue;
    }

    public String getStrValue() {
        return strValue;
    }

    public String getStringArg() {
        return strValue;
    }

    public String getContent() {
        return strValue;
    }

    public String getName() {
        return name;
    }

    public Object getData() {
        return data;
    }

    public Object getPayload() {
        return data;
    }

    public Object getObject() {
        return data;
    }
}
