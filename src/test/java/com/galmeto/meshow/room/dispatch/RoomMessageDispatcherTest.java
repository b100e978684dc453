/*
 * Checks two paths for room socket messages in isolation. First, the JSON that
 * RoomMessages.buildPropResult builds for two message tags. Second, RoomMessageDispatcher turning
 * an order-list message into OrderInfo2 items handed to its listener method. The dispatcher is an
 * anonymous subclass: its onItemListUpdated stores what it receives in the two fields, and its
 * other callbacks do nothing. The SocketListener2 it wraps is a dynamic proxy.
 */
package com.galmeto.meshow.room.dispatch;

import com.galmeto.kkcommon.message.SocketListener2;
import com.galmeto.kkcommon.parser.RoomOwnerParser;
import com.galmeto.meshow.room.struct.OrderInfo2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RoomMessageDispatcherTest {

    /**
     * Set only by the onItemListUpdated override, so they stay null and 0 unless the dispatcher
     * calls it.
     */
    private ArrayList<OrderInfo2> orders;
    private int ordersType;

    @Test
    public void propResultMessageCarriesThePropOnlyForVipInvites() throws Exception {
        JSONObject invite = new JSONObject(RoomMessages.buildPropResult(10010315, 2, 1001L, "vip"));
        assertEquals(10010315, invite.getInt("MsgTag"));
        assertEquals(2, invite.getInt("result"));
        assertEquals("vip", invite.getString("propName"));
        assertEquals(1001L, invite.getLong("kbNum"));

        // With tag 10010318 and an empty prop name, the built JSON has no propName key at all.
        JSONObject nickname = new JSONObject(RoomMessages.buildPropResult(10010318, 1, 0L, ""));
        assertEquals(10010318, nickname.getInt("MsgTag"));
        assertFalse(nickname.has("propName"));
    }

    @Test
    public void orderListMessageIsParsedAndHandedToItsListener() throws Exception {
        RoomMessageDispatcher dispatcher = new RoomMessageDispatcher(unhandled()) {
            @Override
            public void onItemListUpdated(ArrayList<OrderInfo2> items, int type) {
                orders = items;
                ordersType = type;
            }

            @Override
            public void onArtistEarnChanged(long artistId, long amount) {
            }

            @Override
            public void onRoomChanged(long newUser) {
            }

            @Override
            public void onRoomReset() {
            }

            @Override
            public void onItemUpdated(OrderInfo2 item, int type) {
            }

            @Override
            public void onNoticeParsed(RoomOwnerParser parser) {
            }
        };

        // Tag 10010815 with two orders: both reach the listener in their JSON order with type 2,
        // so index 1 is dance at price 500.
        boolean handled = dispatcher.onJsonMessageWithType(10010815, new JSONObject(
                "{\"MsgTag\":10010815,\"orderList\":[{\"name\":\"song\",\"amount\":2,\"price\":300},{\"name\":\"dance\",\"amount\":1,\"price\":500}]}"));

        assertTrue(handled);
        assertEquals(2, ordersType);
        assertEquals(2, orders.size());
        assertEquals("dance", orders.get(1).name);
        assertEquals(500, orders.get(1).price);
    }

    // a socket listener that handles nothing, so the dispatcher's own tags are reached
    private static SocketListener2 unhandled() {
        // Boolean methods answer false and all others return null, so the listener claims no
        // message. Any method returning another primitive would make the proxy throw when null is
        // unboxed.
        return (SocketListener2) Proxy.newProxyInstance(SocketListener2.class.getClassLoader(),
                new Class[]{SocketListener2.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });
    }
}
