package org.cocos2dx.lib;

//礼物动画种类
public enum GiftAnimationType {
    //swf
    SWF,
    //序列帧
    SEQUENCE,
    //矢量图
    SHAPE,
    //粒子动画
    PARTICLE,
    //gif动画
    GIF,
    //３D动画
    THREE_DIMENSION,
    //其他类型
    UNKNOWN,

}
