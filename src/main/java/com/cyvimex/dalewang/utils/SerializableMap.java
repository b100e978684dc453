/*
 * Wraps a string map in a Serializable holder so it can travel in an Intent. The actual map
 * instance must itself be serializable.
 */
package com.cyvimex.dalewang.utils;

import java.io.Serializable;
import java.util.Map;

/**
 * 可放入Intent的Map（第三方登录返回的数据）
 */
public class SerializableMap implements Serializable {
    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
