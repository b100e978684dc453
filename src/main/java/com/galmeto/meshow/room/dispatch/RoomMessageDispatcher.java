/*
 * Routes typed JSON socket messages to abstract room callbacks. Each message first goes to the
 * forwarding base class, and the tag switch runs only when the base class reports it unhandled.
 * Order messages are parsed by OrderInfoParser with a type of 1 or 2, and that same type is passed
 * on to the list or single-item callback. Subclasses implement the six callbacks and receive data
 * that is already parsed. The return value tells the caller whether any branch took the message.
 */
package com.galmeto.meshow.room.dispatch;

import com.galmeto.kkcommon.message.ForwardingMessageListener;
import com.galmeto.kkcommon.message.SocketListener2;
import com.galmeto.kkcommon.parser.RoomOwnerParser;
import com.galmeto.meshow.room.socket.parser2.OrderInfoParser;
import com.galmeto.meshow.room.struct.OrderInfo2;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Dispatch room message.
 */
public abstract class RoomMessageDispatcher extends ForwardingMessageListener {

    public RoomMessageDispatcher(SocketListener2 target) {
        super(target);
    }

    @Override
    public boolean onJsonMessageWithType(int tag, JSONObject jsonObject) {
        // The base class gets first claim on every message; when it returns true the whole switch
        // is skipped, so a tag it handles never reaches these callbacks.
        boolean handled = super.onJsonMessageWithType(tag, jsonObject);
        if (!handled) {
            switch (tag) {
                case 10010810:
                    // optLong gives 0 when roomId is missing, so onRoomChanged can receive 0
                    // instead of the call throwing.
                    onRoomChanged(jsonObject.optLong("roomId"));
                    handled = true;
                    break;
                case 10010811:
                    onRoomReset();
                    handled = true;
                    break;
                case 10010814:
                    // Tags 10010814 and 10010815 differ only in the type, 1 or 2, given to the
                    // parser and repeated to onItemListUpdated; 10010816 and 10010817 follow the
                    // same pattern for a single order.
                    OrderInfoParser orderParser = new OrderInfoParser(jsonObject, 1);
                    orderParser.parse();
                    onItemListUpdated(orderParser.getOrders(), 1);
                    handled = true;
                    break;
                case 10010815:
                    OrderInfoParser orderTakenParser = new OrderInfoParser(jsonObject, 2);
                    orderTakenParser.parse();
                    onItemListUpdated(orderTakenParser.getOrders(), 2);
                    handled = true;
                    break;
                case 10010816:
                    OrderInfoParser orderListParser = new OrderInfoParser(jsonObject, 1);
                    orderListParser.parse();
                    onItemUpdated(orderListParser.getOrder(), 1);
                    handled = true;
                    break;
                case 10010817:
                    OrderInfoParser artistOrderListParser = new OrderInfoParser(jsonObject, 2);
                    artistOrderListParser.parse();
                    onItemUpdated(artistOrderListParser.getOrder(), 2);
                    handled = true;
                    break;
                case 10010818:
                    OrderInfoParser artistEarningParser = new OrderInfoParser(jsonObject, 1);
                    artistEarningParser.parse();
                    // The parsed order's amount is passed first and its price second; getOrder()
                    // is called twice on the same parser that has already been parsed.
                    onArtistEarnChanged(artistEarningParser.getOrder().amount, artistEarningParser.getOrder().price);
                    handled = true;
                    break;
                case 10010809:
                    RoomOwnerParser roomOwnerParser = new RoomOwnerParser(jsonObject);
                    roomOwnerParser.parse();
                    onNoticeParsed(roomOwnerParser);
                    handled = true;
                    break;
                default:
                    // Unknown tags leave handled false so the caller can treat the message as
                    // unclaimed.
                    handled = false;
                    break;
            }
        }
        return handled;
    }

    public abstract void onArtistEarnChanged(long artistId, long amount);

    public abstract void onRoomChanged(long newUser);

    public abstract void onRoomReset();

    public abstract void onItemUpdated(OrderInfo2 item, int type);

    public abstract void onItemListUpdated(ArrayList<OrderInfo2> items, int type);

    public abstract void onNoticeParsed(RoomOwnerParser parser);
}
