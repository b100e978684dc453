// Part of the stand-in for the KK live service (see ApiServer, Live): the rooms' WebSocket server. Java-WebSocket
// connects without the proxy, so it listens on its own loopback port; room.example hands out its address with the
// room and the KK user in it (ws://127.0.0.1:<port>/room/<roomId>?userId=<id>). Text frames of JSON keyed by MsgTag.
package com.cyvimex.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RoomSocket extends WebSocketServer {
    private final Store store;
    /** who is in which room: a connection's room id and KK user id */
    private final Map<WebSocket, String[]> members = new ConcurrentHashMap<WebSocket, String[]>();

    RoomSocket(Store store) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.store = store;
    }

    /** starts listening and waits for the port */
    void begin() {
        start();
        for (int i = 0; i < 250 && getPort() <= 0; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** stops off the caller's thread: stop() of this version can block for good */
    void end() {
        Thread stopper = new Thread("RoomSocket stop") {
            @Override
            public void run() {
                try {
                    stop();
                } catch (Exception e) {
                    System.out.println("RoomSocket: " + e);
                }
            }
        };
        stopper.setDaemon(true);
        stopper.start();
    }

    /** the KK users connected to a room */
    public List<String> users(String roomId) {
        List<String> users = new ArrayList<String>();
        for (String[] member : members.values()) {
            if (member[0].equals(roomId)) {
                users.add(member[1]);
            }
        }
        return users;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String path = handshake.getResourceDescriptor();
        int query = path.indexOf("?userId=");
        String roomId = path.substring(path.lastIndexOf('/', query < 0 ? path.length() : query) + 1,
                query < 0 ? path.length() : query);
        members.put(conn, new String[]{roomId, query < 0 ? "" : path.substring(query + 8)});
        synchronized (store) {
            JsonObject room = store.find("live_rooms", "roomId", roomId);
            if (room != null) {
                int fans = 0;
                for (JsonElement account : store.list("kk_accounts")) {
                    fans += account.getAsJsonObject().getAsJsonArray("follows").contains(room.get("roomId")) ? 1 : 0;
                }
                JsonObject owner = Area.obj("userId", room.get("roomId"), "nickname", room.get("nickname"),
                        "gender", 0, "richLevel", 0, "actorLevel", room.get("actorLevel"),
                        "portrait_path_128", room.get("portrait"), "roomSource", room.get("roomSource"),
                        "screenType", room.get("screenType"), "followCount", 0, "fansCount", fans);
                conn.send(Area.obj("MsgTag", 10010204, "roomOwner", Area.obj("userInfo", owner)).toString());
            }
            JsonObject user = user(conn);
            if (user != null) {
                conn.send(Area.obj("MsgTag", 10010201, "leftMoney", user.get("money")).toString());
                conn.send(Area.obj("MsgTag", 10010238, "leftMoney", user.get("money")).toString());
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        members.remove(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.out.println("RoomSocket: " + ex);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject in;
        try {
            in = new JsonParser().parse(message).getAsJsonObject();
        } catch (RuntimeException notJson) {
            return;
        }
        int tag = Area.number(Area.string(in, "MsgTag"), 0);
        synchronized (store) {
            if (tag == 10010209) {
                chat(conn, in);
            } else if (tag == 10010207) {
                conn.send(gifts().toString());
            } else if (tag == 10010208) {
                giftSend(conn, in);
            } else {
                System.out.println("RoomSocket: no answer for " + message);
            }
        }
    }

    /** the KK account of a connection */
    private JsonObject user(WebSocket conn) {
        String[] member = members.get(conn);
        return member == null ? null : store.find("kk_accounts", "userId", member[1]);
    }

    /** the sender's fields of a room message (s...) */
    private static JsonObject stamp(JsonObject out, JsonObject user) {
        out.add("sUserId", user.get("userId"));
        out.add("sNickname", user.get("nickname"));
        out.add("sPortrait", user.get("portrait_path_128"));
        out.add("sRichLevel", user.get("richLevel"));
        out.add("sActorLevel", user.get("actorLevel"));
        out.add("sGender", user.get("gender"));
        out.addProperty("sIsRoomAdmin", 0);
        out.addProperty("sIsMys", 0);
        return out;
    }

    /** 10010209: the room's chat, stamped with the sender and sent to everyone in the room, the sender included */
    private void chat(WebSocket conn, JsonObject in) {
        JsonObject user = user(conn);
        if (user == null) {
            return;
        }
        JsonObject out = stamp(Area.obj("MsgTag", 10010209, "chatType", in.get("chatType"),
                "contentType", in.get("contentType"), "content", in.get("content"), "svipEmotion", in.get("svipEmotion"),
                "dUserId", in.get("dUserId"), "id", store.nextId()), user);
        store.list("kk_chats").add(Area.obj("roomId", members.get(conn)[0], "userId", user.get("userId"),
                "content", in.get("content")));
        room(conn, out);
    }

    /** 10010207: the gift catalogue (kk_gifts) */
    private JsonObject gifts() {
        JsonObject resources = store.object("kk_gift_resources");
        return Area.obj("MsgTag", 10010207, "giftVersion", 1, "giftListResourceURL", resources.toString(),
                "giftList", store.list("kk_gifts").toString());
    }

    /** 10010208: a gift from the sender's KK balance to the room's actor, shown to the room (10010208 and its chat
     * line 10010383); the sender's new balance (10010238) */
    private void giftSend(WebSocket conn, JsonObject in) {
        JsonObject user = user(conn);
        JsonObject gift = store.find("kk_gifts", "giftId", Area.string(in, "giftId"));
        JsonObject room = store.find("live_rooms", "roomId", members.get(conn)[0]);
        int count = Area.number(Area.string(in, "giftCount"), 1);
        if (user == null || gift == null || room == null) {
            return;
        }
        long price = gift.get("sendPrice").getAsLong() * count;
        long money = user.get("money").getAsLong();
        if (money < price) {
            conn.send(Area.obj("MsgTag", 30000001, "content", "余额不足").toString());
            return;
        }
        user.addProperty("money", money - price);
        room.addProperty("income", Area.number(Area.string(room, "income"), 0) + price);
        JsonObject out = stamp(Area.obj("MsgTag", 10010208, "dUserId", room.get("roomId"),
                "dNickname", room.get("nickname"), "dPortrait", room.get("portrait"), "dIsMys", 0,
                "giftId", gift.get("giftId"), "giftName", gift.get("giftName"), "giftCount", count,
                "unit", gift.get("unit"), "sendPrice", gift.get("sendPrice"), "luxury", gift.get("luxury"),
                "invideo", gift.get("invideo"), "roomId", room.get("roomId"), "artistId", room.get("roomId"),
                "hitId", "", "hitTimes", 0), user);
        store.list("kk_gift_sends").add(Area.obj("roomId", room.get("roomId"), "userId", user.get("userId"),
                "giftId", gift.get("giftId"), "giftCount", count));
        room(conn, out);
        out.addProperty("MsgTag", 10010383);
        room(conn, out);
        conn.send(Area.obj("MsgTag", 10010238, "leftMoney", user.get("money")).toString());
    }

    /** sends a message to every connection of the sender's room */
    private void room(WebSocket conn, JsonObject out) {
        String roomId = members.get(conn)[0];
        for (Map.Entry<WebSocket, String[]> member : members.entrySet()) {
            if (member.getValue()[0].equals(roomId) && member.getKey().isOpen()) {
                member.getKey().send(out.toString());
            }
        }
    }
}
