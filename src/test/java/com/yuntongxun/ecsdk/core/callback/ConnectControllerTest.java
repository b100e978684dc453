/*
 * Runs one ConnectController session from login to logout. PushCore gets the application context
 * and package name, the controller is paired with a CoreController, and a ServiceCallback records
 * connects and disconnects. Authentication is refused without a token and accepted with one. The
 * test then waits on latches for the connect callback and for encodeAndSend's result. After logout
 * it expects the controller stopped and logged out, with one disconnect reported.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.app.Application;

import com.yuntongxun.ecsdk.core.CoreController;
import com.yuntongxun.ecsdk.core.setup.YuntxAuthParameters;
import com.yuntongxun.ecsdk.core.util.Scheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConnectControllerTest {

    @Test
    public void connectsSendsWithReportAndLogoutClearsTheSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushCore.setContext(app);
        PushCore.setPackageName(app.getPackageName());
        ConnectController controller = new ConnectController(new Scheduler());
        // The controller and its CoreController refer to each other, so this link is set only
        // after both exist.
        controller.setCoreController(new CoreController(controller));
        final CountDownLatch connected = new CountDownLatch(1);
        final AtomicInteger disconnects = new AtomicInteger();
        controller.addCallback(new ServiceCallback() {
            @Override
            public void onConnected() {
                connected.countDown();
            }

            @Override
            public void onDisconnected() {
                disconnects.incrementAndGet();
            }

            @Override
            public void onError(int errorCode, String reason) {
            }
        });

        YuntxAuthParameters params = new YuntxAuthParameters();
        params.userId = "1001";
        params.appKey = "key";
        assertFalse("no appToken: refused", controller.authenticate(params));
        params.token = "token";
        assertTrue(controller.authenticate(params));
        // Waits at most 5 seconds, so a connect callback that never comes fails the test instead
        // of hanging it.
        assertTrue(connected.await(5, TimeUnit.SECONDS));
        assertTrue(controller.isRunning());
        assertTrue(controller.isLoggedIn());

        final CountDownLatch sent = new CountDownLatch(1);
        final AtomicInteger result = new AtomicInteger();
        // encodeAndSend is static and is given no controller, so it relies on the session logged
        // in above. Its result code is expected to be 200.
        ConnectController.encodeAndSend("{\"to\":\"1002\"}", new ConnectController.ConnectCallback() {
            @Override
            public void onNotifyMode(String mode) {
            }

            @Override
            public void onResult(int code) {
                result.set(code);
                sent.countDown();
            }
        });
        assertTrue(sent.await(5, TimeUnit.SECONDS));
        assertEquals(200, result.get());

        controller.logout(true);
        assertFalse(controller.isRunning());
        assertFalse(controller.isLoggedIn());
        // logout(true) must report exactly one onDisconnected, so a second notice for the same
        // logout would fail the count.
        assertEquals(1, disconnects.get());
    }
}
