/*
 * Implementers supply both actions. Neither method takes arguments or returns a value.
 */
package com.cyvimex.dalewang.utils;

/**
 * 分享面板里收藏、删除的回调
 */
public interface ShareCallBack_Son {
    void collect();

    void delete();
}
