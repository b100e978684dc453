/*
 * Wraps MItemTouchHelper around a DefaultItemTouchHelpCallback built from the given listener.
 * Dragging and swiping are switched on or off by forwarding to that callback.
 */
package com.cyvimex.dalewang.ui.bbs.itemtouch;

import android.support.v7.widget.helper.MItemTouchHelper;

/**
 * 默认的拖动 帮助类
 */

public class DefaultItemTouchHelper extends MItemTouchHelper {

    private final DefaultItemTouchHelpCallback itemTouchHelpCallback;
    public DefaultItemTouchHelper(DefaultItemTouchHelpCallback.OnItemTouchCallbackListener onItemTouchCallbackListener) {
        super(new DefaultItemTouchHelpCallback(onItemTouchCallbackListener));
        // The callback is created inside the super call, so it is read back through getCallback
        // and cast to reach its setters.
        itemTouchHelpCallback = (DefaultItemTouchHelpCallback) getCallback();
    }

    /**
     * 设置是否允许拖拽
     */
    public void setDragEnable(boolean canDragItem) {
        itemTouchHelpCallback.setDragEnable(
                canDragItem
        );
    }

    /**
     * 设置是否允许滑动
     */
    public void setSwipeEnable(boolean canSwipeItem) {
        itemTouchHelpCallback.setSwipeEnable(
                canSwipeItem
        );
    }

}
