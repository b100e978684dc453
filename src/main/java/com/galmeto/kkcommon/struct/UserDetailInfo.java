/*
 * Extends UserBaseInfo with the detailed profile of a user: money, lucky-number fields, level
 * progress ranges, city ids, avatar URLs, tags, props, a room and a list of outfit photos. Most
 * members are plain getters and setters over private fields. Several overrides route inherited
 * behaviour here: getLevel and setLevel use extraS, setPortraitBig stores into textA, and
 * clearFields also empties the outfit list. Copying goes through copyDetail, which casts what
 * UserBaseInfo.copyUser returns.
 */
package com.galmeto.kkcommon.struct;

import java.util.ArrayList;

/**
 * 用户详细资料<br>
 *
 */
public class UserDetailInfo extends UserBaseInfo implements Cloneable
{
	/**
	 * Times B to J, textA and the extra fields are plain values set by callers; the setters store
	 * them unchanged.
	 */
	private long				timeB;
	private long				timeC;
	private long				timeD;
	private long				timeE;
	private long				timeF;
	private long				timeG;
	private long                timeH;
	private long                timeI;
	private long                timeJ;
	private String				textA;
	private long				extraX;
	private int					extraW;
	private String				extraText;
	private int					extraY;
	private int					extraV;
	private ArrayList<PhotoInfo> outfits = new ArrayList<PhotoInfo>();

	public UserDetailInfo()
	{
		super();
	}

	/**
	 * 复制用户实例
	 * 
	 * @return 用户信息实例
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Delegates to copyDetail, so clone and copyUser return the same kind of copy.
		return copyDetail();
	}

	@Override
	public UserBaseInfo copyUser() {
		return copyDetail();
	}
	
	/**
	 * The cast needs UserBaseInfo.copyUser to return an object whose runtime class is
	 * UserDetailInfo; any other type would throw ClassCastException.
	 */
	public UserDetailInfo copyDetail()
	{
		return (UserDetailInfo) super.copyUser();
	}

	public long getTimeB() {
		return timeB;
	}

	public void setTimeB(long timeB) {
		this.timeB = timeB;
	}

	public long getTimeC() {
		return timeC;
	}

	public void setTimeC(long timeC) {
		this.timeC = timeC;
	}

	public long getTimeD() {
		return timeD;
	}

	public void setTimeD(long timeD) {
		this.timeD = timeD;
	}

	public long getTimeE() {
		return timeE;
	}

	public void setTimeE(long timeE) {
		this.timeE = timeE;
	}

	public long getTimeF() {
		return timeF;
	}

	public void setTimeF(long timeF) {
		this.timeF = timeF;
	}

	public long getTimeG() {
		return timeG;
	}

	public void setTimeG(long timeG) {
		this.timeG = timeG;
	}

    public void setTimeH(long timeH) {
        this.timeH = timeH;
    }

    public void setTimeI(long timeI) {
        this.timeI = timeI;
    }

    public void setTimeJ(long timeJ) {
        this.timeJ = timeJ;
    }

    private int extraR;

    public void setExtraR(int extraR) {
        this.extraR = extraR;
    }

	private int extraS;

	/**
	 * The level lives in extraS in this class, so callers of getLevel through a UserBaseInfo
	 * reference see this value.
	 */
	@Override
    public int getLevel() {
		return extraS;
	}

	@Override
    public void setLevel(int level) {
		this.extraS = level;
	}

	/**
	 * Returns the live list itself, so changes made by the caller show up in this object.
	 */
	public ArrayList<PhotoInfo> getOutfits() {
		return outfits;
	}

	/**
	 * ArrayList.remove calls outfit.equals on each element, so the first element with an equal
	 * non-null photoUrl and the same photoId is removed; elements whose photoUrl is null are never
	 * removed.
	 */
	public void removeOutfit(PhotoInfo outfit) {
		outfits.remove(outfit);
	}

	/**
	 * Copies the entries into the list this object already holds instead of keeping the caller's
	 * list. Earlier getOutfits references therefore see the new content. Passing the list returned
	 * by getOutfits empties it, because the list is cleared before it is copied, and a null
	 * argument leaves it empty.
	 */
	public void setOutfits(ArrayList<PhotoInfo> items) {
		if (this.outfits != null) {
			this.outfits.clear();
		}
		if (items != null) {
			this.outfits.addAll(items);
		}
	}
	
	/**
	 * Runs the superclass clearing first, then empties the outfit list but keeps the same list
	 * instance.
	 */
	@Override
	public void clearFields()
	{
		super.clearFields();
		if(this.outfits != null){
			this.outfits.clear();
		}
	}
	/**
	 * The portrait value goes into textA here, and no getter in this class returns it.
	 */
	@Override
	public void setPortraitBig(String value) {
		this.textA = value;
	}
	public int getExtraW() {
		return extraW;
	}
	public void setExtraW(int extraW) {
		this.extraW = extraW;
	}
	public long getExtraX() {
		return extraX;
	}
	public void setExtraX(long extraX) {
		this.extraX = extraX;
	}
	public String getExtraText() {
		return extraText;
	}
	public void setExtraText2(String value) {
		this.extraText = value;
	}
	public int getExtraV() {
		return extraV;
	}
	public void setExtraV(int extraV) {
		this.extraV = extraV;
	}
	public int getExtraY() {
		return extraY;
	}
	public void setExtraY(int extraY) {
		this.extraY = extraY;
	}

	/**
	 * Fields below this point have no initial value except tagList; propList and the other
	 * references start as null.
	 */
	private long money;
	private long stealthId;
	private int luckyId;
	private String banReason;
	private PhotoInfo photoInfo;
	private ArrayList<ItemInfo> propList;
	private RoomAlbumInfo roomInfo;
	private String introduction;
	private String hometown;
	private int memberRole;
	private String extendInfo;
	private int cityId;
	private int ipCityId;
	private String avatarUrl1280;
	private String avatarUrlOriginal;
	private int luckyIconType;
	/**
	 * Starts as an empty list, but setTagList can replace it with any list, including null.
	 */
	private ArrayList<TagInfo> tagList = new ArrayList<TagInfo>();
	private long actorCurrent;
	private long actorEnd;
	private long actorStart;
	private long richCurrent;
	private long richEnd;
	private long richStart;
	private int nobleLevel;
	private int medalCount;
	private String verifyInfo;
	private String privilegeInfo;
	private String bindPhone;

	public long getMoney() {
		return money;
	}

	public void setMoney(long money) {
		this.money = money;
	}

	public long getStealthId() {
		return stealthId;
	}

	public void setStealthId(long stealthId) {
		this.stealthId = stealthId;
	}

	public int getLuckyId() {
		return luckyId;
	}

	public void setLuckyId(int luckyId) {
		this.luckyId = luckyId;
	}

	public String getBanReason() {
		return banReason;
	}

	public void setBanReason(String banReason) {
		this.banReason = banReason;
	}

	public void setPhotoInfo(PhotoInfo photoInfo) {
		this.photoInfo = photoInfo;
	}

	public ArrayList<ItemInfo> getPropList() {
		return propList;
	}

	public void setPropList(ArrayList<ItemInfo> propList) {
		this.propList = propList;
	}

	public RoomAlbumInfo getRoomInfo() {
		return roomInfo;
	}

	public void setRoomInfo(RoomAlbumInfo roomInfo) {
		this.roomInfo = roomInfo;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getHometown() {
		return hometown;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public int getMemberRole() {
		return memberRole;
	}

	public String getExtendInfo() {
		return extendInfo;
	}

	public void setExtendInfo(String extendInfo) {
		this.extendInfo = extendInfo;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public int getIpCityId() {
		return ipCityId;
	}

	public void setIpCityId(int ipCityId) {
		this.ipCityId = ipCityId;
	}

	public String getAvatarUrl1280() {
		return avatarUrl1280;
	}

	public void setAvatarUrl1280(String avatarUrl1280) {
		this.avatarUrl1280 = avatarUrl1280;
	}

	public String getAvatarUrlOriginal() {
		return avatarUrlOriginal;
	}

	public void setAvatarUrlOriginal(String avatarUrlOriginal) {
		this.avatarUrlOriginal = avatarUrlOriginal;
	}

	public int getLuckyIconType() {
		return luckyIconType;
	}

	public void setLuckyIconType(int luckyIconType) {
		this.luckyIconType = luckyIconType;
	}

	/**
	 * Returns the current list reference, which setTagList may have replaced.
	 */
	public ArrayList<TagInfo> getTagList() {
		return tagList;
	}

	/**
	 * Unlike setOutfits, this keeps the caller's list reference, so later changes made by the
	 * caller show up here.
	 */
	public void setTagList(ArrayList<TagInfo> tagList) {
		this.tagList = tagList;
	}

	public long getActorCurrent() {
		return actorCurrent;
	}

	public void setActorCurrent(long actorCurrent) {
		this.actorCurrent = actorCurrent;
	}

	public long getActorEnd() {
		return actorEnd;
	}

	public void setActorEnd(long actorEnd) {
		this.actorEnd = actorEnd;
	}

	public long getActorStart() {
		return actorStart;
	}

	public void setActorStart(long actorStart) {
		this.actorStart = actorStart;
	}

	public long getRichCurrent() {
		return richCurrent;
	}

	public void setRichCurrent(long richCurrent) {
		this.richCurrent = richCurrent;
	}

	public long getRichEnd() {
		return richEnd;
	}

	public void setRichEnd(long richEnd) {
		this.richEnd = richEnd;
	}

	public long getRichStart() {
		return richStart;
	}

	public void setRichStart(long richStart) {
		this.richStart = richStart;
	}

	public int getNobleLevel() {
		return nobleLevel;
	}

	public void setNobleLevel(int nobleLevel) {
		this.nobleLevel = nobleLevel;
	}

	public int getMedalCount() {
		return medalCount;
	}

	public void setMedalCount(int medalCount) {
		this.medalCount = medalCount;
	}

	public String getVerifyInfo() {
		return verifyInfo;
	}

	public void setVerifyInfo(String verifyInfo) {
		this.verifyInfo = verifyInfo;
	}

	public String getPrivilegeInfo() {
		return privilegeInfo;
	}

	public void setPrivilegeInfo(String privilegeInfo) {
		this.privilegeInfo = privilegeInfo;
	}

	public String getBindPhone() {
		return bindPhone;
	}

	/**
	 * Reads the inherited luckIdType field, since it is not declared in this class.
	 */
	public int getLuckyIdType() {
		return luckIdType;
	}

	public void setLuckyIdType(int luckyIdType) {
		this.luckIdType = luckyIdType;
	}

	/**
	 * Reads the inherited luckNewIdType field under a different getter name.
	 */
	public int getLuckyNewIdType() {
		return luckNewIdType;
	}

	public void setLuckyNewIdType(int luckyNewIdType) {
		this.luckNewIdType = luckyNewIdType;
	}
}
