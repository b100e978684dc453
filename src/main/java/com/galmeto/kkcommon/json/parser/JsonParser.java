/*
 * Base for parsers that turn a response string into typed fields. A subclass's parse replaces the
 * protected json object, then reads values through the helpers. The helpers use the org.json opt
 * methods, so a missing or unconvertible key gives 0, false or an empty string instead of
 * throwing. The code, extraCode and isSuccess trio only reflects what a caller stores with the
 * setters; none of the parse methods shown call setCode.
 */
package com.galmeto.kkcommon.json.parser;

import org.json.JSONObject;

/**
 * 自定义的JSON 解析基类。<br />
 * 提供了一定的通用的功能如：获取TagCode,提示信息等。其他积累还需自行处理。
 * */
public abstract class JsonParser {
	private int code;
	private int extraCode ;

	/**
	 * Starts as an empty object, so the helpers return defaults before the first parse. Each
	 * subclass parse overwrites it.
	 */
	protected JSONObject json = new JSONObject();

	protected JsonParser() {
	}
	
	/**
	 * Absent or non-numeric values read as 0; the overload below lets the caller choose that
	 * fallback.
	 */
	protected int getInt(String key){
		return json.optInt(key) ;
	}
	
	protected int getIntOrDefault(String key , int defaultValue){
		return json.optInt(key , defaultValue);
	}
	
	protected String getString(String key){
		return json.optString(key);
	}
	
	protected boolean getBoolean(String key){
		return json.optBoolean(key);
	}
	
	protected long getLong(String key){
		return json.optLong(key);
	}
	
	protected int getInt(JSONObject item , String key){
		return item.optInt(key);
	}
	
	protected boolean getBoolean(JSONObject item , String key){
		return item.optBoolean(key);
	}
	
	/**
	 * The item overloads read from a nested object, such as an array element, rather than the
	 * top-level json.
	 */
	protected String getString(JSONObject item , String key){
		return item.optString(key);
	}
	
	protected long getLong(JSONObject item , String key){
		return item.optLong(key);
	}

	/**
	 * 解析json串
	 * @return 0 表示成功，-1 表示解析失败，非0 的错误码。其他错误码与业务相关。
	 */
    public abstract int parse(String json);
    
    public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
	
	

	public int getExtraCode() {
		return extraCode;
	}


	public void setExtraCode(int extraCode) {
		this.extraCode = extraCode;
	}


	public boolean isSuccess(){
		return getCode() == 0 ;
	}
}
