/*
 * Decodes one chat message from a flat JSON object into its content and chat type, a sender and an
 * optional target, and an optional map built from replaceList. The sender and target are each
 * built as a RoomMember from keys prefixed with s and d. parse fills the fields that the getters
 * read, so it must run first, and release afterwards drops the JSON, both members and the content.
 * An optional piece that fails to parse is logged or printed and skipped, while the rest of the
 * message is still read.
 */
package com.galmeto.kkcommon.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.json.parser.LevelParser;
import com.galmeto.kkcommon.json.parser.ResponseParser;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.util.CommonUtil;
import com.galmeto.kkcommon.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageParser2 extends BaseParser {
	private RoomMember sUser, dUser;
	private boolean ready = false;
	private final String TAG = "MessageParser";
	private HashMap<String, Long> replaceMap;
	private int svipEmotion;
	private int messageId;
	private boolean fansRanked;

    private int contentType;
    private String content;
    private int chatType;

	final String sUserMedalKey = "sUserMedal";
	final String sUserMedalListKey = "sUserMedalList";

	public boolean isFansRanked() {
		return fansRanked;
	}

	public ChatMessageParser2(JSONObject json) {
		super(json);
	}

    public void parse() {
        contentType = getInt("contentType");
		content = getString("content");
		Logger.info(TAG, "sendTxt content = " + content);
		chatType = getInt("chatType");
        // The message counts as fan-ranked only when fansListRank equals 1; any other value, 0
        // included, gives false.
        fansRanked = getInt("fansListRank") == 1;

		String isTop = getString("tops");

		int sUserId = getInt("sUserId");
		int sIdentity = getInt("sIdentity");
		String sNickname = getString("sNickname");
		String portrait = getString("sPortrait");
		int sRichLevel = getInt("sRichLevel");
		int sActorLevel = getInt("sActorLevel");
		String sPropList = getString("sPropList");

		svipEmotion = getInt("svipEmotion");
		int sIsRoomAdmin = getInt("sIsRoomAdmin");

		// messageId is read only for svip emotion messages; otherwise it keeps its previous value,
		// which is 0 on a fresh parser.
		if (svipEmotion == 1)
			messageId = getInt("id");

		boolean sIsMys = getInt("sIsMys") == 1 ? true : false;

		// The sender is built only when sUserId is not -1 and sNickname is present; otherwise
		// getSUser returns null on a fresh parser.
		if (sUserId != -1 && sNickname != null) {
			sUser = new RoomMember();
			sUser.setUserId(sUserId);
			sUser.setNickname(sNickname);
			sUser.setMystery(sIsMys);
			sUser.roomIdentity = sIdentity;
			sUser.roomRank = sIsRoomAdmin;

			// Medals are collected only for senders who are not mystery users, from sUserMedal
			// first with sUserMedalList appended.
			if (!sIsMys) {
				ArrayList<UserMedal> medals = null;
				String sUserMedal = getString(sUserMedalKey);
				medals = ResponseParser.parseMedalList(sUserMedal);
				String sUserMedalList = getString(sUserMedalListKey);
				if (medals == null) {
					medals = ResponseParser.parseMedalList(sUserMedalList);
				} else
					medals.addAll(ResponseParser.parseMedalList(sUserMedalList));

				if (medals != null) {
					sUser.setMedals(medals);
				}
			}

			String bLevel = getString("sBLevel");
			if (!TextUtils.isEmpty(bLevel)) {
				LevelParser mLevelParser = new LevelParser();
				mLevelParser.parse(bLevel);
				sUser.setLevelInfo(mLevelParser.getLevelInfo());
			}

			if (portrait != null) {
				String thumb = "http://images.example/res" + portrait + "!60";
				sUser.setPortraitUrl(thumb);
			}
			sUser.setRichLevel(sRichLevel);

			sUser.actorLevel = sActorLevel;

			if (!TextUtils.isEmpty(sPropList)) {
				try {
					JSONArray jPropList = new JSONArray(sPropList);
					// findLastValue picks the prop from the parsed sPropList array; a malformed
					// array is printed and the prop is left unset.
					sUser.setProp(CommonUtil.findLastValue(jPropList));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Logger.error(TAG, "no propList value");
			}

			// The "tops" value is a JSON array of integers that becomes the sender's badgeIds in
			// the same order.
			if (!TextUtils.isEmpty(isTop)) {
				try {
					JSONArray jIsTop = new JSONArray(isTop);
					ArrayList<Integer> badgeIds = new ArrayList<Integer>();
					for (int i = 0; i < jIsTop.length(); i++) {
						badgeIds.add(jIsTop.getInt(i));
					}
					sUser.badgeIds = badgeIds;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Logger.error(TAG, "no isNewTop value");
			}
		}

		int dUserId = getInt("dUserId");
		String dNickname = getString("dNickname");
		boolean dIsMys = getInt("dIsMys") == 1 ? true : false;
		String dPropList = getString("dPropList");
		// The target member gets only an id, nickname, mystery flag and prop, under the same -1
		// and null check as the sender.
		if (dUserId != -1 && dNickname != null) {
			dUser = new RoomMember();
			dUser.setUserId(dUserId);
			dUser.setNickname(dNickname);
			dUser.setMystery(dIsMys);

			if (!TextUtils.isEmpty(dPropList)) {
				try {
					JSONArray jPropList = new JSONArray(dPropList);
					dUser.setProp(CommonUtil.findLastValue(jPropList));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Logger.error(TAG, "no propList value");
			}
		}

		String replaceListStr = getString("replaceList");
		if (!TextUtils.isEmpty(replaceListStr)) {
			// Each replaceList entry is a two-element array of a number and a text, stored as text
			// to number, so [[7,"x"]] gives {"x"=7}. A repeated text keeps its last number, and an
			// error keeps the entries already added. The map stays null when replaceList is
			// missing or empty.
			replaceMap = new HashMap<String, Long>();
			try {
				JSONArray replaceList = new JSONArray(replaceListStr);
				for (int i = 0; i < replaceList.length(); i++) {
					JSONArray replace = (JSONArray) replaceList.get(i);
					replaceMap.put(replace.getString(1), replace.getLong(0));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public HashMap<String, Long> getReplaceMap() {
		return replaceMap;
	}

	public int getChatType() {
		return chatType;
	}

	public RoomMember getSUser() {
		return sUser;
	}

	public RoomMember getDUser() {
		return dUser;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public boolean isSvipEmotion() {
		return svipEmotion == 1 ? true : false;
	}

	public int getMessageId() {
		return messageId;
	}

	public void release() {
		json = null;
		sUser = null;
		dUser = null;
		content = null;
	}

}
