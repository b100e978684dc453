/*
 * Synchronized wrapper over an access-ordered LinkedHashMap capped at maxSize entries.
 */
package com.galmeto.kkcommon.util.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按条数限制的LRU缓存，超出时移除最久未使用的一条
 */
public class LruCache<K, V> {
    private final LinkedHashMap<K, V> map;

    public LruCache(final int maxSize) {
        // Access order makes get() move an entry to the end, so with maxSize 2, put a, put b, get
        // a, then put c evicts b.
        map = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxSize;
            }
        };
    }

    /**
     * Synchronized even for reads, because an access-ordered get reorders the map.
     */
    public synchronized V get(K key) {
        return map.get(key);
    }

    public synchronized V put(K key, V value) {
        return map.put(key, value);
    }

    public synchronized boolean containsKey(K key) {
        return map.containsKey(key);
    }

    public synchronized void clear() {
        map.clear();
    }
}
