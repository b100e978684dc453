/*
 * Callback for objects that react when a RecyclerView's scroll state changes.
 */
package com.cyvimex.dalewang.ui.bbs.util;

import android.support.v7.widget.RecyclerView;

public interface ScrollTabHolder {

    void onScrollStateChanged(RecyclerView recyclerView, int newState);
}
