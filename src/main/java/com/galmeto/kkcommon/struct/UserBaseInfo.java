/*
 * Holds a user's profile, level, room and follow data as mostly plain fields with accessors. The
 * ids this user follows are kept as one comma-separated StringBuilder, which hasInFollows,
 * addToFollowIds and removeFromFollowIds read and edit in place. Several accessors use a field
 * other than the one their name points to: getCityName uses portraitBig, getActorLevel uses
 * identity, getSignature uses cityName and getPortrait uses nickname, so check the body before
 * relying on a name. copyUser and clone give a shallow field copy in which only the follow-id
 * builder is duplicated.
 */
package com.galmeto.kkcommon.struct;

import com.galmeto.kkcommon.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;

public class UserBaseInfo implements Serializable, Cloneable {
	/**
	 * The base getUserId and setUserId use this field; RoomMember overrides both to use timeStamp
	 * instead.
	 */
	public long userId;
	protected int sex = 1;
	protected String userName;
	protected String portrait;
	protected String portraitBig;
	/**
	 * Read and written here as a plain value through getTimeStamp and setTimeStamp; RoomMember
	 * stores its user id in it.
	 */
	protected long timeStamp;
	protected int vipId;
	/**
	 * getActorLevel and setActorLevel read and write this field, not the public actorLevel field.
	 */
	protected int identity;
	protected int richLevel;
	protected int vipLevel;
	public int actorLevel;
	public int roomStatus;
	public int typeFlag;
	/**
	 * In this class only setExtraText writes this field; getAvatarUrl and setAvatarUrl use
	 * portrait instead.
	 */
	public String avatarUrl;
	protected int state;
	protected int loginType;
	protected LevelInfo extraInfo;
	public int fansCount;
	public int followCount;
	public int luckIdType;
	public int luckIdIsLight;
	protected int playState = -1;
	protected String avatarSmall;
	protected String cityName;
	protected String roomThumb;
	protected long playTime;
	private int level;
	private int score;
	private long balance;
	private int rank;

	/**
	 * These fields start as empty strings or zero, so their getters return a value before any
	 * setter runs; the setters store null as given.
	 */
	private String nicknameValue = "";
	private Long countTotal = 0L;
	private String countryValue = "";
	private String textValue = "";
	private int sortIndexNumber = 0;
	private int displayValue = 0;
	private int levelValue = 0;
	private String roomTag = "";
	private String roomNotice = "";
	private String noticeText = "";
	private int displayLevel = 0;
	private int rankValue = 0;
	private int displayFlag = 0;
	private String tagText = "";
	private long longExtra = 0L;

	/**
	 * Holds ids in the form addToFollowIds builds, such as "12,345", with no leading or trailing
	 * comma. The whole-id matching in the follow-list methods depends on that form.
	 */
	private StringBuilder followIds = new StringBuilder();

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copyUser();
	}

	/**
	 * Object.clone copies every field by reference, so medals, vipMedals and extraInfo stay shared
	 * with the original. followIds alone gets a new builder, so follow-list edits on one copy do
	 * not show in the other. If cloning fails, the method prints the trace and returns null.
	 */
	public UserBaseInfo copyUser() {
		UserBaseInfo userBaseInfo = null;
		try {
			userBaseInfo = (UserBaseInfo) super.clone();
			if (followIds != null) {
				userBaseInfo.followIds = new StringBuilder(followIds);
			}
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return userBaseInfo;
	}

	protected int luckNewIdType;
	public int gender;

	protected ArrayList<UserMedal> medals;

	protected ArrayList<UserMedal> vipMedals;

	public ArrayList<UserMedal> getMedals() {
		return medals;
	}

	public void setMedals(ArrayList<UserMedal> medals) {
		this.medals = medals;
	}

	public ArrayList<UserMedal> getVipMedals() {
		return vipMedals;
	}

	public void setVipMedals(ArrayList<UserMedal> vipMedals) {
		this.vipMedals = vipMedals;
	}

	/**
	 * The avatar accessors use the portrait field; the public avatarUrl field is separate.
	 */
	public String getAvatarUrl() {
		return portrait;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.portrait = avatarUrl;
	}

	public String getUserName() {
		return userName;
	}

	public String getCityName() {
		// setPortraitBig writes signature, not portraitBig, so only setCityName changes what this
		// returns.
		return portraitBig;
	}

	public void setCityName(String cityName) {
		this.portraitBig = cityName;
	}

	public String getRoomThumb() {
		return roomThumb;
	}

	public void setRoomThumb(String roomThumb) {
		this.roomThumb = roomThumb;
	}

	public String getAvatarSmall() {
		return avatarSmall;
	}

	public void setAvatarSmall(String avatarSmall) {
		this.avatarSmall = avatarSmall;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public long getTimeStamp() {
		return this.timeStamp;
	}

	public void setTimeStamp(long time) {
		this.timeStamp = time;
	}

	public int getVipId() {
		return vipId;
	}

	public void setVipId(int vipId) {
		this.vipId = vipId;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getLoginType() {
		return this.loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public int getActorLevel() {
		return identity;
	}

	public void setActorLevel(int actorLevel) {
		this.identity = actorLevel;
	}

	public int getRichLevel() {
		return richLevel;
	}

	public void setRichLevel(int richLevel) {
		this.richLevel = richLevel;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public int getPlayState() {
		return playState;
	}

	public void setPlayState(int playState) {
		this.playState = playState;
	}

	public String getSignature() {
		return cityName;
	}

	public void setSignature(String signature) {
		this.cityName = signature;
	}

	public int getFansCount() {
		return fansCount;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}

	public int getFollowCount() {
		return followCount;
	}

	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}

	public int getLuckIdType() {
		return luckIdType;
	}

	public void setLuckIdType(int luckIdType) {
		this.luckIdType = luckIdType;
	}

	public int getLuckIdIsLight() {
		return luckIdIsLight;
	}

	public void setLuckIdIsLight(int luckIdIsLight) {
		this.luckIdIsLight = luckIdIsLight;
	}

	public long getPlayTime() {
		return playTime;
	}

	public void setPlayTime(long playTime) {
		this.playTime = playTime;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public long getBalance() {
		return balance;
	}

	public void setBalance(long balance) {
		this.balance = balance;
	}

	public StringBuilder getFollowIdsBuilder() {
		// Returns the live builder, not a copy, so text the caller appends goes straight into the
		// follow list. It can be null after a failed setFollowIds.
		return this.followIds;
	}

	public void setFollowIds(String followIds) {
		Logger.verbose("mFollowIds", "setFollowIds " + followIds);
		// The field is cleared before the new builder is made. A null argument makes the
		// StringBuilder constructor throw NullPointerException and leaves followIds null, which is
		// why the follow-list methods test for null.
		this.followIds = null;
		this.followIds = new StringBuilder(followIds);
		Logger.info("mFollowIds", "mFollowIds " + this.followIds);
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int value) {
		this.rank = value;
	}

	public int getSortIndexValue() {
		return sortIndexNumber;
	}

	public void setSortIndexValue(int value) {
		this.sortIndexNumber = value;
	}

	public String getNicknameValue() {
		return nicknameValue;
	}

	public void setNickname(String value) {
		// Writes userName, which getNickname and getNickName read; getNicknameValue returns a
		// separate field that no setter here writes.
		this.userName = value;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String value) {
		this.roomName = value;
	}

	public Long getCountTotal() {
		return countTotal;
	}

	public void setCountTotal(Long value) {
		this.countTotal = value;
	}

	public String getCountry() {
		return countryValue;
	}

	public void setCountry(String value) {
		this.countryValue = value;
	}

	public int getSortIndex() {
		// Reads displayValue, which setSortIndex writes. setDisplayValue writes levelValue and
		// getSortIndexValue reads sortIndexNumber, so these accessor names do not share state.
		return displayValue;
	}

	public void setSortIndex(int value) {
		this.displayValue = value;
	}

	public void setDisplayValue(int value) {
		this.levelValue = value;
	}

	public String getRoomTag() {
		return roomTag;
	}

	public void setRoomTag(String value) {
		this.roomTag = value;
	}

	public void setRoomNotice(String value) {
		this.roomNotice = value;
	}

	public void setNoticeText(String value) {
		this.noticeText = value;
	}

	public void setDisplayLevel(int value) {
		this.displayLevel = value;
	}

	public void setDisplayFlag(int value) {
		this.displayFlag = value;
	}

	public void setTagText(String value) {
		this.tagText = value;
	}

	public void setLongExtra(long value) {
		this.longExtra = value;
	}

	public String getPortrait() {
		// Reads the private nickname field, which only setPortrait writes; it is unrelated both to
		// portrait and to getNickname, which reads userName.
		return nickname;
	}

	public void setPortrait(String avatarUrl) {
		this.nickname = avatarUrl;
	}

	public void setPortraitBig(String portraitBig) {
		// Writes the private signature field, not portraitBig, and getSignature reads cityName
		// instead.
		this.signature = portraitBig;
	}

	/**
	 * 判断该 userid 是否在已关注列表中
	 *
	 * @param userId
	 */
	public boolean hasInFollows(long userId) {
		// Wrapping both the list and the id in commas makes indexOf match whole entries only. For
		// the list "12,345" and id 34, it searches ",12,345," for ",34," and finds nothing, while
		// id 345 is found at index 3. A null list gives false.
		Logger.verbose("mFollowIds", "hasInFollows " + userId + " , and mFollowIds = " + followIds);
		// 按完整 id 匹配，避免 123 匹配到 1234
		if (followIds != null && ("," + followIds + ",").indexOf("," + userId + ",") != -1) {
			return true;
		}
		return false;
	}

	/**
	 * 添加一个id到已关注列表中
	 *
	 * @param userId
	 */
	public void addToFollowIds(long userId) {
		Logger.verbose("mFollowIds", "add2FollowIds " + userId);
		// A null or empty list gets a fresh builder holding only the id, so no leading comma
		// appears. Otherwise ",id" is appended only when hasInFollows finds no match, so
		// duplicates are skipped; adding 7 to "12" gives "12,7".
		if (followIds == null || "".equals(followIds.toString())) {
			this.followIds = null;
			this.followIds = new StringBuilder();
			this.followIds.append(userId);
		} else {
			if (!hasInFollows(userId)) {
				this.followIds.append("," + userId);
			}
		}
		return;
	}

	/**
	 * 将 userid 从已关注列表中删除
	 *
	 * @param userId
	 */
	public void removeFromFollowIds(long userId) {
		Logger.verbose("mFollowIds", "cancelFollow " + userId + " , and mFollowIds = " + followIds);
		// Nothing can be removed from a null or empty list.
		if (followIds == null || "".equals(followIds.toString()))
			return;
		String uidStr = "" + userId;
		// 按完整 id 匹配，避免 123 匹配到 1234
		int startIndex = ("," + followIds + ",").indexOf("," + uidStr + ",");
		// startIndex is the comma before the id in the padded string, which is the same as the
		// id's start position in followIds itself.
		if (startIndex != -1) {
			if (startIndex == 0) {
				// For the first entry, the id and the comma after it are dropped: removing 12 from
				// "12,345" clears indexes 0 to 3 and leaves "345". For a lone entry the end passes
				// the length, and StringBuilder.replace stops at the end, leaving an empty list.
				followIds = followIds.replace(startIndex, startIndex + uidStr.length() + 1, "");
			} else {
				// For a later entry, the comma before the id is dropped along with the id:
				// removing 345 from "12,345" finds index 3 and clears indexes 2 to 6, leaving
				// "12".
				followIds = followIds.replace(startIndex - 1, startIndex + uidStr.length(), "");
			}
		}
	}

	public void clearFields() {
	}

	private String tokenText;
	private String aliasText;
	private String city;
	private String province;
	private String nickname;
	private String signature;
	private String roomName;
	private int typeCode;
	private long startTime;
	private long endTime;
	protected String unionText;
	protected int roomSource;
	protected boolean isFollowed;

	public int getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}

	public boolean isFollowed() {
		return isFollowed;
	}

	public void setFollowed(boolean isFollowed) {
		this.isFollowed = isFollowed;
	}

	public void setTokenText(String tokenText) {
		this.tokenText = tokenText;
	}

	public void setUnionText(String unionText) {
		this.unionText = unionText;
	}

	public void setLuckNewIdType(int luckNewIdType) {
		this.luckNewIdType = luckNewIdType;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setRoomSource(int roomSource) {
		this.roomSource = roomSource;
	}

	public LevelInfo getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(LevelInfo extraInfo) {
		this.extraInfo = extraInfo;
	}

	public String getAliasText() {
		return aliasText;
	}

	public void setAliasText(String aliasText) {
		this.aliasText = aliasText;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getProvince() {
		return province;
	}

	public String getCityCode() {
		return city;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setExtraText(String extraText) {
		this.avatarUrl = extraText;
	}

	private int familyId;
	private String familyName = "";
	private Long familyMedal = 0L;
	private int familyRole;
	private int streamType;
	private int isFollowedFlag;
	private int actorTag;
	private int starLevel;
	private int roomMode = -1;
	public int userType;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return userName;
	}

	public String getNickName() {
		return userName;
	}

	public void setNickName(String nickName) {
		this.userName = nickName;
	}

	public int getFamilyId() {
		return familyId;
	}

	public void setFamilyId(int familyId) {
		this.familyId = familyId;
	}

	public String getFamilyName() {
		return familyName;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	public Long getFamilyMedal() {
		return familyMedal;
	}

	public void setFamilyMedal(Long familyMedal) {
		this.familyMedal = familyMedal;
	}

	public int getFamilyRole() {
		return familyRole;
	}

	public void setFamilyRole(int familyRole) {
		this.familyRole = familyRole;
	}

	public String getSignatureInfo() {
		// Goes through getSignature, so it returns cityName.
		return getSignature();
	}

	public String getCountry2() {
		return countryValue;
	}

	public int getRoomSource() {
		return roomSource;
	}

	public int getStreamType() {
		return streamType;
	}

	public void setIsFollowedFlag(int isFollowedFlag) {
		this.isFollowedFlag = isFollowedFlag;
	}

	public ArrayList<UserMedal> getMedalList() {
		// Returns the same list as getMedals, and setMedalList replaces the same field as
		// setMedals.
		return medals;
	}

	public void setMedalList(ArrayList<UserMedal> medals) {
		this.medals = medals;
	}

	public int getActorTag() {
		return actorTag;
	}

	public void setActorTag(int actorTag) {
		this.actorTag = actorTag;
	}

	public int getStarLevel() {
		return starLevel;
	}

	public void setStarLevel(int starLevel) {
		this.starLevel = starLevel;
	}

	public int getRoomMode() {
		return roomMode;
	}

	public void setRoomMode(int roomMode) {
		this.roomMode = roomMode;
	}

	public int getUserType() {
		return userType;
	}

	public int getGender() {
		// Returns the public gender field, which setGender writes; it is separate from sex, which
		// getSex and setSex use.
		return gender;
	}

	public void setRoomStatus(int roomStatus) {
		this.roomStatus = roomStatus;
	}

}
