/*
 * Holds one video's path, fixed at construction, and a display duration string that stays null
 * until setDuration is called.
 */
package com.cyvimex.dalewang.ui.shoot.video;

/**
 * 本地视频：路径和时长（时长显示用，如 0:15）
 */
public class LocalVedio {
    private String path;
    private String duration;

    public LocalVedio(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "LocalVedio{path='" + path + "', duration='" + duration + "'}";
    }
}
