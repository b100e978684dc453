/*
 * Parses the native layer's JSON return strings into a code and value, and builds error strings in
 * the same shape. Every failed parse maps to UNKNOWN_ERROR with an empty value, so callers only
 * need isSuccess and getSerialNumber.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.core.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 底层接口的同步返回结果，格式 {"code":0,"value":"..."}，code 为 0 表示成功，
 * 请求类接口的 value 为请求序列号
 */
public final class CcpResult {

    /** 无法解析的返回 */
    public static final int UNKNOWN_ERROR = -1;

    private final int code;
    private final String value;

    private CcpResult(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public static CcpResult parse(String result) {
        if (StringUtil.isNullOrEmpty(result)) {
            return new CcpResult(UNKNOWN_ERROR, "");
        }
        try {
            JSONObject o = new JSONObject(result);
            // A missing or non-integer code throws and falls to UNKNOWN_ERROR; a missing value
            // becomes an empty string.
            return new CcpResult(o.getInt("code"), o.optString("value"));
        } catch (JSONException e) {
            return new CcpResult(UNKNOWN_ERROR, "");
        }
    }

    /**
     * 生成错误返回
     */
    public static String errorString(int code) {
        try {
            return new JSONObject().put("code", code).toString();
        } catch (JSONException e) {
            // Fallback builds the same one-key object by hand.
            return "{\"code\":" + code + "}";
        }
    }

    public final boolean isSuccess() {
        return code == 0;
    }

    public final int getCode() {
        return code;
    }

    public final String getValue() {
        return value;
    }

    /**
     * 请求序列号，没有时为 -1
     */
    public final int getSerialNumber() {
        try {
            // "42" gives 42; an empty or non-numeric value, as from any failed parse, gives -1.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
