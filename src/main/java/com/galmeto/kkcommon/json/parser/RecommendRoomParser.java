/*
 * Extends the room-list parse so the same response also yields a recommended-room total and list,
 * built with the base's path prefix.
 */
package com.galmeto.kkcommon.json.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.RoomNode;

import java.util.ArrayList;

public class RecommendRoomParser extends RoomListParser{
	private final String roomListKey2 = "recommendRoomList" ;
	private final String roomTotalKey2 = "recommendRoomTotal" ;
	private int recommendTotal ;
	private ArrayList<RoomNode> recommendRooms = new ArrayList<RoomNode>() ;
	public RecommendRoomParser(){
		super();
	}
	
	@Override
	public int parse(String json) {
		// Runs first so that this.json and pathPrefix are set; its code is returned unchanged.
		int ret = super.parse(json);
		
		recommendTotal = getInt(roomTotalKey2);
		String roomListStr = getString(roomListKey2);
		if(!TextUtils.isEmpty(roomListStr)){
			// Appends rather than replaces, so reusing one instance accumulates recommended rooms.
			recommendRooms.addAll(
					ResponseParser.parseRoomList(roomListStr
					, pathPrefix));
		}

		return ret ;
	}

}
