/*
 * Checks RxManager's named event bus. A handler registered with on receives posts under the same
 * name from any RxManager instance and ignores posts under other names. After clear it receives
 * nothing, and a subscription added after clear is unsubscribed at once.
 */
package com.cyvimex.common.baserx;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.Subscriptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RxManagerTest {

    @Test
    public void onReceivesWhatAnyManagerPostsUnderItsNameUntilClear() {
        final List<String> received = new ArrayList<>();
        RxManager rxManager = new RxManager();
        rxManager.on("LOGIN", new Action1<String>() {
            @Override
            public void call(String s) {
                received.add(s);
            }
        });

        // A different instance posts, which shows that the bus is shared between managers rather
        // than kept per instance.
        new RxManager().post("LOGIN", "first");
        new RxManager().post("LOGIN_OUT", "other");
        // The handler sees events only after the main looper is idled, so each post is followed by
        // idle before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("first"), received);

        rxManager.clear();
        // Even though this post comes from another manager, the cleared manager's handler must not
        // receive it.
        new RxManager().post("LOGIN", "after clear");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("first"), received);
        // 界面销毁之后才发出的请求 (延时的刷新) 随即解除, 回应不再到达已销毁的界面
        Subscription late = Subscriptions.empty();
        rxManager.add(late);
        assertTrue(late.isUnsubscribed());
    }
}
