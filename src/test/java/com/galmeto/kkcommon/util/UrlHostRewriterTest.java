/*
 * Checks UrlHostRewriter.rewriteHost(newHost, url, flag). With false it swaps only the host and
 * keeps port, path and query. With true the new host comes first and the old host becomes the
 * first path segment. A URL with no host, or a null new host, gives null.
 */
package com.galmeto.kkcommon.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UrlHostRewriterTest {

    @Test
    public void replacesHostKeepingPortPathAndQuery() {
        assertEquals("rtmp://10.1.2.3:1935/live/88?k=v",
                UrlHostRewriter.rewriteHost("10.1.2.3", "rtmp://pull.kk.example:1935/live/88?k=v", false));
    }

    @Test
    public void movesHostIntoPathForScheduledStreams() {
        assertEquals("http://10.1.2.3/pull.kk.example/live/88.flv",
                UrlHostRewriter.rewriteHost("10.1.2.3", "http://pull.kk.example/live/88.flv", true));
    }

    @Test
    public void givesNothingForUrlsWithoutHost() {
        assertNull(UrlHostRewriter.rewriteHost("10.1.2.3", "live/88.flv", false));
        assertNull(UrlHostRewriter.rewriteHost("10.1.2.3", "rtmp:///live", true));
        assertNull(UrlHostRewriter.rewriteHost(null, "rtmp://h/live", true));
    }
}
