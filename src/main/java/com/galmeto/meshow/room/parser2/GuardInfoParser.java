/*
 * Maps guard fields from a JSON reply onto a RoomDetail through its room setters: guardId becomes
 * the room id, guardName the name, guardLevel the type, guardCarId the status and guardCarUrl the
 * address.
 */
package com.galmeto.meshow.room.parser2;

import com.galmeto.kkcommon.parser.BaseParser;
import com.galmeto.meshow.model.RoomDetail;

import org.json.JSONObject;

/**
 * 
 * 获取守护信息的解析类
 */
public class GuardInfoParser extends BaseParser {
	private final String tagName = "GuardInfoParser";

	RoomDetail guardInfo;

	public GuardInfoParser(JSONObject json) {
		super(json);
	}
	
	public RoomDetail getGuardInfo(){
		return guardInfo;
	}

	public void parse() {
		try {
			if (json.has("guardInfo")) {
				if(json.has("pathPrefix")){
				}
				
				// guardInfo is created only when the guardInfo key exists, so getGuardInfo()
				// returns null otherwise, and also before parse() runs.
				guardInfo = new RoomDetail();
				guardInfo.setRoomId(getInt("guardId"));
				guardInfo.setRoomName(getString("guardName"));
				guardInfo.setRoomType(getInt("guardLevel"));
				guardInfo.setStatus(getInt("guardCarId"));
				guardInfo.setAddress(""+ getString("guardCarUrl"));
				
				if(json.has("guardIcon")){
					// guardIcon holds nested JSON text; its phone entry goes to the cover and its
					// web entry to the notice.
					JSONObject guardIcon = new JSONObject(getString("guardIcon"));
					if(guardIcon.has("phone")){
						guardInfo.setRoomCover("" + guardIcon.getString("phone")); //手机返回
					}
					
					if(guardIcon.has("web")){
						guardInfo.setRoomNotice("" + guardIcon.getString("web")); //pc返回
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void release(){
		json = null;
	}
	

}
