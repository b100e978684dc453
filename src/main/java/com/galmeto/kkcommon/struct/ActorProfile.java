/*
 * Holds an anchor's profile on top of RoomAlbumInfo: public badge and ID fields plus private
 * profile fields filled through setters. Some setters write into the parent instead of own fields:
 * setPortrait1280 sets bigAvatarUrl, setUserMedals calls setMedals and setLevelInfo calls
 * setExtraInfo. getRoomInfo returns this same object typed as its parent.
 */
package com.galmeto.kkcommon.struct;

import java.util.ArrayList;

/**
 * 主播资料：房主信息及其房间相册
 */
public class ActorProfile extends RoomAlbumInfo {
    public int validId;
    public int idType;
    public int braceletType;
    public int light;
    public String braceletIcon;
    public int braceletIconType;

    /**
     * Of the private fields only portraitOriginal has a getter.
     */
    private String authType;
    private int propId;
    private String portrait128;
    private String portrait256;
    private String portrait640;
    private String portraitOriginal;
    private String roomTheme;
    private int city;
    private long consumeTotal;
    private long earnTotal;

    /**
     * The same instance, not a copy, so changes through the returned reference show up here.
     */
    public RoomAlbumInfo getRoomInfo() {
        return this;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    /** 座驾等道具id */
    public void setPropList(int propId) {
        this.propId = propId;
    }

    public void setPortrait128(String portrait128) {
        this.portrait128 = portrait128;
    }

    public void setPortrait256(String portrait256) {
        this.portrait256 = portrait256;
    }

    public void setPortrait640(String portrait640) {
        this.portrait640 = portrait640;
    }

    public void setPortrait1280(String portrait1280) {
        this.bigAvatarUrl = portrait1280;
    }

    public String getPortraitOriginal() {
        return portraitOriginal;
    }

    public void setPortraitOriginal(String portraitOriginal) {
        this.portraitOriginal = portraitOriginal;
    }

    public void setRoomTheme(String roomTheme) {
        this.roomTheme = roomTheme;
    }

    public void setUserMedals(ArrayList<UserMedal> medals) {
        setMedals(medals);
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setConsumeTotal(long consumeTotal) {
        this.consumeTotal = consumeTotal;
    }

    public void setEarnTotal(long earnTotal) {
        this.earnTotal = earnTotal;
    }

    public void setLevelInfo(LevelInfo levelInfo) {
        setExtraInfo(levelInfo);
    }
}
