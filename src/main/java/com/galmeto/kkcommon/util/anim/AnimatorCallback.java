package com.galmeto.kkcommon.util.anim;

/**
 * AnimatorFactory动画的轨迹参数和进度回调
 */
public interface AnimatorCallback {
    /** 横向每单位进度移动的像素 */
    int getMinOffset();

    /** 纵向弧线最高点的像素 */
    int getMaxOffset();

    /** 按进度给出弧线高度，0到1 */
    float getInterpolation(float originalProgress);

    /** 已走过的进度 */
    void onUpdate(Float distance);
}
