/*
 * Parses a room-list response. When TagCode is 0 it reads the path prefix, totals and title. It
 * then turns roomList, or failing that fansList, into RoomNode objects via
 * ResponseParser.parseRoomList using the prefix. Results are appended to rooms, so a reused
 * instance accumulates across calls. clear discards both the JSON and the list.
 */
package com.galmeto.kkcommon.json.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 房间列表解析器
 * */
public class RoomListParser extends JsonParser {
	private final String tagKey = "RoomParser";
	private final String roomListKey = "roomList" ;
	private final String fansListKey = "fansList";
	private final String pageTotalKey = "pageTotal" ;
	private final String pathPrefixKey = "pathPrefix" ;
	private final String roomTotalKey = "roomTotal" ;
	private final String recordCountKey = "recordCount";
	private final String titleNameKey = "titleName";
	
	private ArrayList<RoomNode> rooms = new ArrayList<RoomNode>();
	/**
	 * Protected so RecommendRoomParser can build its extra list with the same prefix.
	 */
	protected String pathPrefix ;
	private int pageTotal ;
	private int roomTotal;//房间总数量
    private int recordCount;
    private String titleName;

    public ArrayList<RoomNode> getRooms() {
        return rooms;
    }

	public int getPageTotal() {
		return pageTotal;
	}

	public String getPathPrefix() {
		return pathPrefix;
	}

	public int getRoomTotal() {
		return roomTotal;
	}

	@Override
	public int parse(String json) {
		Logger.info(tagKey , "jsonStr->"+json);
		String tmps ;
		int code = -1;
		
		try{
			this.json = new JSONObject(json) ;
			if(this.json.has("TagCode")){
				tmps = this.json.getString("TagCode");
				// getString throws when the value is not a string, and parseInt throws on
				// non-numeric text; the catch below handles both by returning -1.
				if(tmps != null)code = Integer.parseInt(tmps);
			}else{
				// A missing TagCode returns -1 at once, before any field is read.
				return -1;
			}
			//从当前结果中取数据
			if(code == 0){				
				// These three keys are written only when present, so values from an earlier parse
				// survive otherwise.
				if(this.json.has(pathPrefixKey))
					pathPrefix = this.json.getString(pathPrefixKey);
				if(this.json.has(roomTotalKey)){
					roomTotal = this.json.getInt(roomTotalKey);
				}


                if(this.json.has(recordCountKey)){
					recordCount = this.json.getInt(recordCountKey);
				}

                 titleName = this.json.optString(titleNameKey);

				tmps = getString(roomListKey);
				// fansList is tried only when roomList is absent or empty, as for followed users
				// or a user's own rooms.
				if(!TextUtils.isEmpty(tmps))
					rooms.addAll(ResponseParser.parseRoomList(tmps , pathPrefix));
				else{ //可能是关注的人或用户的房间
					tmps = getString(fansListKey);
					if(tmps != null)rooms.addAll(ResponseParser.parseRoomList(tmps , pathPrefix));
				}
				
				// Absent pageTotal reads as 0.
				pageTotal = getInt(pageTotalKey) ;
			}
		}catch(Exception e){
			e.printStackTrace() ;
			code = -1;
		}
		return code ;
	}
	
	/**
	 * After this, getRooms returns null.
	 */
	public void clear(){
		json = null ;
		if(rooms != null)rooms.clear();
		rooms = null ;
	}

}
