package com.yuntongxun.ecsdk.core.collection;

import java.util.HashMap;

/**
 * 线程安全的键值缓存
 */
public class KeyValueMap<K, V> {

    private final HashMap<K, V> map = new HashMap<K, V>();

    public synchronized V put(K key, V value) {
        return map.put(key, value);
    }

    public synchronized V get(K key) {
        return map.get(key);
    }

    public synchronized boolean containsKey(K key) {
        return map.containsKey(key);
    }
}
