/*
 * Static entry point that forwards calls to one AnalyticsService instance created by init, and
 * passes the debug and server URL settings on to AnalyticsConfig. init must run first, because the
 * event methods and sendAllData use the instance without a null check. onDestroy stops the service
 * but keeps the reference, so isInit stays true and a later init does not build a new one.
 */
package com.galmeto.analytics;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

public class KKAgent {
    private static AnalyticsService s_analyticsService;

    /**
     * 初始化通讯分析等
     *
     * @param context
     */
    public static void init(Context context, UploadMode mode) {
        // Only the first call builds the service; later calls, even with another mode, are
        // ignored.
        if(s_analyticsService == null) {
            s_analyticsService = new AnalyticsService(context, mode);
        }
    }

    public static boolean isInit() {
        return s_analyticsService != null;
    }
    
    /**
     * 使用jsonString形式上报事件
     * @param eventType
     * @param event
     */
    public static void onEvent(String eventType, String event){
        // Throws NullPointerException if init has not run.
        s_analyticsService.onEvent(eventType, event, false);
    }

    /**
     * 使用JSON形式上报事件
     * @param eventType
     * @param event
     */
    public static void onEvent(String eventType, JSONObject event){
        s_analyticsService.onEvent(eventType, event, false);
    }

    /**
     * 使用HashMap形式上报事件
     * @param eventType
     * @param event
     */
    public static void onEvent(String eventType, Map<String, String> event){
        s_analyticsService.onEvent(eventType, event, false);
    }


    public static void onEventInTime(String eventType, String event){
        // Same as onEvent except that the last flag is true.
        s_analyticsService.onEvent(eventType, event, true);
    }

    public static void onEventInTime(String eventType, JSONObject event){
        s_analyticsService.onEvent(eventType, event, true);
    }

    public static void onEventInTime(String eventType, Map<String, String> event){
        s_analyticsService.onEvent(eventType, event, true);
    }

    public static void sendAllData() {
        s_analyticsService.sendAllData();
    }

    /**
     * 停止定时上报任务
     */
    public static void onDestroy() {
        // Does nothing before init.
        if(s_analyticsService != null) {
            s_analyticsService.onDestroy();
        }
    }

    public static boolean isDebugOn() {
        return AnalyticsConfig.isDebug();
    }

    public static void setDebugOn(boolean isDebugOn) {
        AnalyticsConfig.setDebug(isDebugOn);
    }

    public static void setServerUrl(String url) {
        AnalyticsConfig.setServerUrl(url);
    }

    public static String getServerUrl() {
        return AnalyticsConfig.getServerUrl();
    }
}
