/*
 * Reads two level bonuses and a list of stages, each with an id, a duration and getNum, into
 * fields exposed by getters. parse logs the JSON and delegates to parseStages. release clears the
 * list and drops both the list and the JSON.
 */
package com.galmeto.kkcommon.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.PlayItem;
import com.galmeto.kkcommon.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SunshineRuleParser extends BaseParser {
	private static final String logTag = SunshineRuleParser.class.getSimpleName();	
	private int addStarLevel;  
	private int addRichLevel;  
	private List<PlayItem> stages;
	private final String KEY_ADD_STAR_LEVEL = "addStarLevel";  
	private final String KEY_ADD_RICH_LEVEL = "addRichLevel";  
	private final String KEY_STAGE_ID = "stageId"; 
	private final String KEY_DURATION = "duration";  
	private final String KEY_GET_NUM = "getNum";  
	private final String KEY_STAGES = "stages";  


	public SunshineRuleParser(JSONObject jsonObject) {
		super(jsonObject);
	}
	

	/**
	 * Null before parse and after release.
	 */
	public List<PlayItem> getStages() {
		return stages;
	}
	public int getAddStarLevel() {
		return addStarLevel;
	}
	public int getAddRichLevel() {
		return addRichLevel; 
	}
	  

	
	public void parse() {
		// This line sits outside the try, so json must be non-null here; calling parse after
		// release fails at this line.
		Logger.info(logTag, "SunshineRuleParser Parser = " + json.toString()); 
		try {
			parseStages();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	private void parseStages(){
		try{
			// optInt gives 0 when either bonus key is missing.
			this.addStarLevel = this.json.optInt(KEY_ADD_STAR_LEVEL);
			this.addRichLevel = this.json.optInt(KEY_ADD_RICH_LEVEL);
			// Each parse creates a new list that replaces the old one, so stages never accumulate.
			stages = new ArrayList<PlayItem>(); 
			if(json.has(KEY_STAGES)){
	        	String stageString = json.getString(KEY_STAGES);
	    		if(!TextUtils.isEmpty(stageString)){
	    			JSONArray jsonArray = new JSONArray(stageString);
	    			// getJSONObject throws for a non-object element. The catch then ends the loop,
	    			// and the stages read before it stay in the list.
	    			for(int i=0; i< jsonArray.length(); i++){
	    				JSONObject jsonStage = jsonArray.getJSONObject(i);
	    				if(jsonStage != null){
	    					PlayItem item = new PlayItem();
	    					item.stageId = jsonStage.optLong(KEY_STAGE_ID);
	    					item.duration = jsonStage.optLong(KEY_DURATION);
	    					item.getNum = jsonStage.optInt(KEY_GET_NUM);
	    					stages.add(item);	
	    	            }   				
	    			}
	    		}
	        }
		}catch(JSONException e){
			e.printStackTrace();
		}
	}

	public void release() {
		if (stages != null) {
			stages.clear();
			stages = null;
		}
		json = null;
	}

}
