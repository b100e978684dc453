package com.yuntongxun.ecsdk.core.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

    /**
     * MD5 摘要，十六进制小写
     */
    public static String digest(byte[] data) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(md5.length * 2);
            for (byte b : md5) {
                // & 0xff maps the signed byte to 0..255 and %02x pads it, so -1 becomes "ff" and
                // 10 becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
