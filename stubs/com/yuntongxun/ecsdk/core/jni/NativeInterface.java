/*
 * Stand-in for the IM SDK's native library (the vendor's JNI layer that talks to the vendor's IM servers).
 * It reaches no server and delivers nothing anywhere: it lets the Java side run. Connect and send report
 * back through the SDK's own callbacks (CcpCodec.onAuthEvent, CcpCodec.onRequestResult) on a thread of
 * its own, as the native layer does. Answers use CcpResult's form {"code":0,"value":"..."}.
 */
package com.yuntongxun.ecsdk.core.jni;

import com.yuntongxun.ecsdk.core.CcpCodec;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class NativeInterface {

    /** not connected */
    private static final int ERROR_NOT_CONNECTED = 170003;

    /** a request's result comes back after the call that sent it has returned, as after a network round trip */
    private static final long ROUND_TRIP_MILLIS = 200;

    private static final ScheduledExecutorService callbacks = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ECSDK-native");
            t.setDaemon(true);
            return t;
        }
    });

    private static final AtomicInteger serialNumber = new AtomicInteger(0);
    private static volatile boolean connected;

    public static int setServerArr(String pathName, String sdkVersion, int networkMode) {
        return 0;
    }

    public static String connectToCCP(String userId, String token, String appKey, int clientType,
                                      String deviceId, int netType, int retryTime, int authType,
                                      String authToken) {
        callbacks.execute(new Runnable() {
            @Override
            public void run() {
                connected = true;
                CcpCodec.onAuthEvent(200, "{\"code\":0,\"message\":\"\"}");
            }
        });
        return ok("");
    }

    public static int disConnectToCCP() {
        connected = false;
        return 0;
    }

    /** no user state is known here */
    public static String getUserState(String propertyName) {
        return "";
    }

    public static String publishPresence(int type, int presence, String data) {
        return connected ? ok(String.valueOf(serialNumber.incrementAndGet())) : error(ERROR_NOT_CONNECTED);
    }

    public static String sendRequest(String message) {
        if (!connected) {
            return error(ERROR_NOT_CONNECTED);
        }
        final int serial = serialNumber.incrementAndGet();
        callbacks.schedule(new Runnable() {
            @Override
            public void run() {
                CcpCodec.onRequestResult(serial, 200);
            }
        }, ROUND_TRIP_MILLIS, TimeUnit.MILLISECONDS);
        return ok(String.valueOf(serial));
    }

    public static String bindAccount(String account, String source) {
        return connected ? ok("") : error(ERROR_NOT_CONNECTED);
    }

    public static int setBackgroundMode(boolean background) {
        return 0;
    }

    private static String ok(String value) {
        return "{\"code\":0,\"value\":\"" + value + "\"}";
    }

    private static String error(int code) {
        return "{\"code\":" + code + "}";
    }
}
