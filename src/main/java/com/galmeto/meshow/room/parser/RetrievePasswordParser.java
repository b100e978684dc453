/*
 * Handles a password-retrieval response that also logs the user in. On TagCode 0, LoginData parses
 * the nested loginResult object, and its token, nickname, money, phone, name, password flag, area
 * and coupon count are written to AppSettings and CommonSetting. The udpd string is then decoded
 * into a user id and password, which are stored and re-encrypted as the saved credentials. Callers
 * read userId, password, token, accountChanged, areaChanged and getLoginInfo after parse, and
 * clear releases the LoginData.
 */
package com.galmeto.meshow.room.parser;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.struct.UserDetailInfo;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.AppSettings;

import org.json.JSONObject;

public class RetrievePasswordParser extends JsonParser {
	private String nickname;
	
	private final String userIdKey = "userId";
	private final String passwordKey = "password";
	private final String phoneNumKey = "phoneNum";
	private final String noPwdKey = "noPwd";
	private final String areaKey = "area";
	private final String registerTimeKey = "registerTime";
	private final String couponCountKey = "couponCount";
	
	public long userId;
	public String password;
	private LoginData loginData;
	private long money = 0;
	/**
	 * Set when the parsed user id differs from the id AppSettings held before this parse; the
	 * comparison happens before udpd overwrites the stored id.
	 */
	public boolean accountChanged = false;
	
	public String token;
	public boolean areaChanged;

	public RetrievePasswordParser() {

	}

	public void clear() {
		password = null;
		json = null;
		userId = 0;
		if (loginData != null) {
			loginData.release();
		}
		loginData = null;
	}

	@Override
	public int parse(String jsonStr) {
		int rc = -1;
		try {
			json = new JSONObject(jsonStr);

			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				if (tagCode != null)
					rc = Integer.parseInt(tagCode);

				if (rc == 0) {
					// get loginInfo
					JSONObject loginInfo = json.getJSONObject("loginResult");

					if (loginInfo != null) {
						loginData = new LoginData(false);
						loginData.parse(loginInfo.toString());
						if(loginData.userDetail.getUserId() != AppSettings.getInstance().getUserId()){
							accountChanged = true;
						}
						
						this.token = getString(loginInfo, "token");
						// Token and nickname overwrite the stored values only when non-empty,
						// while money, phone and name are written without that check.
						if (token != null && !token.equalsIgnoreCase("")) {
							AppSettings.getInstance().setToken(token);
						}
						this.nickname =  getString(loginInfo, "nickname");
						if (nickname != null && !nickname.equalsIgnoreCase("")) {
							AppSettings.getInstance().setNickName(nickname);
						}
						
						money = getLong(loginInfo, "money");
						AppSettings.getInstance().setMoney(money);
						
						String phone = getString(loginInfo, phoneNumKey);
						AppSettings.getInstance().setPhoneNum(phone);
						String name = getString(loginInfo, "username");
						AppSettings.getInstance().setUserName(name);
						boolean removePwd = getBoolean(loginInfo, noPwdKey);
						// noPwd true means the account has no password, so the flag is inverted.
						AppSettings.getInstance().setHasPassword(!removePwd);
						long registerTime = json.optLong(registerTimeKey);
						AppSettings.getInstance().setRegisterTime(registerTime);
						
						if(loginInfo.has(areaKey)){
							int areaId = loginInfo.getInt(areaKey);
							// The area id is adopted only when the user has not picked an area and
							// it differs from the current one; for example, stored 1, received 3,
							// not selected gives area 3 and areaChanged true.
							if(!AppSettings.getInstance().isAreaSelected() && areaId != AppSettings.getInstance().getAreaId()){
								AppSettings.getInstance().setAreaId(areaId);
								areaChanged = true;
							}
						}
						
						CommonSetting.getInstance().setCouponCount(getInt(loginInfo, couponCountKey));
						
					}

					JSONObject udpd = CommonUtil.decodeCredentials(getString("udpd"));
					if (udpd != null) {
						userId = getLong(udpd, userIdKey);
						password = getString(udpd, passwordKey);
						
						AppSettings.getInstance().setUserId(userId);
						AppSettings.getInstance().setPassword(password);
						
						String credentials = CommonUtil.encryptCredentials(userId + "", password);
						AppSettings.getInstance().setEncryptedCredentials(credentials);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc;
	}
	
	public UserDetailInfo getLoginInfo(){
		if(loginData != null){
			return loginData.userDetail;
		} else {
			Logger.error("RetrievePasswordParser", "loginResult is empty!!");
			return null;
		}
		
	}
}
