/*
 * Turns the JSON body of a config response into one ConfigData. parse reads TagCode first and
 * returns it as is when it is not 0. Otherwise it walks the activityConfig, gradeConfigs,
 * medalConfigs, packageConfigs and paymentConfigs arrays, building one list per array, and hands
 * all five lists to a new ConfigData stored in result. getIntValue and getStringValue read single
 * fields with defaults, so a missing key yields 0 or an empty string instead of an exception. The
 * int returned is the status: 0 on success, the server's non-zero code, or -1 when TagCode is
 * missing or anything throws.
 */
package com.galmeto.meshow.room.fillmoney;

import android.text.TextUtils;

import com.galmeto.kkcommon.config.ConfigData;
import com.galmeto.kkcommon.model.ChatMessage;
import com.galmeto.kkcommon.model.Playlist;
import com.galmeto.kkcommon.model.PlaylistItem;
import com.galmeto.kkcommon.model.Status;
import com.galmeto.kkcommon.model.UserInfo;
import com.galmeto.kkcommon.json.parser.JsonParser;
import com.galmeto.kkcommon.struct.TagInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FillMoneyConfigParser extends JsonParser {

	/**
	 * Set only when parse gets past every section without throwing. A call that throws or returns
	 * early on a non-zero TagCode leaves it at its previous value, which is null before the first
	 * such parse.
	 */
	public ConfigData result;

	@Override
	public int parse(String s) {
		// Stays -1 when the response has no TagCode key, so that case returns -1 even though an
		// empty ConfigData is still stored.
		int tag = -1;
		ArrayList<TagInfo> channels = new ArrayList<TagInfo>();
		ArrayList<ChatMessage> shareItems = new ArrayList<ChatMessage>();
		ArrayList<Playlist> groups = new ArrayList<Playlist>();
		ArrayList<Status> proxyItems = new ArrayList<Status>();
		ArrayList<UserInfo> tabs = new ArrayList<UserInfo>();

		try {
			json = new JSONObject(s);
			
			if (json.has("TagCode")) {
				String status = json.getString("TagCode");
				if (status != null)
					tag = Integer.parseInt(status);

				// Any non-zero code, e.g. 1, is returned before any list is read, and result is
				// not assigned.
				if (tag != 0)
					return tag;

				if (json.has("activityConfig")) {
					JSONArray activityConfigs = json.getJSONArray("activityConfig");
					JSONObject objTop;
					TagInfo top;

					for (int i = 0; i < activityConfigs.length(); i++) {
						// An element that is not a JSONObject makes this cast throw
						// ClassCastException, which is also caught below and returns -1.
						objTop = (JSONObject) activityConfigs.get(i);
						top = new TagInfo();
						top.id = getIntValue("activityId", objTop);
						top.icon = getStringValue("activityURL", objTop);

						top.type = getIntValue("isFirstCharge", objTop);
						top.name = getStringValue("topURL", objTop);
						channels.add(top);
					}
				}

				if (json.has("gradeConfigs")) {
					JSONArray chatMessageItems = json.getJSONArray("gradeConfigs");
					JSONObject chatmessage;
					ChatMessage item;
					for (int i = 0; i < chatMessageItems.length(); i++) {
						chatmessage = chatMessageItems.getJSONObject(i);
						item = new ChatMessage();
						item.count = getIntValue("minGrade", chatmessage);
						item.id = getIntValue("maxGrade", chatmessage);
						item.text = getStringValue("gradeTip", chatmessage);
						// Newlines in the tip become spaces, e.g. "a\nb" becomes "a b". An empty
						// tip stays the empty string.
						if (!TextUtils.isEmpty(item.text)) {
							item.text = item.text.replace('\n', ' ');
						}
						item.level = getIntValue("rate", chatmessage);
						// Only the last grade entry gets read set to true. In a one-entry array,
						// that single entry is flagged.
						if (i == chatMessageItems.length() - 1) {
							item.read = true;
						}
						shareItems.add(item);
					}
				}

				if (json.has("medalConfigs")) {
					JSONArray userInfos = json.getJSONArray("medalConfigs");
					JSONObject userInfo;
					UserInfo info;
					for (int i = 0; i < userInfos.length(); i++) {
						userInfo = userInfos.getJSONObject(i);
						info = new UserInfo();
						info.id = getIntValue("minAmount", userInfo);
						info.level = getIntValue("maxAmount", userInfo);
						info.name = getStringValue("medalTitle", userInfo);
						info.status = getIntValue("medalLevel", userInfo);
						info.avatar = getStringValue("medalIcon", userInfo);
						// Only the last medal entry gets vip set to true.
						if(i == userInfos.length() - 1) {
							info.vip = true;
						}
						tabs.add(info);
					}
				}

				if (json.has("packageConfigs")) {
					JSONArray groupsJson = json.getJSONArray("packageConfigs");
					JSONObject groupJson;
					JSONArray itemsJson;
					JSONObject itemJson;
					Playlist group;
					PlaylistItem item;
					for (int i = 0; i < groupsJson.length(); i++) {
						groupJson = groupsJson.getJSONObject(i);
						group = new Playlist();
						group.count = getIntValue("minAmount", groupJson);
						group.id = getIntValue("maxAmount", groupJson);
						group.page = getIntValue("packageId", groupJson);
						group.title = getStringValue("packageNotice", groupJson);
						group.total = getIntValue("packageWorth", groupJson);
						// Only the last package gets loaded set to true, and this happens before
						// its gifts are read.
						if (i == groupsJson.length() - 1) {
							group.loaded = true;
						}

						// A package without packageGiftList keeps an empty item list. Gifts are
						// appended to group.items, so that list must already exist in a new
						// Playlist.
						if (groupJson.has("packageGiftList")) {
							itemsJson = groupJson.getJSONArray("packageGiftList");
							for (int j = 0; j < itemsJson.length(); j++) {
								itemJson = itemsJson.getJSONObject(j);
								item = new PlaylistItem();
								item.id = getIntValue("giftId", itemJson);
								item.width = getIntValue("giftCount", itemJson);
								item.cover = getStringValue("giftIcon", itemJson);
								item.name = getStringValue("giftName", itemJson);
								item.url = getStringValue("giftNotice", itemJson);
								item.height = getIntValue("giftType", itemJson);
								item.label = getStringValue("giftUnit", itemJson);
								group.items.add(item);
							}
						}
						groups.add(group);
					}
				}

				if (json.has("paymentConfigs")) {
					JSONArray proxysJson = json.getJSONArray("paymentConfigs");
					JSONObject proxyJSon;
					Status proxyItem;
					for (int i = 0; i < proxysJson.length(); i++) {
						proxyJSon = proxysJson.getJSONObject(i);
						proxyItem = new Status();
						proxyItem.code = getIntValue("paymentMode", proxyJSon);
						proxyItem.message = getStringValue("paymentName", proxyJSon);
						proxyItem.start = getIntValue("paymentRate", proxyJSon);
						proxyItem.detail = getStringValue("paymentTip", proxyJSon);
						proxyItem.flags = getIntValue("sortIndex", proxyJSon);
						proxyItem.end = getIntValue("upLimit", proxyJSon);
						// only the supported payment modes are kept
						switch (proxyItem.code) {
						case 2:
							proxyItems.add(proxyItem);
							break;
						case 4:
							proxyItems.add(proxyItem);
							break;

						case 8:
							proxyItems.add(proxyItem);
							break;
						case 9:
							proxyItems.add(proxyItem);
							break;
						case 22:
							proxyItems.add(proxyItem);
							break;

						case 29:
							proxyItems.add(proxyItem);
							break;

						case 39:
							proxyItems.add(proxyItem);
							break;

						case 43:
							proxyItems.add(proxyItem);
							break;

						}
					}
				}
			}

			// Built even when TagCode was absent, in which case all five lists are empty.
			result = new ConfigData();
			result.addChannels(channels);
			result.addShareItems(shareItems);
			result.addTabs(tabs);
			result.addGroups(groups);
			result.addEvents(proxyItems);

		} catch (Exception e) {
			// Any failure, from malformed JSON to a wrong element type, discards the partial lists
			// and returns -1.
			tag = -1;
			e.printStackTrace();
		}
		return tag;
	}

	/**
	 * Returns 0 when the object is null, the key is absent, or getInt throws JSONException, e.g.
	 * for a non-numeric string. The error is only logged.
	 */
	protected int getIntValue(String name, JSONObject jsonObject) {
		int ret = 0;
		if (jsonObject != null && jsonObject.has(name)) {
			try {
				ret = jsonObject.getInt(name);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Returns the empty string when the object is null, the key is absent, or the read throws, so
	 * a missing key never yields null.
	 */
	protected String getStringValue(String name, JSONObject jsonObject) {
		String ret = "";
		if (jsonObject != null && jsonObject.has(name)) {
			try {
				ret = jsonObject.getString(name);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

}
