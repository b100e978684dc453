/*
 * Gives access to the shared AppSettings instance by calling AppSettings.getInstance().
 */
package com.galmeto.meshow;

/**
 * meshow的设置即AppSettings
 */
public class MeshowSetting {

    public static AppSettings getInstance() {
        return AppSettings.getInstance();
    }
}
