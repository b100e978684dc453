/*
 * Looks up app resources through the application context from ActivityTracker.getAppContext().
 * Lookups work either by resource id or by name, resolved with getIdentifier in the app's own
 * package. The two level helpers clamp a level into a range and build a drawable name from it
 * before the name lookup. Every call needs ActivityTracker to already hold the app context.
 */
package com.galmeto.kkcommon.util;

import android.graphics.drawable.Drawable;

import com.galmeto.kkcommon.ActivityTracker;

public class ResourceUtil {

    private static String cachedName = null;

    /**
     * getIdentifier returns 0 when no string of that name exists in the package.
     */
    public static int getStringResId(String name) {
        int id = ActivityTracker.getAppContext().getResources().getIdentifier(
                name, "string",
                ActivityTracker.getAppContext().getPackageName());
        return id;
    }

    /**
     * For an unknown name the id is 0, and getString(0) throws Resources.NotFoundException rather
     * than returning null.
     */
    public static String getStringByName(String name) {
        int id = getStringResId(name);
        return ActivityTracker.getAppContext().getResources().getString(id);
    }

    public static int getDrawableResId(String name) {
        int id = ActivityTracker.getAppContext().getResources().getIdentifier(
                name, "drawable",
                ActivityTracker.getAppContext().getPackageName());
        return id;
    }

    /**
     * As with strings, an unknown name resolves to 0, and getDrawable then throws
     * Resources.NotFoundException.
     */
    public static Drawable getDrawableByName(String name) {
        int id = getDrawableResId(name);
        return ActivityTracker.getAppContext().getResources()
                .getDrawable(id);
    }

    public static Drawable getDrawableById(int id) {
        return ActivityTracker.getAppContext().getResources().getDrawable(
                id);
    }

    public static String getStringById(int id) {
        return ActivityTracker.getAppContext().getResources().getString(id);
    }

    public static String getFormattedString(int id, Object... formatArgs) {
        return ActivityTracker.getAppContext().getResources().getString(id,
                formatArgs);
    }
    
    public static int getColorById(int id) {
        return ActivityTracker.getAppContext().getResources().getColor(id);
    }

    /** 获得VIP等级图标的资源id，等级最高取35 */
    public static int getVipIconResId(int vipLevel) {
        // Only the upper bound is clamped. 40 becomes "kk_v35" and 12 stays "kk_v12", while a
        // negative level such as -1 produces the name "kk_v-1".
        vipLevel = vipLevel > 35 ? 35 : vipLevel;
        return getDrawableResId("kk_v" + vipLevel);
    }

    /** 获得主播等级图标的资源id，等级限制在1到56之间 */
    public static int getActorLevelResId(int actorLevel) {
        // The level is clamped on both sides: 60 gives "kk_name_actor_lv56", 0 gives
        // "kk_name_actor_lv1", and 20 stays "kk_name_actor_lv20".
        actorLevel = actorLevel > 56 ? 56 : actorLevel;
        actorLevel = actorLevel < 1 ? 1 : actorLevel;
        return getDrawableResId("kk_name_actor_lv" + actorLevel);
    }

    /**
     * The short names getString, getDrawable and getColor are aliases for the ById methods.
     */
    public static String getString(int id) {
        return getStringById(id);
    }

    public static Drawable getDrawable(int id) {
        return getDrawableById(id);
    }

    public static int getColor(int id) {
        return getColorById(id);
    }
}
