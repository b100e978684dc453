// Part of the stand-in for the app's own API servers (see ApiServer): the live lists of the app's servers and the
// KK live service's calls (the KK SDK's entrance, room and pay hosts). The rooms' socket is RoomSocket.
package com.cyvimex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Live extends Area {
    private final ApiServer server;
    /** the rooms' WebSocket server, on its own loopback port (Java-WebSocket connects without the proxy) */
    public final RoomSocket socket;

    public Live(Store store, ApiServer server) {
        super(store);
        this.server = server;
        socket = new RoomSocket(store);
        socket.begin();
    }

    @Override
    protected Response answer(Request request) {
        if (appHost(request)) {
            return app(request);
        } else if ("api.kktv1.com".equals(request.host) && request.is("/meShow/external/getRoomDetail")) {
            JsonObject room = store.find("live_rooms", "roomId", request.param("roomId"));
            return room == null ? Response.error("1", "房间不存在") : Response.ok(room);
        } else if ("api.example".equals(request.host) && request.is("/meShow/entrance")) {
            return kk(parameter(request, "parameter"));
        } else if ("pay.example".equals(request.host) && request.is("/api8/s0")) {
            return order(parameter(request, "params"));
        } else if ("room.example".equals(request.host)) {
            return roomAddress(request);
        }
        return null;
    }

    /** the app's own live calls: the live sign-in, categories and room lists */
    private Response app(Request request) {
        if (request.is("/channel_user/login")) {
            JsonObject account = store.find("accounts", "uid", request.str("uid"));
            if (account == null) {
                return Response.error("1", "用户不存在");
            }
            JsonObject session = store.find("live_sessions", "uid", request.str("uid"));
            if (session == null) {
                session = obj("uid", request.str("uid"), "uuid", "dalewang_" + request.str("uid"));
                store.list("live_sessions").add(session);
            }
            session.addProperty("username", string(account, "username"));
            session.addProperty("session_id", store.nextId());
            return Response.ok(obj("data", session));
        } else if (request.is("/api/kk/index/cataList")) {
            return Response.ok(obj("data", obj("cataList", store.list("live_categories"))));
        } else if (request.is("/api/kk/index/recommend_list") || request.is("/api/kk/index/roomList")) {
            JsonArray rooms = new JsonArray();
            for (JsonElement room : store.list("live_rooms")) {
                if (request.is("/recommend_list") ? number(string(room.getAsJsonObject(), "recommend"), 0) == 1
                        : request.str("cataId").equals(string(room.getAsJsonObject(), "cataId"))) {
                    rooms.add(room);
                }
            }
            return Response.ok(obj("data", obj("liveTotal", rooms.size(), "roomList",
                    page(rooms, number(request.str("page"), 1), number(request.str("pagesize"), 20)))));
        }
        return null;
    }

    /** the JSON of a KK call (?parameter=<json> or ?params=<json>) */
    private static JsonObject parameter(Request request, String name) {
        String value = request.param(name);
        try {
            return new JsonParser().parse(value).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** the KK SDK's entrance, keyed by FuncTag; an unknown call gets no answer (the SDK treats it as failed) */
    private Response kk(JsonObject call) {
        int funcTag = number(string(call, "FuncTag"), 0);
        if (funcTag == 40000002) {
            JsonObject user = store.find("kk_accounts", "uuid", uuid(string(call, "uuid")));
            return user == null ? tag("1070103") : login(user);
        } else if (funcTag == 40001003) {
            String uuid = uuid(string(call, "uuid"));
            JsonObject user = store.find("kk_accounts", "uuid", uuid);
            if (user == null) {
                JsonObject session = store.find("live_sessions", "uuid", uuid);
                if (session == null || !string(session, "session_id").equals(string(call, "sessionId"))) {
                    return tag("1070104");
                }
                user = obj("userId", Long.parseLong(store.nextId()) * 1000, "uuid", uuid,
                        "nickname", string(call, "nickname"), "username", string(call, "nickname"), "gender", number(string(call, "gender"), 1),
                        "portrait_path_128", call.has("photo") ? string(call, "photo") : "", "richLevel", 0,
                        "actorLevel", 0, "money", 0, "follows", new JsonArray());
                store.list("kk_accounts").add(user);
            }
            return login(user);
        } else if (funcTag == 60001002) {
            JsonObject room = store.find("live_rooms", "roomId", string(call, "roomId"));
            return room == null ? tag("1") : Response.json(obj("TagCode", "00000000",
                    "liveStream_7", string(room, "liveStream"), "cdnType", 1, "redirect", 0));
        } else if (funcTag == 10003003) {
            return follows(call);
        } else if (funcTag == 10011001) {
            JsonObject config = Store.copy(store.object("kk_pay_config"));
            config.addProperty("TagCode", "00000000");
            return Response.json(config);
        }
        JsonObject user = user(call);
        if (user == null) {
            return funcTag == 10007003 || funcTag == 10005037 || funcTag == 50005002 || funcTag == 10005044
                    || funcTag == 10005030 || funcTag == 10003001 || funcTag == 10003002 ? tag("30001007") : null;
        } else if (funcTag == 10007003) {
            return tag("00000000");
        } else if (funcTag == 10005037) {
            return Response.json(obj("TagCode", "00000000", "packageList", new JsonArray()));
        } else if (funcTag == 50005002) {
            boolean recharged = false;
            for (JsonElement order : store.list("kk_orders")) {
                recharged |= order.getAsJsonObject().get("userId").equals(user.get("userId"))
                        && order.getAsJsonObject().get("paid").getAsBoolean();
            }
            return Response.json(obj("TagCode", "00000000", "packageId", 0, "status", recharged ? 1 : 0));
        } else if (funcTag == 10005044) {
            return Response.json(obj("TagCode", "00000000", "goldTicketCount", 0, "silverTicketCount", 0,
                    "luckyTicketCount", 0));
        } else if (funcTag == 10005030) {
            return Response.json(obj("TagCode", "00000000", "money", user.get("money"), "status", 1));
        } else if (funcTag == 10003001 || funcTag == 10003002) {
            JsonElement id = Store.json(number(string(call, funcTag == 10003001 ? "followedIds" : "canceledId"), 0));
            JsonArray follows = user.getAsJsonArray("follows");
            follows.remove(id);
            if (funcTag == 10003001) {
                follows.add(id);
            }
            user.addProperty("followCount", follows.size());
            int fans = 0;
            for (JsonElement account : store.list("kk_accounts")) {
                fans += account.getAsJsonObject().getAsJsonArray("follows").contains(id) ? 1 : 0;
            }
            return Response.json(obj("TagCode", "00000000", "followFansList",
                    list(obj("followId", id, "followFansCount", fans))));
        }
        return null;
    }

    /** the KK user a call's userId and token name, or null */
    private JsonObject user(JsonObject call) {
        JsonObject user = store.find("kk_accounts", "userId", string(call, "userId"));
        return user == null || !string(user, "token").equals(string(call, "token")) ? null : user;
    }

    /** the KK account id from the SDK's uuid: base64url of "uuid=" and the URL-encoded id */
    private static String uuid(String encoded) {
        if (encoded == null) {
            return null;
        }
        String text = new String(Base64.getUrlDecoder().decode(encoded.trim()), StandardCharsets.UTF_8);
        return Request.decode(text.substring(text.indexOf('=') + 1));
    }

    /** a signed-in KK user: a new token each sign-in */
    private Response login(JsonObject user) {
        user.addProperty("token", "kk" + store.nextId());
        JsonObject answer = Store.copy(user);
        answer.remove("follows");
        answer.remove("money");
        answer.addProperty("followCount", user.getAsJsonArray("follows").size());
        answer.addProperty("TagCode", "00000000");
        return Response.json(answer);
    }

    /** 10003003: the rooms a KK user follows, a page of 20 */
    private Response follows(JsonObject call) {
        JsonObject user = store.find("kk_accounts", "userId", string(call, "userId"));
        if (user == null) {
            return tag("30001007");
        }
        JsonArray rooms = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("follows")) {
            JsonObject room = store.find("live_rooms", "roomId", id.getAsString());
            if (room != null) {
                rooms.add(room);
            }
        }
        return Response.json(obj("TagCode", "00000000", "roomList", page(rooms, number(string(call, "pageIndex"), 1), 20),
                "pageTotal", pages(rooms, 20), "roomTotal", rooms.size(), "recordCount", rooms.size(),
                "pathPrefix", ""));
    }

    /** pay.example 10005901: a recharge order of the KK user; the wallet's cashier pays it */
    private Response order(JsonObject call) {
        JsonObject user = user(call);
        if (user == null || !"10005901".equals(string(call, "FuncTag"))) {
            return tag("30001007");
        }
        String orderId = "KK" + store.nextId();
        store.list("kk_orders").add(obj("orderId", orderId, "userId", user.get("userId"),
                "money", number(string(call, "payMoney"), 0), "paid", false));
        return Response.json(obj("TagCode", "00000000", "orderId", orderId));
    }

    /** room.example: the room's socket address */
    private Response roomAddress(Request request) {
        JsonObject room = store.find("live_rooms", "roomId", request.param("roomId"));
        if (room == null) {
            return Response.json(obj("ErrTag", 1));
        }
        return Response.json(obj("ErrTag", 0, "roomId", room.get("roomId"), "roomSource", room.get("roomSource"),
                "screenType", room.get("screenType"), "permit", 1, "ws", "ws://127.0.0.1:" + socket.getPort()
                        + "/room/" + string(room, "roomId") + "?userId=" + request.param("userId")));
    }

    private static JsonArray list(JsonElement item) {
        JsonArray list = new JsonArray();
        list.add(item);
        return list;
    }

    private static Response tag(String tagCode) {
        return Response.json(obj("TagCode", tagCode));
    }

    void stop() {
        socket.end();
    }
}
