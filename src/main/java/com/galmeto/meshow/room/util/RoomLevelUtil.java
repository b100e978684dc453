/*
 * Maps level numbers to icon resources through ResourceUtil and gives icon widths in pixels as
 * 27dp scaled by screen density, truncated to an int.
 */
package com.galmeto.meshow.room.util;

import com.galmeto.kkcommon.AppConfig;
import com.galmeto.kkcommon.util.ResourceUtil;

/**
 * 房间内等级图标的资源与显示宽度
 */
public class RoomLevelUtil {

    /** 等级图标宽27dp，高14dp */
    private static final int LEVEL_ICON_WIDTH = 27;

    public static int getActorLevelResId(int actorLevel) {
        return ResourceUtil.getActorLevelResId(actorLevel);
    }

    public static int getActorLevelWidth(int actorLevel) {
        // Same width for every level; density 2.75 gives 74.25, returned as 74.
        return (int) (LEVEL_ICON_WIDTH * AppConfig.screenDensity);
    }

    public static int getRichLevelWidth(int richLevel) {
        return (int) (LEVEL_ICON_WIDTH * AppConfig.screenDensity);
    }
}
