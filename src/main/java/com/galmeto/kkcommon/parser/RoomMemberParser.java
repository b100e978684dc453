/*
 * Builds one room member entry from json. The user and guest counts and from come from the top
 * level, and the profile comes from a userInfo JSON string parsed into the UserProfile created in
 * the constructor. When userInfo is empty only a positive userId is copied, and car, sortIndex and
 * hasMedal keep their defaults. Parsing userInfo may also record the member in CommonSetting as
 * the current user's mysterious identity. A JSONException at any step skips the rest of userInfo
 * but keeps what was already set.
 */
package com.galmeto.kkcommon.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.json.parser.LevelParser;
import com.galmeto.kkcommon.json.parser.ResponseParser;
import com.galmeto.kkcommon.shop.Car;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomMemberParser extends BaseParser {

	/**
	 * Assigned in the constructor and never replaced, so getMember never returns null, even if
	 * parse fails or is not called.
	 */
	private UserProfile member;
	private int guestCount;
	private int userCount;
	private int sortIndex;
	private boolean hasMedal;
	private Car car;
	private int from;
	private final String tag = "RoomMemberParser";

	public int getUserCount() {
		return userCount;
	}

	public int getGuestCount() {
		return guestCount;
	}

	public boolean hasMedal() {
		return hasMedal;
	}

	public int getFrom() {
		return from;
	}

	public RoomMemberParser(JSONObject json) {
		super(json);
		member = new UserProfile();
	}

	public void parse() {
		userCount = getInt("userCount");
		guestCount = getInt("guestCount");
		from = getInt("from");

		String userInfoStr = getString("userInfo");
		if (TextUtils.isEmpty(userInfoStr)) {
			int userId = getInt("userId");
			// A zero or negative userId is ignored and the member id keeps its default.
			if (userId > 0)
				member.setUserId((long) userId);
		} else {
			JSONObject userInfo;
			try {
				userInfo = new JSONObject(userInfoStr);

				if (userInfo.has("actorLevel")){
					member.actorLevel = userInfo.getInt("actorLevel");
				}

				if (userInfo.has("portrait")) {
					String thumb = userInfo.getString("portrait");
					if (thumb != null
							&& userInfo.getString("portrait") != null) {
						member.setPortrait(
								"http://images.example/pic" + userInfo.getString("portrait") + "!60");
					}
				}

				// Gender defaults to 1 when userInfo has no gender key.
				if (userInfo.has("gender"))
					member.setGender(userInfo.getInt("gender"));
				else
					member.setGender(1);
				if (userInfo.has("richLevel"))
					member.setRichLevel(userInfo.getInt("richLevel"));
				if (userInfo.has("userId"))
					member.setUserId((long) userInfo.getInt("userId"));
				// optInt gives 0 when actorTag is missing.
				member.setActorTag(userInfo.optInt("actorTag"));
				if (userInfo.has("nickname"))
					member.setNickName(userInfo.getString("nickname"));
				if (userInfo.has("isRoomAdmin"))
					member.setRoomAdmin(userInfo.getInt("isRoomAdmin"));

				// The nickname falls back to the user id, so user 1024 without a nickname is named
				// "1024". This runs before the mysterious check below, which may store that
				// fallback name.
				if (null == member.getNickName()) {
					member.setNickName(String.valueOf(member.getUserId()));
				}

				if (userInfo.has("isMys")) {
					member.setMys(userInfo.getInt("isMys") == 1);
				}
				if (userInfo.has("originalId")) {
					long userId2 = userInfo.getLong("originalId");
					member.userId2 = userId2;
					// Depends on isMys having been read just above. When the member is mysterious
					// and originalId equals the id in CommonSetting, the member's id and nickname
					// are saved there as the mysterious ones.
					if (member.isMys() && userId2 == CommonSetting.getInstance().getUserId()) {
						CommonSetting.getInstance().setMysUserId(member.getUserId());
						CommonSetting.getInstance().setMysNickName(member.getNickName());
					}
				}
				if (userInfo.has("platform")) {
					member.luckId = userInfo.getInt("platform");
				}
				if (userInfo.has("identity")) {
					member.roomIdentity = userInfo.getInt("identity");
				}

				// validId is a nested JSON string, and each of its keys is checked with has, so a
				// missing key leaves its field untouched.
				if (userInfo.has("validId")) {
					String validId = userInfo.getString("validId");
					if (!TextUtils.isEmpty(validId)) {
						JSONObject obj = new JSONObject(validId);
						if (obj.has("id")) {
							member.validId = obj.getInt("id");
						}
						if (obj.has("idType")) {
							member.idType = obj.getInt("idType");
						}
						if (obj.has("newIdType")) {
							member.braceletType = obj.getInt("newIdType");
						}
						if (obj.has("isLight")) {
							member.light = obj.getInt("isLight");
						}
						if (obj.has("backIcon")) {
							member.braceletIcon = obj.getString("backIcon");
						}
						if (obj.has("iconType")) {
							member.braceletIconType = obj.getInt("iconType");
						}
					}
				}

				// Logs one of two errors: an empty propList value, or no propList key at all.
				if (userInfo.has("propList")) {
					String privList = userInfo.getString("propList");
					if (!TextUtils.isEmpty(privList)) {
						JSONArray arr = new JSONArray(privList);
						member.setPropList(CommonUtil.findLastValue(arr));
					} else
						Logger.error(tag, "no propList value");
				} else
					Logger.error(tag, "no vipList key");

				// carInfo and sortIndex are read from the top-level json, not userInfo, yet only
				// on this branch. A blank or whitespace-only carInfo leaves car null.
				String carInfo = getString("carInfo");
				Logger.info(tag, "carInfoStr = " + carInfo);

				if (carInfo != null && !TextUtils.isEmpty(carInfo.trim())) {
					car = new Car();
					JSONObject carObj = new JSONObject(carInfo);

					if (carObj.has("name"))
						car.name = carObj.getString("name");
					if (carObj.has("carPhotoUrl"))
						car.thumb = carObj.getString("carPhotoUrl");
				}

				sortIndex = getInt("sortIndex");

				if (userInfo.has("medal")) {
					String medalStr = userInfo.getString("medal");
					if (!TextUtils.isEmpty(medalStr)) {
						JSONArray arr = new JSONArray(medalStr);
						// hasMedal only records that the medal array is non-empty; its entries are
						// not read.
						if (arr.length() > 0) {
							hasMedal = true;
						}
					}
				}

				// userMedal entries come first and userMedalList entries are appended after them;
				// setUserMedals is skipped when neither key is present.
				ArrayList<UserMedal> list = null;
				if (userInfo.has("userMedal")) {
					String userMedalStr = userInfo.getString("userMedal");
					list = ResponseParser.parseUserMedals(userMedalStr);
				}
				if (userInfo.has("userMedalList")) {
					String userMedalListStr = userInfo.getString("userMedalList");
					if (list == null)
						list = ResponseParser.parseUserMedals(userMedalListStr);
					else
						list.addAll(ResponseParser.parseUserMedals(userMedalListStr));
				}
				if (list != null) {
					member.setUserMedals(list);
				}

				// 特殊用户标识
				if (userInfo.has("specialType"))
					member.setSpecialType(userInfo.getInt("specialType"));
				
				if (userInfo.has("bLevel")) {
					String bLevelStr = userInfo.getString("bLevel");
					if (!TextUtils.isEmpty(bLevelStr)) {
						LevelParser parser = new LevelParser();
						parser.parse(bLevelStr);
						member.setLevelInfo(parser.getLevelInfo());
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void release() {
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public UserProfile getMember() {
		return member;
	}

	public Car getCar() {
		return car;
	}
}
