// Part of the stand-in for the app's own API servers (see ApiServer): the calls of the card shop (five card): shops, cards, rights, merchants.
package com.cyvimex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class FiveCard extends Area {
    /** shops a page of the card home */
    static final int PAGE = 10;
    /** the card's QR picture (its text is "2,<uid>", what the merchant's scanner reads) */
    static final String QR = "/cyvimex/manage/index.php?/api/user/qrcode&text=";

    public FiveCard(Store store) {
        super(store);
    }

    @Override
    protected Response answer(Request request) throws ParseException {
        if (!appHost(request) || !request.path.endsWith("/manage/index.php")) {
            return null;
        }
        if (request.is("?/api/index")) {
            return Response.ok(obj("shopInfos", page(store.list("shops"), number(request.str("page"), 1), PAGE),
                    "userInfo", userInfo(store.caller(request))));
        } else if (request.is("?/api/card/info")) {
            return Response.ok(store.object("card"));
        } else if (request.is("?/api/shop/get_list")) {
            return shopList(request);
        } else if (request.is("?/api/shop/get_level2_list")) {
            return deals(request);
        } else if (request.is("?/api/shop/detail")) {
            return detail(request);
        } else if (request.is("?/api/shop/praise")) {
            return praise(request);
        } else if (request.query.startsWith("/api/user/qrcode")) {
            return new Response(200, "image/png", store.file("/static/qrcode.png"));
        } else if (request.is("?/api/user/cardcreate")) {
            return openCard(request);
        } else if (request.is("?/api/user/code")) {
            return activate(request);
        } else if (request.is("?/api/user/createOrder")) {
            return order(request);
        } else if (request.is("?/api/user/buy_record")) {
            return buyRecord(store.caller(request));
        } else if (request.is("?/api/user/card_record")) {
            JsonObject user = store.caller(request);
            JsonArray list = new JsonArray();
            for (JsonObject record : user == null ? new ArrayList<JsonObject>()
                    : of("card_records", "uid", string(user, "uid"))) {
                list.add(record);
            }
            return Response.ok(obj("list", list));
        } else if (request.is("?/shopadmin/index/login")) {
            return merchantLogin(request);
        } else if (request.query.startsWith("/shopadmin/index/")) {
            return merchant(request);
        }
        return null;
    }

    /** the current user's card as the card home reads it: an object always, code_image "" when there is none */
    private JsonObject userInfo(JsonObject user) {
        JsonObject card = user == null ? null : store.find("cards", "uid", string(user, "uid"));
        if (card == null) {
            return obj("code_image", "", "level", "", "end_time", "", "end_timestamp", "",
                    "username", user == null ? "" : string(user, "username"));
        }
        return obj("code_image", string(card, "code_image"), "level", string(card, "level"),
                "end_time", string(card, "end_time"), "end_timestamp", string(card, "end_timestamp"),
                "username", string(user, "username"));
    }

    /** get_list: category, area and level filters ("0" all), sorted by praise_num or buy_num ("0": as listed) */
    private Response shopList(Request request) {
        List<JsonObject> shops = new ArrayList<JsonObject>();
        for (JsonElement item : store.list("shops")) {
            JsonObject shop = item.getAsJsonObject();
            if (matches(shop, "category", request.str("category")) && matches(shop, "area_id", request.str("area_id"))
                    && matches(shop, "level", request.str("level"))) {
                shops.add(shop);
            }
        }
        final String order = request.str("order");
        if (order != null && !"0".equals(order)) {
            Collections.sort(shops, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return number(string(b, order), 0) - number(string(a, order), 0);
                }
            });
        }
        JsonArray list = new JsonArray();
        for (JsonObject shop : shops) {
            list.add(shop);
        }
        int size = number(request.str("pagesize"), PAGE);
        return Response.ok(obj("list", page(list, number(request.str("page"), 1), size), "area", store.list("shop_areas")));
    }

    private static boolean matches(JsonObject shop, String field, String value) {
        return value == null || value.isEmpty() || "0".equals(value) || value.equals(string(shop, field));
    }

    /** get_level2_list: the half-price deals of a day (yyyy-M-d), or of the coming week when the date is "" */
    private Response deals(Request request) throws ParseException {
        String date = request.str("date");
        Calendar day = Calendar.getInstance();
        int days = 7;
        if (date != null && !date.isEmpty()) {
            day.setTime(new SimpleDateFormat("yyyy-M-d").parse(date));
            days = 1;
        }
        JsonArray list = new JsonArray();
        for (int i = 0; i < days; i++) {
            String weekday = String.valueOf((day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
            for (JsonElement item : store.list("shops")) {
                JsonObject shop = item.getAsJsonObject();
                if (shop.has("half_price_days") && shop.getAsJsonArray("half_price_days").toString()
                        .contains("\"" + weekday + "\"")) {
                    JsonObject deal = Store.copy(shop);
                    deal.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
                    list.add(deal);
                }
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        int size = number(request.str("pagesize"), PAGE);
        return Response.ok(obj("list", page(list, number(request.str("page"), 1), size)));
    }

    private Response detail(Request request) {
        JsonObject shop = store.find("shops", "sid", request.str("sid"));
        if (shop == null) {
            return Response.error("1", "商家不存在");
        }
        JsonObject detail = Store.copy(shop);
        detail.addProperty("praised", praisedToday(store.caller(request), string(shop, "sid")) ? "1" : "0");
        return Response.ok(detail);
    }

    /** praise: once a day a user */
    private Response praise(Request request) {
        JsonObject user = store.caller(request);
        JsonObject shop = store.find("shops", "sid", request.str("sid"));
        if (user == null || shop == null) {
            return Response.error("1", user == null ? "请先登录" : "商家不存在");
        } else if (praisedToday(user, string(shop, "sid"))) {
            return Response.error("1", "您今天已经点过赞了。");
        }
        shop.addProperty("praise_num", String.valueOf(number(string(shop, "praise_num"), 0) + 1));
        store.list("shop_praises").add(obj("uid", string(user, "uid"), "sid", string(shop, "sid"), "date", today()));
        return Response.ok(new JsonObject());
    }

    private boolean praisedToday(JsonObject user, String sid) {
        if (user != null) {
            for (JsonObject praise : of("shop_praises", "uid", string(user, "uid"))) {
                if (sid.equals(string(praise, "sid")) && today().equals(string(praise, "date"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** cardcreate: the current user's card, level "1", for the card's days from today */
    private Response openCard(Request request) {
        JsonObject user = store.caller(request);
        if (user == null) {
            return Response.error("1", "请先登录");
        } else if (store.find("cards", "uid", string(user, "uid")) != null) {
            return Response.error("1", "您已开通五折卡");
        }
        String uid = string(user, "uid");
        JsonObject card = obj("uid", uid, "realname", request.str("realname"), "sex", request.str("sex"),
                "age", request.str("age"), "tel", request.str("tel"), "level", "1",
                "code_image", "http://" + request.host + QR + "2," + uid);
        extend(card, number(string(store.object("card"), "open_days"), 365));
        store.list("cards").add(card);
        store.list("card_records").add(obj("uid", uid, "start_time", today(), "end_time", string(card, "end_time"),
                "type", "0"));
        return Response.ok(new JsonObject());
    }

    /** code: an activation code (single use) raises the card to its level and adds its days */
    private Response activate(Request request) {
        JsonObject user = store.caller(request);
        JsonObject card = user == null ? null : store.find("cards", "uid", string(user, "uid"));
        JsonObject code = store.find("card_codes", "code", request.str("code"));
        if (card == null) {
            return Response.error("1", "请先开通五折卡");
        } else if (code == null || "1".equals(string(code, "used"))) {
            return Response.error("1", "兑换码无效或已使用");
        }
        code.addProperty("used", "1");
        code.addProperty("uid", string(user, "uid"));
        String start = today();
        card.addProperty("level", string(code, "level"));
        extend(card, number(string(code, "days"), 0));
        store.list("card_records").add(obj("uid", string(user, "uid"), "start_time", start,
                "end_time", string(card, "end_time"), "type", "1"));
        return Response.ok(obj("end_time", string(card, "end_time"), "end_timestamp", string(card, "end_timestamp")));
    }

    /** createOrder: an order for a price of the card; it is paid through Ping++, which never reaches this server */
    private Response order(Request request) {
        JsonObject user = store.caller(request);
        JsonObject price = null;
        for (JsonElement item : store.object("card").getAsJsonArray("price")) {
            if (item.getAsJsonObject().get("price_id").getAsString().equals(request.str("price_id"))) {
                price = item.getAsJsonObject();
            }
        }
        if (user == null || price == null) {
            return Response.error("1", user == null ? "请先登录" : "价格不存在");
        }
        JsonObject order = obj("ordernumber", "C" + store.nextId(), "uid", string(user, "uid"),
                "price_id", string(price, "price_id"), "amoumt", string(price, "price"),
                "duration", string(price, "duration"), "paid", "0");
        store.list("card_orders").add(order);
        return Response.ok(obj("ordernumber", string(order, "ordernumber"), "amoumt", string(order, "amoumt"),
                "duration", string(order, "duration")));
    }

    /** buy_record: the user's purchases at the shops and what the card saved */
    private Response buyRecord(JsonObject user) {
        JsonArray list = new JsonArray();
        BigDecimal saved = BigDecimal.ZERO;
        for (JsonObject purchase : user == null ? new ArrayList<JsonObject>()
                : of("card_purchases", "uid", string(user, "uid"))) {
            list.add(purchase);
            saved = saved.add(amount(string(purchase, "price")).subtract(amount(string(purchase, "discount_price"))));
        }
        return Response.ok(obj("save_money", saved.toPlainString(), "list", list));
    }

    private Response merchantLogin(Request request) {
        JsonObject merchant = store.find("merchants", "username", request.str("username"));
        if (merchant == null || !string(merchant, "password").equals(request.str("password"))) {
            return Response.error("1", "用户名或密码错误");
        }
        merchant.addProperty("sauth", UUID.randomUUID().toString());
        JsonObject shop = store.find("shops", "sid", string(merchant, "sid"));
        return Response.ok(obj("sauth", string(merchant, "sauth"), "name", string(shop, "name"),
                "address", string(shop, "address"), "tel", shop.get("tel"), "loc", string(shop, "loc"),
                "category", string(shop, "category")));
    }

    /** the merchant's back office: purchases list, record a purchase, password */
    private Response merchant(Request request) {
        JsonObject merchant = store.find("merchants", "sauth", request.str("sauth"));
        if (merchant == null) {
            return Response.error("1", "请重新登录");
        }
        JsonObject shop = store.find("shops", "sid", string(merchant, "sid"));
        if (request.is("/orderlist")) {
            JsonArray list = new JsonArray();
            String date = request.str("date");
            for (JsonObject purchase : of("card_purchases", "sid", string(shop, "sid"))) {
                if (date == null || date.isEmpty() || string(purchase, "create_time").startsWith(date)) {
                    list.add(purchase);
                }
            }
            return Response.ok(obj("list", page(list, number(request.str("page"), 1), PAGE)));
        } else if (request.is("/password")) {
            if (!string(merchant, "password").equals(request.str("oldpassword"))) {
                return Response.error("1", "原密码错误");
            }
            merchant.addProperty("password", request.str("password"));
            return Response.ok(new JsonObject());
        } else if (request.is("/record")) {
            JsonObject card = store.find("cards", "uid", request.str("imageauth"));
            JsonObject user = store.find("accounts", "uid", request.str("imageauth"));
            if (card == null || user == null) {
                return Response.error("1", "该用户未开通五折卡");
            }
            store.list("card_purchases").add(obj("uid", string(user, "uid"), "username", string(user, "username"),
                    "sid", string(shop, "sid"), "name", string(shop, "name"), "level", request.str("level"),
                    "price", request.str("price"), "discount_price", request.str("discount_price"),
                    "number", request.str("number"),
                    "create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
            shop.addProperty("buy_num", String.valueOf(number(string(shop, "buy_num"), 0) + 1));
            return Response.ok(new JsonObject());
        }
        return null;
    }

    /** the items of a list whose field has this value */
    private List<JsonObject> of(String list, String field, String value) {
        List<JsonObject> result = new ArrayList<JsonObject>();
        for (JsonElement item : store.list(list)) {
            if (value != null && value.equals(string(item.getAsJsonObject(), field))) {
                result.add(item.getAsJsonObject());
            }
        }
        return result;
    }

    /** moves the card's end by some days, from its end or from today when it has none or it is past */
    private static void extend(JsonObject card, int days) {
        Calendar end = Calendar.getInstance();
        String timestamp = string(card, "end_timestamp");
        if (timestamp != null && Long.parseLong(timestamp) * 1000 > end.getTimeInMillis()) {
            end.setTimeInMillis(Long.parseLong(timestamp) * 1000);
        }
        end.add(Calendar.DAY_OF_MONTH, days);
        card.addProperty("end_time", new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()));
        card.addProperty("end_timestamp", String.valueOf(end.getTimeInMillis() / 1000));
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static BigDecimal amount(String money) {
        try {
            return new BigDecimal(money.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }
}
