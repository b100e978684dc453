/*
 * Feeds GuardInfoListParser JSON strings and checks both its return value and the RoomDetail list
 * it fills. A guard with a price list maps into RoomDetail fields and seats, while one without
 * prices is dropped. A non-zero TagCode is returned with no guards, and text that is not JSON
 * gives -1.
 */
package com.galmeto.meshow.room.parser;

import com.galmeto.meshow.model.RoomDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GuardInfoListParserTest {

    @Test
    public void parsesGuardsWithPricesAndSkipsThoseWithout() {
        GuardInfoListParser parser = new GuardInfoListParser();
        // guardIcon is itself a JSON string, so the cover p.png comes from its phone key. Each
        // nowPrice becomes a seat score: 900, then 2500.
        int tag = parser.parse("{\"TagCode\":\"0\",\"guardInfos\":["
                + "{\"guardId\":3,\"guardName\":\"gold\",\"guardIcon\":\"{\\\"phone\\\":\\\"p.png\\\"}\","
                + "\"priceList\":[{\"period\":1,\"nowPrice\":900},{\"period\":3,\"nowPrice\":2500}]},"
                + "{\"guardId\":4,\"guardName\":\"none\"}]}");

        assertEquals(0, tag);
        assertEquals(1, parser.guardInfos.size());
        RoomDetail guard = parser.guardInfos.get(0);
        assertEquals(3, guard.getRoomId());
        assertEquals("gold", guard.getRoomName());
        assertEquals("p.png", guard.getRoomCover());
        assertEquals(2, guard.getSeats().size());
        assertEquals(2500, guard.getSeats().get(1).getScore());
    }

    @Test
    public void errorTagCodeParsesNothing() {
        GuardInfoListParser parser = new GuardInfoListParser();
        assertEquals(30001, parser.parse("{\"TagCode\":\"30001\",\"guardInfos\":[]}"));
        assertTrue(parser.guardInfos.isEmpty());
        assertEquals(-1, parser.parse("not json"));
    }
}
