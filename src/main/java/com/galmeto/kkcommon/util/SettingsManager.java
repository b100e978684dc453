/*
 * Lazily created singleton that holds the current room-entry source string.
 */
package com.galmeto.kkcommon.util;

/**
 * 进房相关的运行时设置
 */
public class SettingsManager {
    private static SettingsManager instance;
    /** 进房来源，进房成功后清空 */
    private String enterFrom;

    private SettingsManager() {
    }

    public static SettingsManager getInstance() {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Both this and update() simply replace the stored value, and null is accepted.
     */
    public void setEnterFrom(String enterFrom) {
        this.enterFrom = enterFrom;
    }

    /** 更新进房来源 */
    public void update(String enterFrom) {
        this.enterFrom = enterFrom;
    }
}
