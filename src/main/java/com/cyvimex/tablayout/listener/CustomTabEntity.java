/*
 * Supplies the title and the two icon resources CommonTabLayout shows for one tab.
 */
package com.cyvimex.tablayout.listener;

/**
 * CommonTabLayout 的一个tab: 标题和选中/未选中的图标
 */
public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
