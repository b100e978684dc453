/*
 * Room user profile built on RoomMember: public ID and bracelet fields plus private flags set
 * through setters. The user id, nickname and gender accessors read and write inherited fields,
 * with the nickname stored in userName. Medals go through setMedals and level info through
 * setExtraInfo. UserEnterParser.isSpecial() reads specialType and treats any value above zero as a
 * special entry.
 */
package com.galmeto.kkcommon.struct;

import java.util.ArrayList;

/**
 * 房间用户资料（进房、送礼消息里的用户）
 */
public class UserProfile extends RoomMember {
    public int validId;
    public int idType;
    public int braceletType;
    public int light;
    public String braceletIcon;
    public int braceletIconType;
    public long validIdEndTime;
    public int validIdState;
    public int idBuyValid;

    /**
     * Of the private fields only mys and specialType have getters.
     */
    private boolean mys;
    private int actorTag;
    private int roomAdmin;
    private int specialType;
    private int starLevel;
    private int propId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return userName;
    }

    public void setNickName(String nickName) {
        this.userName = nickName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public boolean isMys() {
        return mys;
    }

    public void setMys(boolean mys) {
        this.mys = mys;
    }

    public void setActorTag(int actorTag) {
        this.actorTag = actorTag;
    }

    public void setRoomAdmin(int roomAdmin) {
        this.roomAdmin = roomAdmin;
    }

    public int getSpecialType() {
        return specialType;
    }

    public void setSpecialType(int specialType) {
        this.specialType = specialType;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    /** 座驾等道具id */
    public void setPropList(int propId) {
        this.propId = propId;
    }

    public void setUserMedals(ArrayList<UserMedal> medals) {
        setMedals(medals);
    }

    public void setLevelInfo(LevelInfo levelInfo) {
        setExtraInfo(levelInfo);
    }
}
