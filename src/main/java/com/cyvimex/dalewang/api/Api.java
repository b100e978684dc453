/*
 * Builds and caches one Retrofit-backed ApiService per host type, in two flavors: a plain client
 * and a wallet client. Callers go through getDefault or getWallDefault, which look the host type
 * up in their own SparseArray and construct an Api only on first use, so later calls reuse the
 * same OkHttp client and service. The wallet flavor turns logging off and attaches an
 * Authorization header to each request.
 */
package com.cyvimex.dalewang.api;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cyvimex.dalewang.app.AppApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * des:retrofit封装
 * getDefault：普通接口；getWallDefault：带钱包token（Authorization）的接口
 */
public class Api {
    //读超时长，单位：毫秒
    public static final int READ_TIME_OUT = 7676;
    //连接时长，单位：毫秒
    public static final int CONNECT_TIME_OUT = 7676;

    public Retrofit retrofit;
    public ApiService movieService;

    /**
     * Separate caches keep plain and wallet instances apart even for the same host type; nothing
     * shown here removes an entry.
     */
    private static SparseArray<Api> sRetrofitManager = new SparseArray<>();
    private static SparseArray<Api> sWallRetrofitManager = new SparseArray<>();

    //构造方法私有
    private Api(int hostType, final boolean wallet) {
        //开启Log
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        // Wallet traffic is not logged at all; plain traffic is logged down to headers and bodies.
        logInterceptor.setLevel(wallet ? HttpLoggingInterceptor.Level.NONE : HttpLoggingInterceptor.Level.BODY);
        //钱包接口增加头部信息
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                // The header is read on every request rather than at construction, so a newly set
                // or changed wallet head applies to the cached client without rebuilding it; a
                // null head sends no header.
                String head = AppApplication.getWalletHead();
                if (wallet && head != null) {
                    builder.addHeader("Authorization", head);
                }
                return chain.proceed(builder.build());
            }
        };

        // Interceptors run in the order added, so the logger sees the Authorization header already
        // attached.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .addInterceptor(headerInterceptor)
                .addInterceptor(logInterceptor)
                .build();

        // Dates are parsed and written in this pattern, and serializeNulls makes null fields
        // appear in request JSON instead of being dropped.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").serializeNulls().create();
        // Retrofit tries converters in the order added, so String parameters are sent as raw text
        // by the scalars converter before Gson could quote them as a JSON string.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                //String参数原样作为请求体
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(ApiConstants.getHost(hostType))
                .build();
        movieService = retrofit.create(ApiService.class);
    }

    /**
     * @param hostType 1~9 见ApiConstants.getHost
     */
    public static ApiService getDefault(int hostType) {
        Api retrofitManager = sRetrofitManager.get(hostType);
        // Only the first request for a host type builds an instance; e.g. getDefault(3) called
        // twice returns the same service object.
        if (retrofitManager == null) {
            retrofitManager = new Api(hostType, false);
            sRetrofitManager.put(hostType, retrofitManager);
        }
        return retrofitManager.movieService;
    }

    /**
     * 钱包接口：请求头带上AppApplication.getWalletHead()
     */
    public static ApiService getWallDefault(int hostType) {
        Api retrofitManager = sWallRetrofitManager.get(hostType);
        if (retrofitManager == null) {
            retrofitManager = new Api(hostType, true);
            sWallRetrofitManager.put(hostType, retrofitManager);
        }
        return retrofitManager.movieService;
    }
}
