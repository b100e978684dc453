/*
 * Holds loose values alongside a reply: a key-value map plus type, time, label, flag and payload
 * fields, all set and read through plain accessors. Its parse ignores the input and returns 0, so
 * an instance carries only what callers set on it.
 */
package com.galmeto.kkcommon.json.parser;

import java.util.HashMap;

public class ExtraResponse extends JsonParser {

    /**
     * Left null until the first putExtra, so getExtra returns null both before any put and for a
     * key never stored.
     */
    HashMap<String, Object> extras;

    public void putExtra(String key, Object obj) {
        if (extras == null) {
            extras = new HashMap<String, Object>();
        }
        extras.put(key, obj);
    }

    public Object getExtra(String key) {
        if (extras != null)
            return extras.get(key);
        return null;
    }

    private int type;
    private long time;
    private String label;
    private boolean flag;
    private Object payload;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public int parse(String json) {
        return 0;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
