/*
 * Reads an actor number and, when "amount" is present, a new PlayStatus with the amount, stage
 * numbers, end time and state. The opt reads give 0 for missing keys.
 */
package com.galmeto.kkcommon.parser;

import com.galmeto.kkcommon.struct.PlayStatus;

import org.json.JSONObject;

public class StageParser extends BaseParser {
    private PlayStatus stage;
    private int actor = 0;
	public StageParser(JSONObject jsonObject) {
		super(jsonObject);
	}
	
	public PlayStatus getStage(){
		return stage;
	}

	public int getActor(){
		return actor;
	}

	public void parse() {
		actor = json.optInt("actor");
		// Without "amount", the previous stage is kept rather than reset; clearStage sets it to
		// null.
		if(json.has("amount")){
			stage = new PlayStatus();
			stage.amount = json.optInt("amount");
			stage.inStage = json.optInt("inStage");
			stage.overStage = json.optInt("overStage");
			stage.overTime = json.optLong("overTime");
			stage.state = json.optInt("state");	
		}
	}
	public void clearStage(){
		stage = null;
	}
}
