/*
 * Starts the SDK in a fixed order. It measures the screen, loads the "encode" and "game" native
 * libraries, and initializes the shared settings, config, request, download, video and
 * gift-animation singletons. It then applies the environment, builds the storage directories, and
 * sets the app and chat-room ids for environments 1 and 10. After that it notifies each listed
 * SdkInitListener, measures the screen again along with the navigation-bar sizes, and marks itself
 * initialized under the class lock. shutdown cancels pending requests and downloads, resets login
 * state, releases video and clears the app id.
 */
package com.galmeto.kkcommon;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.config.ConfigManager;
import com.galmeto.kkcommon.download.DownloadManager;
import com.galmeto.kkcommon.http.RequestManager;
import com.galmeto.kkcommon.ijkplayer.VideoManager;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.GiftPlayCenter;

public class SdkInitializer {

    public static boolean debugEnabled = false;
    public static long requestTimeoutMs = 2000L;

    private static final String logTag = SdkInitializer.class.getSimpleName();

    /**
     * Package-private and static; only listeners added before initialize runs receive onSdkInit,
     * and they are called before navBarHeight and bottomInset are set.
     */
    static List<SdkInitListener> initListeners = new ArrayList<>();

    private static long sdkAppId = 0L;

    /**
     * Written under the class lock at the end of initialize; shutdown does not reset it, so
     * isInitialized keeps returning true afterwards.
     */
    private static boolean initialized = false;

    public static void initialize(Context context, int env, boolean debug) {
        Logger.verbose(logTag, "==init==");
        initScreenParams(context);
        loadNativeLibs(context);

        CommonSetting.init(context);
        ConfigManager.init(context);
        RequestManager.init();
        DownloadManager.getInstance();
        // VideoManager and GiftPlayCenter receive ActivityTracker's application context rather
        // than the context passed to initialize.
        VideoManager.getInstance().init(ActivityTracker.getAppContext());
        GiftPlayCenter.initHelper(ActivityTracker.getAppContext());

        AppSettings.setEnvironment(env, debug);
        // Runs after setEnvironment so the directory tree uses the env number; for example, env 10
        // puts files under "/meShow/10/".
        AppConfig.initDirectories(env);

        // Reads AppSettings.environment as set by setEnvironment; any other value leaves appId and
        // chatRoomSdkId as they were.
        if (AppSettings.environment == 1) {
            AppSettings.appId = 10060;
            AppConfig.chatRoomSdkId = "sdk.meshow.chatroom";
        } else if (AppSettings.environment == 10) {
            AppSettings.appId = 10060;
            AppConfig.chatRoomSdkId = "sdk.game.chatroom";
        }

        for (SdkInitListener listener : initListeners) {
            listener.onSdkInit(context);
        }

        // Repeats the measurement done in initScreenParams; the statusBarHeight block below does
        // anything only if the first pass left the height at 0.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        AppConfig.screenDensity = dm.density;
        if (dm.widthPixels > dm.heightPixels) {
            AppConfig.screenShortSide = dm.heightPixels;
            AppConfig.screenLongSide = dm.widthPixels;
        } else {
            AppConfig.screenShortSide = dm.widthPixels;
            AppConfig.screenLongSide = dm.heightPixels;
        }

        AppConfig.navBarHeight = CommonUtil.getNavigationBarHeight(context);
        AppConfig.bottomInset = CommonUtil.getNavigationBarWidth(context);
        if (AppConfig.statusBarHeight == 0) {
            if (context != null) {
                AppConfig.statusBarHeight = CommonUtil.getStatusBarHeight(context);
                Logger.verbose(logTag, "statusBarHeight = " + AppConfig.statusBarHeight);
            }
        }
        synchronized (SdkInitializer.class) { initialized = true; }
    }

    private static void initScreenParams(Context context) {
        Logger.verbose(logTag, ">>>initParameters<<<<");

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        AppConfig.screenDensity = dm.density;
        // Whichever dimension is larger becomes the long side: 1080 by 2340 and 2340 by 1080 both
        // give a short side of 1080 and a long side of 2340; equal sides take the else branch.
        if (dm.widthPixels > dm.heightPixels) {
            AppConfig.screenShortSide = dm.heightPixels;
            AppConfig.screenLongSide = dm.widthPixels;
        } else {
            AppConfig.screenShortSide = dm.widthPixels;
            AppConfig.screenLongSide = dm.heightPixels;
        }

        if (AppConfig.statusBarHeight == 0) {
            if (context != null) {
                AppConfig.statusBarHeight = CommonUtil.getStatusBarHeight(context);
                Logger.verbose(logTag, "statusBarHeight = " + AppConfig.statusBarHeight);
            }
        }
    }

    public static void shutdown() {
        RequestManager.getInstance().cancelAll();
        CommonSetting.logoutReset();
        DownloadManager.getInstance().cancelAll();
        VideoManager.getInstance().release();
        // Only sdkAppId is cleared here; directory paths, screen fields and the initialized flag
        // keep their values.
        sdkAppId = 0;
    }

    private static void loadNativeLibs(Context context) {
        int version = Build.VERSION.SDK_INT;
        Logger.info(logTag, "loadSo , SDK Version: " + version);

        // System.loadLibrary throws UnsatisfiedLinkError when a library cannot be found, which
        // stops initialize before any later step; "encode" is loaded before "game".
        System.loadLibrary("encode");
        System.loadLibrary("game");
    }

    /**
     * The accessors share the class lock with the write of initialized in initialize.
     */
    public static synchronized long getSdkAppId() {
        return sdkAppId;
    }

    public static synchronized void setSdkAppId(long newSdkAppId) {
        sdkAppId = newSdkAppId;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public interface SdkInitListener {

        void onSdkInit(Context context);
    }
}
