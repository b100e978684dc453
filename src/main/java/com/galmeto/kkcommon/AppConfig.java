/*
 * Holds process-wide settings as mutable static fields. Some are screen metrics that
 * SdkInitializer fills in at startup, and the rest form a tree of storage paths under an
 * external-storage root. initDirectories derives every path from rootDir for a given environment
 * number and creates most of the directories, replacing the values the field initializers gave, so
 * read the path fields only after it has run. getAdjustedScreenWidth combines the stored long side
 * with the navigation bar height, and isScreenChanged and getRealScreenHeight both build on it.
 * Nothing here locks, so reads and writes from several threads are not coordinated.
 */
package com.galmeto.kkcommon;

import android.os.Environment;

import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;

import java.io.File;
import java.io.IOException;

public class AppConfig {
    /** 聊天室 Sdk id */
    public static String chatRoomSdkId = "sdk.game.chatroom";
    /** 客服热线 */
    public static String servicePhone = "4000000000";
    public static float screenDensity = 0.f;
    /**
     * Short and long display sides in pixels, independent of orientation; SdkInitializer puts the
     * smaller of width and height into screenShortSide and the larger into screenLongSide.
     */
    public static int screenShortSide, screenLongSide;
    // statusBar 高度
    public static int statusBarHeight = 0;
    /**
     * Set from CommonUtil.getNavigationBarHeight in SdkInitializer.initialize, after the init
     * listeners have run; getAdjustedScreenWidth adds it only when it is positive.
     */
    public static int navBarHeight = 0;
    /**
     * Holds the value of CommonUtil.getNavigationBarWidth, assigned in SdkInitializer.initialize
     * right after navBarHeight.
     */
    public static int bottomInset = 0;

    public static int sessionCounter = 0;

    public static long timestamp;
    /** 等级过度 阶梯 {1, 2, 5} */
    public static final int levelSteps[] = new int[] { 1, 2, 5 };
    public static int maxCount = 9;

    public static boolean isScreenChanged() {
        // True only when getAdjustedScreenWidth added the bar height: a navigation bar is present,
        // the long side is not 1920, navBarHeight is positive and the sum is a multiple of ten;
        // every other path returns screenLongSide itself, which is never greater than itself.
        return getAdjustedScreenWidth() > screenLongSide;
    }

    public static int getAdjustedScreenWidth() {
        boolean hasNavigationBar = CommonUtil.hasNavigationBar(ActivityTracker.getAppContext());
        if (!hasNavigationBar) {
            return screenLongSide;
        }
        if (screenLongSide == 1920) {
            return screenLongSide;
        }
        // Adds the bar height only when the sum is a multiple of ten: a long side of 2030 with a
        // bar of 130 gives 2160, which is returned; with a bar of 125 the sum 2155 fails the test
        // and 2030 is returned.
        if (AppConfig.navBarHeight > 0 && (AppConfig.screenLongSide + navBarHeight) % 10 == 0) {
            return AppConfig.screenLongSide + navBarHeight;
        }
        return AppConfig.screenLongSide;
    }

    public static int getScreenHeight() {
        // Returns the raw long side, without the navigation-bar adjustment that
        // getRealScreenHeight applies.
        return screenLongSide;
    }

    /** 长边加上导航栏，见 getAdjustedScreenWidth */
    public static int getRealScreenHeight() {
        return getAdjustedScreenWidth();
    }

    public static boolean hasNavigationBar() {
        return CommonUtil.hasNavigationBar(ActivityTracker.getAppContext());
    }

    /**
     * 初始化目录
     * 
     * @param env
     */
    public static void initDirectories(int env) {
        // Appending the char '/' to a String concatenates it as a character, so env 1 gives a root
        // ending in "/meShow/1/". Each path below is rootDir plus a fixed suffix, and each
        // directory path ends in a slash so file names can be appended directly.
        rootDir = Environment.getExternalStorageDirectory().toString() + "/meShow/" + env + '/';
        logDir = rootDir + "log/";
        releaseLogDir = logDir + "release/";
        debugLogDir = logDir + "debug/";
        cacheDir = rootDir + "cache/";
        avatarCacheDir = rootDir + "cache/avatar/";
        pluginsCacheDir = rootDir + "cache/plugins/";
        pictureCacheDir = rootDir + "cache/picture_moping/";
        soundCacheDir = rootDir + "cache/sound/";
        videoCacheDir = rootDir + "cache/video/";
        audioCacheDir = rootDir + "cache/audio/";
        giftCacheDir = rootDir + "cache/gift/";
        thumbnailCacheDir = rootDir + "cache/.thumbnails/";

        engineDir = rootDir + "engine/";
        engineDataDir = engineDir + "data/";
        animationsDir = engineDir + "animations/";
        stickerDir = engineDir + "sticker/";
        emoticonDir = engineDir + "emoticon/";
        followDir = engineDir + "follow/";
        myPhotoDir = rootDir + "myphoto/";

        tempApkPath = cacheDir + "temp.apk";

        sharePicPath = pictureCacheDir + "new_share_pic.jpg";
        // Strings are immutable, so sharePicPath can later be pointed elsewhere while
        // defaultSharePicPath keeps this path.
        defaultSharePicPath = sharePicPath;
        posterImagePath = pictureCacheDir + "new_poster_image_from_album.jpg";
        emoCacheDir = rootDir + "cache/emo/";
        roomEmoCacheDir = rootDir + "cache/room/emo/";

        // Only the directories listed from here on are created; soundCacheDir, videoCacheDir,
        // audioCacheDir and myPhotoDir get paths but are not created in this method. mkdirs
        // reports failure by returning false, and that result is ignored.
        new File(rootDir).mkdirs();

        new File(debugLogDir).mkdirs();
        new File(releaseLogDir).mkdirs();

        new File(cacheDir).mkdirs();
        new File(avatarCacheDir).mkdirs();
        new File(pluginsCacheDir).mkdirs();
        new File(pictureCacheDir).mkdirs();
        new File(giftCacheDir).mkdirs();
        new File(thumbnailCacheDir).mkdirs();
        new File(emoCacheDir).mkdirs();
        new File(roomEmoCacheDir).mkdirs();

        new File(engineDir).mkdirs();
        // mkdir creates only the last path segment, so engineDir must already exist; keep the
        // engineDir mkdirs call ahead of these.
        new File(engineDataDir).mkdir();
        new File(animationsDir).mkdir();

        new File(stickerDir).mkdir();
        new File(emoticonDir).mkdir();
        new File(followDir).mkdir();

        // Only createNewFile can throw IOException here, and a failure is logged without stopping
        // initialization. createNewFile returns false rather than throwing when the file already
        // exists, so calling initDirectories again does not fail here.
        try {
            new File(AppConfig.cacheDir + AppConfig.noMediaName).createNewFile(); // 这样媒体扫描后就不会在图片库里看到了
            new File(AppConfig.engineDir + AppConfig.noMediaName).createNewFile();
        } catch (IOException e) {
            Logger.error("TAG", "create dir failed , no sdcard?");
            e.printStackTrace();
        }

    }

    public static String appFolderKktv = "KKTV/";
    public static String bangFolder = "BANG/";
    /**
     * Field initializers run in textual order, before initDirectories has set rootDir, so these
     * initial values are not the final paths; initDirectories overwrites each of them.
     */
    public static String cacheDir = AppConfig.rootDir + "cache/";
    public static String rootDir;

    // 第一级目录
    public static String logDir = AppConfig.rootDir + "log/", releaseLogDir = AppConfig.logDir + "release/";
    public static String debugLogDir = AppConfig.logDir + "debug/";
    public static String engineDir = AppConfig.rootDir + "engine/", myPhotoDir = AppConfig.rootDir + "myphoto/";

    // 第二级目录
    public static String engineDataDir = AppConfig.engineDir + "data/", animationsDir = AppConfig.engineDir + "animations/";
    public static String stickerDir = AppConfig.engineDir + "sticker/", emoticonDir = AppConfig.engineDir + "emoticon/",
            followDir = AppConfig.engineDir + "follow/";
    public static String pluginsCacheDir = AppConfig.rootDir + "cache/plugins/", audioCacheDir = AppConfig.rootDir + "cache/audio/";
    public static String avatarCacheDir = AppConfig.rootDir + "cache/avatar/",
            pictureCacheDir = AppConfig.rootDir + "cache/picture_moping/", soundCacheDir = AppConfig.rootDir + "cache/sound/",
            videoCacheDir = AppConfig.rootDir + "cache/video/";
    public static String giftCacheDir = AppConfig.rootDir + "cache/gift/";
    public static String emoCacheDir = AppConfig.rootDir + "cache/emo/";
    public static String roomEmoCacheDir = AppConfig.rootDir + "cache/room/emo/";
    public static String thumbnailCacheDir = AppConfig.rootDir + "cache/.thumbnails/";

    /**
     * Name of the empty marker file written into cacheDir and engineDir; the field is private, so
     * only initDirectories uses it.
     */
    private static String noMediaName = ".nomedia";
    public static String v3BundleName = "v3.bundle";
    public static String faceBeautyBundleName = "face_beautification.bundle";

    // 临时目录
    public static String tempApkPath = AppConfig.cacheDir + "temp.apk";

    public static String sharePicPath = AppConfig.pictureCacheDir + "new_share_pic.jpg";
    /**
     * Copied from sharePicPath at class initialization and copied again in initDirectories.
     */
    public static String defaultSharePicPath = AppConfig.sharePicPath;

    // 相册封面
    public static String posterImagePath = AppConfig.pictureCacheDir + "new_poster_image_from_album.jpg";

    // 直播链接地址
    public static String liveUrlFormat = "http://fms.live.example/live/%s?get_url=3";
}
