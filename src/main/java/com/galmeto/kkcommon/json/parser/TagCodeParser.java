/*
 * Reads the TagCode field of a JSON object as an int, returning -1 when the JSON is invalid, the
 * field is missing or its value is not numeric.
 */
package com.galmeto.kkcommon.json.parser;

import org.json.JSONObject;

/**
 * TagCode解析器
 * */
public class TagCodeParser extends JsonParser{
	
	@Override
	public int parse(String json) {
		int tagCode = -1 ;
		try{
			JSONObject obj = new JSONObject(json);
			if(obj.has("TagCode")){
				String tmps = obj.getString("TagCode") ;
				if(tmps != null){
					tagCode = Integer.parseInt(tmps);
				}
			}
		}catch(Exception e){
			e.printStackTrace() ;
		}
		return tagCode ;
	}

    public void clear(){
        json = null;
    }
}
