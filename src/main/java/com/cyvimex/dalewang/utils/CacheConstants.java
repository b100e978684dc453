/*
 * File names for the local caches of server data, one per kind of response: ads, boot and live
 * settings, forum home, share circle, follows, headlines, video and weather.
 */
package com.cyvimex.dalewang.utils;

/**
 * 服务器数据本地缓存的文件名
 */
public class CacheConstants {
    public static final String ADVBEAN = "advbean";//广告
    public static final String BOOTBEAN = "bootbean";//启动配置
    public static final String LIVESTARTBEAN = "livestartbean";//直播配置
    public static final String BBSBEAN = "bbsbean";//社区首页
    public static final String BIUBEAN = "biubean";//分享圈
    public static final String FOCUSBEAN = "focusbean";//关注
    public static final String HEADBEAN = "headbean";//头条
    public static final String VIDEOBEAN = "videobean";//视频
    public static final String WEATHERBEAN = "weatherbean";//天气
}
