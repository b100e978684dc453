/*
 * Builds the room owner's ActorProfile from a roomOwner JSON string inside json, whose userInfo
 * key holds a further JSON string with the owner's fields. The parse also stores the family room
 * flag, next start time, video poster, family id and gift stars in this parser. getOwner stays
 * null when roomOwner is missing or userInfo can't be read. Any later exception stops the
 * remaining fields and leaves owner partly filled. parseGiftStar is called only from
 * parseRoomOwnerInfo after owner exists, because it writes to owner.
 */
package com.galmeto.kkcommon.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.json.parser.LevelParser;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.struct.ActorProfile;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomOwnerParser2 extends BaseParser {
	private static final String LOG_TAG = RoomOwnerParser2.class
			.getSimpleName();
	
	private ActorProfile owner;
	private long nextStartTime;
	private int familyRoom;
	private String videoPoster;
	private ArrayList<Gift> giftStars;
	private int familyId;
	
	public ActorProfile getOwner() {
		return owner;
	}

	public RoomOwnerParser2(JSONObject json) {
		super(json);
	}

	public void parse() {
		// A null roomOwner only logs an error, and owner stays null.
		String ownerInfoString = getString("roomOwner");
		if (ownerInfoString != null)
			parseRoomOwnerInfo(ownerInfoString);
		else
			Logger.error(LOG_TAG, "roomOwnerString = null");

	}

	private void parseRoomOwnerInfo(String infoString) {
	    Logger.verbose(LOG_TAG, "parseRoomOwnerInfo->" + infoString);

	    JSONObject roomOwner;
		try {
			roomOwner = new JSONObject(infoString);
			// getString throws when userInfo is missing, so the outer catch ends parsing before
			// owner is created.
			String ownerInfoString = roomOwner.getString("userInfo");
			Logger.info(LOG_TAG, "ownerInfoString=>" + ownerInfoString);
			if (roomOwner.has("isFamilyRoom")) {
				familyRoom = roomOwner.getInt("isFamilyRoom");
				// A negative int is read again as a string and parsed with Integer.valueOf; if
				// that fails, the negative value stays.
				if (familyRoom < 0) {
					try {
						familyRoom = Integer.valueOf(roomOwner
								.getString("isFamilyRoom"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if (ownerInfoString != null) {
				JSONObject ownerObject = new JSONObject(ownerInfoString);
				owner = new ActorProfile();
				if (ownerObject.has("userId")) {
					owner.setUserId(ownerObject.getLong("userId"));
				}
				if (ownerObject.has("nickname")) {
					owner.setNickName(ownerObject.getString("nickname"));
				}
				if (ownerObject.has("richLevel")) {
					owner.setRichLevel(ownerObject.getInt("richLevel"));
				}
				if (ownerObject.has("actorLevel")) {
					owner.actorLevel = ownerObject.getInt("actorLevel");
				}
				if (ownerObject.has("nextStartTime")) {
					nextStartTime = ownerObject.getLong("nextStartTime");
				}
				if (ownerObject.has("familyId")) {
					// familyId is copied here into the owner's albumId as a long, and further down
					// into this parser's familyId.
					owner.albumId = ownerObject.optLong("familyId");
				}
				if (ownerObject.has("gender")) {
					owner.setGender(ownerObject.getInt("gender"));
				}
				if (ownerObject.has("authType")) {
					owner.setAuthType(ownerObject.getString("authType"));
				}
				if (ownerObject.has("videoAdrPoster_480")) {
					videoPoster = ownerObject.getString("videoAdrPoster_480");
				}
				if (ownerObject.has("portrait")) {
					String thumb = ownerObject.getString("portrait");
					if (thumb != null)
						owner.setPortrait(
								"http://images.example/pic" + ownerObject.getString("portrait") +"!60");
				}

				if (ownerObject.has("propList")) {
					String privList = ownerObject.getString("propList");
					if (!TextUtils.isEmpty(privList)) {
						JSONArray arr = null;
						try {
							arr = new JSONArray(privList);
							owner.setPropList(CommonUtil.findLastValue(arr));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else
						Logger.error(LOG_TAG, "no propList value");
				}
				
				if (ownerObject.has("portrait_path_128")) {
					owner.setPortrait128(ownerObject.getString("portrait_path_128"));
				}
				if (ownerObject.has("portrait_path_256")) {
					owner.setPortrait256(ownerObject.getString("portrait_path_256"));
				}
				if (ownerObject.has("portrait_path_1280")) {
					owner.setPortrait1280(ownerObject.getString("portrait_path_1280"));
				}
				
				if (ownerObject.has("portrait_path_original")) {
					owner.setPortraitOriginal(ownerObject.getString("portrait_path_original"));
					// The 640 version is the original path with !640 appended, so "a.jpg" gives
					// "a.jpg!640".
					owner.setPortrait640(owner.getPortraitOriginal()+"!640");
				}// 后面添加!640
				
				if (ownerObject.has("actorTag")){
					owner.setActorTag(ownerObject.getInt("actorTag"));
				}
				
				if (ownerObject.has("roomTheme")){
					owner.setRoomTheme(ownerObject.getString("roomTheme"));
				}
				// userMedal is parsed first and userMedalList is appended to it. familyId takes
				// the first medal's family id when that id is positive.
				ArrayList<UserMedal> list = null;
				if (ownerObject.has("userMedal")) {
					String userMedalStr = ownerObject.getString("userMedal");
					if (userMedalStr != null) {
						list = com.galmeto.kkcommon.json.parser.ResponseParser.parseUserMedals(userMedalStr);
						if(list.size()>0&& list.get(0).getFamilyId()>0){
							familyId=list.get(0).getFamilyId();
						}
					}
				}
				if (ownerObject.has("userMedalList")) {
					String userMedalListStr = ownerObject.getString("userMedalList");
					if (list == null)
						list = com.galmeto.kkcommon.json.parser.ResponseParser.parseUserMedals(userMedalListStr);
					else
						list.addAll(com.galmeto.kkcommon.json.parser.ResponseParser.parseUserMedals(userMedalListStr));
				}
				if (list != null) {
					owner.setUserMedals(list);
				}
				
				if (ownerObject.has("poster_path_272")) {
					owner.albumCover = ownerObject.getString("poster_path_272");
					// albumDesc is albumCover with every "!272" replaced by "!640", so "p.jpg!272"
					// gives "p.jpg!640"; albumUrl is built from albumTag the same way below.
					owner.albumDesc = owner.albumCover.replace("!272", "!640");
				}
				
				if (ownerObject.has("poster_path_128")) {
					owner.albumName = ownerObject.getString("poster_path_128");
				}
				
				if (ownerObject.has("live_poster_272")) {
					owner.albumTag = ownerObject.getString("live_poster_272");
					owner.albumUrl = owner.albumTag.replace("!272", "!640");
				}
				
				if (ownerObject.has("actorTag")){
					owner.setActorTag(ownerObject.getInt("actorTag"));
				}
				if (ownerObject.has("roomSource")) {
					owner.setRoomSource(ownerObject.getInt("roomSource"));
				} 
				// screenType defaults to 1 when the key is missing.
				owner.setScreenType(ownerObject.optInt("screenType", 1));
				
				// followCount and fansCount use getInt, which throws when either key is missing.
				// The outer catch then skips city, totals, gift stars, family id, valid id and
				// level info.
				owner.setFollowCount(ownerObject.getInt("followCount"));
				owner.setFansCount(ownerObject.getInt("fansCount"));
				// These optional fields default to 0 or an empty string.
				owner.setCity(ownerObject.optInt("city"));
				owner.setCityName(ownerObject.optString("cityName"));
				owner.setConsumeTotal(ownerObject.optLong("consumeTotal"));
				owner.setEarnTotal(ownerObject.optLong("earnTotal"));
				
				// 送礼明星
				if (ownerObject.has("medal")) {
					parseGiftStar(ownerObject.getString("medal"));
				}
				if (ownerObject.has("familyId")) {
					// Overrides the family id taken from the first medal: a medal family id of 7
					// and a familyId key of 3 leave 3.
					familyId = ownerObject.getInt("familyId");
				} 
				// Each validId key is checked with has, so a missing key leaves its field as it
				// was.
				if (ownerObject.has("validId")){
					String validId = ownerObject.getString("validId");
					if (!TextUtils.isEmpty(validId)){
						JSONObject obj = new JSONObject(validId);
						if (obj.has("id")){
							owner.validId = obj.getInt("id");
						}
						if (obj.has("idType")){
							owner.idType = obj.getInt("idType");
						}
						if (obj.has("newIdType")){
							owner.braceletType = obj.getInt("newIdType");
						}
						if (obj.has("isLight")){
							owner.light = obj.getInt("isLight");
						}
						if (obj.has("backIcon")){
							owner.braceletIcon = obj.getString("backIcon");
						}
						if (obj.has("iconType")){
							owner.braceletIconType = obj.getInt("iconType");
						}
					}
				}

				if (ownerObject.has("bLevel")){
					String bLevelStr = ownerObject.getString("bLevel");
					if (!TextUtils.isEmpty(bLevelStr)){
						LevelParser parser = new LevelParser();
						parser.parse(bLevelStr);
						owner.setLevelInfo(parser.getLevelInfo());
					}
				}
			} else {
				Logger.error(LOG_TAG, "ownerInfoString == null");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collects gift stars from the medal array. Each element's content is a JSON string whose gift
	 * value is another JSON string holding giftId. Only the id is kept, so an element carrying
	 * giftId 12 adds one Gift with id 12, and an element missing any of these layers is skipped.
	 */
	private void parseGiftStar(String source) {
		Logger.verbose(LOG_TAG, "parseGiftStar:" + source);
		// giftStars is replaced on each call. owner.albumPhotos is set only after the whole array
		// has been read, so an exception partway through leaves albumPhotos at its prior value.
		giftStars = new ArrayList<Gift>();
		try {
			JSONArray arr = new JSONArray(source);
			int size = arr.length();
			for (int i = 0; i < size; i++) {
				// A non-object element throws ClassCastException, which the catch below absorbs.
				JSONObject obj = (JSONObject) arr.get(i);
				if (obj.has("content")) {
					String content = obj.getString("content");
					if (!TextUtils.isEmpty(content)){
						JSONObject object = new JSONObject(content);
						if (object.has("gift")){
							String giftStr = object.getString("gift");
							if (!TextUtils.isEmpty(giftStr)){
								JSONObject giftObj = new JSONObject(giftStr);
								Gift gift = new Gift();
								if (giftObj.has("giftId")){
									gift.setId(giftObj.getInt("giftId"));	
									giftStars.add(gift);
								}
							}
						}
					}
				}
				
			}
			owner.albumPhotos = giftStars;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
