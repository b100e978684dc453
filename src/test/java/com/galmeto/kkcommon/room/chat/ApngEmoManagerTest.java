/*
 * Checks that ApngEmoManager in a fresh Robolectric app leaves the code [x_01] as plain text, both
 * in chat text and in edit text.
 */
package com.galmeto.kkcommon.room.chat;

import android.graphics.Color;
import android.text.Spanned;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ApngEmoManagerTest {

    @Test
    public void withoutEmoticonArtChatTextStaysText() {
        ApngEmoManager manager = ApngEmoManager.getInstance(RuntimeEnvironment.getApplication());

        CharSequence text = manager.applyEmoSpans("你好[x_01]", Color.WHITE);

        assertEquals("你好[x_01]", text.toString());
        // The cast relies on applyEmoSpans returning a Spanned even when it replaces nothing; zero
        // ApngEmoSpan means no image was put in.
        assertEquals(0, ((Spanned) text).getSpans(0, text.length(), ApngEmoSpan.class).length);
        // 60 is passed as the first argument as it stands.
        assertEquals("[x_01]", manager.buildEditText(60, "[x_01]").toString());
    }
}
