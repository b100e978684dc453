/*
 * Sets up and tears down process-wide app services. initialize keeps the application context,
 * starts the SDK and AppSettings, registers message dispatch, turns auto play off after a version
 * or channel mismatch, builds the emoticon managers on a background executor, and starts config
 * and item-list loading. release clears registries, audio focus, HTTP and drawable caches, and the
 * stored context.
 */
package com.galmeto.meshow;

import android.content.Context;

import com.galmeto.kkcommon.ActivityTracker;
import com.galmeto.kkcommon.SdkInitializer;
import com.galmeto.kkcommon.config.ServerConfig;
import com.galmeto.kkcommon.service.ServiceRegistry;
import com.galmeto.kkcommon.room.audio.AudioFocusManager;
import com.galmeto.kkcommon.room.chat.ApngDrawableCacheManager;
import com.galmeto.kkcommon.room.chat.ApngEmoManager;
import com.galmeto.kkcommon.room.chat.FrameDrawableCache;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.DownloadManager;
import com.galmeto.kkcommon.util.TaskExecutor;
import com.galmeto.meshow.dispatch.MessageDispatcher;
import com.galmeto.meshow.room.api.HttpManager2;

public class AppInitializer {
    /**
     * Holds the application context rather than an Activity, so it can outlive any screen; release
     * sets it back to null.
     */
    private static Context appContext;
    private static final String logTag = AppInitializer.class.getSimpleName();

    public static void initialize(Context context) {
        ActivityTracker.init(context.getApplicationContext());

        appContext = context.getApplicationContext();

        SdkInitializer.initialize(appContext, 1, false);
        // 配置文件初始化
        AppSettings.initialize(appContext);
        MessageDispatcher.register();
        int versionCode = CommonUtil.getCachedVersionCode();
        // getInstance works here only because AppSettings.initialize ran just above; before that
        // it throws NotInitException. A stored room version that differs from the cached version
        // code switches auto play off.
        if (AppSettings.getInstance().getRoomVersion() != versionCode) {
            AppSettings.getInstance().setAutoPlay(false);
        }

        String channel = CommonUtil.getApkChannel(appContext);
        String configChannel = AppSettings.getInstance().getServerAddress();
        // A null stored address, or one that differs from the APK channel string, also switches
        // auto play off.
        if (configChannel == null || !configChannel.equals(channel)) {
            AppSettings.getInstance().setAutoPlay(false);
        }

        // Both emoticon manager instances are created on the executor, off the calling thread; the
        // task reads the static appContext at the moment it runs.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ApngEmoManager.getInstance(appContext);
                ApngEmoManager.getSecondaryInstance(appContext);
            }
        });

        ServerConfig.init2();

        DownloadManager.getInstance().requestItemList();

    }

    public static void release() {
        ServiceRegistry.clear();
        // 释放sdk相关资源
        SdkInitializer.shutdown();

        AudioFocusManager.getInstance().abandonFocus();

        HttpManager2.getInstance().release();
        HttpManager2.getInstance().release();

        ApngDrawableCacheManager.getInstance().clear();
        FrameDrawableCache.getInstance().clear();
        ActivityTracker.clear();
        appContext = null;
    }
}
