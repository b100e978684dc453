/*
 * Holds two parsers for room data. loadGifts reads a JSON array of integers under "giftIds" and
 * keeps them in giftIds. It turns each integer into an owned, looping TimedPlayTask whose base
 * time is that integer, then merges the batch into the GiftManager singleton, first registering a
 * stock category when a Context was given. The nested UserInfoParser reads a "userInfo" JSON
 * string plus a few outer keys into one RoomMember, and it can update the mystery id and nickname
 * stored in CommonSetting for the current account.
 */
package com.galmeto.kkcommon.parser;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.json.parser.LevelParser;
import com.galmeto.kkcommon.json.parser.ResponseParser;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftCategory;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.room.gift.TimedPlayTask;
import com.galmeto.kkcommon.shop.Car;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.util.CommonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftIdsParser extends BaseParser {
	private ArrayList<Integer> giftIds;
	private Context context;

	public GiftIdsParser(JSONObject json, Context context) {
		super(json);
		this.context = context;
	}

	public void loadGifts() {
		try {
			// If the value can't be parsed as an array, the exception is printed, giftIds stays
			// null and nothing reaches GiftManager. An empty array leaves giftIds empty and also
			// skips GiftManager.
			JSONArray jsonArray = new JSONArray(getString("giftIds"));
			giftIds = new ArrayList<Integer>();
			if (jsonArray.length() > 0) {
				ArrayList<Gift> giftList = new ArrayList<Gift>();
				for (int i = 0; i < jsonArray.length(); i++) {
					giftIds.add(jsonArray.getInt(i));
					TimedPlayTask timedPlayTask = new TimedPlayTask();
					timedPlayTask.setBaseTime(jsonArray.getInt(i));
					timedPlayTask.setOwned(true);
					timedPlayTask.setLooping(true);
					giftList.add(timedPlayTask);
				}
				// Without a Context the category name can't be resolved from resources, so only
				// the merge runs.
				if (context != null) {
					GiftCategory giftCategory = new GiftCategory();
					// id of the stock gift category
					giftCategory.setId(256);
					giftCategory.setName(context.getString(R.string.kk_gift_category_stock));
					GiftManager.getInstance().addCategory(giftCategory);
				}
				GiftManager.getInstance().mergeGiftChecked(giftList);
				giftList.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//收集用户信息
	public static class UserInfoParser extends BaseParser {
		private Car car;
		private RoomMember user;
		/**
		 * These public counts are filled by parseUser from the outer object, not from userInfo.
		 */
		public int userCount, guestCount;
		private int sortIndex;
		private boolean hasMedal;

		private String userInfoKey = "userInfo";
		private String nicknameKey = "nickname";
		private String userIdKey = "userId";
		private String introduceKey = "introduce";
		private String genderKey = "gender";
		private String roomThemeKey = "roomTheme";
		private String actorTagKey = "actorTag";
		private String portraitKey = "portrait";
		private final String fansCountKey = "fansCount";
		private final String followCountKey = "followCount";
		private final String identityTypeKey = "identityType";
		private final String identityInfoKey = "identityInfo";

		private int from;

		/**
		 * The member is created up front, so parseUser fills it in place, and fields missing from
		 * userInfo keep RoomMember's defaults.
		 */
		public UserInfoParser(JSONObject json) {
			super(json);
			user = new RoomMember();
		}

		/**
		 * A JSONException stops the rest of the parse after it is printed, so fields set before it
		 * remain. This happens, for example, when userInfo is not an object or a present key has
		 * the wrong type.
		 */
		public void parseUser() {
			userCount = getInt("userCount");
			guestCount = getInt("guestCount");
			from = getInt("from");
			String str = getString("userInfo");
			try {
				JSONObject jsonInfo = new JSONObject(str);
				if (jsonInfo.has(actorTagKey))
					user.setActorTag(jsonInfo.getInt(actorTagKey));
				if (jsonInfo.has("actorLevel")){
					user.actorLevel = jsonInfo.getInt("actorLevel");
				}
				// The portrait URL is first set from optString, which gives an empty string when
				// the key is absent, and then set again from getString when the key exists.
				String url = "http://images.example/res"
						+ jsonInfo.optString(portraitKey) + "!60";
				user.setPortraitUrl(url);
				user.setPortrait128(jsonInfo.optString("portrait_path_128"));
				if (jsonInfo.has(portraitKey)
						&& jsonInfo.getString(portraitKey) != null) {
					String thumb = "http://images.example/res"
							+ jsonInfo.getString(portraitKey) + "!60";
					user.setPortraitUrl(thumb);
				}

				if (jsonInfo.has(genderKey))
					user.setGender(jsonInfo.getInt(genderKey));
				else
					user.setGender(1);

				if (jsonInfo.has("richLevel")) {
					user.setRichLevel(jsonInfo.getInt("richLevel"));
				}
				if (jsonInfo.has(userIdKey)) {
					user.setUserId(jsonInfo.getInt(userIdKey));
				}
				if (jsonInfo.has(nicknameKey)) {
					user.setNickname(jsonInfo.getString(nicknameKey));
				}
				if (jsonInfo.has("isRoomAdmin"))
					user.setRoomAdmin(jsonInfo.getInt("isRoomAdmin"));
				// Without a nickname, the user id as text stands in, so id 1234 becomes "1234".
				if (user.getNickname() == null)
					user.setNickname(String.valueOf(user.getUserId()));

				// isMys must be read before the originalId check below. That check updates
				// CommonSetting only for a mystery user whose originalId equals the user id held
				// in CommonSetting, and it stores the nickname set above.
				if (jsonInfo.has("isMys")) {
					user.setMystery(jsonInfo.getInt("isMys") == 1);
				}
				// a mystery user that is the current account stores its masked id and name
				if (jsonInfo.has("originalId")) {
					long originalId = jsonInfo.getLong("originalId");
					user.userId2 = originalId;

					if (user.isMystery()
							&& originalId == CommonSetting.getInstance().getUserId()) {
						CommonSetting.getInstance().setMysteryId(user.getUserId());
						CommonSetting.getInstance().setMysteryNickname(user.getNickname());
					}
				}

				if (jsonInfo.has("platform")) {
					user.luckId = jsonInfo.getInt("platform");
				}

				if (jsonInfo.has("identity")) {
					user.roomIdentity = jsonInfo.getInt("identity");
				}

				if (jsonInfo.has("validId")) {
					String validIdStr = jsonInfo.getString("validId");
					if (!TextUtils.isEmpty(validIdStr)) {
						JSONObject jObject = new JSONObject(validIdStr);
						if (jObject.has("id"))
							user.validId = jObject.getInt("id");
						if (jObject.has("idType"))
							user.idType = jObject.getInt("idType");
						if (jObject.has("newIdType"))
							user.newIdType = jObject.getInt("newIdType");
						if (jObject.has("isLight"))
							user.light = jObject.getInt("isLight");
						if (jObject.has("backIcon"))
							user.backIcon = jObject.getString("backIcon");
						if (jObject.has("iconType"))
							user.iconType = jObject.getInt("iconType");
					}
				}
				
				if (jsonInfo.has("propList")) {
					String propList = jsonInfo.getString("propList");
					if (!TextUtils.isEmpty(propList)) {
						JSONArray jsonArray = new JSONArray(propList);
						user.setProp(CommonUtil.findLastValue(jsonArray));
					}
				}

				// carInfo is read from the outer object, not from userInfo, and a blank value
				// leaves car null.
				String carStr = getString("carInfo");
				if (carStr != null && !TextUtils.isEmpty(carStr.trim())) {
					car = new Car();
					JSONObject carJson = new JSONObject(carStr);
					if (carJson.has("name"))
						car.name = carJson.getString("name");
					if (carJson.has("carPhotoUrl"))
						car.thumb = carJson.getString("carPhotoUrl");
				}

				sortIndex = getInt("sortIndex");
				// hasMedal becomes true only for a non-empty medal array; the array contents are
				// not kept.
				if (jsonInfo.has("medal")) {
					String medalStr = jsonInfo.getString("medal");
					if (!TextUtils.isEmpty(medalStr)) {
						JSONArray medalArray = new JSONArray(medalStr);
						if (medalArray.length() > 0)
							hasMedal = true;
					}
				}

				// Medals from userMedal come first and userMedalList is appended; the member's
				// medals are left untouched when neither key is present.
				ArrayList<UserMedal> medalList = null;
				if (jsonInfo.has("userMedal")) {
					String medal = jsonInfo.getString("userMedal");
					medalList = ResponseParser.parseMedalList(medal);
				}
				if (jsonInfo.has("userMedalList")) {
					String medalList1 = jsonInfo.getString("userMedalList");
					if (medalList == null)
						medalList = ResponseParser.parseMedalList(medalList1);
					else
						medalList.addAll(ResponseParser.parseMedalList(medalList1));
				}

				if (medalList != null) {
					user.setMedals(medalList);
				}

				if (jsonInfo.has("specialType")) {
					int specialType = jsonInfo.getInt("specialType");
					user.setSpecialType(specialType);
				}

				// A non-empty bLevel string goes through LevelParser, and its level info is stored
				// on the member.
				if (jsonInfo.has("bLevel")) {
					String bLevel = jsonInfo.getString("bLevel");
					if (!TextUtils.isEmpty(bLevel)) {
						LevelParser mLevelParser = new LevelParser();
						mLevelParser.parse(bLevel);
						user.setLevelInfo(mLevelParser.getLevelInfo());
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		public void release() {
			user = null;
		}

		/**
		 * Returns the result of copyMember on the parsed member rather than the field itself.
		 */
		public RoomMember getUser() {
			return user.copyMember();
		}
	}
}
