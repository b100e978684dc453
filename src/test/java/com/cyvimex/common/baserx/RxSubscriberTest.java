/*
 * Checks the failure path of an RxSubscriber created with its loading flag set. Subscribing shows
 * a dialog. When the source fails with an IOException, the dialog is dismissed and _onError
 * receives a fixed network-error message instead of the exception's own text.
 */
package com.cyvimex.common.baserx;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RxSubscriberTest {

    @Test
    public void errorClosesTheLoadingDialogAndReachesOnError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> errors = new ArrayList<>();
        // A PublishSubject lets the test decide when the request fails, after the dialog has been
        // confirmed as showing.
        PublishSubject<String> request = PublishSubject.create();
        request.subscribe(new RxSubscriber<String>(activity, true) {
            @Override
            protected void _onNext(String s) {
            }

            @Override
            protected void _onError(String message) {
                errors.add(message);
            }
        });
        // The latest dialog is expected to be showing right after subscribe, before any event has
        // arrived.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        request.onError(new IOException("timeout"));

        assertFalse(loading.isShowing());
        assertEquals(1, errors.size());
        // The message is the fixed network-error text, not "timeout", so a caller never sees the
        // raw IOException message.
        assertEquals("网络异常，请稍后重试", errors.get(0));
    }
}
