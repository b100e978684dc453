/*
 * Maps a ratio code, an orientation and a local flag to one of five layout types, and keeps a
 * pixel width and height on each constant as shared, mutable static state. computeType first fills
 * every constant's size from the AppConfig screen sides using a preset aspect ratio, then hands
 * off to chooseType. updateSize later overwrites those sizes from an actual content width and
 * height. The dirty flags let computeSizes force the next updateSize to recompute even when the
 * dimensions match its previous call.
 */
package com.galmeto.kkcommon.layout;

import com.galmeto.kkcommon.AppConfig;

public enum LayoutType {

    TYPE_VERT_FULL(false, 1),
    TYPE_VERT_TOP_DOWN(false, 0),
    TYPE_VERT_LEFT_RIGHT(false, 1),
    TYPE_VERT_VR(false, 1),
    TYPE_HORI(true, 0);

    private boolean horizontal;

    public int width;
    public int height;
    /**
     * Fixed per constant by the constructor: 0 for TYPE_VERT_TOP_DOWN and TYPE_HORI, 1 for the
     * rest.
     */
    public int order;
    /**
     * Set by computeSizes and cleared by updateSize; only TYPE_HORI's flag is read, in
     * updateSize's early-return check.
     */
    public boolean dirty = true;

    LayoutType(boolean horizontal, int order) {
        this.horizontal = horizontal;
        this.order = order;
    }

    public static LayoutType computeType(boolean local, int ratio, int orientation) {
        // Codes 9 and 10 use 16:9 only when orientation is 1 and 9:16 otherwise; any code not
        // listed falls back to 9:16.
        switch (ratio) {
            case 1:
                computeSizes(4, 3);
                break;
            case 2: // wide horizontal
                computeSizes(16, 9);
                break;
            case 9:
            case 10:
                if (orientation == 1)
                    computeSizes(16, 9);
                else
                    computeSizes(9, 16);
                break;
            case 12:// VR, 2.7:1
                computeSizes(27, 10);
                break;
            default:// common vertical
                computeSizes(9, 16);
                break;
        }

        // The chosen type depends only on the arguments, not on the sizes just computed.
        return chooseType(local, ratio, orientation);
    }

    /**
     * Branch order sets precedence: local wins over everything, then orientation 2. For example,
     * local=false, orientation=0, ratio=10 reaches TYPE_VERT_FULL, but with orientation=1 the same
     * ratio gives TYPE_VERT_LEFT_RIGHT.
     */
    public static LayoutType chooseType(boolean local, int ratio, int orientation) {
        LayoutType type;
        if (local) {
            type = TYPE_HORI;
        } else if (orientation == 2) {
            type = TYPE_VERT_FULL;
        } else {
            if (ratio == 9)
                type = TYPE_VERT_LEFT_RIGHT;
            else if (ratio == 12) {// VR 2.7:1
                type = TYPE_VERT_VR;
            } else if (ratio == 2 || ratio == 1 || orientation == 1) {
                type = TYPE_VERT_LEFT_RIGHT;
            } else if (ratio == 10) {
                type = TYPE_VERT_FULL;
            } else {
                type = TYPE_VERT_LEFT_RIGHT;
            }
        }

        return type;
    }

    /**
     * Only TYPE_HORI is built with true, so this returns true just for TYPE_HORI.
     */
    public boolean isHorizontal() {
        return horizontal == TYPE_HORI.horizontal;
    }

    public boolean isVerticalFull() {
        // Top-down also counts as full here.
        return equals(TYPE_VERT_FULL) || equals(TYPE_VERT_TOP_DOWN);
    }

    public boolean isVerticalLeftRight() {
        return equals(TYPE_VERT_LEFT_RIGHT);
    }

    public boolean isVerticalVr() {
        return equals(TYPE_VERT_VR);
    }

    /**
     * computed by every layout type ratio
     *
     * @param ratioLand  横
     * @param ratioVert  竖
     */
    protected static void computeSizes(int ratioLand, int ratioVert) {
        // Example with short side 1080, long side 1920 and 16:9: TYPE_HORI becomes 1920x1080,
        // TYPE_VERT_LEFT_RIGHT 1080x607, TYPE_VERT_VR 2160x1215 and TYPE_VERT_TOP_DOWN 3413x1920.
        int heightLand = AppConfig.screenShortSide;
        TYPE_HORI.height = (int) (1.0f * heightLand);
        TYPE_HORI.width = (int) (1.0f * heightLand * ratioLand / ratioVert);

        int heightVert = AppConfig.screenLongSide;
        TYPE_VERT_TOP_DOWN.height = (int) (1.0f * heightVert);
        TYPE_VERT_TOP_DOWN.width = (int) (1.0f * heightVert * ratioLand / ratioVert);

        TYPE_VERT_LEFT_RIGHT.width = (int) (1.0f * heightLand);
        TYPE_VERT_LEFT_RIGHT.height = (int) (1.0f * heightLand * ratioVert / ratioLand);

        TYPE_VERT_VR.width = (int) (2.0f * heightLand);
        TYPE_VERT_VR.height = (int) (2.0f * heightLand * ratioVert / ratioLand);

        TYPE_VERT_FULL.width = (int) (1.0f * heightLand);
        TYPE_VERT_FULL.height = (int) (1.0f * heightVert);

        // Marking every type dirty makes the next updateSize recompute even if it gets the same
        // width and height as last time.
        TYPE_HORI.dirty = true;
        TYPE_VERT_TOP_DOWN.dirty = true;
        TYPE_VERT_LEFT_RIGHT.dirty = true;
        TYPE_VERT_FULL.dirty = true;
        TYPE_VERT_VR.dirty = true;
    }


    private static int lastWidth = 0;
    private static int lastHeight = 0;

    public static void updateSize(int width, int height) {
        // Zero sizes are ignored, which also keeps the divisions below from dividing by zero.
        if (height == 0 || width == 0) return;
        // Only a repeat of the same size with no computeSizes call since is skipped.
        if (!TYPE_HORI.dirty && lastWidth == width && lastHeight == height) return;

        lastHeight = height;
        lastWidth = width;

        TYPE_HORI.dirty = false;
        TYPE_VERT_TOP_DOWN.dirty = false;
        TYPE_VERT_LEFT_RIGHT.dirty = false;
        TYPE_VERT_FULL.dirty = false;
        TYPE_VERT_VR.dirty = false;

        // TYPE_HORI gets a real size only when the width exceeds the short side, e.g. 1920x1080
        // input gives height 1080 and width 1080 * 1080 / 1920 = 607.
        if (width > AppConfig.screenShortSide) {
            TYPE_HORI.height = AppConfig.screenShortSide;
            TYPE_HORI.width = (int) (1.0f * AppConfig.screenShortSide * height / width);
        } else {
            TYPE_HORI.height = -1;
            TYPE_HORI.width = -1;
        }

        TYPE_VERT_LEFT_RIGHT.width = AppConfig.screenShortSide;
        // Float division comes first and 1 is added before truncation, e.g. 1920x1080 input gives
        // 1080 / 1080 * 1920 + 1 = 1921.
        TYPE_VERT_LEFT_RIGHT.height = (int) (1.0f * AppConfig.screenShortSide / height * width + 1);

        TYPE_VERT_VR.width = (int) (2.0f * AppConfig.screenShortSide);
        TYPE_VERT_VR.height = (int) (2.0f * AppConfig.screenShortSide / height * width + 1);

        TYPE_VERT_TOP_DOWN.height = AppConfig.screenLongSide;
        // Pure int arithmetic that multiplies before dividing, e.g. 1920 * 1080 / 1920 = 1080.
        TYPE_VERT_TOP_DOWN.width = AppConfig.screenLongSide * 1 * height / width;

        TYPE_VERT_FULL.height = TYPE_VERT_LEFT_RIGHT.height;
        TYPE_VERT_FULL.width = TYPE_VERT_LEFT_RIGHT.width;

        // FULL starts as a copy of LEFT_RIGHT. If that is shorter than the long side it is
        // stretched to it with the same proportion, e.g. 1080x1920 input gives LEFT_RIGHT height
        // 608, so FULL becomes 1920 tall and 1920 * 1920 / 1080 = 3413 wide.
        if (TYPE_VERT_FULL.height < AppConfig.screenLongSide) {
            TYPE_VERT_FULL.height = AppConfig.screenLongSide;
            TYPE_VERT_FULL.width = AppConfig.screenLongSide * 1 * height / width;
        }
    }
}
