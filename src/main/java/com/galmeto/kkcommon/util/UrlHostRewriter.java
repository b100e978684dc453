/*
 * Rebuilds a stream URL so that its authority becomes a given IP, keeping the scheme, port and
 * path, and optionally moving the old host name to the front of the path.
 */
package com.galmeto.kkcommon.util;

import android.text.TextUtils;

/**
 * 用调度得到的IP替换流地址的域名
 */
public class UrlHostRewriter {

    /**
     * @param ip 调度IP
     * @param url 原地址，如 rtmp://pull.host.com/live/123
     * @param keepHostInPath true 时原域名放进路径：rtmp://ip/pull.host.com/live/123；
     *                       false 时只换域名（保留端口）：rtmp://ip/live/123
     * @return 新地址；参数为空或地址没有域名时返回 null
     */
    public static String rewriteHost(String ip, String url, boolean keepHostInPath) {
        if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(url)) {
            return null;
        }
        int start = url.indexOf("://");
        if (start < 0) {
            return null;
        }
        // Skips the three characters of "://", so start points at the first authority character.
        start += 3;
        // With no slash after the authority the URL ends there, so the appended path is empty.
        int end = url.indexOf('/', start);
        if (end < 0) {
            end = url.length();
        }
        String authority = url.substring(start, end);
        if (authority.length() == 0) {
            return null;
        }
        String host = authority;
        String port = "";
        // The last colon splits off the port, which keeps its colon, e.g. authority host:1935
        // gives ":1935", written right after the IP.
        int colon = authority.lastIndexOf(':');
        if (colon >= 0) {
            host = authority.substring(0, colon);
            port = authority.substring(colon);
        }
        StringBuilder sb = new StringBuilder(url.length() + ip.length());
        sb.append(url, 0, start).append(ip).append(port);
        if (keepHostInPath) {
            sb.append('/').append(host);
        }
        sb.append(url, end, url.length());
        return sb.toString();
    }
}
