/*
 * Callbacks CommonTabLayout makes when a tab click changes or repeats the selection.
 */
package com.cyvimex.tablayout.listener;

public interface OnTabSelectListener {

    /**
     * 选中另一个tab
     */
    void onTabSelect(int position);

    /**
     * 再次点击已选中的tab
     */
    void onTabReselect(int position);
}
