/*
 * Holds the app's remote settings, filled either from the cached config JSON or from built-in
 * defaults and string resources. The context constructor parses the cached file when it exists and
 * otherwise applies the defaults. parseConfig always applies the defaults first and then
 * overwrites a field for each key present, through the opt helpers, which log type errors instead
 * of throwing. Parsing also changes state outside this object: it may raise the stored four-year
 * version in CommonSetting, and it sets AppSettings.httpDnsEnabled.
 */
package com.galmeto.kkcommon.config;

import android.content.Context;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MeshowConfig {
	private static final String TAG = MeshowConfig.class.getSimpleName();

	private long xmppDisconnectTime;// ms
	private boolean newShowChargeReturn, showFirstCharge;
	private int addComment = 1;
	private int defaultTabChannel = -1;
	private int defaultTabDay = 7;
	private int defaultTabCityPosition = 5;

	private ConfigData shareData;
	private String paymentMsg, weiboShareText, gameShareText, qqWechatShareText,
			zoneShareText, shareTitle, appShareUrl;
	private boolean showChannelFirst, supportShow, showImGift;
	private int yearCeremony;
	private int daysShowBind;
	private long fourYearBeginTime, fourYearEndTime;
	private String fourYearUrl, fourYearTitle, fourYearImgUrl;
	private int imSendPicUserLevelLimit = 3;

	private int giftImageVersion;

	/**
	 * Leaves every field at its initializer. ConfigDownloader calls parseConfig on the result
	 * right away.
	 */
	public MeshowConfig() {
	}

	/**
	 * When the cache directory is missing, the constructor returns without setting defaults, so
	 * string fields such as paymentMsg stay null.
	 */
	public MeshowConfig(Context appContext) {
		if (appContext.getCacheDir() == null
				|| appContext.getCacheDir().getPath() == null)
			return;
		String filePath = appContext.getCacheDir().getPath()
				+ "/meshow_config.txt";
		File localFile = new File(filePath);

		if (localFile.exists()) {
			String result = ConfigDownloader.readFileToString(localFile);
			parseConfig(appContext, result);
		} else {
			setDefaults(appContext);
		}
	}

	public boolean isNewShowChargeReturn() {
		return newShowChargeReturn;
	}

	public boolean isShowFirstCharge() {
		return showFirstCharge;
	}

	public ConfigData getShareData() {
		return shareData;
	}

	public void setShareData(ConfigData data) {
		this.shareData = data;
	}

	public String getAppShareUrl() {
		return appShareUrl;
	}

	public String getDefaultShareUrl() {
		return appShareUrl;
	}

	public ConfigData getConfigData() {
		return shareData;
	}

	public String getPaymentMsg() {
		return paymentMsg;
	}

	/**
	 * Does not touch addComment, supportShow, showImGift or shareData. Here defaultTabChannel
	 * becomes 0, replacing the -1 from its initializer.
	 */
	private void setDefaults(Context appcontext) {
		xmppDisconnectTime = 5 * 60 * 1000l;
		newShowChargeReturn = false;
		showFirstCharge = false;
		paymentMsg = appcontext.getString(R.string.kk_room_user_in_msg_payment);
		weiboShareText = appcontext.getString(R.string.kk_share_room_weibo_meshow);
		gameShareText = appcontext.getString(R.string.kk_share_room_weibo_game);
		qqWechatShareText = appcontext
				.getString(R.string.kk_share_room_qq_wechat_meshow);
		zoneShareText = appcontext.getString(R.string.kk_share_room_zone_circle_meshow);
		shareTitle = appcontext.getString(R.string.kk_share_room_title);
		appShareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.galmeto.meshow&g_f=991663";
		showChannelFirst = false;
		yearCeremony = -1;
		daysShowBind = 7;

		fourYearBeginTime = 0;
		fourYearEndTime = 0;
		fourYearUrl = null;
		fourYearTitle = null;
		fourYearImgUrl = null;
		giftImageVersion = 0;
		
		imSendPicUserLevelLimit = 3;
		
		defaultTabChannel = 0;
		defaultTabCityPosition = 5;
		defaultTabDay = 7;

	}

	public int getGiftImageVersion() {
		return giftImageVersion;
	}
	
	public void parseConfig(Context appContext, String config) {
		try {
			String result = config;
			// strip a leading byte order mark
			if (config != null && config.startsWith("\uFEFF")) {
				result = config.substring(1);
			}
			setDefaults(appContext);
			// Defaults are already in place, so malformed JSON leaves a fully defaulted object. A
			// JSONException thrown partway through keeps the fields assigned up to that point.
			JSONObject jb = new JSONObject(result);
			appShareUrl = optString(jb, "kk_share_app_weixin_dowload", appShareUrl);
			xmppDisconnectTime = optInt(jb, "kk_xmpp_disconnect_time", -1);
			newShowChargeReturn = optBoolean(jb, "kk_new_show_charge_return",
					false);
			showFirstCharge = optBoolean(jb, "kk_show_first_charge", false);
			showChannelFirst = optBoolean(jb, "kk_show_channel_first", false);
			setSupportShow(optBoolean(jb, "kk_support_show", true));
			yearCeremony = optInt(jb, "kk_year_ceremony", -1);
			addComment = optInt(jb, "kk_addcomment", 0);
			daysShowBind = optInt(jb, "kk_days_show_bind", 7);

			fourYearBeginTime = optLong(jb, "kk_four_year_begin_time", 0);
			fourYearEndTime = optLong(jb, "kk_four_year_end_time", 0);
			fourYearUrl = optString(jb, "kk_four_year_url", fourYearUrl);
			fourYearTitle = optString(jb, "kk_four_year_title", fourYearTitle);
			fourYearImgUrl = optString(jb, "kk_four_year_img_url", fourYearImgUrl);
			int fourYearVersion = optInt(jb, "kk_four_year_version", 0);
			imSendPicUserLevelLimit = optInt(jb, "kk_im_send_pic_user_level_limit", 3);
			defaultTabChannel = optInt(jb, "kk_default_tab_channel",defaultTabChannel);
			defaultTabDay = optInt(jb, "kk_default_tab_day",defaultTabDay);
			defaultTabCityPosition = optInt(jb, "kk_default_tab_city_position",defaultTabCityPosition);
			
			// Only a higher version resets the notified flag. For example, with 2 stored and 3 in
			// the JSON, the stored version becomes 3 and notified becomes false; a JSON value of
			// 2, or a missing key (0), changes nothing.
			if (CommonSetting.getInstance().getFourYearVersion() < fourYearVersion) {
				CommonSetting.getInstance().setFourYearVersion(fourYearVersion);
				CommonSetting.getInstance().setFourYearNotified(false);
			}
			showImGift = optBoolean(jb, "kk_is_show_im_gift", false);
			giftImageVersion = optInt(jb, "kk_room_gift_image_version", 0);
			AppSettings.httpDnsEnabled =  optBoolean(jb, "kk_http_dns_parser", false);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Returns def when the key is absent or its value cannot be read as a boolean; getBoolean also
	 * accepts the strings "true" and "false".
	 */
	private boolean optBoolean(JSONObject jb, String name, boolean def){
		boolean result = def;
		if(jb.has(name)){
			try {
				result = jb.getBoolean(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Falls back to def when the key is absent or getString fails. getString turns non-string
	 * values, such as numbers, into text.
	 */
	private String optString(JSONObject jb, String name, String def){
		String result = null;
		if(jb.has(name)){
			try {
				result = jb.getString(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(result == null){
			result = def;
		}
		return result;
	}
	
	/**
	 * A present value that cannot be converted gives 0, not def. getLong coerces numeric strings
	 * and doubles, so "12" gives 12 and 3.9 gives 3.
	 */
	private long optLong(JSONObject jb, String name, long def){
		long result = def;
		if(jb.has(name)){
			try {
				result = jb.getLong(name);
			} catch (JSONException e) {
				result = 0;
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Follows the same rule as optLong: an absent key gives def and an unconvertible value gives
	 * 0. For example, "kk_default_tab_day":"x" sets the field to 0 instead of 7.
	 */
	private int optInt(JSONObject jb, String name, int def){
		int result = def;
		if(jb.has(name)){
			try {
				result = jb.getInt(name);
			} catch (JSONException e) {
				result = 0;
				e.printStackTrace();
			}
		}
		return result;
	}

	public void setSupportShow(boolean supportShow) {
		this.supportShow = supportShow;
	}

}
