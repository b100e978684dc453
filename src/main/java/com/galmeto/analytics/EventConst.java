/*
 * Holds the JSON key names used in event payloads and in the batch wrapper built by DataFormat.
 * The fields are not final, so any code may reassign a key, and every later use picks up the new
 * name.
 */
package com.galmeto.analytics;

/**
 * 用户自定义事件上报key.
 */
public class EventConst {
    public static String EVENT_TYPE = "eventType";
    public static String EVENT_CRASH_REPORT = "crashReport";

    public static String APP_VERSION = "appVersion";
    public static String ENGINE_VERSION = "engineVersion";
    public static String MODEL = "model";
    public static String SYSTEM_NAME = "systemName";
    public static String SYSTEM_VERSION = "systemVersion";
    public static String DEVICE_ID = "deviceId";

    /**
     * Key under which DataFormat puts the batch of events.
     */
    public static String ARRAY = "array";
    public static String SEQ = "seq";
    public static String TIME = "time";

    public static String IS_ACTOR = "isActor";

    public static String DATA = "data";

    // 丢包数
    public static String LOSS_PACKET_NUM = "lossPacketNum";
    // 丢包率
    public static String LOSS_PACKET = "lossPacket";
    // 流id
    public static String STREAM = "stream";
    //CDN节点ip
    public static String CDN_NODE_IP = "cdnNodeIp";
    // 网络类型
    public static String NET_TYPE = "netType";
    /**
     * Unlike the camelCase keys around it, this one is spelled in snake_case.
     */
    public static String START_TIME = "start_time";
    // 帧率
    public static String FPS = "fps";
    // 带宽
    public static String BAND_WIDTH = "bandwidth";
    // 码率
    public static String CODE_RATE = "codeRate";

}
