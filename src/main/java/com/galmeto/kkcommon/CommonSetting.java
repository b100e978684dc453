/*
 * Keeps one process-wide store of the signed-in user's profile, login data, notification and room
 * settings, backed by a private SharedPreferences file named "setting" and mirrored in fields and
 * a UserDetailInfo profile. init must run first: it builds the single instance, whose constructor
 * opens the file, creates the profile and read tracker, loads stored values into them, then
 * removes the cached animation-notify key; until then getInstance throws NotInitException. Setters
 * that persist update the field and the preference together, mostly with commit, while session
 * state such as the token, room fields and follow lists lives only in memory. saveMyProfile merges
 * server profiles into the cached one. logout wipes stored and in-memory login data, and
 * logoutReset clears initialized so the next init rebuilds the instance.
 */
package com.galmeto.kkcommon;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.config.ConfigDownloader;
import com.galmeto.kkcommon.config.ConfigManager;
import com.galmeto.kkcommon.config.ServerConfig;
import com.galmeto.kkcommon.event.EventBus;
import com.galmeto.kkcommon.event.EventMessage;
import com.galmeto.kkcommon.exception.NotInitException;
import com.galmeto.kkcommon.model.Summary;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.struct.DownloadItem;
import com.galmeto.kkcommon.struct.ItemInfo;
import com.galmeto.kkcommon.struct.NamePair;
import com.galmeto.kkcommon.struct.PhotoInfo;
import com.galmeto.kkcommon.struct.ProfileFields;
import com.galmeto.kkcommon.struct.TagInfo;
import com.galmeto.kkcommon.struct.UnreadTimestamps;
import com.galmeto.kkcommon.struct.UserBaseInfo;
import com.galmeto.kkcommon.struct.UserDetailInfo;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class CommonSetting {

	private final static String TAG = CommonSetting.class.getSimpleName();
	/**
	 * Starts at -2. loadPreferences and setLastOrientation read or write the stored orientation
	 * only when this value is not -2, so while it is -2 both leave it untouched.
	 */
	private int lastOrientation = -2;
	private Context context;
	/**
	 * Handle to the private "setting" preferences file opened in the constructor; every persisted
	 * getter and setter in this class goes through it.
	 */
	private SharedPreferences preferences;
	private final String prefsName = "setting";
	private final String deviceUuidKey = "device_uuid";

	/**
	 * Monitor shared by setMessageCount and setImMessageCount, so the two unread counters are
	 * updated together when their posted events carry the sum of both.
	 */
	private Object lock = new Object();

	/**
	 * Assigned inside the constructor before loadPreferences runs, and replaced by each init call
	 * that finds initialized false.
	 */
	private static CommonSetting instance = null;

	/**
	 * True once init has built the instance. logoutReset sets it back to false, so a later init
	 * creates a fresh instance and reloads every preference.
	 */
	private static boolean initialized = false;

	/**
	 * Cached profile of the signed-in user. The constructor creates it and logout replaces it with
	 * an empty one, so after init it is held at all times even though several getters still check
	 * for null.
	 */
	private UserDetailInfo userProfile;
	/**
	 * Per-user read timestamps, loaded from the JSON string stored under messageLastReadTime
	 * followed by the user id; for user 42 the key is messageLastReadTime42.
	 */
	private UnreadTimestamps messageReadTracker;

	/**
	 * Preference key names. The string values are what sits on disk, so changing one makes data
	 * saved under the old name unreadable here. logout and loadPreferences also write a few keys
	 * as string literals.
	 */
	private final String applyLiveNameKey = "game_applylive_name";
	private final String applyLiveCardKey = "game_applylive_card";
	private final String applyLivePhoneKey = "game_applylive_phone";
	private final String applyLivePosterKey = "game_applylive_poster";
	private final String applyLiveFaceKey = "game_applylive_face";
	private final String roomThemeKey = "room_Theme";
	private final String newMessageCountKey = "new_message_count";
	private final String newMessageShowFlagKey = "new_message_show_flag";
	private final String imNewMessageCountKey = "im_new_message_count";
	private final String lastOrientationKey = "lastOrientation";
	private final String needSetPasswordKey = "NeedSetPassWord";
	private final String phoneNumKey = "phoneNum";
	private final String roomTypeKey = "roomType";
	private final String accountKey = "account";
	private final String accountNameKey = "accountName";
	private final String pwdKey = "pwd";
	private final String loginTypeKey = "loginType";
	private final String upKey = "up";
	private final String uidKey = "uid";
	private final String openPlatformKey = "openPlatform";
	private final String cityIdKey = "cityId";
	private final String ipCityIdKey = "ipCityId";
	private final String avatarUrlKey = "AvatarUrl";
	private final String avatarUrl1280Key = "AvatarUrl_1280";
	private final String avatarUrlOriginalKey = "AvatarUrl_original";
	private final String nickNameKey = "NickName";
	private final String sexKey = "Sex";
	private final String userIdKey = "UserId";
	private final String newUserIdKey = "NewUserId";
	private final String userLuckyIdKey = "UserLuckyId";
	private final String userLuckyIdTypeKey = "UserLuckyIdType";
	private final String userLuckyNewIdTypeKey = "UserLuckyNewIdType";
	private final String userLuckyIconTypeKey = "UserLuckyIconType";
	private final String actorTagKey = "actorTag";
	private final String profileActorCurrentKey = "profile_actorcurrent";
	private final String profileActorEndKey = "profile_actorend";
	private final String profileActorStartKey = "profile_actorstart";
	private final String profileRichCurrentKey = "profile_richcurrent";
	private final String profileRichEndKey = "profile_richend";
	private final String profileRichStartKey = "profile_richstart";
	private final String versionCodeKey = "versonCode";
	private final String bootVersionCodeKey = "bootVersionCode";
	private final String userRoomHistoryKey = "userRoomHistory";
	private final String meshowUserUpdateKey = "meshow_userUpdate";
	private final String gameUserUpdateKey = "game_userUpdate";
	private final String newVersionNameKey = "new_version_name";
	private final String sendPhoneInfoKey = "sendPhoneInfo";
	private final String hasNewKey = "hasNew";
	private final String newLiveHallFirstHintKey = "new_live_hall_first_hint";
	private final String liveHallFirstHintKey = "live_hall_first_hint";
	private final String chatRoomNewFlagFirstKey = "chat_room_newflag_first";
	private final String chatFirstKey = "chat_first";
	private final String liveRoomRecommendClickKey = "liveroom_recommend_click";
	private final String firstLaunchKey = "first_launch";
	private final String cellHdPlayModeFirstHintKey = "cell_hd_playmode_first_hint";
	private final String cellHdNewTipFirstHintKey = "cell_hd_newtip_first_hint";
	private final String shortcutCreatedKey = "shortcut_created";
	private final String weiboTokenKey = "weibo_token";
	private final String weiboUidKey = "weibo_uid";
	private final String weiboExpresKey = "weibo_expres";
	private final String stealthKey = "stealth";
	private final String stealthOriginalIdKey = "stealth_originalId";
	private final String stealthNameKey = "stealth_name";
	private final String stealthFirstKey = "stealth_first";
	private final String qqTokenKey = "qq_token";
	private final String qqOpenIdKey = "qq_openid";
	private final String qqExpresKey = "qq_expres";
	private final String wxTokenKey = "wx_token";
	private final String wxOpenIdKey = "wx_openid";
	private final String wxExpresKey = "wx_expres";
	private final String wechatUnionIdKey = "wechat_unionid";
	private final String statisticsUuidKey = "statistics_uuid";
	private final String whisperActorKey = "whisper_actor";
	private final String whisperFollowKey = "whisper_follow";
	private final String whisperAllKey = "whisper_all";
	private final String notifyStateKey = "notify_state";
	private final String notifyTimeSwitchKey = "notify_time_switch";
	private final String voiceStateKey = "voice_state";
	private final String vibrateStateKey = "vibrate_state";
	private final String notifyStartHKey = "notify_start_h";
	private final String notifyStartMKey = "notify_start_m";
	private final String notifyEndHKey = "notify_end_h";
	private final String notifyEndMKey = "notify_end_m";
	private final String roomAnimGiftKey = "room_anim_gift";
	private final String roomAnimScreenflyKey = "room_anim_screenfly";
	private final String roomAnimEmoKey = "room_anim_emo";
	private final String roomNewAnimEmoKey = "room_new_anim_emo";
	private final String roomAnimFlowKey = "room_anim_flow";
	private final String roomToFamilyWarnKey = "room_to_family_warn";
	private final String roomPlayMode2gKey = "room_play_mode_2g";
	private final String roomPlayModeWifiKey = "room_play_mode_wifi";
	private final String userLuckyIsLightKey = "UserLuckyIsLight";
	private final String publishRefreshKey = "publish_refresh";
	private final String uni3gNetNewKey = "uni3GNetNew";
	private final String uniSimImeiKey = "uniSimImei";
	private final String uni3gNetMobKey = "uni3GNetMob";
	private final String uni3gNetBuyStateKey = "uni3GNetBuyState";
	private final String uni3gNetUserKey = "uni3GNetUser";
	private final String uni3gNetFlowExceedPlayKey = "uni3GNetFlowExceedPlay";
	private final String uni3gNetFlowExceedDlgShowKey = "uni3GNetFlowExceedDlgShow";
	private final String roomAnimViewNotifyKey = "room_anim_view_notify";
	private final String isLiveFinishFromNtfKey = "is_live_finish_from_ntf";
	private final String isIjkPlayerKey = "is_ijk_player";
	private final String debugStatusKey = "debug_status";
	private final String sandboxStatusKey = "sandbox_status";
	private final String messageLastReadTimeKey = "messageLastReadTime";
	private final String dynamicImgFirstKey = "dynamic_img_first";
	private final String hasShowFourYearKey = "has_show_four_year";
	private final String fourYearVersionKey = "four_year_version";
	private final String hasShowNameCardTopGuideKey = "has_Show_Name_Card_Top_Guide";
	private final String vrGiftGuideFinishKey = "vr_gift_guide_finish";
	private final String hasForbiddenMicPermissionKey = "hasForbiddenMicPermission";
	private final String hasShowDanmaTipKey = "hasShowDanmaTip";
	private final String hasShowFollowTipKey = "hasShowFollowTip";
	private final String vrMicOnKey = "vrMicOn";
	private final String showVrCountDownKey = "showVrCountDown";
	private final String exitTalkModeTimesKey = "exitTalkModeTimes";
	private final String vrTalkGuideKey = "vrTalkGuide";
	private final String vrSerialGiftGuideKey = "vrSerialGiftGuide";
	private final String vrHookGuideKey = "vrHookGuide";
	private final String showDay7SignDialogKey = "showDay7SignDialog";
	private final String day7CurrentTimeKey = "day7CurrentTime";
	private final String firstRechargePackageIdKey = "first_recharge_package_id";
	private final String firstRechargeStatusKey = "first_recharge_status";
	private final String firstRechargeGuideKey = "first_recharge_guide";
	private final String couponCountKey = "coupon_count_key";
	private final String followGiftAnimationInfoKey = "key_follow_gift_animation_info";
	private final String animationsInfoKey = "key_animations_info";
	private final String stickerListInfoKey = "key_sticker_list_info";
	private final String emoticonListInfoKey = "key_emoticon_list_info";
	private final String animationsMaxDtimeKey = "key_animations_max_dtime";
	private final String roomGiftImageVersionKey = "key_room_gift_image_version";
	private final String roomSocketGiftImageVersionKey = "key_room_socket_gift_image_version";
	private final String roomPkPayRemindKey = "key_room_pk_pay_remind";
	private final String firstStartLoginKey = "first_start_login";
	private final String isBackKey = "isback";
	private final String splashUrlKey = "SplashUrl";

	private byte[] cipherKey = "YOUR_CIPHER_KEY_".getBytes();

	/**
	 * Balance changes touch only the in-memory profile and are skipped when no profile is held;
	 * logoutReset sets it to 0.
	 */
	public void setBalance(long balance) {
		if (userProfile != null) {
			userProfile.setBalance(balance);
		}
	}

	/**
	 * Returns -1 when no profile is held, which differs from a real balance of 0.
	 */
	public long getBalance() {
		return userProfile != null ? userProfile.getBalance() : -1;
	}

	public int getLevel() {
		return userProfile != null ? userProfile.getLevel() : 0;
	}

	public long getMoney() {
		return userProfile != null ? userProfile.getMoney() : 0;
	}

	/**
	 * Needs both a non-zero level and positive money. Level 3 with money 0 counts as not logged
	 * in, and without a profile both getters return 0, so the result is false.
	 */
	public boolean isLoggedIn() {
		return getLevel() != 0 && getMoney() > 0;
	}

	/**
	 * Matches the user's own id, or the stealth id while stealth mode is on. With user id 10,
	 * stealth on and stealth id 99, owners 10 and 99 both match; with stealth off only 10 does.
	 * Without a profile both ids are -1, so an owner of -1 matches.
	 */
	public boolean isSameUser(long owner) {
		return owner == getUserId() || (isStealth() && owner == getStealthId());
	}

	/**
	 * The -1 fallback for rich level differs from getLevel, which falls back to 0.
	 */
	public int getRichLevel() {
		return userProfile != null ? userProfile.getRichLevel() : -1;
	}

	/**
	 * 缺省值就是 -1
	 */
	public long getUserId() {
		return userProfile != null ? userProfile.getUserId() : -1;
	}

	public long getStealthId() {
		return userProfile != null ? userProfile.getStealthId() : -1;
	}

	public void setVipId(int vipId) {
		if (userProfile != null) {
			userProfile.setVipId(vipId);
		}
	}

	public int getVipId() {
		return userProfile != null ? userProfile.getVipId() : -1;
	}

	public int getLuckyId() {
		return userProfile != null ? userProfile.getLuckyId() : -1;
	}

	public int getSex() {
		return userProfile != null ? userProfile.getSex() : -1;
	}

	/**
	 * Avatar URL and user name fall back to null without a profile, so callers must handle null.
	 */
	public String getAvatarUrl() {
		return userProfile != null ? userProfile.getAvatarUrl() : null;
	}

	public String getUserName() {
		return userProfile != null ? userProfile.getUserName() : null;
	}

	public void setBanReason(String banReason) {
		if (userProfile != null) {
			userProfile.setBanReason(banReason);
		}
	}

	/**
	 * Phone number kept beside the profile. It is loaded from the phoneNum key and read by isGuest
	 * for account logins.
	 */
	private String phoneNum;

	public String getPhoneNum() {
		return phoneNum;
	}

	/**
	 * Stores a phone number, but keeps the current one when the new value is a same-length masked
	 * form of it. Any other value, including null or empty, replaces and commits it.
	 */
	public void setPhoneNum(String phoneNum) {
		// The mask check runs only when both values are non-empty, the new one contains '*', and
		// both lengths match; otherwise execution falls through to the store.
		if(!TextUtils.isEmpty(this.phoneNum) && !TextUtils.isEmpty(phoneNum) && phoneNum.contains("*") && phoneNum.length() == this.phoneNum.length()) {
			// Inner mask: with stored 12300004567 and new 123****4567, the last '*' is at index 6
			// and the tails after it are both 4567, so the stored value stays. A different tail
			// overwrites it.
			int lastIndex = phoneNum.lastIndexOf("*");
			// Trailing mask: with stored 12300004567 and new 1230000****, the first '*' is at 7
			// and both prefixes are 1230000, so the stored value stays. A mask that starts at
			// index 0 fails firstIndex > 0 and overwrites.
			if(lastIndex == phoneNum.length() - 1) {
				int firstIndex = phoneNum.indexOf("*");
				if(firstIndex > 0 && this.phoneNum.substring(0, firstIndex).equals(phoneNum.substring(0, firstIndex))) {
					//phoneNum以“*”结尾时，首个“*”前的数据和this.phoneNum相同，则不覆盖phoneNum
					return;
				}
			} else if(this.phoneNum.substring(lastIndex + 1).equals(phoneNum.substring(lastIndex + 1))) {
				//最后一个“*”后的数据和this.phoneNum对应数据相同，则不覆盖phoneNum
				return;
			}
		}
		// Memory and preference are updated together with a synchronous commit, so loadPreferences
		// sees the same number on the next start.
		this.phoneNum = phoneNum;
		Editor edit = preferences.edit();
		edit.putString(phoneNumKey, phoneNum);
		edit.commit();
	}

	/**
	 * Unlike the null-checked getters above, this setter and the ones after it call userProfile
	 * directly; the constructor and logout always leave it assigned. Avatar, nickname and sex are
	 * also committed so loadPreferences restores them.
	 */
	public void setAvatarUrl(String avatarUrl) {
		userProfile.setAvatarUrl(avatarUrl);
		Editor editor = preferences.edit();
		editor.putString(avatarUrlKey, avatarUrl);
		editor.commit();
	}

	/**
	 * The nickname is written to the log before it is stored.
	 */
	public void setNickName(String nickName) {
		Logger.info(TAG, "setNickName->" + nickName);
		userProfile.setUserName(nickName);
		Editor editor = preferences.edit();
		editor.putString(nickNameKey, nickName);
		editor.commit();
	}

	public void setSex(int sex) {
		Logger.info(TAG, "setSex->" + sex);
		userProfile.setSex(sex);
		Editor editor = preferences.edit();
		editor.putInt(sexKey, sex);
		editor.commit();
	}

	/**
	 * Rich level, follow ids and room mode change only the in-memory profile; nothing here
	 * persists them, so loadPreferences does not restore them.
	 */
	public void setRichLevel(int richLevel) {
		userProfile.setRichLevel(richLevel);
	}

	public void addFollowId(long id) {
		userProfile.addToFollowIds(id);
	}

	public void removeFollowId(long id) {
		userProfile.removeFromFollowIds(id);
	}

	/**
	 * Looks the id up in the profile's follow set; logout replaces the profile, which leaves the
	 * set empty.
	 */
	public boolean isFollowed(long id) {
		return userProfile.hasInFollows(id);
	}

	/**
	 * A null photo is ignored, leaving the previous photo info in place.
	 */
	public void setPhotoInfo(PhotoInfo photo) {
		if (photo != null) {
			userProfile.setPhotoInfo(photo);
		}
	}

	public int getRoomMode() {
		return userProfile.getRoomMode();
	}

	public void setRoomMode(int roomMode) {
		userProfile.setRoomMode(roomMode);
	}

	/**
	 * Returns the live profile object, so changes a caller makes to it show up in every getter
	 * here until logout swaps it out.
	 */
	public UserDetailInfo getUserProfile() {
		return userProfile;
	}

	/**
	 * Persists the id under the NewUserId key, then reloads the read tracker from the key built
	 * with the new id, so switching users swaps in that user's read timestamps.
	 */
	public void setUserId(long userId) {
		userProfile.setUserId(userId);
		Editor editor = preferences.edit();
		editor.putLong(newUserIdKey, userId);
		editor.commit();
		// getUserId in the key already returns the new id because the profile was updated first;
		// reversing these steps would load the previous user's timestamps.
		if (null != messageReadTracker) {
			messageReadTracker.fromJson(preferences.getString(messageLastReadTimeKey + getUserId(), ""));
		}
	}

	/**
	 * Copies family id, name and medal only when they are set (non-zero or non-blank), so empty
	 * fields in the update keep cached values; family role and signature are always overwritten.
	 * Memory only: nothing is committed.
	 */
	public void updateBaseInfo(UserBaseInfo info) {
		if (info.getFamilyId() != 0) {
			userProfile.setFamilyId(info.getFamilyId());
		}
		if (!info.getFamilyName().trim().equals("")) {
			userProfile.setFamilyName(info.getFamilyName());
		}
		if (info.getFamilyMedal().longValue() != 0) {
			userProfile.setFamilyMedal(info.getFamilyMedal());
		}
		userProfile.setFamilyRole(info.getFamilyRole());
		userProfile.setSignature(info.getSignatureInfo());
	}

	/**
	 * Merges a freshly fetched profile into the cached one. Most fields are copied only when they
	 * carry a value (non-zero, non-empty or different), so a partial profile keeps most cached
	 * data. Fields that loadPreferences restores also go to the editor, and all writes are
	 * committed once at the end.
	 */
	public void saveMyProfile(UserDetailInfo profile) {
		Logger.info(TAG, "saveMyProfile->" + profile);
		Editor editor = preferences.edit();
		// updateBaseInfo runs first, so family fields and signature are applied before the later
		// checks; the signature is replaced again below when the profile's own signature is
		// non-empty.
		updateBaseInfo(profile);
		if (profile.getPropList() != null) {
			userProfile.setPropList(profile.getPropList());
		}
		if (profile.getRoomInfo() != null) {
			userProfile.setRoomInfo(profile.getRoomInfo());
		}
		// A balance of 0 is treated as absent, so a profile holding zero does not replace a cached
		// non-zero balance.
		if (profile.getBalance() != 0) {
			userProfile.setBalance(profile.getBalance());
		}
		// Introduction, signature and hometown are copied only when non-empty.
		if (!TextUtils.isEmpty(profile.getIntroduction())) {
			userProfile.setIntroduction(profile.getIntroduction());
		}
		if (!TextUtils.isEmpty(profile.getSignature())) {
			userProfile.setSignature(profile.getSignature());
		}
		if (!TextUtils.isEmpty(profile.getHometown())) {
			userProfile.setHometown(profile.getHometown());
		}
		// A non-zero member role overrides the family role that updateBaseInfo just set.
		if (profile.getMemberRole() != 0) {
			userProfile.setFamilyRole(profile.getMemberRole());
		}
		// Extend info is compared through its toString form and stored as that string only when it
		// is non-empty and differs from the cached one.
		String extendInfo = null;
		if (profile.getExtendInfo() != null) {
			extendInfo = profile.getExtendInfo().toString();
		}
		if (!TextUtils.isEmpty(extendInfo) && !extendInfo.equals(userProfile.getExtendInfo())) {
			userProfile.setExtendInfo(profile.getExtendInfo().toString());
		}
		// -1 means no room mode was supplied; any other value, including 0, is copied.
		if (profile.getRoomMode() != -1) {
			userProfile.setRoomMode(profile.getRoomMode());
		}
		// User type 0 keeps the cached type, which getUserType, getAccountType and getPlatformId
		// all return.
		if (profile.userType != 0) {
			userProfile.userType = profile.userType;
		}
		// City and IP city are set on the profile and put in the editor so loadPreferences
		// restores them; 0 leaves the cached value.
		if (profile.getCityId() != 0) {
			userProfile.setCityId(profile.getCityId());
			editor.putInt(cityIdKey, profile.getCityId());
			userProfile.setCityId(profile.getCityId());
		}
		if (profile.getIpCityId() != 0) {
			userProfile.setIpCityId(profile.getIpCityId());
			editor.putInt(ipCityIdKey, profile.getIpCityId());
			userProfile.setIpCityId(profile.getIpCityId());
		}
		String avatarUrl = profile.getAvatarUrl();
		// Each avatar size is copied and persisted only when non-empty and different from the
		// cached URL, so unchanged URLs cause no preference write.
		if (!TextUtils.isEmpty(avatarUrl) && !profile.getAvatarUrl().equals(userProfile.getAvatarUrl())) {
			userProfile.setAvatarUrl(avatarUrl);
			editor.putString(avatarUrlKey, avatarUrl);
		}
		String avatarUrl1280 = profile.getAvatarUrl1280();
		if (!TextUtils.isEmpty(avatarUrl1280) && !profile.getAvatarUrl1280().equals(userProfile.getAvatarUrl1280())) {
			userProfile.setAvatarUrl1280(avatarUrl1280);
			editor.putString(avatarUrl1280Key, avatarUrl1280);
		}
		String avatarUrlOriginal = profile.getAvatarUrlOriginal();
		if (!TextUtils.isEmpty(avatarUrlOriginal) && !profile.getAvatarUrlOriginal().equals(userProfile.getAvatarUrlOriginal())) {
			userProfile.setAvatarUrlOriginal(avatarUrlOriginal);
			editor.putString(avatarUrlOriginalKey, avatarUrlOriginal);
		}
		// A null or empty nickname keeps the cached one; a new name is stored under the NickName
		// key.
		String nickName = profile.getUserName();
		if (nickName != null && !"".equals(nickName) && !nickName.equals(userProfile.getUserName())) {
			userProfile.setUserName(nickName);
			editor.putString(nickNameKey, nickName);
		}
		// Rich level 0 is skipped, and rich level is not persisted here.
		if (profile.getRichLevel() != 0 && profile.getRichLevel() != userProfile.getRichLevel()) {
			userProfile.setRichLevel(profile.getRichLevel());
		}
		// Sex is copied whenever it differs, including 0, unlike most fields in this method.
		if (profile.getSex() != userProfile.getSex()) {
			userProfile.setSex(profile.getSex());
			editor.putInt(sexKey, profile.getSex());
		}
		// A non-zero user id switches the cached user and reloads the read tracker under the new
		// id, as setUserId does; unlike setUserId, the id reaches disk only with the final commit.
		if (profile.getUserId() != 0) {
			userProfile.setUserId(profile.getUserId());
			editor.putLong(newUserIdKey, profile.getUserId());
			if (null != messageReadTracker) {
				messageReadTracker.fromJson(preferences.getString(messageLastReadTimeKey + getUserId(), ""));
			}
		}
		// Lucky id and its two type values are persisted when non-zero; the lucky icon type below
		// is memory only.
		if (profile.getLuckyId() != 0) {
			userProfile.setLuckyId(profile.getLuckyId());
			editor.putInt(userLuckyIdKey, profile.getLuckyId());
		}
		if (profile.getLuckyIdType() != 0) {
			userProfile.setLuckyIdType(profile.getLuckyIdType());
			editor.putInt(userLuckyIdTypeKey, profile.getLuckyIdType());
		}
		if (profile.getLuckyNewIdType() != 0) {
			userProfile.setLuckyNewIdType(profile.getLuckyNewIdType());
			editor.putInt(userLuckyNewIdTypeKey, profile.getLuckyNewIdType());
		}
		if (profile.getLuckyIconType() != 0) {
			userProfile.setLuckyIconType(profile.getLuckyIconType());
		}
		// An empty tag list keeps the cached tags.
		if (profile.getTagList().size() != 0) {
			userProfile.setTagList(profile.getTagList());
		}
		// The stored actor tag is written every time: the profile's value when non-zero, otherwise
		// 0, while the in-memory tag changes only for a non-zero value.
		if (profile.getActorTag() != 0) {
			userProfile.setActorTag(profile.getActorTag());
			editor.putInt(actorTagKey, profile.getActorTag());
		} else {
			editor.putInt(actorTagKey, 0);
		}
		// Actor and rich progress values are stored as longs; loadPreferences reads them back with
		// an int fallback for entries stored as ints.
		if (profile.getActorCurrent() != 0) {
			userProfile.setActorCurrent(profile.getActorCurrent());
			editor.putLong(profileActorCurrentKey, profile.getActorCurrent());
		}
		if (profile.getActorEnd() != 0) {
			userProfile.setActorEnd(profile.getActorEnd());
			editor.putLong(profileActorEndKey, profile.getActorEnd());
		}
		if (profile.getActorStart() != 0) {
			userProfile.setActorStart(profile.getActorStart());
			editor.putLong(profileActorStartKey, profile.getActorStart());
		}
		if (profile.getRichCurrent() != 0) {
			userProfile.setRichCurrent(profile.getRichCurrent());
			editor.putLong(profileRichCurrentKey, profile.getRichCurrent());
		}
		if (profile.getRichEnd() != 0) {
			userProfile.setRichEnd(profile.getRichEnd());
			editor.putLong(profileRichEndKey, profile.getRichEnd());
		}
		if (profile.getRichStart() != 0) {
			userProfile.setRichStart(profile.getRichStart());
			editor.putLong(profileRichStartKey, profile.getRichStart());
		}
		// VIP, noble level, star level and medal count are memory only and skip 0.
		if (profile.getVipId() != 0) {
			userProfile.setVipId(profile.getVipId());
		}
		if (profile.getNobleLevel() != 0) {
			userProfile.setNobleLevel(profile.getNobleLevel());
		}
		if (profile.getStarLevel() != 0) {
			userProfile.setStarLevel(profile.getStarLevel());
		}
		if (profile.getMedalCount() != 0) {
			userProfile.setMedalCount(profile.getMedalCount());
		}
		// A ban reason is copied only when non-empty, so an empty one does not clear a cached
		// reason.
		if (!TextUtils.isEmpty(profile.getBanReason())) {
			userProfile.setBanReason(profile.getBanReason());
		}
		// Verification info, privilege info and, below, the medal list are replaced
		// unconditionally, so whatever the profile holds, null included, is passed through.
		userProfile.setVerifyInfo(profile.getVerifyInfo());
		userProfile.setPrivilegeInfo(profile.getPrivilegeInfo());
		// Level and money accept 0 and skip only negative values; isLoggedIn depends on both.
		if (profile.getLevel() >= 0) {
			userProfile.setLevel(profile.getLevel());
		}
		if (profile.getMoney() >= 0) {
			userProfile.setMoney(profile.getMoney());
		}
		userProfile.setMedalList(profile.getMedalList());
		// One commit writes every editor change of this merge at once; an exception before it
		// leaves memory updated but disk unchanged.
		editor.commit();
	}

	/**
	 * Private, so only init creates it. The order matters: open the preferences, create the
	 * profile and tracker, publish instance, then load values into them.
	 */
	private CommonSetting(Context ctx) {
		Logger.verbose("mFollowIds", "new CommonSetting");
		this.context = ctx;

		// MODE_PRIVATE makes the file accessible only to this app.
		preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// The listener only logs each changed key; it does not refresh any field.
		preferences.registerOnSharedPreferenceChangeListener(new OnSharedPreferenceChangeListener() {

			@Override
			public void onSharedPreferenceChanged(SharedPreferences arg0, String arg1) {

				Logger.verbose(TAG, "onSharedPreferenceChanged==>" + arg1);
			}
		});

		// Both must exist before loadPreferences, which writes into the profile and calls fromJson
		// on the tracker.
		userProfile = new UserDetailInfo();
		messageReadTracker = new UnreadTimestamps();

		// loadPreferences 里取设备id时会用到实例
		instance = this;
		loadPreferences(context);
		// 清除缓存的通知特效播放数据
		clearRoomAnimNotify();
	}

	/**
	 * Returns the context given to init, which is also used in logout to reach the notification
	 * service.
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * Throws NotInitException instead of returning null when init has not run in this process.
	 */
	public static CommonSetting getInstance() {
		if (instance == null) {
			throw new NotInitException("init()", CommonSetting.class);
		}
		return instance;
	}

	/**
	 * @param ctx Context
	 * @category 初始化
	 */
	public static void init(Context ctx) {
		// A null context fails at once, even when an instance already exists.
		if (ctx == null) {
			throw new NullPointerException("ctx null");
		}

		// Repeated calls do nothing until logoutReset clears initialized; the next call then
		// builds a new instance from the context passed in and reloads all preferences.
		if (!initialized) {
			instance = new CommonSetting(ctx);
			CommonUtil.initApkChannel(ctx);
			// After the instance exists, the APK channel is set up and a ConfigDownloader is
			// created with ConfigManager's singleton as its listener; no field keeps the
			// downloader.
			ConfigDownloader downloader = new ConfigDownloader(ctx);
			downloader.setListener(ConfigManager.getInstance());
			initialized = true;
		}
	}



	/**
	 * Session token, held in memory only: setToken never persists it, and isGuest treats any
	 * non-null token as signed in.
	 */
	private String token;
	private String newVersionName;
	private String up;
	private String weiboToken;
	private String weiboUid;
	private long weiboExpires;
	private boolean weiboLinked;
	private String weiboAccount;
	private boolean sendPhoneInfo;
	private boolean hasNew;

	private boolean stealth;
	private String stealthName;
	/**
	 * Defaults to true, so needsStealthTip reports the tip as due until setStealthFirst stores
	 * false.
	 */
	private boolean stealthFirst = true;

	private String qqToken;
	private String qqOpenId;
	private long qqExpires;
	private boolean qqLinked;
	private String qqAccount;
	private String wxToken;
	private String wxOpenId;
	private long wxExpires;
	private boolean wxLinked;
	private String wxAccount;

	private String wechatUnionId;
	private int versionCode;
	private int bootVersionCode;
	/**
	 * Sum of selected item prices from setPlayerInfos: -1 when a non-null list had no selected
	 * item, 0 for a null list.
	 */
	private int itemCount;
	private String deviceId;
	/**
	 * Loaded from the device_uuid key and persisted by setDeviceUuid, separate from the computed
	 * deviceId above.
	 */
	private String deviceUuid; // 设备uuid
	private int loginType; // 当前登录类型

	private String extraMessage;
	private String extraLabel;
	private String roomHistory;
	/**
	 * Starts true; addRoomHistory sets it to true whenever it inserts or moves an id, and
	 * setRoomHistoryChanged lets callers reset it.
	 */
	private boolean roomHistoryChanged = true;
	private String meshowUserUpdate;
	private String gameUserUpdate;
	private boolean needSetPassword;
	private SparseArray<Long> cachedTimes = new SparseArray<>();
	private boolean publishRefreshItem = false;

	private boolean liveHallFirstHintNew = true;
	private boolean liveHallFirstHint = true;
	private boolean chatRoomNewFlagFirst = false;
	private boolean chatFirst = true;
	private boolean firstLaunch = true;
	private boolean liveRoomRecommendClick = false;
	private boolean cellHdPlayModeFirstHint = true;
	private boolean cellHdNewTipFirstHint = true;
	private boolean shortcutCreated = false;

	private boolean reloadFlag = false;
	private boolean enabledFlag = true;
	private boolean whisperActor = true;
	private boolean whisperAll = false;
	private boolean whisperFollow = true;
	private boolean notifyState = true;
	private boolean voiceState = true;
	private boolean vibrateState = false;
	private boolean notifyTimeSwitch = false;
	/**
	 * Notification time defaults of 23:00 start and 08:00 end; loadPreferences and
	 * resetNotifySettings use the same numbers, so change all three together.
	 */
	private int notifyStartH = 23;
	private int notifyStartM = 0;
	private int notifyEndH = 8;
	private int notifyEndM = 0;
	private boolean roomAnimGift = true;
	private boolean roomAnimScreenfly = true;
	private boolean roomAnimEmo = true;
	private boolean roomNewAnimEmo = true;
	private boolean roomAnimFlow = true;
	private ArrayList<TagInfo> tagListA;
	private ArrayList<TagInfo> tagListB;
	private boolean dynamicImgFirst = true;

	private String applyLiveName;
	private String applyLiveCard;
	private String applyLivePhone;
	private String applyLivePoster;
	private String applyLiveFace;

	private List<NamePair> namePairs = new ArrayList<>();
	private boolean roomToFamilyWarn;
	private int roomPlayMode2g;
	private int roomPlayModeWifi;
	private boolean publishRefreshFlag = false;
	private int reloginCount = 0;
	private String uni3gNetMob;
	private boolean uni3gNetNew = true;
	private String uniSimImei;
	private int uni3gNetBuyState;
	private boolean uni3gNetUser = false;
	private boolean reserveEnabled = true;
	private boolean reserveChecked = false;
	private boolean newMessageShowFlag;

	/**
	 * Unread counts from two sources; the events posted by setMessageCount and setImMessageCount
	 * carry their sum.
	 */
	protected int newMessageCount = 0;
	protected int imMessageCount = 0;

	private int imSettingType = 1;
	private int imLimitActorLevel;
	private int imLimitRichLevel;
	private String roomTheme;
	private boolean isLiveFinishFromNtf = false;

	private boolean hasShowNameCardTopGuide = false;
	private boolean vrGiftGuideFinish = false;
	private boolean hasForbiddenMicPermission = false;
	private boolean hasShowDanmaTip = false;
	private boolean vrMicOnSaved = true;
	private boolean showVrCountDown = true;
	private int exitTalkModeTimes = 0;
	private boolean vrTalkGuide = false;
	private boolean vrSerialGiftGuide = false;
	private boolean vrHookGuide = false;
	/**
	 * Day-7 sign dialog state loaded with defaults 0 and an empty string.
	 */
	private int showDay7SignDialog = 0;
	private String day7CurrentTime = "";

	private int roomGiftImageVersion = 0;
	private int roomSocketGiftImageVersion = 0;
	private boolean roomPkPayRemind = true;

	private int firstRechargePackageId;
	private int firstRechargeStatus;
	private boolean firstStartLogin = false;
	private boolean isBack = false;
	private String splashUrl;
	private long sessionTimestamp;
	private int payModeRemember;
	private long lastGameVersionTime;
	private String roomGameVersion;

	/**
	 * Copies stored values into fields and the profile, each with a default used when the key is
	 * absent; called once, from the constructor.
	 */
	private void loadPreferences(Context context) {
		account = preferences.getString(accountKey, null);
		accountName = preferences.getString(accountNameKey, null);
		up = preferences.getString(upKey, null);
		password = preferences.getString(pwdKey, null);
		loginType = preferences.getInt(loginTypeKey, 0);
		uid = preferences.getString(uidKey, null);
		openPlatform = preferences.getInt(openPlatformKey, -1);
		versionCode = preferences.getInt(versionCodeKey, 0);
		bootVersionCode = preferences.getInt(bootVersionCodeKey, 0);
		applyLiveFace = preferences.getString(applyLiveFaceKey, null);
		// modePlay defaults to 7 like its field, but a missing video decode key gives playMode 1,
		// overriding the field initializer of 2.
		modePlay = preferences.getInt(modePlayKey, 7);
		playMode = preferences.getInt(videoDecodeKey, 1);

		applyLiveCard = preferences.getString(applyLiveCardKey, null);
		applyLiveName = preferences.getString(applyLiveNameKey, null);
		applyLivePhone = preferences.getString(applyLivePhoneKey, null);
		applyLivePoster = preferences.getString(applyLivePosterKey, null);

		// Avatar URLs come back as null when never stored, and logout stores null for them.
		String tmp = preferences.getString(avatarUrlKey, null);
		userProfile.setAvatarUrl(tmp);
		tmp = preferences.getString(avatarUrl1280Key, null);
		userProfile.setAvatarUrl1280(tmp);
		tmp = preferences.getString(avatarUrlOriginalKey, null);
		userProfile.setAvatarUrlOriginal(tmp);
		// Sex defaults to 1 when nothing is stored, the same value logout writes.
		userProfile.setSex(preferences.getInt(sexKey, 1));
		int catchInt = preferences.getInt(cityIdKey, 0);
		userProfile.setCityId(catchInt);
		userProfile.setIpCityId(preferences.getInt(ipCityIdKey, 0));
		// Reads the long NewUserId first. -1 means it was never written, so the int UserId key
		// (default 0) is read and migrated through setUserId, which commits NewUserId and loads
		// the tracker for that id; a lone UserId of 42 leaves NewUserId 42 afterwards.
		long catchNewUserId = preferences.getLong(newUserIdKey, -1);
		if (catchNewUserId == -1) {
			catchNewUserId = preferences.getInt(userIdKey, 0);
			setUserId(catchNewUserId);
		}
		userProfile.setUserId(catchNewUserId);
		userProfile.setLuckyId(preferences.getInt(userLuckyIdKey, 0));
		userProfile.setLuckyNewIdType(preferences.getInt(userLuckyNewIdTypeKey, 0));
		userProfile.setLuckyIdType(preferences.getInt(userLuckyIdTypeKey, 0));
		userProfile.setUserName(preferences.getString(nickNameKey, null));
		userProfile.setActorTag(preferences.getInt(actorTagKey, 0));
		// getLong throws ClassCastException when a value was stored as an int, so each progress
		// value falls back to getInt and widens to long.
		try {
			userProfile.setActorCurrent(preferences.getLong(profileActorCurrentKey, 0));
		} catch (ClassCastException e) {
			userProfile.setActorCurrent((long) preferences.getInt(profileActorCurrentKey, 0));
		}
		try {
			userProfile.setActorStart(preferences.getLong(profileActorStartKey, 0));
		} catch (ClassCastException e) {
			userProfile.setActorStart((long) preferences.getInt(profileActorStartKey, 0));
		}
		try {
			userProfile.setActorEnd(preferences.getLong(profileActorEndKey, 0));
		} catch (ClassCastException e) {
			userProfile.setActorEnd((long) preferences.getInt(profileActorEndKey, 0));
		}
		try {
			userProfile.setRichCurrent(preferences.getLong(profileRichCurrentKey, 0));
		} catch (ClassCastException e) {
			userProfile.setRichCurrent((long) preferences.getInt(profileRichCurrentKey, 0));
		}
		try {
			userProfile.setRichEnd(preferences.getLong(profileRichEndKey, 0));
		} catch (ClassCastException e) {
			userProfile.setRichEnd((long) preferences.getInt(profileRichEndKey, 0));
		}
		try {
			userProfile.setRichStart(preferences.getLong(profileRichStartKey, 0));
		} catch (ClassCastException e) {
			userProfile.setRichStart((long) preferences.getInt(profileRichStartKey, 0));
		}
		// Room history is the comma-separated id string that addRoomHistory maintains.
		roomHistory = preferences.getString(userRoomHistoryKey, null);
		meshowUserUpdate = preferences.getString(meshowUserUpdateKey, null);
		gameUserUpdate = preferences.getString(gameUserUpdateKey, null);
		newVersionName = preferences.getString(newVersionNameKey, null);
		sendPhoneInfo = preferences.getBoolean(sendPhoneInfoKey, false);
		hasNew = preferences.getBoolean(hasNewKey, false);
		liveHallFirstHint = preferences.getBoolean(liveHallFirstHintKey, true);
		liveHallFirstHintNew = preferences.getBoolean(newLiveHallFirstHintKey, true);

		chatRoomNewFlagFirst = preferences.getBoolean(chatRoomNewFlagFirstKey, false);
		chatFirst = preferences.getBoolean(chatFirstKey, true);

		firstLaunch = preferences.getBoolean(firstLaunchKey, true);
		liveRoomRecommendClick = preferences.getBoolean(liveRoomRecommendClickKey, false);
		cellHdPlayModeFirstHint = preferences.getBoolean(cellHdPlayModeFirstHintKey, true);
		cellHdNewTipFirstHint = preferences.getBoolean(cellHdNewTipFirstHintKey, true);
		shortcutCreated = preferences.getBoolean(shortcutCreatedKey, false);

		weiboToken = preferences.getString(weiboTokenKey, null);
		weiboUid = preferences.getString(weiboUidKey, null);
		weiboExpires = preferences.getLong(weiboExpresKey, 0);

		// Stealth flag, name and first-tip flag are restored here; the stealth id itself is not
		// stored.
		stealth = preferences.getBoolean(stealthKey, false);
		stealthName = preferences.getString(stealthNameKey, null);
		stealthFirst = preferences.getBoolean(stealthFirstKey, true);
		phoneNum = preferences.getString(phoneNumKey, null);
		deviceUuid = preferences.getString(deviceUuidKey, null);

		qqToken = preferences.getString(qqTokenKey, null);
		qqOpenId = preferences.getString(qqOpenIdKey, null);
		qqExpires = preferences.getLong(qqExpresKey, 0);

		wxToken = preferences.getString(wxTokenKey, null);
		wxOpenId = preferences.getString(wxOpenIdKey, null);
		wxExpires = preferences.getLong(wxExpresKey, 0);

		wechatUnionId = preferences.getString(wechatUnionIdKey, null);
		roomAnimGift = preferences.getBoolean(roomAnimGiftKey, true);
		roomAnimScreenfly = preferences.getBoolean(roomAnimScreenflyKey, true);
		roomAnimEmo = preferences.getBoolean(roomAnimEmoKey, true);

		roomNewAnimEmo = preferences.getBoolean(roomNewAnimEmoKey, true);
		roomAnimFlow = preferences.getBoolean(roomAnimFlowKey, true);

		notifyState = preferences.getBoolean(notifyStateKey, true);
		notifyTimeSwitch = preferences.getBoolean(notifyTimeSwitchKey, false);
		voiceState = preferences.getBoolean(voiceStateKey, true);
		vibrateState = preferences.getBoolean(vibrateStateKey, false);

		notifyStartH = preferences.getInt(notifyStartHKey, 23);
		notifyStartM = preferences.getInt(notifyStartMKey, 0);
		notifyEndH = preferences.getInt(notifyEndHKey, 8);
		notifyEndM = preferences.getInt(notifyEndMKey, 0);

		whisperActor = preferences.getBoolean(whisperActorKey, true);
		whisperFollow = preferences.getBoolean(whisperFollowKey, true);
		whisperAll = preferences.getBoolean(whisperAllKey, false);

		// The static ServerConfig and AppSettings flags are overwritten from storage with their
		// current values as defaults, so a stored debug or sandbox choice takes precedence over
		// the value already set in code.
		ServerConfig.testMode = preferences.getBoolean(debugStatusKey, ServerConfig.testMode);
		AppSettings.sandbox = preferences.getBoolean(sandboxStatusKey, AppSettings.sandbox);

		// Room defaults: the family warning is on, the 2G play mode is 4 and the Wi-Fi play mode
		// is 1.
		roomToFamilyWarn = preferences.getBoolean(roomToFamilyWarnKey, true);
		roomPlayMode2g = preferences.getInt(roomPlayMode2gKey, 4);
		roomPlayModeWifi = preferences.getInt(roomPlayModeWifiKey, 1);
		publishRefreshFlag = preferences.getBoolean(publishRefreshKey, false);

		uni3gNetMob = preferences.getString(uni3gNetMobKey, null);
		uni3gNetNew = preferences.getBoolean(uni3gNetNewKey, true);
		uniSimImei = preferences.getString(uniSimImeiKey, null);
		// Buy state defaults to 3 when absent.
		uni3gNetBuyState = preferences.getInt(uni3gNetBuyStateKey, 3);
		uni3gNetUser = preferences.getBoolean(uni3gNetUserKey, false);

		newMessageCount = preferences.getInt(newMessageCountKey, 0);
		// The show flag defaults to true when nothing is stored.
		newMessageShowFlag = preferences.getBoolean(newMessageShowFlagKey, true);

		needSetPassword = preferences.getBoolean(needSetPasswordKey, false);
		// The stored orientation is read only when lastOrientation is not -2; at -2 the field
		// keeps -2.
		if (lastOrientation != -2)
			lastOrientation = preferences.getInt(lastOrientationKey, -1);

		// Computed here rather than read from a key, so getDeviceId returns this value for the
		// life of the instance.
		deviceId = CommonUtil.getUniqueDeviceId(context);

		// Keys used as literals here and below have no constant field; renaming one means finding
		// every copy of the string.
		lastGameVersionTime = preferences.getLong("last_game_version_time", -1);
		roomGameVersion = preferences.getString("room_game_version", "");

		roomTheme = preferences.getString(roomThemeKey, null);
		isLiveFinishFromNtf = preferences.getBoolean(isLiveFinishFromNtfKey, false);
		// Must follow the user id load above, because the tracker key appends getUserId(), for
		// example 42 after the migration.
		if (null != messageReadTracker) {
			messageReadTracker
					.fromJson(preferences.getString(messageLastReadTimeKey + getUserId(), ""));
		}

		payModeRemember = preferences.getInt("pay_mode_remember", 0);

		dynamicImgFirst = preferences.getBoolean(dynamicImgFirstKey, true);
		hasShowFourYear = preferences.getBoolean(hasShowFourYearKey, false);
		fourYearVersion = preferences.getInt(fourYearVersionKey, 0);

		hasShowNameCardTopGuide = preferences.getBoolean(hasShowNameCardTopGuideKey, false);
		hasForbiddenMicPermission = preferences.getBoolean(hasForbiddenMicPermissionKey, false);
		vrGiftGuideFinish = preferences.getBoolean(vrGiftGuideFinishKey, false);
		hasShowDanmaTip = preferences.getBoolean(hasShowDanmaTipKey, false);

		vrMicOnSaved = preferences.getBoolean(vrMicOnKey, true);
		showVrCountDown = preferences.getBoolean(showVrCountDownKey, true);
		exitTalkModeTimes = preferences.getInt(exitTalkModeTimesKey, 0);
		vrTalkGuide = preferences.getBoolean(vrTalkGuideKey, false);
		vrSerialGiftGuide = preferences.getBoolean(vrSerialGiftGuideKey, false);
		vrHookGuide = preferences.getBoolean(vrHookGuideKey, false);
		showDay7SignDialog = preferences.getInt(showDay7SignDialogKey, 0);
		day7CurrentTime = preferences.getString(day7CurrentTimeKey, "");

		// IM setting defaults: type 1 and both level limits 1.
		imSettingType = preferences.getInt("im_setting_type", 1);
		imLimitActorLevel = preferences.getInt("im_setting_limit_actor_level", 1);
		imLimitRichLevel = preferences.getInt("im_setting_limit_rich_level", 1);

		firstRechargePackageId = preferences.getInt(firstRechargePackageIdKey, 0);
		firstRechargeStatus = preferences.getInt(firstRechargeStatusKey, 0);

		// couponCount is declared further down but loaded here with the rest; logout sets it to 0
		// in memory without rewriting the key.
		couponCount = preferences.getInt(couponCountKey, 0);

		firstStartLogin = preferences.getBoolean(firstStartLoginKey, false);
		isBack = preferences.getBoolean(isBackKey, false);
		splashUrl = preferences.getString(splashUrlKey, null);
		roomGiftImageVersion = preferences.getInt(roomGiftImageVersionKey, 0);
		roomSocketGiftImageVersion = preferences.getInt(roomSocketGiftImageVersionKey, 0);
		roomPkPayRemind = preferences.getBoolean(roomPkPayRemindKey, true);
	}

	/**
	 * 清除缓存的特效播放数据
	 */
	private void clearRoomAnimNotify() {
		// Runs on each instance creation, so a value under this key never outlives a rebuild of
		// the singleton.
		Editor editor = preferences.edit();
		editor.remove(roomAnimViewNotifyKey);
		editor.commit();
	}

	/**
	 * A user is a guest only when no token is held and the login data for the login kind is empty:
	 * for an open platform (openPlatform not -1) an empty uid, otherwise an empty account, up and
	 * phone number together.
	 */
	public boolean isGuest() {
		boolean noUid = openPlatform != -1 && TextUtils.isEmpty(uid);
		boolean noAccount = openPlatform == -1 && TextUtils.isEmpty(account) && TextUtils.isEmpty(up)
				&& TextUtils.isEmpty(phoneNum);
		// With openPlatform -1, empty account and up, a null phone number and a null token, the
		// result is true; any token, or a phone number while openPlatform is -1, gives false.
		return (noUid || noAccount) && token == null;
	}

	/**
	 * Persisted at once; isPublishRefresh returns the in-memory copy.
	 */
	public void setPublishRefresh(boolean publishRefresh) {
		this.publishRefreshFlag = publishRefresh;
		Editor editor = preferences.edit();
		editor.putBoolean(publishRefreshKey, publishRefresh);
		editor.commit();
	}

	public boolean isRoomAnimGift() {
		return roomAnimGift;
	}

	public boolean isRoomAnimScreenfly() {
		return roomAnimScreenfly;
	}

	public boolean isRoomNewAnimEmo() {
		return roomNewAnimEmo;
	}

	public boolean isRoomAnimFlow() {
		return roomAnimFlow;
	}

	/**
	 * Restores the notification defaults in memory and commits them in one edit, so a restart
	 * loads the same values.
	 */
	public void resetNotifySettings() {
		whisperActor = true;
		whisperFollow = true;
		whisperAll = false;
		notifyState = true;
		voiceState = true;
		vibrateState = false;
		notifyTimeSwitch = false;
		notifyStartH = 23;
		notifyStartM = 0;
		notifyEndH = 8;
		notifyEndM = 0;
		Editor editor = preferences.edit();
		editor.putBoolean(notifyStateKey, whisperActor);
		editor.putBoolean(voiceStateKey, voiceState);
		editor.putBoolean(vibrateStateKey, vibrateState);
		editor.putBoolean(notifyTimeSwitchKey, notifyTimeSwitch);
		editor.putInt(notifyStartHKey, notifyStartH);
		editor.putInt(notifyStartMKey, notifyStartM);
		editor.putInt(notifyEndHKey, notifyEndH);
		editor.putInt(notifyEndMKey, notifyEndM);
		editor.putBoolean(whisperActorKey, whisperActor);
		editor.putBoolean(whisperFollowKey, whisperFollow);
		editor.putBoolean(whisperAllKey, whisperAll);
		editor.commit();
	}

	/**
	 * Only the flag is set here; clearTagLists also sets it, together with reloadFlag.
	 */
	public void setEnabledFlag(boolean enabledFlag) {
		this.enabledFlag = enabledFlag;
	}

	public String getWeChatUnionId() {
		Logger.info(TAG, "getWeChatUnionId = " + wechatUnionId);
		return wechatUnionId;
	}

	public void setWeChatUnionId(String wechatUnionId) {
		Logger.info(TAG, "setWeChatUnionId = " + wechatUnionId);
		this.wechatUnionId = wechatUnionId;
		Editor editor = preferences.edit();
		editor.putString(wechatUnionIdKey, wechatUnionId);
		editor.commit();
	}

	/**
	 * The linked flags and account names of the three platforms are memory only; loadPreferences
	 * restores only tokens, ids and expiry times.
	 */
	public boolean isWxLinked() {
		return wxLinked;
	}

	public void setWxLinked(boolean wxLinked) {
		this.wxLinked = wxLinked;
	}

	public void setWxAccount(String wxAccount) {
		this.wxAccount = wxAccount;
	}

	/**
	 * Always clears the stored and in-memory WeChat token, open id and expiry. clearAccount also
	 * forgets the account name and linked flag, which have no keys here. logout calls it with
	 * true.
	 */
	public void unbindWx(boolean clearAccount) {
		Editor editor = preferences.edit();
		editor.putString(wxOpenIdKey, null);
		editor.putString(wxTokenKey, null);
		editor.putLong(wxExpresKey, 0);
		if (clearAccount) {
			wxAccount = null;
			wxLinked = false;
		}
		wxOpenId = null;
		wxToken = null;
		wxExpires = 0;
		editor.commit();
	}

	public String getWxOpenId() {
		return wxOpenId;
	}

	public void setQqAccount(String qqAccount) {
		this.qqAccount = qqAccount;
	}

	public void setQqLinked(boolean qqLinked) {
		this.qqLinked = qqLinked;
	}

	public boolean isQqLinked() {
		return qqLinked;
	}

	/**
	 * Same steps as unbindWx, for the QQ token, open id and expiry.
	 */
	public void unbindQq(boolean clearAccount) {
		Editor editor = preferences.edit();
		editor.putString(qqOpenIdKey, null);
		editor.putString(qqTokenKey, null);
		editor.putLong(qqExpresKey, 0);
		if (clearAccount) {
			qqAccount = null;
			qqLinked = false;
		}
		qqOpenId = null;
		qqToken = null;
		qqExpires = 0;
		editor.commit();
	}

	public String getQqOpenId() {
		return qqOpenId;
	}

	public void setWeiboLinked(boolean weiboLinked) {
		this.weiboLinked = weiboLinked;
	}

	public boolean isWeiboLinked() {
		return weiboLinked;
	}

	public void setWeiboAccount(String weiboAccount) {
		this.weiboAccount = weiboAccount;
	}

	/**
	 * Same steps as unbindWx, for the Weibo token, uid and expiry.
	 */
	public void unbindWeibo(boolean clearAccount) {
		Editor editor = preferences.edit();
		editor.putString(weiboUidKey, null);
		editor.putString(weiboTokenKey, null);
		editor.putLong(weiboExpresKey, 0);
		if (clearAccount) {
			weiboAccount = null;
			weiboLinked = false;
		}
		weiboToken = null;
		weiboUid = null;
		weiboExpires = 0;
		editor.commit();
	}

	public String getWeiboUid() {
		return weiboUid;
	}

	public boolean isStealth() {
		return stealth;
	}

	/**
	 * Stealth mode is persisted, while the stealth id lives only in the profile; isSameUser reads
	 * both.
	 */
	public void setStealth(boolean stealth) {
		this.stealth = stealth;
		Editor editor = preferences.edit();
		editor.putBoolean(stealthKey, this.stealth);
		editor.commit();
	}

	public void setStealthName(String stealthName) {
		this.stealthName = stealthName;
		Editor editor = preferences.edit();
		editor.putString(stealthNameKey, this.stealthName);
		editor.commit();
	}

	public boolean isStealthFirst() {
		return stealthFirst;
	}

	public void setStealthFirst(boolean stealthFirst) {
		this.stealthFirst = stealthFirst;
		Editor editor = preferences.edit();
		editor.putBoolean(stealthFirstKey, this.stealthFirst);
		editor.commit();
	}

	public boolean isSendPhoneInfo() {
		return sendPhoneInfo;
	}

	/**
	 * Persisted immediately; logout resets the stored and in-memory value to false.
	 */
	public void setSendPhoneInfo(boolean sendPhoneInfo) {
		this.sendPhoneInfo = sendPhoneInfo;
		Editor editor = preferences.edit();
		editor.putBoolean(sendPhoneInfoKey, this.sendPhoneInfo);
		editor.commit();
	}

	public void setRoomHistoryChanged(boolean changed) {
		roomHistoryChanged = changed;
	}

	/**
	 * 将房间号移到历史记录首位，最多保留20条
	 */
	public synchronized void addRoomHistory(long roomId, int roomType) {
		// The user's own room is never recorded; getInstance() returns this same object once init
		// has run.
		if (roomId != getInstance().getUserId()) {
			ArrayList<String> list = new ArrayList<>();
			// Ids of 0 or below are ignored, leaving history unchanged.
			if (roomId > 0) {
				if (!TextUtils.isEmpty(roomHistory)) {
					// The history is a comma-separated string of ids, newest first; a single id
					// has no comma and is taken whole.
					if (roomHistory.contains(",")) {
						String[] ids = roomHistory.split(",");
						for (int i = 0; i < ids.length; i++) {
							list.add(ids[i]);
						}
					} else {
						list.add(roomHistory);
					}
					// A history made only of commas splits into an empty array, and the method
					// then returns without recording roomId.
					if (list.size() == 0) {
						return;
					}
					for (int i = 0; i < list.size(); i++) {
						long id;
						try {
							// An entry that is not a number counts as 0, so it never matches a
							// positive roomId but stays in the list.
							id = Long.valueOf(list.get(i));
						} catch (NumberFormatException e) {
							e.printStackTrace();
							id = 0;
						}
						// Full list of 20: a match is moved to the front by swapping it down one
						// step at a time, keeping the others in order; a match already at index 0
						// changes nothing.
						if (list.size() == 20) {
							if (roomId == id) {
								if (i != 0) {
									for (; i > 0; i--) {
										String item = list.get(i);
										list.set(i, list.get(i - 1));
										list.set(i - 1, item);
									}
									setRoomHistoryChanged(true);
								}
								break;
							}
							// No match by the last slot: the oldest id at index 19 is overwritten
							// with roomId and bubbled to the front, so the list stays at 20;
							// [a..t] plus a new x gives [x, a..s].
							if (i == 19) {
								list.set(i, Long.toString(roomId));
								for (int j = 19; j > 0; j--) {
									String item = list.get(j);
									list.set(j, list.get(j - 1));
									list.set(j - 1, item);
								}
								setRoomHistoryChanged(true);
								break;
							}
						} else if (list.size() < 20) {
							// Shorter list: the same move to the front for a match, so 5,7,9
							// revisiting 9 becomes 9,5,7.
							if (roomId == id) {
								if (i != 0) {
									for (; i > 0; i--) {
										String item = list.get(i);
										list.set(i, list.get(i - 1));
										list.set(i - 1, item);
									}
									setRoomHistoryChanged(true);
								}
								break;
							}
							// No match after the last entry: roomId is appended and bubbled
							// forward, so 5,7 visiting 3 becomes 3,5,7 and grows by one.
							if (i == list.size() - 1) {
								list.add(Long.toString(roomId));
								for (int j = list.size() - 1; j > 0; j--) {
									String item = list.get(j);
									list.set(j, list.get(j - 1));
									list.set(j - 1, item);
								}
								setRoomHistoryChanged(true);
								break;
							}
						} else {
							list = (ArrayList<String>) list.subList(0, 20);
							setRoomHistoryChanged(true);
						}
					}
				} else {
					// An empty history starts with just this id.
					list.add(Long.toString(roomId));
					setRoomHistoryChanged(true);
				}
				// The list is joined back with commas and committed even when its order did not
				// change, for example when revisiting the newest room.
				if (list.size() > 0) {
					StringBuilder builder = new StringBuilder();
					for (int i = 0; i < list.size(); i++) {
						if (i < list.size() - 1) {
							builder.append(list.get(i) + ",");
						} else {
							builder.append(list.get(i));
						}
					}
					roomHistory = builder.toString();
					Editor editor = preferences.edit();
					editor.putString(userRoomHistoryKey, roomHistory);
					editor.commit();
				}
			}
		}
	}

	/**
	 * Synchronized on this instance like addRoomHistory, so a read waits for an update in
	 * progress.
	 */
	public synchronized String getRoomHistory() {
		return roomHistory;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getExtraMessage() {
		return extraMessage;
	}

	public void setExtraMessage(String extraMessage) {
		this.extraMessage = extraMessage;
	}

	public void setExtraLabel(String extraLabel) {
		this.extraLabel = extraLabel;
	}

	/**
	 * Persisted immediately; loadPreferences restores it with default 0.
	 */
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
		Editor editor = preferences.edit();
		editor.putInt(versionCodeKey, versionCode);
		editor.commit();
	}

	private int defaultCode = -100;



	/**
	 * -1 means no open platform: it is the load default and the value logout sets, and isGuest
	 * treats it as an account login.
	 */
	private int openPlatform;

	public int getOpenPlatform() {
		return openPlatform;
	}

	private String password;

	public String getPwd() {
		return password;
	}

	/**
	 * Keeps the password in memory only and removes any copy under the pwd key, so after a restart
	 * getPwd returns null until it is set again.
	 */
	public void setPwd(String password) {
		this.password = password;
		preferences.edit().remove(pwdKey).commit();
	}

	public int getLoginType() {
		return loginType;
	}

	/**
	 * Persisted; logout writes 1 to the stored key.
	 */
	public void setLoginType(int loginType) {
		this.loginType = loginType;
		Editor editor = preferences.edit();
		editor.putInt(loginTypeKey, loginType);
		editor.commit();
	}

	public String getUp() {
		return up;
	}

	/**
	 * up is one of the three values isGuest checks for an account login, and getSafeLoginToken
	 * returns it.
	 */
	public void setUp(String up) {
		this.up = up;
		Editor editor = preferences.edit();
		editor.putString(upKey, up);
		editor.commit();
	}


	private String account;

	public String getAccount() {
		return account;
	}

	/**
	 * Account and account name are persisted; logout clears both on disk and the account in
	 * memory.
	 */
	public void setAccount(String account) {
		this.account = account;
		Editor editor = preferences.edit();
		editor.putString(accountKey, account);
		editor.commit();
	}

	private String accountName;

	public void setAccountName(String accountName) {
		this.accountName = accountName;
		Editor editor = preferences.edit();
		editor.putString(accountNameKey, accountName);
		editor.commit();
	}

	private String uid;

	public String getUid() {
		return uid;
	}

	/**
	 * Stores the open-platform uid and platform type in one commit, since isGuest reads them as a
	 * pair.
	 */
	public void setUid(String uid, int platform) {
		Logger.verbose(TAG, "setUid->" + uid + " , openPlatform=" + platform);
		this.uid = uid;
		this.openPlatform = platform;
		Editor editor = preferences.edit();
		editor.putInt(openPlatformKey, platform);
		editor.putString(uidKey, uid);
		editor.commit();
	}

	/**
	 * Login step starts at 2, and logout restores 2.
	 */
	private int loginStep = 2;


	private boolean flagK;

	public void setFlagK(boolean flagK) {
		this.flagK = flagK;
	}

	private boolean flagL;

	public void setFlagL(boolean flagL) {
		this.flagL = flagL;
	}

	private boolean flagBn = false;

	/**
	 * Falls back to -1 without a profile, so isActor is then false.
	 */
	public int getActorTag() {
		return userProfile != null ? userProfile.getActorTag() : -1;
	}

	public void setStealthId(long stealthId) {
		if (userProfile != null) {
			userProfile.setStealthId(stealthId);
		}
	}

	/**
	 * Memory only. The debug log prints *** for a non-null token and null otherwise, never the
	 * token itself.
	 */
	public void setToken(String token) {
		this.token = token;
		Logger.debug(TAG, "======>0721 setToken = " + (token != null ? "***" : null));

	}

	public String getToken() {
		return token;
	}

	public int getCityId() {
		return userProfile.getCityId();
	}

	/**
	 * Persisted as an int, the same type loadPreferences and saveMyProfile use for this key.
	 */
	public void setCityId(int cityId) {
		userProfile.setCityId(cityId);
		Editor editor = preferences.edit();
		editor.putInt(cityIdKey, cityId);
		editor.commit();

	}

	public int getIpCityId() {
		return userProfile.getIpCityId();
	}

	public void setIpCityId(int ipCityId) {
		userProfile.setIpCityId(ipCityId);
		Editor editor = preferences.edit();
		editor.putInt(ipCityIdKey, ipCityId);
		editor.commit();
	}

	public String getDeviceUuid() {
		return deviceUuid;
	}

	/**
	 * Persisted, so the same device uuid is loaded on later starts.
	 */
	public void setDeviceUuid(String deviceUuid) {
		this.deviceUuid = deviceUuid;
		Editor editor = preferences.edit();
		editor.putString(deviceUuidKey, deviceUuid);
		editor.commit();
	}

	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * Recomputes publishRefreshItem and itemCount from the whole list. A null list sets itemCount
	 * to 0 and leaves publishRefreshItem unchanged.
	 */
	public void setPlayerInfos(List<ItemInfo> items) {

		if (null != items) {
			publishRefreshItem = false;
			// -1 marks that no selected item has been seen yet.
			itemCount = -1;
			int itemOcupateThrough = -1;
			for (int i=0; i<items.size(); i++) {
				ItemInfo item = items.get(i);

				// Any item with this id, selected or not, turns publishRefreshItem on.
				if (item.id == 10000014) {
					publishRefreshItem = true;
				}

				// Only items whose selected value is 0 or 1 count; the first switches itemCount
				// from -1 to 0 before adding. Selected items priced 5 and 3 give 8, and a list
				// with no such item leaves -1.
				if (item.selected == 0 || item.selected == 1) {
					if (itemCount == -1) {
						itemCount = 0;
					}
					
					if (item.id == 10000007) {
						itemOcupateThrough = 1;
					}
					itemCount += item.price;
				}
			}
			if (itemCount == 0 && itemOcupateThrough > 0) {
				itemCount = 0;
			}
		} else {
			itemCount = 0;
		}
		
	}

	/**
	 * Sets enabledFlag and reloadFlag to the same value and drops both tag lists; clearing before
	 * nulling also empties a list a caller still holds.
	 */
	public void clearTagLists(boolean enabledFlag) {
		this.enabledFlag = enabledFlag;
		this.reloadFlag = enabledFlag;
		if (tagListA != null) {
			tagListA.clear();
			tagListA = null;
		}
		if (tagListB != null) {
			tagListB.clear();
			tagListB = null;
		}
	}

	/**
	 * Static, and needs an instance from init, since instance is dereferenced directly. It clears
	 * the token, balance and tag lists, then marks the class uninitialised so the next init builds
	 * a new instance.
	 */
	public static void logoutReset() {
		instance.setToken(null);
		instance.setBalance(0);
		instance.clearTagLists(true);
		initialized = false;
	}

	/**
	 * Wipes login data in three places: stored keys in one committed edit, third-party bindings
	 * through the unbind methods, then in-memory fields and the profile; finally it releases gift
	 * data and cancels notifications. initialized is left as is; logoutReset handles that.
	 */
	public void logout() {
		Logger.info(TAG, "logout and clear all info...");

		Editor editor = preferences.edit();
		editor.putBoolean(needSetPasswordKey, false);
		editor.putString(accountKey, null);
		editor.putString(accountNameKey, null);
		editor.putString(pwdKey, null);
		editor.putString(upKey, null);
		editor.putString(uidKey, null);
		editor.putInt(openPlatformKey, -1);
		editor.putBoolean(sendPhoneInfoKey, false);
		editor.putBoolean(stealthKey, false);
		editor.putLong("stealth_originalId", 0);
		editor.putString(stealthNameKey, null);
		editor.putString(cityIdKey, null);
		editor.putInt(loginTypeKey, 1);
		editor.putString(phoneNumKey, null);

		editor.putString(avatarUrlKey, null);
		editor.putString(accountKey, null);
		editor.putString(accountNameKey, null);
		editor.putString(pwdKey, null);
		editor.putString(upKey, null);
		editor.putString(uidKey, null);
		editor.putInt(openPlatformKey, -1);
		editor.putBoolean(sendPhoneInfoKey, false);
		editor.putInt(loginTypeKey, 1);
		editor.putString(avatarUrlKey, null);
		editor.putString(avatarUrl1280Key, null);
		editor.putString(avatarUrlOriginalKey, null);

		editor.putString(nickNameKey, null);
		editor.putString(cityIdKey, null);
		// NewUserId becomes 0, not -1, so the next loadPreferences finds it present and skips the
		// UserId migration.
		editor.putLong(newUserIdKey, 0);
		editor.putInt(userLuckyIdTypeKey, 0);
		editor.putString(userLuckyIdKey, null);
		editor.putInt(sexKey, 1);

		editor.putInt(actorTagKey, 0);
		editor.putLong(profileActorCurrentKey, 0);
		editor.putLong(profileActorEndKey, 0);
		editor.putLong(profileActorStartKey, 0);
		editor.putLong(profileRichCurrentKey, 0);
		editor.putLong(profileRichEndKey, 0);
		editor.putLong(profileRichStartKey, 0);

		editor.putInt(newMessageCountKey, 0);
		editor.putString("room_Theme", null);

		editor.putBoolean(isLiveFinishFromNtfKey, false);
		editor.putString(phoneNumKey, null);

		editor.putBoolean(needSetPasswordKey, false);
		editor.putBoolean(stealthKey, false);
		editor.putLong("stealth_originalId", 0);
		editor.putString(stealthNameKey, null);
		editor.commit();

		this.flagL = false;
		this.flagK = false;
		needSetPassword = false;
		// Each unbind call commits its own edit and, with true, also clears the linked account
		// fields.
		unbindWeibo(true);
		unbindWx(true);
		unbindQq(true);
		Logger.verbose(TAG, "ACCOUNT_KEY " + preferences.getString(accountKey, "defv"));

		// The old profile's fields are cleared before it is replaced, so code still holding it
		// through getUserProfile sees the cleared state.
		if (userProfile != null)
			userProfile.clearFields();
		userProfile = new UserDetailInfo();

		token = null;
		account = null;
		password = null;
		up = null;
		uid = null;
		openPlatform = -1;
		sendPhoneInfo = false;
		phoneNum = null;
		flagL = false;
		flagK = false;
		stealth = false;
		stealthName = null;
		reloginCount = 0;
		clearTagLists(true);
		loginStep = 2;
		// A new list replaces the old name pairs rather than clearing them, so a caller holding
		// the old list keeps its contents.
		namePairs = new ArrayList<NamePair>();

		// The tracker is reset in memory; this method does not remove the old user's stored JSON.
		if (null != messageReadTracker) {
			messageReadTracker.reset();
		}

		couponCount = 0;

		// Gift data held by GiftManager is released as part of logging out.
		GiftManager.getInstance().release();

		// Cancels every notification this app has shown.
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		notificationManager.cancelAll();
	}

	/**
	 * Ignored while lastOrientation is -2; otherwise stored in memory and committed.
	 */
	public void setLastOrientation(int orientation) {
		if (lastOrientation != -2) {
			this.lastOrientation = orientation;
			Editor edit = preferences.edit();
			edit.putInt(lastOrientationKey, orientation);
			edit.commit();
		}
	}


	/**
	 * Always posts event 2017 with the IM count plus the new count, even when nothing changes. If
	 * the count differs from the stored one, it is clamped to 0 or more, committed, the show flag
	 * is set, and event 2007 is posted with the total. With IM 3, old 2 and new 5, both events
	 * carry 8.
	 */
	public void setMessageCount(int count) {
		synchronized (lock) {
			EventBus.getInstance().post(new EventMessage(2017, 0,
					imMessageCount + count, "news", null, null));
			// The comparison uses the raw count, so -4 against a stored 0 still counts as a change
			// and is stored as 0.
			if (count != newMessageCount) {
				newMessageCount = count;
				newMessageCount = Math.max(0, newMessageCount);
				Editor edit = preferences.edit();
				edit.putInt(newMessageCountKey, newMessageCount);
				edit.commit();
				setMessageShowFlag(true);
				Logger.info(TAG, "hahahaha, setMessageCount http " + newMessageCount + ",im "
						+ imMessageCount);
				EventBus.getInstance().post(
						new EventMessage(2007, 0, newMessageCount
								+ imMessageCount, null, null, null));
			}
		}
	}

	/**
	 * The boxed argument is unboxed into the field, so null throws NullPointerException; the flag
	 * is committed at once.
	 */
	public void setMessageShowFlag(Boolean show) {
		newMessageShowFlag = show;
		Editor edit = preferences.edit();
		edit.putBoolean(newMessageShowFlagKey, newMessageShowFlag);
		edit.commit();
	}

	/**
	 * Same pattern as setMessageCount, for the IM count; the first event uses the argument, not
	 * the clamped field. With updateStorage false only the field changes: nothing is stored, the
	 * show flag is untouched and event 2007 is not posted.
	 */
	public void setImMessageCount(int imMessageCount, boolean updateStorage) {
		synchronized (lock) {
			EventBus.getInstance().post(
					new EventMessage(2017, 0,
							newMessageCount + imMessageCount,
							"news", null, null));
			if (imMessageCount != this.imMessageCount) {
				this.imMessageCount = imMessageCount;
				this.imMessageCount = Math.max(0, this.imMessageCount);

				if (updateStorage) {
					Editor edit = preferences.edit();
					// Stored per user, under this key followed by the current user id, unlike the
					// single new_message_count key; loadPreferences does not read it back.
					edit.putInt(imNewMessageCountKey + getUserId(), this.imMessageCount);
					edit.commit();
					setMessageShowFlag(true);
					Logger.info(TAG, "hahahaha, setMessageCount http " + newMessageCount + ",im "
							+ this.imMessageCount);
					EventBus.getInstance().post(
							new EventMessage(2007, 0, newMessageCount
									+ this.imMessageCount, null, null, null));
				}
			}
		}
	}

	private List<ProfileFields> followList = new ArrayList<>();

	/**
	 * A null list is ignored; otherwise the caller's list is kept by reference, not copied.
	 */
	public void setFollowList(List<ProfileFields> followList) {
		if (null != followList) {
			this.followList = followList;
		}
	}

	/**
	 * Returns the live list, so caller changes affect what later callers see.
	 */
	public List<ProfileFields> getFollowList() {
		return followList;
	}

	private String textA = "";

	public String getTextA() {
		return textA;
	}

	public void setTextA(String textA) {
		this.textA = textA;
	}

	private String textB = "";

	public String getTextB() {
		return textB;
	}

	public void setTextB(String textB) {
		this.textB = textB;
	}

	private String textC = "";

	public String getTextC() {
		return textC;
	}

	public void setTextC(String textC) {
		this.textC = textC;
	}

	private String textD = "";

	public String getTextD() {
		return textD;
	}

	public void setTextD(String textD) {
		this.textD = textD;
	}

	private String textE;

	public String getTextE() {
		return textE;
	}

	public void setTextE(String textE) {
		this.textE = textE;
	}

	private int intA;

	public int getIntA() {
		return intA;
	}

	public void setIntA(int intA) {
		this.intA = intA;
	}

	private int intB;

	public int getIntB() {
		return intB;
	}

	public void setIntB(int intB) {
		this.intB = intB;
	}

	private final String modePlayKey = "mode_play";
	private int modePlay = 7;

	public int getModePlay() {
		return modePlay;
	}

	private final String videoDecodeKey = "key_video_decode";

	private int playMode = 2;

	public int getPlayMode() {
		return playMode;
	}

	private boolean hasShowFourYear = false;

	/**
	 * Committed synchronously, while the setters that follow use apply, which updates memory at
	 * once and writes to disk in the background.
	 */
	public void setHasShowFourYear(boolean hasShowFourYear) {
		this.hasShowFourYear = hasShowFourYear;
		Editor edit = preferences.edit();
		edit.putBoolean(hasShowFourYearKey, hasShowFourYear);
		edit.commit();
	}

	private int fourYearVersion = 0;

	public int getFourYearVersion() {
		return fourYearVersion;
	}

	/**
	 * apply means a getInt right after returns the new value even before the disk write completes.
	 */
	public void setFourYearVersion(int fourYearVersion) {
		this.fourYearVersion = fourYearVersion;
		Editor edit = preferences.edit();
		edit.putInt(fourYearVersionKey, fourYearVersion);
		edit.apply();
	}

	public int getRoomGiftImageVersion() {
		return roomGiftImageVersion;
	}

	public void setRoomGiftImageVersion(int roomGiftImageVersion) {
		this.roomGiftImageVersion = roomGiftImageVersion;
		Editor edit = preferences.edit();
		edit.putInt(roomGiftImageVersionKey, roomGiftImageVersion);
		edit.apply();
	}

	public int getRoomSocketGiftImageVersion() {
		return roomSocketGiftImageVersion;
	}

	public void setRoomSocketGiftImageVersion(int roomSocketGiftImageVersion) {
		this.roomSocketGiftImageVersion = roomSocketGiftImageVersion;
		Editor edit = preferences.edit();
		edit.putInt(roomSocketGiftImageVersionKey, roomSocketGiftImageVersion);
		edit.apply();
	}

	public boolean isRoomPkPayRemind() {
		return roomPkPayRemind;
	}

	public void setRoomPkPayRemind(boolean roomPkPayRemind) {
		this.roomPkPayRemind = roomPkPayRemind;
		Editor edit = preferences.edit();
		edit.putBoolean(roomPkPayRemindKey, roomPkPayRemind);
		edit.apply();
	}

	public boolean hasPublishRefreshItem() {
		return publishRefreshItem;
	}

	/**
	 * One list object for the life of the instance; setFollowGiftInfos and clearFollowGiftInfos
	 * change its contents in place.
	 */
	private List<Summary> followGiftInfos = new ArrayList<>();

	public List<Summary> getFollowGiftInfos() {
		return followGiftInfos;
	}

	/**
	 * Copies into the existing list, so references from getFollowGiftInfos stay valid and see the
	 * new contents.
	 */
	public void setFollowGiftInfos(List<Summary> followGiftInfos) {
		this.followGiftInfos.clear();
		this.followGiftInfos.addAll(followGiftInfos);
	}

	public void clearFollowGiftInfos() {
		this.followGiftInfos.clear();

	}


	public int getFirstRechargePackageId() {
		return firstRechargePackageId;
	}


	public int getFirstRechargeStatus() {
		return firstRechargeStatus;
	}

	private int couponCount = 0;

	private boolean couponFlag = true;


	/**
	 * Persisted; loadPreferences restores it with default 0.
	 */
	public void setCouponCount(int couponCount) {
		this.couponCount = couponCount;
		Editor editor = preferences.edit();
		editor.putInt(couponCountKey, couponCount);
		editor.commit();
	}

	/**
	 * 设置附带关注的礼物对应的礼物连击特效
	 */
	public void setFollowGiftAnimations(List<DownloadItem> animations) {
		// Serialises the list to JSON with Gson and stores it with apply; a null list becomes the
		// text null.
		Gson gson = new Gson();
		String value = gson.toJson(animations);
		Editor editor = preferences.edit();
		editor.putString(followGiftAnimationInfoKey, value);
		editor.apply();
	}

	/**
	 * 获取附带关注的礼物对应的礼物连击特效
	 */
	public List<DownloadItem> getFollowGiftAnimations() {
		// Builds a new list on each call, so caller edits do not touch the stored JSON. A missing
		// key, bad JSON, or a stored null (fromJson returns null and addAll throws) all give an
		// empty list.
		final List<DownloadItem> results = new ArrayList<>();
		String value = preferences.getString(followGiftAnimationInfoKey, null);
		if (null != value) {
			try {
				Gson gson = new Gson();
				final List<DownloadItem> cache = gson.fromJson(value,
						new TypeToken<List<DownloadItem>>() {
						}.getType());
				results.addAll(cache);
			} catch (Exception e) {
				// ignore
			}
		}
		return results;
	}

	/**
	 * 设置礼物连击特效
	 */
	public void setAnimations(List<DownloadItem> animations) {
		// Same storage as setFollowGiftAnimations, under the animations key; saveMainItems
		// delegates here.
		Gson gson = new Gson();
		String value = gson.toJson(animations);
		Editor editor = preferences.edit();
		editor.putString(animationsInfoKey, value);
		editor.apply();
	}

	/**
	 * 获取礼物连击特效
	 */
	public List<DownloadItem> getAnimations() {
		// Same decoding and empty-list fallback as getFollowGiftAnimations.
		final List<DownloadItem> results = new ArrayList<>();
		String value = preferences.getString(animationsInfoKey, null);
		if (null != value) {
			try {
				Gson gson = new Gson();
				final List<DownloadItem> cache = gson.fromJson(value,
						new TypeToken<List<DownloadItem>>() {
						}.getType());
				results.addAll(cache);
			} catch (Exception e) {
				// ignore
			}
		}
		return results;
	}

	/**
	 * 设置贴片
	 */
	public void setStickerList(List<DownloadItem> stickers) {
		// Same storage pattern, under the sticker list key; saveResourceItems delegates here.
		Gson gson = new Gson();
		String value = gson.toJson(stickers);
		Editor editor = preferences.edit();
		editor.putString(stickerListInfoKey, value);
		editor.apply();
	}

	/**
	 * 获取贴片
	 */
	public List<DownloadItem> getStickerList() {
		// Same decoding and empty-list fallback, for stickers.
		final List<DownloadItem> results = new ArrayList<>();
		String value = preferences.getString(stickerListInfoKey, null);
		if (null != value) {
			try {
				Gson gson = new Gson();
				final List<DownloadItem> cache = gson.fromJson(value,
						new TypeToken<List<DownloadItem>>() {
						}.getType());
				results.addAll(cache);
			} catch (Exception e) {
				// ignore
			}
		}
		return results;
	}

	/**
	 * 设置emoji列表
	 */
	public void setEmoticonList(List<DownloadItem> stickers) {
		// Same storage pattern, under the emoticon list key; savePatchItems delegates here.
		Gson gson = new Gson();
		String value = gson.toJson(stickers);
		Editor editor = preferences.edit();
		editor.putString(emoticonListInfoKey, value);
		editor.apply();
	}

	/**
	 * 获取emoji列表
	 */
	public List<DownloadItem> getEmoticonList() {
		// Same decoding and empty-list fallback, for emoticons.
		final List<DownloadItem> results = new ArrayList<>();
		String value = preferences.getString(emoticonListInfoKey, null);
		if (null != value) {
			try {
				Gson gson = new Gson();
				final List<DownloadItem> cache = gson.fromJson(value,
						new TypeToken<List<DownloadItem>>() {
						}.getType());
				results.addAll(cache);
			} catch (Exception e) {
				// ignore
			}
		}
		return results;
	}

	/**
	 * 设置礼物连击信息缓存保存最大修改时间
	 */
	public void setAnimationsMaxDtime(long time) {
		// Committed synchronously. getAnimationsMaxDtime reads it straight from preferences with
		// default 0, so there is no cached field to keep in step.
		Editor editor = preferences.edit();
		editor.putLong(animationsMaxDtimeKey, time);
		editor.commit();
	}

	public long getAnimationsMaxDtime() {
		return preferences.getLong(animationsMaxDtimeKey, 0);
	}

	private boolean  roomSocketGiftFlag = true;

	public boolean isRoomSocketGiftFlag() {
		return roomSocketGiftFlag;
	}

	public void setRoomSocketGiftFlag(boolean roomSocketGiftFlag) {
		this.roomSocketGiftFlag = roomSocketGiftFlag;
	}


	public void setSessionTimestamp(long sessionTimestamp) {
		this.sessionTimestamp = sessionTimestamp;
	}

	// ===== 当前房间与会话的状态 =====

	private long roomId;

	/**
	 * Session room id, memory only; getCurrentRoomId, getRoomOwnerId and isFollowing all read it.
	 */
	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	/** 当前房间即主播的 userId */
	public long getCurrentRoomId() {
		return roomId;
	}

	public long getRoomOwnerId() {
		return roomId;
	}

	private int roomTypeValue;

	/**
	 * Memory only; getLiveType returns it and updateRoomHistory passes it on as the room type.
	 */
	public void setRoomTypeValue(int roomTypeValue) {
		this.roomTypeValue = roomTypeValue;
	}

	public int getLiveType() {
		return roomTypeValue;
	}

	/**
	 * The nickname argument is not used; the type passed on is the value last given to
	 * setRoomTypeValue.
	 */
	public void updateRoomHistory(long roomId, String nickName) {
		addRoomHistory(roomId, roomTypeValue);
	}

	private int guardLevel;

	public int getGuardLevel() {
		return guardLevel;
	}

	private String coverUrl;

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	private boolean muted;

	public boolean isMuted() {
		return muted;
	}

	private boolean recording;

	public boolean isRecording() {
		return recording;
	}

	private boolean micOn;

	public void setMicOn(boolean micOn) {
		this.micOn = micOn;
	}

	private boolean soundOn;

	public void setSoundOn(boolean soundOn) {
		this.soundOn = soundOn;
	}

	private boolean videoEnabled;

	public void setVideoEnabled(boolean videoEnabled) {
		this.videoEnabled = videoEnabled;
	}

	private boolean hidden;

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	private String roomKey;

	public void setRoomKey(String roomKey) {
		this.roomKey = roomKey;
	}

	private boolean locked;

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	private boolean banned;

	public boolean isBanned() {
		return banned;
	}

	private boolean autoPlay;

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	private String region;

	public void setRegion(String region) {
		this.region = region;
	}

	private int pageIndex;

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	private String announcement;

	public void setAnnouncement(String announcement) {
		this.announcement = announcement;
	}

	public String getAnnouncement() {
		return announcement;
	}

	private String welcomeText;

	public void setWelcomeText(String welcomeText) {
		this.welcomeText = welcomeText;
	}

	public String getWelcomeText() {
		return welcomeText;
	}

	private boolean giftEnabled;

	public void setGiftEnabled(boolean giftEnabled) {
		this.giftEnabled = giftEnabled;
	}

	private boolean chatEnabled;

	public void setChatEnabled(boolean chatEnabled) {
		this.chatEnabled = chatEnabled;
	}

	private int roomStatusCode;

	public int getRoomStatusCode() {
		return roomStatusCode;
	}

	private long startTime;

	public long getStartTime() {
		return startTime;
	}

	private long endTime;

	public long getEndTime() {
		return endTime;
	}

	private String roomPassword;

	public String getRoomPassword() {
		return roomPassword;
	}

	public void setRoomPassword(String roomPassword) {
		this.roomPassword = roomPassword;
	}

	private int roomCategory;

	public int getRoomCategory() {
		return roomCategory;
	}

	private int roomPriority;

	public void setRoomPriority(int roomPriority) {
		this.roomPriority = roomPriority;
	}

	private int roomScore;

	public void setRoomScore(int roomScore) {
		this.roomScore = roomScore;
	}

	private int roomRank;

	public int getRoomRank() {
		return roomRank;
	}

	private String weiboShare;

	public String getWeiboShare() {
		return weiboShare;
	}

	private String backgroundUrl;

	public void setBackgroundUrl(String backgroundUrl) {
		this.backgroundUrl = backgroundUrl;
	}

	private int giftLevel;

	public void setGiftLevel(int giftLevel) {
		this.giftLevel = giftLevel;
	}

	private int rankValue;

	public void setRankValue(int rankValue) {
		this.rankValue = rankValue;
	}

	private long lastActiveTime;

	public void setLastActiveTime(long lastActiveTime) {
		this.lastActiveTime = lastActiveTime;
	}

	private int currentTab;

	public void setCurrentTab(int currentTab) {
		this.currentTab = currentTab;
	}

	private List<Long> blockedIds = new ArrayList<>();
	private List<Long> managerIds = new ArrayList<>();

	/**
	 * contains compares the boxed id with equals, so equal values match even across different Long
	 * objects.
	 */
	public boolean isBlocked(long userId) {
		return blockedIds.contains(userId);
	}

	public boolean isManager(long userId) {
		return managerIds.contains(userId);
	}

	/**
	 * True when the current room id is in the profile's follow set.
	 */
	public boolean isFollowing() {
		return isFollowed(roomId);
	}

	// ===== 当前用户 =====

	public UserDetailInfo getUserInfo() {
		// Returns the same live profile as getUserProfile.
		return userProfile;
	}

	/**
	 * These three getters all return getUserId, so they share its -1 fallback.
	 */
	public long getUserIdLong() {
		return getUserId();
	}

	public long getNumericUserId() {
		return getUserId();
	}

	public long getSharerId() {
		return getUserId();
	}

	/**
	 * Both name getters return getUserName and are null without a profile.
	 */
	public String getName() {
		return getUserName();
	}

	public String getNickName() {
		return getUserName();
	}

	/**
	 * Unlike setNickName, this changes only the in-memory profile and does not persist the name.
	 */
	public void setUserName(String userName) {
		userProfile.setUserName(userName);
	}

	public int getGender() {
		return getSex();
	}

	public int getUserLevel() {
		return getLevel();
	}

	/**
	 * Narrows the long money to int, so values above 2147483647 wrap; getMoney keeps the full
	 * value.
	 */
	public int getCoins() {
		return (int) getMoney();
	}

	/**
	 * Memory only; saveMyProfile also sets money when the profile's value is 0 or more.
	 */
	public void setMoney(long money) {
		userProfile.setMoney(money);
	}

	/**
	 * getUserType, getAccountType and getPlatformId all return the profile's userType, which
	 * saveMyProfile copies when it is non-zero.
	 */
	public int getUserType() {
		return userProfile.userType;
	}

	public int getAccountType() {
		return userProfile.userType;
	}

	public int getPlatformId() {
		return userProfile.userType;
	}

	/**
	 * VIP type getters and setters go through the VIP id, which is null-checked and falls back to
	 * -1.
	 */
	public int getVipType() {
		return getVipId();
	}

	public void setVipType(int vipType) {
		setVipId(vipType);
	}

	public void setVip(int vip) {
		setVipId(vip);
	}

	/**
	 * Actor means actor tag 1; without a profile getActorTag returns -1, so the result is false.
	 */
	public boolean isActor() {
		return getActorTag() == 1;
	}

	public int getFansCount() {
		return userProfile.getFansCount();
	}

	public int getFollowCount() {
		return userProfile.getFollowCount();
	}

	public void setFollowCount(int followCount) {
		userProfile.setFollowCount(followCount);
	}

	/**
	 * Avatar small, star level and room tag go only to the in-memory profile.
	 */
	public void setAvatarSmall(String avatarSmall) {
		userProfile.setAvatarSmall(avatarSmall);
	}

	public void setStarLevel(int starLevel) {
		userProfile.setStarLevel(starLevel);
	}

	public void setRoomTag(String roomTag) {
		userProfile.setRoomTag(roomTag);
	}

	public String getRoomTag() {
		return userProfile.getRoomTag();
	}

	/**
	 * The setters from here on forward to the methods above and share their storage and rules.
	 */
	public void setNewUserId(long userId) {
		setUserId(userId);
	}

	public void setTokenInfo(PhotoInfo tokenInfo) {
		setPhotoInfo(tokenInfo);
	}

	/**
	 * Goes through setPhoneNum, so a masked value that matches the stored number is ignored.
	 */
	public void setMaskedAccount(String account) {
		setPhoneNum(account);
	}

	public void setLoginToken(String token) {
		setToken(token);
	}

	/**
	 * These three are aliases of isGuest.
	 */
	public boolean isGuestUser() {
		return isGuest();
	}

	public boolean isVisitor() {
		return isGuest();
	}

	/** 游客（未登录）需要先登录 */
	public boolean needsSetup() {
		return isGuest();
	}

	/**
	 * clearLoginInfo runs the instance logout, while reset runs the static logoutReset; they clear
	 * different state and can be combined.
	 */
	public void clearLoginInfo() {
		logout();
	}

	public void reset() {
		logoutReset();
	}

	/**
	 * Mystery user id and nickname are memory only; the two alias setters below forward to these.
	 */
	private long mysUserId;

	public void setMysUserId(long mysUserId) {
		this.mysUserId = mysUserId;
	}

	public long getMysteryUserId() {
		return mysUserId;
	}

	public void setMysteryId(long userId) {
		setMysUserId(userId);
	}

	public void setMysteryNickname(String nickName) {
		setMysNickName(nickName);
	}

	private String mysNickName;

	public void setMysNickName(String mysNickName) {
		this.mysNickName = mysNickName;
	}

	// ===== 账号、渠道与第三方登录 =====

	public String getAccountName() {
		return accountName;
	}

	/** 渠道号，见 CommonUtil.getApkChannel */
	public void setApkSource(String source) {
		// Stored through setAccountName, so it shares the persisted accountName key and is cleared
		// by logout.
		setAccountName(source);
	}

	private String apkVersionCode;

	public void setApkVersionCode(String apkVersionCode) {
		this.apkVersionCode = apkVersionCode;
	}

	/**
	 * Open-platform getters map onto existing fields: type to openPlatform, token to uid, extra to
	 * the WeChat union id.
	 */
	public int getOpenPlatformType() {
		return openPlatform;
	}

	public String getOpenPlatformToken() {
		return uid;
	}

	public String getOpenPlatformExtra() {
		return wechatUnionId;
	}

	/**
	 * Returns the up value that isGuest checks.
	 */
	public String getSafeLoginToken() {
		return up;
	}

	/**
	 * Weibo token loaded from storage; unbindWeibo and logout set it to null.
	 */
	public String getWeiboToken() {
		return weiboToken;
	}

	private boolean autoLoggingIn;

	/**
	 * These state flags are false by default, and nothing in this class sets them.
	 */
	public boolean isAutoLoggingIn() {
		return autoLoggingIn;
	}

	private boolean bindingAccount;

	public boolean isBindingAccount() {
		return bindingAccount;
	}

	private boolean reloginDisabled;

	public boolean isReloginDisabled() {
		return reloginDisabled;
	}

	private String kickOffMessage;

	public void setKickOffMessage(String kickOffMessage) {
		this.kickOffMessage = kickOffMessage;
	}

	private int primaryBindFlag;

	public int getPrimaryBindFlag() {
		return primaryBindFlag;
	}

	private int secondaryBindFlag;

	public int getSecondaryBindFlag() {
		return secondaryBindFlag;
	}

	private String updateUrl;

	public String getUpdateUrl() {
		return updateUrl;
	}

	private int updateVersion;

	public int getUpdateVersion() {
		return updateVersion;
	}

	private int updateMode;

	public int getUpdateMode() {
		return updateMode;
	}

	private String uploadServer;

	public String getUploadServer() {
		return uploadServer;
	}

	private String uploadToken;

	public String getUploadToken() {
		return uploadToken;
	}

	private long systemUserId;

	public long getSystemUserId() {
		return systemUserId;
	}

	private long helperUserId;

	public long getHelperUserId() {
		return helperUserId;
	}

	private long nameCardUserId;

	public long getNameCardUserId() {
		return nameCardUserId;
	}

	private int nameCardType;

	public int getNameCardType() {
		return nameCardType;
	}

	// ===== 表情 =====

	private String pngPreUrlAndroid;

	public void setPngPreUrlAndroid(String pngPreUrlAndroid) {
		this.pngPreUrlAndroid = pngPreUrlAndroid;
	}

	private String pngResUrlAndroid;

	public void setPngResUrlAndroid(String pngResUrlAndroid) {
		this.pngResUrlAndroid = pngResUrlAndroid;
	}

	private String pngPreUrlAndroid3;

	public void setPngPreUrlAndroid3(String pngPreUrlAndroid3) {
		this.pngPreUrlAndroid3 = pngPreUrlAndroid3;
	}

	private String pngResUrlAndroid3;

	public void setPngResUrlAndroid3(String pngResUrlAndroid3) {
		this.pngResUrlAndroid3 = pngResUrlAndroid3;
	}

	/**
	 * Both prefix getters return the same stored value, and likewise the two suffix getters below;
	 * only the setters ending in 3 feed them.
	 */
	public String getEmotionUrlPrefix() {
		return pngPreUrlAndroid3;
	}

	public String getEmotionUrlSuffix() {
		return pngResUrlAndroid3;
	}

	public String getCacheKeyPrefix() {
		return pngPreUrlAndroid3;
	}

	public String getCacheFileSuffix() {
		return pngResUrlAndroid3;
	}

	/**
	 * Both read the new emoticon animation flag loaded from room_new_anim_emo, default true.
	 */
	public boolean isPrimaryEmoEnabled() {
		return roomNewAnimEmo;
	}

	public boolean usePrimaryEmo() {
		return roomNewAnimEmo;
	}

	// ===== 其他设置 =====

	public boolean isAnimGiftEnabled() {
		return roomAnimGift;
	}

	public boolean isPublishRefresh() {
		return publishRefreshFlag;
	}

	/**
	 * Alias pair for the PK pay reminder, which is stored with apply.
	 */
	public boolean isPkPayRemind() {
		return isRoomPkPayRemind();
	}

	public void setPkPayRemind(boolean remind) {
		setRoomPkPayRemind(remind);
	}

	/**
	 * Alias pair for the stealth-first flag, which is committed.
	 */
	public boolean needsStealthTip() {
		return isStealthFirst();
	}

	public void setStealthTipShown(boolean first) {
		setStealthFirst(first);
	}

	public void setFourYearNotified(boolean notified) {
		setHasShowFourYear(notified);
	}

	/**
	 * Returns modePlay, loaded with default 7.
	 */
	public int getVideoLevel() {
		return modePlay;
	}

	/**
	 * Aliases for the JSON list setters: main items to animations, resource items to stickers,
	 * patch items to emoticons and pending items to follow gift animations.
	 */
	public void saveMainItems(List<DownloadItem> items) {
		setAnimations(items);
	}

	public void saveResourceItems(List<DownloadItem> items) {
		setStickerList(items);
	}

	public void savePatchItems(List<DownloadItem> items) {
		setEmoticonList(items);
	}

	public void savePendingItems(List<DownloadItem> items) {
		setFollowGiftAnimations(items);
	}

}
