package com.galmeto.kkcommon.room.flyway;

public interface ScaleListener {

    /**
     * 设置动画项的缩放比例
     *
     * @param item  动画项
     * @param scale 缩放比例
     */
    void onScaleChanged(MarqueeItem item, float scale);
}
