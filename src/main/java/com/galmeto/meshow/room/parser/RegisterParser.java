/*
 * Parses a combined register response that carries a recommended room list and a login result,
 * each as a nested JSON string with its own TagCode. On an outer TagCode of 0 it fills rooms and
 * reads canInvite. If the nested login also parses with code 0, it stores the user, name,
 * encrypted credentials and token in AppSettings, then broadcasts the login code on the EventBus.
 * The returned value is the outer TagCode only, so a failed nested parse does not change it.
 */
package com.galmeto.meshow.room.parser;

import com.galmeto.kkcommon.event.EventBus;
import com.galmeto.kkcommon.event.EventMessage;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.json.parser.ResponseParser;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.meshow.AppSettings;

import java.util.ArrayList;

import org.json.JSONObject;

public class RegisterParser extends JsonParser {

	public int canInvite;
	
	private final String logTag = "RegisterParser";
	private String userName;
	private String password;
	private final String roomListKey = "roomList";
	/**
	 * Filled by parse and returned by getRooms; clear sets it to null, so getRooms afterwards
	 * returns null.
	 */
	private ArrayList<RoomNode> rooms = new ArrayList<RoomNode>();
	public boolean loginFlag;

	public RegisterParser(String username, String password) {
		this.userName = username;
		this.password = password;
	}

	public ArrayList<RoomNode> getRooms() {
		return rooms;
	}

	public void clear() {
		rooms.clear();
		rooms = null;
		json = null;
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
					// get recommendedList
					String recommendedList = getString("getRecommendedListResult");
					if (recommendedList != null) {
						JSONObject jsonObject = new JSONObject(recommendedList);
						if (jsonObject.has("TagCode")) {
							// A nonzero inner TagCode only logs, and canInvite and the login part
							// are still read.
							if (Integer.parseInt(jsonObject.getString("TagCode")) == 0) {
								if (jsonObject.has(roomListKey)) {
									String roomList = jsonObject.getString(roomListKey);
									if (roomList != null) {
										// Appends rather than replaces, so parsing twice on one
										// instance accumulates rooms.
										rooms.addAll(ResponseParser.parseRoomList(roomList, null));
										Logger.info(logTag,"room parser complete and getsize->"+rooms.size());
									}
								}

							} else {
								Logger.error(logTag, "rc error->" + jsonObject.getString("TagCode"));
							}
						} else {
							Logger.error(logTag, "no key RESPONSE_KEY");
						}
					} else {
						Logger.error(logTag, "no key getRecommendedListResult");
					}
					this.canInvite = getInt("canInvite");
					// get userInfo
					String loginResult =getString("loginResult");
					if (loginResult != null) {
						LoginParser loginParser = new LoginParser();
						int loginRc = loginParser.parse(loginResult);
						if(loginRc==0){
							AppSettings.getInstance().setUserInfo(loginParser.userInfo.userDetail);
							AppSettings.getInstance().setUserName(userName);
							
							String credentials = CommonUtil.encryptCredentials(userName, password);
							AppSettings.getInstance().setEncryptedCredentials(credentials);
							
							AppSettings.getInstance().setToken(loginParser.token);
							
							// Copies the login parser's areaChanged flag; it stays false when the
							// nested login code is not 0.
							loginFlag = loginParser.areaChanged;
							
						}
						// The event is posted whether or not the nested login succeeded, carrying
						// loginRc, the user name and the password.
						loginParser.release();
						// broadcast the login result
						EventBus.getInstance().post(
								new EventMessage(10001013, loginRc, -1, userName, password, null));
					} else {
						Logger.error(logTag, "no loginInfo " );
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rc;
	}



}
