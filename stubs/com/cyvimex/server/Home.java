// Part of the stand-in for the app's own API servers (see ApiServer): the start-up calls and the home tab's
// content (adverts, boot settings, channels, home items, weather, update, push registration).
package com.cyvimex.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Home extends Area {
    /** home items a page */
    static final int PAGE = 10;

    public Home(Store store) {
        super(store);
    }

    @Override
    protected Response answer(Request request) {
        if (!appHost(request)) {
            return null;
        }
        if (request.is("/GetLuanch_Advert")) {
            JsonObject start = store.object("start");
            return Response.ok(obj("game_status", string(start, "game_status"), "game_url", string(start, "game_url"),
                    "kk_status", string(start, "kk_status"), "list", store.list("adverts")));
        } else if (request.mod("startup")) {
            return Response.ok(obj("data", store.object("live_start")));
        } else if (request.mod("bootstart4")) {
            return Response.ok(boot());
        } else if (request.is("/first_start")) {
            JsonObject start = store.object("start");
            start.addProperty("first_starts", number(string(start, "first_starts"), 0) + 1);
            return Response.ok(new JsonObject());
        } else if (request.is("/client_update_warn")) {
            return Response.ok(obj("code", 0, "result", store.object("update")));
        } else if (request.is("/advertClickStats")) {
            JsonObject ad = store.find("adverts", "ad_id", request.str("ad_id"));
            if (ad == null) {
                return Response.error("1", "广告不存在");
            }
            ad.addProperty("clicks", number(string(ad, "clicks"), 0) + 1);
            return Response.ok(new JsonObject());
        } else if (request.is("/weather/weather_index_3")) {
            return Response.ok(obj("result", obj("weatherinfo", store.object("weather"))));
        } else if (request.is("/push_umeng")) {
            store.list("push_devices").add(request.json());
            return Response.ok(new JsonObject());
        }
        return null;
    }

    /** bootstart4: blocks, the first page of home items, channels and the settings */
    private JsonObject boot() {
        return obj("blocklist", store.list("blocks"), "content_lists", page(store.list("home_items"), 1, PAGE),
                "home_channel", store.list("home_channels"), "total_page", pages(store.list("home_items"), PAGE),
                "updataUntread", 0, "setting_Bean", store.object("settings"));
    }

    /** how often an advert was clicked */
    public int clicks(String adId) {
        JsonElement clicks = store.find("adverts", "ad_id", adId).get("clicks");
        return clicks == null ? 0 : clicks.getAsInt();
    }
}
