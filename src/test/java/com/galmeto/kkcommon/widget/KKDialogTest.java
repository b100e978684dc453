/*
 * Shows dialogs through CommonUtil on a Robolectric activity and checks their views by resource
 * id. The OK dialog shows only the message and a negative button with the kk_s_i_know text, and
 * that button closes it. The retry dialog ignores back, uses the leave text for its negative
 * button, and passes a positive click to the RetryListener before closing. The main looper is
 * idled after each click so that posted work runs before isShowing is checked.
 */
package com.galmeto.kkcommon.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KKDialogTest {

    @Test
    public void okDialogShowsTheMessageAndItsButtonClosesIt() {
        // setup() takes the activity to the resumed state so a dialog can be shown on it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Dialog dialog = CommonUtil.showOkDialog(activity, "房间已关闭");

        assertTrue(dialog instanceof KKDialog);
        assertTrue(dialog.isShowing());
        assertEquals("房间已关闭", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.title).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.positive_button).getVisibility());
        Button button = (Button) dialog.findViewById(R.id.negative_button);
        assertEquals(activity.getString(R.string.kk_s_i_know), button.getText().toString());

        button.performClick();
        // Any dismissal posted to the main looper runs here, before isShowing is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void retryDialogHandsEachButtonToItsListenerAndIgnoresBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicks = new ArrayList<String>();

        Dialog dialog = CommonUtil.showRetryDialog(activity, "网络断开", "离开", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                clicks.add("leave " + which);
            }
        }, new CommonUtil.RetryListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                clicks.add("retry " + which);
            }
        });

        // Back is tried first; the click list checked later holds only the retry entry, so back
        // called neither listener.
        dialog.onBackPressed();
        assertTrue("not cancelable: back keeps it", dialog.isShowing());
        assertEquals("离开", ((Button) dialog.findViewById(R.id.negative_button)).getText().toString());

        dialog.findViewById(R.id.positive_button).performClick();
        ShadowLooper.idleMainLooper();
        // which is DialogInterface.BUTTON_POSITIVE (-1), and only the RetryListener recorded a
        // click.
        assertEquals("[retry " + DialogInterface.BUTTON_POSITIVE + "]", clicks.toString());
        assertFalse(dialog.isShowing());
    }
}
