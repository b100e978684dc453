/*
 * Checks that LiveStreamResponse.parse returns -1 and leaves getLiveStream null for two bodies: an
 * empty string, and JSON that has cdnType but lacks TagCode.
 */
package com.galmeto.kkcommon.json.parser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamResponseTest {

    /** 房间的拉流地址: 空的回应, 或没有 TagCode 的回应, 都是失败 (-1), 不当作成功 */
    @Test
    public void aBodyWithoutTagCodeIsAFailure() {
        LiveStreamResponse response = new LiveStreamResponse(7);
        assertEquals(-1, response.parse(""));
        assertNull(response.getLiveStream());

        // A new response is built so the second parse starts with no stream left from the first.
        response = new LiveStreamResponse(7);
        assertEquals(-1, response.parse("{\"cdnType\":1}"));
        assertNull(response.getLiveStream());
    }
}
