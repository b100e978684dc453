/*
 * Posts statistics payloads as JSON bodies to the configured server URL through one shared OkHttp
 * client.
 */
package com.galmeto.analytics.http;

import com.galmeto.analytics.AnalyticsConfig;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 把统计数据 POST 到上报地址
 */
public class HttpManager {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static HttpManager instance;
    /**
     * One client serves all requests, so OkHttp can reuse its connection pool and threads.
     */
    private OkHttpClient client = new OkHttpClient();

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * The call runs asynchronously and the callback fires on an OkHttp thread; the URL is read
     * from AnalyticsConfig on every call.
     */
    public void request(String content, Callback callback) {
        Request request = new Request.Builder()
                .url(AnalyticsConfig.getServerUrl())
                .post(RequestBody.create(JSON, content))
                .build();
        client.newCall(request).enqueue(callback);
    }
}
