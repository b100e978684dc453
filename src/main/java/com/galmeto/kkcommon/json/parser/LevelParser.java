/*
 * Parses a level response into a LevelInfo by copying eight integer keys. A string that is not a
 * JSON object makes parse return -1 and leaves getLevelInfo null.
 */
package com.galmeto.kkcommon.json.parser;

import com.galmeto.kkcommon.struct.LevelInfo;

import org.json.JSONObject;

/**
 * 用户财富等级、主播等级解析器
 * */
public class LevelParser extends JsonParser{
	private final String levelKey = "level" ;
	private final String levelValueKey = "levelValue" ;
	private final String minValueKey = "minValue" ;
	private final String maxValueKey = "maxValue" ;
	private final String consumKey = "consum" ;
	private final String earnKey = "earn" ;
	private final String liveKey = "live" ;
	private final String watchKey = "watch" ;
	
	/**
	 * Null before any parse, replaced by a new object on each successful parse, and reset to null
	 * on failure.
	 */
	private LevelInfo levelInfo ;

	public LevelParser() {
		super();
	}
	
	
	@Override
	public int parse(String json) {
		try{
			// Only this constructor can throw here, since absent keys read as 0 through getInt.
			// TagCode is not checked, so any JSON object, even {}, returns 0.
			this.json = new JSONObject(json);
			levelInfo = new LevelInfo();
			levelInfo.setLevel(getInt(levelKey));
			levelInfo.setLevelValue(getInt(levelValueKey));
			levelInfo.setMinValue(getInt(minValueKey));
			levelInfo.setMaxValue(getInt(maxValueKey));
			levelInfo.setConsum(getInt(consumKey));
			levelInfo.setEarn(getInt(earnKey));
			levelInfo.setLive(getInt(liveKey));
			levelInfo.setWatch(getInt(watchKey));
			return 0;
		}catch(Exception e){
			levelInfo = null ;
			e.printStackTrace();
		}
		return -1;
	}
	
	public LevelInfo getLevelInfo(){
		return levelInfo ;
	}

}
