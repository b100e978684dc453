/*
 * Single callback for when some task finishes.
 */
package com.galmeto.kkcommon.util;

/**
 * 一件事完成时的回调
 */
public interface CompletionListener {
    void onComplete();
}
