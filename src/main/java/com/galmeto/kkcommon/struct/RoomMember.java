/*
 * RoomMember holds one chat-room user's data on top of UserBaseInfo, and keeps the user id in the
 * inherited timeStamp field. The constructors, getUserId, setUserId, getId, hashCode and equals
 * all read or write that field. Equality and hashing use only that id, so two members with the
 * same id but different names compare equal. clone and copyUser both go through copyMember, which
 * casts the copy made by super.copyUser to RoomMember. Several setters are aliases that write the
 * same field.
 */
package com.galmeto.kkcommon.struct;

import java.util.ArrayList;

/**
 * 聊天室用户信息<br>
 */
public class RoomMember extends UserBaseInfo {
    public RoomMember()
    {
        super();
    }

    /**
     * The userId argument is stored in timeStamp, the field that getUserId reads back.
     */
    public RoomMember(long userId, String portrait)
    {
        super();

        this.timeStamp = userId;
        this.portrait = portrait;
    }

    /**
     * identity goes into roomIdentity, which getIdentity returns and toString prints under the
     * label identity.
     */
    public RoomMember(long userId, String portrait, int identity)
    {
        super();

        this.timeStamp = userId;
        this.portrait = portrait;
        this.roomIdentity = identity;
    }

    public RoomMember(long userId, String portrait, String cityName)
    {
        super();

        this.timeStamp = userId;
        this.portrait = portrait;
        this.cityName = cityName;
    }

    @Override
	public Object clone() throws CloneNotSupportedException {
		// Delegates to copyMember, so this body adds no throw of CloneNotSupportedException of its
		// own.
		return copyMember();
	}

	@Override
	public UserBaseInfo copyUser() {
		return copyMember();
	}

	public long userId2;
	/** 用户是否为房间管理员 */
	public boolean isAdmin;
	public boolean isLight = false;
	/**
	 * Stays -1 until set elsewhere; toString prints it as state.
	 */
	public int memberState = -1;
	public int roomIdentity;
	public int identity2;
	public int roomRank;
	/** 靓号ID */
	public int luckId;
	public ArrayList<Integer> badgeIds;


	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into an int by XORing its high and low halves, e.g. id 5 gives
		// 31*1+5 = 36; only the id is used, matching equals.
		result = prime * result + (int) (timeStamp ^ (timeStamp >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact class check means a plain UserBaseInfo, or a subclass of RoomMember, is never
		// equal to this object even with the same id.
		if (getClass() != obj.getClass())
			return false;
		RoomMember other = (RoomMember) obj;
		if (timeStamp != other.timeStamp)
			return false;
		return true;
	}

	@Override
	public String toString()
	{
        StringBuilder sb = new StringBuilder();
        sb.append("RoomMember:[");
        sb.append("userid=").append(timeStamp);
        // This luckId label is filled from getFansCount(), and the one near the end from
        // fansCount; the luckId field itself is not printed.
        sb.append(",luckId = ").append(getFansCount()); // 靓号
        sb.append(",userName=").append(userName);
        sb.append(",identity=").append(roomIdentity);
        sb.append(",avatarUrl=").append(portrait);
        sb.append(",gender=").append(sex);
        sb.append(",actorLevel=").append(actorLevel);
        sb.append(",richLevel=").append(richLevel);
        sb.append(",vipId=").append(vipId);
        sb.append(",portrait=").append(portrait);
        sb.append(",state=").append(memberState);
        // The sortIndex label shows identity2, not sortIndexValue.
        sb.append(",sortIndex=").append(identity2).append("]");
        String extMsg = "";
        // When extraInfo is null an empty string is appended after the space instead.
        if(null != extraInfo ){
        	extMsg = extraInfo.toString();
        }
        sb.append(" ").append(extMsg);
        sb.append(",luckId=").append(fansCount);
        sb.append(",luckidIslight=").append(luckIdIsLight);
        sb.append(",artistId=").append(artistId);
        sb.append(",luckNewIdType=").append(luckIdType);
		return sb.toString();
	}

	public RoomMember copyMember()
	{
		// The object returned by super.copyUser is cast to RoomMember, so clone and copyUser give
		// the same type.
		return (RoomMember) super.copyUser();
	}

	public void setRoomRank(int rank) {
		this.roomRank = rank;
	}

    public long artistId;

    /** 靓号信息 */
    public int validId;
    public int idType;
    public int newIdType;
    public int light;
    public String backIcon;
    public int iconType;
    /** 座驾等道具 */
    public int propType;
    public int sortIndexValue;
    public int mysteryState;
    public String nameColor;
    public String badgeUrl;
    public int carId;
    public String carName;
    public int fromIndex;
    public int toIndex;
    public int rankLevel;
    public int roleType;
    private boolean mystery;
    private boolean stealth;
    private String portrait128;
    private int specialType;
    private int badgeType;
    private int guardLevel;
    private int vipType;

    /** 用户id 存在 timeStamp 中，见构造方法 */
    @Override
    public long getUserId() {
        return timeStamp;
    }

    /**
     * Changing the id also changes hashCode and equals, so a member held in a hash-based
     * collection should not be given a new id in place.
     */
    @Override
    public void setUserId(long userId) {
        this.timeStamp = userId;
    }

    public long getId() {
        return timeStamp;
    }

    public void setUserId2(long userId2) {
        this.userId2 = userId2;
    }

    public String getShowName() {
        return userName;
    }

    public String getPortraitUrl() {
        return getAvatarUrl();
    }

    public void setPortraitUrl(String portraitUrl) {
        setAvatarUrl(portraitUrl);
    }

    public void setPortrait128(String portrait128) {
        this.portrait128 = portrait128;
    }

    public int getIdentity() {
        return roomIdentity;
    }

    public void setIdentity(int identity) {
        this.roomIdentity = identity;
    }

    public void setIdentity2(int identity2) {
        this.identity2 = identity2;
    }

    public int getLuckId() {
        return luckId;
    }

    public void setLuckId(int luckId) {
        this.luckId = luckId;
    }

    /**
     * getLuckyId and setLuckyId are aliases for luckId.
     */
    public int getLuckyId() {
        return luckId;
    }

    public void setLuckyId(int luckyId) {
        this.luckId = luckyId;
    }

    /**
     * The level info is stored as extraInfo, which toString appends.
     */
    public void setLevelInfo(LevelInfo levelInfo) {
        setExtraInfo(levelInfo);
    }

    public boolean isMystery() {
        return mystery;
    }

    public void setMystery(boolean mystery) {
        this.mystery = mystery;
    }

    /**
     * isMys, setMys and setMysterious all share the mystery field with isMystery and setMystery.
     */
    public boolean isMys() {
        return mystery;
    }

    public void setMys(boolean mys) {
        this.mystery = mys;
    }

    public void setMysterious(boolean mysterious) {
        this.mystery = mysterious;
    }

    public boolean isStealth() {
        return stealth;
    }

    /**
     * setProp, setProps and setPropList all overwrite the same propType.
     */
    public void setProp(int prop) {
        this.propType = prop;
    }

    public void setProps(int props) {
        this.propType = props;
    }

    public void setPropList(int prop) {
        this.propType = prop;
    }

    /**
     * Only 1 sets isAdmin to true; any other value, including 0 or -1, clears it.
     */
    public void setRoomAdmin(int roomAdmin) {
        this.isAdmin = roomAdmin == 1;
    }

    public void setSpecialType(int specialType) {
        this.specialType = specialType;
    }

    public int getBadgeType() {
        return badgeType;
    }

    public int getGuardLevel() {
        return guardLevel;
    }

    /**
     * Returns the inherited vipId, a separate value from vipType.
     */
    public int getVip() {
        return vipId;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }
}
