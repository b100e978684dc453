/*
 * Builds the uppercase MD5 signature for cloud wallet requests from a JSON object of parameters.
 * The private md5 helper returns a lowercase hex digest, which createSign uppercases.
 */
package com.cyvimex.dalewang.ui.wallet.utils;

import com.cyvimex.dalewang.utils.BaseUtil;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 云钱包请求签名：
 * 参数名按字典序排列（sign 与空值不参与），拼成 key1=value1&key2=value2，
 * 末尾加 &key=渠道密钥，取 MD5 转大写
 */
public class SignUtil {

    /**
     * Each value is taken in string form through optString, so nested objects or arrays take part
     * as their JSON text.
     */
    public static String createSign(JSONObject params) {
        List<String> keys = new ArrayList<>();
        Iterator<String> it = params.keys();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        // String sorting compares UTF-16 code units, so uppercase keys sort before lowercase ones.
        // For example, "Phone" sorts before "channelcode".
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            String value = params.optString(key);
            // Example: {"phone":"138","channelcode":"A","sign":"x","username":""} contributes only
            // "channelcode=A&phone=138&".
            if ("sign".equals(key) || value == null || value.length() == 0) {
                continue;
            }
            sb.append(key).append("=").append(value).append("&");
        }
        // The trailing "&" left by the last pair separates this part. With no usable pairs, the
        // input is just "key=" plus WalletSDKPwd.
        sb.append("key=").append(BaseUtil.WalletSDKPwd);
        return md5(sb.toString()).toUpperCase();
    }

    private static String md5(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff stops negative bytes from sign-extending, so each byte becomes
                // exactly two hex digits and the digest is always 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Every Java platform is required to provide MD5 and UTF-8, so these checked
            // exceptions are rethrown as unchecked ones.
            throw new RuntimeException(e);
        }
    }
}
