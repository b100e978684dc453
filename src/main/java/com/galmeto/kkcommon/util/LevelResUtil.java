/*
 * Maps a wealth level to its drawable resource id by name, e.g. level 5 looks up kk_name_rich_lv5.
 */
package com.galmeto.kkcommon.util;

/**
 * 等级图标
 */
public class LevelResUtil {

    /** 获得财富等级图标的资源id，没有该等级的图标时返回 -1 */
    public static int getRichLevelResId(int richLevel) {
        // Negative levels use lv0.
        int id = ResourceUtil.getDrawableResId("kk_name_rich_lv" + (richLevel < 0 ? 0 : richLevel));
        return id == 0 ? -1 : id;
    }
}
