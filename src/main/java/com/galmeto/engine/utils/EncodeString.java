/*
 * Signs request parameters with MD5 over the UTF-8 text followed by a key, giving 32 lowercase hex
 * characters. Account parameters are encoded as URL-safe Base64 on one line. Each method returns
 * null when an encoding step fails.
 */
package com.galmeto.engine.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 接口参数的签名与账号参数的编码
 */
public class EncodeString {

    /** 参数串加上 key 的 MD5 签名（小写十六进制） */
    public static String EncodeMD5(String str, String key) {
        try {
            return EncodeMD5ByByte(str.getBytes("UTF-8"), key);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String EncodeMD5ByByte(byte[] bytes, String key) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(bytes);
            // Feeding the key after the text gives the same digest as hashing str + key; a null
            // key yields the plain MD5 of the bytes.
            if (key != null) {
                md5.update(key.getBytes("UTF-8"));
            }
            byte[] digest = md5.digest();
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Shifting and then masking with 0xf avoids sign extension: byte 0xA3 (value -93)
                // gives "a" then "3".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 账号参数（如 u=..&p=..）编码后放进请求 */
    public static String EncodeUserNameAndPassword(String param) {
        if (param == null) {
            return null;
        }
        try {
            // URL_SAFE uses - and _ in place of + and /, NO_WRAP drops line breaks, and = padding
            // is kept.
            return Base64.encodeToString(param.getBytes("UTF-8"), Base64.NO_WRAP | Base64.URL_SAFE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
