/*
 * Reads a user's room entry data from a JSON reply: room and user ids, nickname, room owner
 * nickname, guard id and name, room source and screen type. The propList and roomOwnerPropList
 * fields hold JSON array text, and CommonUtil.findLastValue reduces each to one count, for the
 * user and for the room owner. parse() runs while holding a private lock, so two threads parsing
 * the same instance do not interleave their writes. The getters do not take the lock.
 */
package com.galmeto.meshow.room.parser2;

import android.text.TextUtils;

import com.galmeto.kkcommon.parser.BaseParser;
import com.galmeto.kkcommon.util.CommonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomInfoParser extends BaseParser {

	/**
	 * 房间ID
	 */
	private final String roomIdKey = "roomId";
	/**
	 * 用户ID
	 */
	private final String userIdKey = "userId";
	/**
	 * 昵称
	 */
	private final String nicknameKey = "nickname";
	/**
	 * 房主昵称
	 */
	private final String roomOwnerNicknameKey = "roomOwnerNickname";
	/**
	 * 守护ID
	 */
	private final String guardIdKey = "guardId";
	/**
	 * 守护姓名
	 */
	private final String guardNameKey = "guardName";
	/**
	 * 列表
	 */
	private final String propListKey = "propList";
	/**
	 * 房主列表
	 */
	private final String roomOwnerPropListKey = "roomOwnerPropList";

	/** 用户在房间的道具数 */
	private int propCount;
	/** 房主在房间的道具数 */
	private int roomOwnerPropCount;

	/** 房间id */
	private long roomId;
	/** 用户id */
	private long userId;
	/** 昵称 */
	private String nickname;
	/** 房主昵称 */
	private String roomOwnerNickname;
	/** 守护姓名 */
	private String guardName;
	/** 守护id */
	private long guardId;
	/** 房间来源 */
	private int roomSource;
	/** 屏幕类型 */
	private int screenType;

    /**
     * A private monitor, so outside code cannot hold it and block parse().
     */
    private Object lock = new Object();

	public RoomInfoParser(JSONObject json) {
		super(json);
	}

	public void parse() {

		synchronized (lock) {
			try {
				// Room source and screen type are stored through setters and have no getters here;
				// the other fields are assigned directly.
				setRoomSource(getInt("roomSource"));
				setScreenType(getInt("screenType"));
				roomId = getLong(roomIdKey);
				userId = getLong(userIdKey);
				nickname = getString(nicknameKey);
				roomOwnerNickname = getString(roomOwnerNicknameKey);
				guardId = getLong(guardIdKey);
				guardName = getString(guardNameKey);
				String propList = getString(propListKey);
				// An empty or missing list leaves the count unchanged, which is 0 on the first
				// parse; a malformed list is caught here so that the owner's list below is still
				// read.
				if (!TextUtils.isEmpty(propList)) {
					try {
						propCount = CommonUtil.findLastValue(new JSONArray(propList));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				String roomOwnerPropList = getString(roomOwnerPropListKey);
				if (!TextUtils.isEmpty(roomOwnerPropList)) {
					try {
						roomOwnerPropCount = CommonUtil.findLastValue(new JSONArray(roomOwnerPropList));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			} catch (Exception e) {
				// Any other failure ends parsing early, and the fields after the failing read keep
				// their earlier values.
				e.printStackTrace();
			}
		}
	}

	public int getRoomOwnerPropCount() {
		return roomOwnerPropCount;
	}

	public int getPropCount() {
		return propCount;
	}

	public long getRoomId() {
		return roomId;
	}

	public long getUserId() {
		return userId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getRoomOwnerNickname() {
		return roomOwnerNickname;
	}

	public String getGuardName() {
		return guardName;
	}

	public void setRoomSource(int roomSource) {
		this.roomSource = roomSource;
	}

	public void setScreenType(int screenType) {
		this.screenType = screenType;
	}
}
