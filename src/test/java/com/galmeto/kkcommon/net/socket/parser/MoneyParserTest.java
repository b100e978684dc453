/*
 * Checks MoneyParser on two messages: one with only a TagCode leaves getMoney at -1, and one with
 * money 1250 gives 1250.
 */
package com.galmeto.kkcommon.net.socket.parser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MoneyParserTest {

    @Test
    public void errorResultLeavesNoBalance() throws Exception {
        MoneyParser parser = new MoneyParser(new JSONObject("{\"MsgTag\":10010238,\"TagCode\":\"30001005\"}"));
        parser.parse();
        assertEquals(-1L, parser.getMoney());

        // A new parser is built for the second message, so nothing carries over from the first.
        parser = new MoneyParser(new JSONObject("{\"MsgTag\":10010238,\"money\":1250}"));
        parser.parse();
        assertEquals(1250L, parser.getMoney());
    }
}
