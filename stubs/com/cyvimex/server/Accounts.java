// Part of the stand-in for the app's own API servers (see ApiServer): the calls of accounts (sign-in, register,
// codes) and of the person centre (my data, lists, follows, settings).
package com.cyvimex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Answers the app's account and person-centre requests from the shared Store. answer picks a
 * handler by the request's mod or path, and returns null for anything it does not take so that
 * another area can answer it. Handlers read and change JSON lists in the store (accounts, follows,
 * threads, posts, thread_likes, favorites, biu_posts). Most of them act on the signed-in account
 * in store.current, which login and register set; a few go through store.caller(request) instead.
 * Lists come newest first through newest and are cut into pages of PAGE items by pages and page.
 */
public class Accounts extends Area {
    /** the message that sends the app to the safety-question sign-in */
    static final String QUESTION = "请选择安全提问以及填写正确的答案";
    /** list items a page */
    static final int PAGE = 10;

    public Accounts(Store store) {
        super(store);
    }

    @Override
    protected Response answer(Request request) {
        // The tech-support page lives on its own host, so it is answered before the app-host check
        // would turn it away.
        if ("common.api.example".equals(request.host) && request.path.endsWith("/tech_support")) {
            return page("tech_support");
        }
        // Anything appHost rejects gets null, so it is left to other areas.
        if (!appHost(request)) {
            return null;
        }
        // The branches are tested in this order, and the first test that matches handles the
        // request.
        if (request.mod("login")) {
            return login(request);
        } else if (request.mod("register")) {
            return register(request);
        } else if (request.mod("verifycode")) {
            // The same mod serves both jobs: without an action it sends a sign-in code, and with
            // one it runs the phone-binding steps.
            return request.str("action") == null ? loginCode(request) : bindPhone(request);
        } else if (request.mod("avatar")) {
            // The picture arrives base64-encoded, and the MIME decoder skips line breaks inside
            // it. The saved file's URL goes onto the caller's account and back to the app.
            String url = store.saveFile(Base64.getMimeDecoder().decode(request.str("avatar")), "jpg");
            store.caller(request).addProperty("avatar", url);
            return Response.ok(obj("errcode", "0", "errmsg", "", "avatar", url));
        } else if (request.mod("spacecp")) {
            return profile(request);
        } else if (request.mod("my.my")) {
            return Response.ok(obj("data", summary(store.caller(request))));
        } else if (request.mod("my.comment")) {
            return received(request, "comments");
        } else if (request.mod("my.like")) {
            return received(request, "likes");
        } else if (request.mod("my_tracks")) {
            return tracks(request);
        } else if (request.mod("my_wallet")) {
            return points(store.caller(request));
        } else if (request.mod("personal_mail")) {
            JsonObject me = store.current;
            return Response.ok(obj("follow_me", people(follows("followuid", me), "uid", me),
                    "follow_friend", people(follows("uid", me), "followuid", me)));
        } else if (request.mod("follow_friend")) {
            return follow(request.str("uid"));
        } else if (request.mod("lbs")) {
            return nearby(request);
        } else if (request.mod("thread_others")) {
            return othersThreads(request);
        } else if (request.is("/api/sharecircle/post/get_posts_by_uid")) {
            return sharePosts(request);
        } else if (request.mod("like_push")) {
            return likePush(request);
        } else if (request.is("/uc_server/avatar.php")) {
            return avatar(store.find("accounts", "uid", request.param("uid")));
        } else if (request.mod("system_setting") && (request.param("about_us") != null || request.param("declare") != null)) {
            return page(request.param("about_us") != null ? "about_us" : "declare");
        } else if (request.mod("credits_rule")) {
            return page("credits");
        } else if (request.mod("devicemanage") && "unregister".equals(request.param("action"))) {
            store.list("push_devices").add(request.json());
            return Response.ok(new JsonObject());
        }
        return null;
    }

    /** a page the app opens in its web screen (关于我们, 免责声明, 技术支持, 赚积分): its title and text from the seed's pages */
    private Response page(String name) {
        // The page comes from the seed's pages object by name. Its title is used for both the
        // title and the h1, and each line of the text becomes one escaped paragraph, so "a\nb"
        // gives <p>a</p> and <p>b</p>. split drops trailing empty lines.
        JsonObject page = store.object("pages").getAsJsonObject(name);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(html(string(page, "title"))).append("</title></head><body>\n<h1>")
                .append(html(string(page, "title"))).append("</h1>\n");
        for (String line : string(page, "text").split("\n")) {
            html.append("<p>").append(html(line)).append("</p>\n");
        }
        return Response.text("text/html; charset=utf-8", html.append("</body></html>\n").toString());
    }

    /** uc_server/avatar.php?uid=: the user's head picture, uploaded or the seed's */
    private Response avatar(JsonObject user) {
        // Only avatars stored under Store.FILE_HOST are served from the store's files. An empty or
        // outside URL gives a 404 with an empty body.
        String avatar = string(user, "avatar");
        byte[] file = avatar == null || !avatar.startsWith(Store.FILE_HOST) ? null
                : store.file(avatar.substring(Store.FILE_HOST.length()));
        // The content type is derived from the avatar URL by Store.type.
        return file == null ? new Response(404, "text/plain", new byte[0]) : new Response(200, Store.type(avatar), file);
    }

    /** index.php?mod=login: type 1 (or none) user name and password, type 2 phone and SMS code */
    private Response login(Request request) {
        JsonObject account;
        // Type 2 signs in by phone. An unknown phone and a wrong code give the same error.
        if ("2".equals(request.str("type"))) {
            account = store.find("accounts", "mobile", request.str("phone"));
            if (account == null || !store.checkCode(request.str("phone"), request.str("code"))) {
                return Response.error("1", "验证码错误");
            }
        } else {
            // Any other type looks the account up by user name and needs an exact password match.
            account = store.find("accounts", "username", request.str("username"));
            if (account == null || !string(account, "password").equals(request.str("password"))) {
                return Response.error("1", "用户名或密码错误");
            }
            // An account with a non-empty questionid also needs the same questionid and the
            // matching answer in the request. If either is missing or wrong, the QUESTION message
            // sends the app to the safety-question sign-in.
            String question = string(account, "questionid");
            if (question != null && !question.isEmpty() && !(question.equals(request.str("questionid"))
                    && string(account, "answer").equals(request.str("answer")))) {
                return Response.error("1", QUESTION);
            }
        }
        // On success the account becomes current, and the app gets the userItem view, which leaves
        // out the fields only the server keeps.
        store.current = account;
        return Response.ok(userItem(account));
    }

    /** index.php?mod=register: a new account by user name; it becomes the current user */
    private Response register(Request request) {
        String username = request.str("username");
        String password = request.str("password");
        // The user name must be 1 to 15 chars (Java chars, so 15 Chinese characters fit), and the
        // password must not be empty.
        if (username == null || username.isEmpty() || username.length() > 15 || password == null || password.isEmpty()) {
            return Response.error("1", "请填写用户名和密码");
        }
        // A user name already taken by any account is refused.
        if (store.find("accounts", "username", username) != null) {
            return Response.error("1", "该用户名已被注册");
        }
        // New accounts start unbound ("未绑定") at level 1. The auth value joins uid and name, so uid
        // 12 and name "amy" give "auth-12-amy".
        String uid = store.nextId();
        JsonObject account = obj("uid", uid, "username", username, "password", password, "auth", "auth-" + uid
                + "-" + username, "mobile", "未绑定", "gender", "0", "avatar", "", "sightml", "", "birth", "",
                "affectivestatus", "保密", "password_status", "0", "iswechat", "0", "credits", "0", "grouptitle", "会员",
                "level", "1");
        store.list("accounts").add(account);
        // Registering also signs the new user in.
        store.current = account;
        return Response.ok(obj("uid", uid));
    }

    /** index.php?mod=verifycode without action: the sign-in code for a phone */
    private Response loginCode(Request request) {
        String phone = request.str("phone");
        // The phone must be exactly 11 digits, so "+8613800000000" or a number with spaces is
        // refused.
        if (phone == null || !phone.matches("\\d{11}")) {
            return Response.error("1", "请输入正确的手机号");
        }
        // After issuing the code, the answer echoes the phone, and the request's type comes back
        // as action.
        store.issueCode(phone);
        return Response.ok(obj("mobile", phone, "action", request.str("type")));
    }

    /** index.php?mod=verifycode with action: codes to bind, check and change the current user's phone */
    private Response bindPhone(Request request) {
        // The binding steps keep their state on the current account.
        JsonObject me = store.current;
        String action = request.str("action");
        String mobile = request.str("mobile");
        // The send steps answer errors as errcode inside an ok response, not through
        // Response.error. bind_send also refuses a number already on any account.
        if ("bind_send".equals(action) || "unbind_send".equals(action)) {
            if (mobile == null || !mobile.matches("\\d{11}")) {
                return Response.ok(obj("errcode", "1", "errmsg", "请输入正确的手机号"));
            }
            if ("bind_send".equals(action) && store.find("accounts", "mobile", mobile) != null) {
                return Response.ok(obj("errcode", "1", "errmsg", "该手机号已被绑定"));
            }
            store.issueCode(mobile);
        } else if ("unbind_check".equals(action)) {
            if (!store.checkCode(mobile, request.str("verifycode"))) {
                return Response.ok(obj("errcode", "1", "errmsg", "验证码错误"));
            }
            me.addProperty("unbind_checked", mobile);
        } else if ("bind".equals(action)) {
            // && binds tighter than ||, so this fails when an old code was sent but the current
            // mobile was never checked with unbind_check, or when the new number's code fails. A
            // first bind without old_verifycode needs only the new code.
            String old = request.str("old_verifycode");
            if (old != null && !old.isEmpty() && !string(me, "mobile").equals(string(me, "unbind_checked"))
                    || !store.checkCode(mobile, request.str("verifycode"))) {
                return Response.ok(obj("errcode", "1", "errmsg", "验证码错误"));
            }
            // The mark is cleared so that a later change of number needs a fresh check.
            me.remove("unbind_checked");
            me.addProperty("mobile", mobile);
        } else {
            return Response.ok(obj("errcode", "1", "errmsg", "未知操作"));
        }
        return Response.ok(obj("errcode", "0", "errmsg", "操作成功"));
    }

    /** index.php?mod=spacecp: the password, my data, the profile after registering; other uses are not this area's */
    private Response profile(Request request) {
        JsonObject me = store.current;
        // The old password is checked unless iswechat or set_password is "1". Any success resets
        // password_status to "0".
        if ("password".equals(request.str("op"))) {
            if (!"1".equals(request.str("iswechat")) && !"1".equals(request.str("set_password"))
                    && !string(me, "password").equals(request.str("oldpassword"))) {
                return Response.ok(obj("errcode", "1", "errmsg", "原密码错误"));
            }
            me.addProperty("password", request.str("newpassword"));
            me.addProperty("password_status", "0");
            return Response.ok(obj("errcode", "0", "errmsg", "密码修改成功"));
        } else if ("yes".equals(request.str("profilesubmit"))) {
            for (String field : new String[]{"sightml", "gender", "affectivestatus"}) {
                if (request.str(field) != null) {
                    me.addProperty(field, request.str(field));
                }
            }
            if (request.str("birthyear") != null) {
                me.addProperty("birth", String.format("%04d-%02d-%02d", number(request.str("birthyear"), 0),
                        number(request.str("birthmonth"), 1), number(request.str("birthday"), 1)));
            }
            return Response.ok(obj("errcode", "0", "errmsg", "保存成功"));
        } else if ("profile".equals(request.str("ac")) && request.str("username") != null) {
            for (String field : new String[]{"gender", "avatar"}) {
                if (request.str(field) != null) {
                    me.addProperty(field, request.str(field));
                }
            }
            return Response.ok(new JsonObject());
        }
        // Other spacecp uses get null and are left to another area.
        return null;
    }

    /** 我的: the counts, credits and group, and the latest comment and like I received */
    private JsonObject summary(JsonObject me) {
        // fans counts follows that name me in followuid, follow those that name me in uid. The
        // comment and like counts are strings.
        String uid = string(me, "uid");
        JsonArray comments = received(me, "comments");
        JsonArray likes = received(me, "likes");
        return obj("member_info", obj("sightml", string(me, "sightml"), "credits", string(me, "credits"),
                        "usergroup", obj("grouptitle", string(me, "grouptitle"), "level", string(me, "level"))),
                "fans", follows("followuid", me).size(), "follow", follows("uid", me).size(),
                "space_threads", mine("threads", "authorid", uid).size(), "topic_posts", mine("biu_posts", "uid", uid).size(),
                "comment_count", String.valueOf(comments.size()), "like_count", String.valueOf(likes.size()),
                "comment_message", latest(comments), "like_message", latest(likes));
    }

    private JsonObject latest(JsonArray items) {
        // received sorts newest first, so item 0 is the latest. An empty list passes null to
        // string for both fields.
        JsonObject item = items.size() == 0 ? null : items.get(0).getAsJsonObject();
        return obj("username", string(item, "username"), "createtime", string(item, "createtime"));
    }

    /** my.comment / my.like: a page of what others commented on or liked of mine */
    private Response received(Request request, String kind) {
        // This uses store.caller(request), not store.current. The page number defaults to 1.
        JsonArray items = received(store.caller(request), kind);
        return Response.ok(obj("data", obj("pages", String.valueOf(pages(items, PAGE)),
                "list", page(items, number(request.str("page"), 1), PAGE))));
    }

    /**
     * comments: the replies (posts) others wrote in my threads; likes: the likes (thread_likes) others gave
     * my threads. Newest first, as the app lists them.
     */
    private JsonArray received(JsonObject me, String kind) {
        String uid = string(me, "uid");
        List<JsonObject> found = new ArrayList<JsonObject>();
        // Comments come from posts and likes from thread_likes. An item is kept only if its thread
        // exists, the thread is mine, and it came from someone else, so my own replies and likes
        // are skipped.
        for (JsonElement e : store.list("comments".equals(kind) ? "posts" : "thread_likes")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject thread = store.find("threads", "tid", string(item, "tid"));
            String from = string(item, "comments".equals(kind) ? "authorid" : "uid");
            if (thread == null || !uid.equals(string(thread, "authorid")) || uid.equals(from)) {
                continue;
            }
            // The name comes from the sender's account, or from the item's author field if no
            // account has that uid.
            JsonObject who = store.find("accounts", "uid", from);
            // img is the thread's first picture, or "" when it has none.
            found.add(obj("uid", from, "username", who == null ? string(item, "author") : string(who, "username"),
                    "content", "comments".equals(kind) ? string(item, "message") : "赞了你的帖子",
                    "createtime", string(item, "dateline"), "img", thread.has("pics") && thread.getAsJsonArray("pics")
                            .size() > 0 ? thread.getAsJsonArray("pics").get(0).getAsString() : "",
                    "post_content", string(thread, "subject"), "taxonomy", "1", "lid", string(thread, "tid"),
                    "pid", string(item, "pid"), "page", "1"));
        }
        return newest(found, "createtime");
    }

    /** my_tracks: my threads (type thread) or the threads I favourited ({uid, tid, dateline} in favorites) */
    private Response tracks(Request request) {
        String uid = string(store.current, "uid");
        List<JsonObject> threads = new ArrayList<JsonObject>();
        // Favourites are ordered by when they were favourited, not by the thread's date. A
        // favourite whose thread is gone is skipped.
        if ("favorite".equals(request.str("type"))) {
            for (JsonElement e : newest(mine("favorites", "uid", uid), "dateline")) {
                JsonObject thread = store.find("threads", "tid", string(e.getAsJsonObject(), "tid"));
                if (thread != null) {
                    threads.add(thread);
                }
            }
        } else {
            for (JsonElement e : newest(mine("threads", "authorid", uid), "dateline")) {
                threads.add(e.getAsJsonObject());
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject thread : threads) {
            JsonArray pics = thread.has("pics") ? thread.getAsJsonArray("pics") : new JsonArray();
            JsonObject author = store.find("accounts", "uid", string(thread, "authorid"));
            // The template is chosen by picture count: 3 or more give "7", 1 or 2 give "9", none
            // gives "8".
            list.add(obj("tid", string(thread, "tid"), "template", pics.size() >= 3 ? "7" : pics.size() > 0 ? "9" : "8",
                    "author", string(thread, "author"), "avatar", string(author, "avatar"),
                    "subject", string(thread, "subject"), "views", string(thread, "views"),
                    "time", time(string(thread, "dateline")), "pics", pics));
        }
        // total carries the number of pages, not the number of threads.
        return Response.ok(obj("total", String.valueOf(pages(list, PAGE)),
                "threadlist", page(list, number(request.str("page"), 1), PAGE)));
    }

    /** epoch seconds as the thread lists show them (yyyy-MM-dd HH:mm, as the forum's answers) */
    private static String time(String seconds) {
        // The time zone is fixed at GMT+8, so 0 gives "1970-01-01 08:00". Long.parseLong throws on
        // a missing or non-numeric dateline.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date(Long.parseLong(seconds) * 1000));
    }

    /** my_wallet: my points, by the rules of the seed's credit_rules */
    private Response points(JsonObject me) {
        // All values come from the account's credits and the seed's credit_rules, and user_credits
        // holds one entry.
        JsonObject rules = store.object("credit_rules");
        JsonArray credits = new JsonArray();
        credits.add(obj("name", "积分", "value", string(me, "credits")));
        return Response.ok(obj("total_credits", string(me, "credits"), "credits_rule", string(rules, "rule"),
                "get_credits", obj("get_credits_name", string(rules, "name"), "url", string(rules, "url")),
                "user_credits", credits));
    }

    /** the follows whose field (uid: who follows, followuid: who is followed) is this user */
    private JsonArray follows(String field, JsonObject user) {
        // With uid this gives the follows this user made; with followuid, the follows of this
        // user.
        return mine("follows", field, string(user, "uid"));
    }

    /** the users the follows name in a field, as the lists show them (isfollow: whether I follow them) */
    private JsonArray people(JsonArray follows, String field, JsonObject me) {
        JsonArray result = new JsonArray();
        for (JsonElement follow : follows) {
            // Follows that name a uid with no account are skipped.
            JsonObject user = store.find("accounts", "uid", string(follow.getAsJsonObject(), field));
            if (user != null) {
                result.add(person(user, me));
            }
        }
        return result;
    }

    private JsonObject person(JsonObject user, JsonObject me) {
        return obj("uid", string(user, "uid"), "username", string(user, "username"), "avatar", string(user, "avatar"),
                "sightml", string(user, "sightml"), "gender", string(user, "gender"),
                "isfollow", following(me, string(user, "uid")) == null ? "0" : "1");
    }

    /**
     * Returns my follow record for that uid, or null. person uses it for isfollow, and follow uses
     * it to undo a follow.
     */
    private JsonObject following(JsonObject me, String uid) {
        for (JsonElement e : follows("uid", me)) {
            if (uid.equals(string(e.getAsJsonObject(), "followuid"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** follow_friend: the current user follows the user, or unfollows one already followed */
    private Response follow(String uid) {
        JsonObject me = store.current;
        // An unknown uid and my own uid get the same error, so nobody can follow themselves.
        if (store.find("accounts", "uid", uid) == null || uid.equals(string(me, "uid"))) {
            return Response.error("1", "用户不存在");
        }
        JsonObject follow = following(me, uid);
        // This toggles: it adds {uid, followuid} or removes the record found. The answer's
        // isfollow gives the new state.
        if (follow == null) {
            store.list("follows").add(obj("uid", string(me, "uid"), "followuid", uid));
        } else {
            store.list("follows").remove(follow);
        }
        return Response.ok(obj("isfollow", follow == null ? "1" : "0"));
    }

    /** lbs: keeps where I am; the other users with a position, nearest first, of the sex asked (3: all) */
    private Response nearby(Request request) {
        JsonObject me = store.current;
        // parseDouble throws if either coordinate is missing. My position is saved as strings
        // before the search, so the same request's reply already uses it.
        double lat = Double.parseDouble(request.str("latitude"));
        double lng = Double.parseDouble(request.str("longitude"));
        me.addProperty("latitude", String.valueOf(lat));
        me.addProperty("longitude", String.valueOf(lng));
        String sex = request.str("sex");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : store.list("accounts")) {
            JsonObject user = e.getAsJsonObject();
            // Skips me (compared by object identity), users with no stored position, and users
            // whose gender differs from sex, unless sex is "3" or absent.
            if (user == me || string(user, "latitude") == null
                    || !("3".equals(sex) || sex == null || sex.equals(string(user, "gender")))) {
                continue;
            }
            JsonObject person = person(user, me);
            person.addProperty("distance", String.valueOf(distance(lat, lng,
                    Double.parseDouble(string(user, "latitude")), Double.parseDouble(string(user, "longitude")))));
            found.add(person);
        }
        // Distances are whole metres stored as strings, read back through number, and sorted
        // nearest first.
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(number(string(a, "distance"), 0), number(string(b, "distance"), 0));
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject person : found) {
            list.add(person);
        }
        return Response.ok(obj("list", list));
    }

    /** metres between two points on the earth */
    static int distance(double lat1, double lng1, double lat2, double lng2) {
        // This is the haversine formula on a sphere of radius 6371000 m, rounded to whole metres.
        // For example, 0.001° of latitude gives about 111.
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    /** thread_others: a user's threads and who they are */
    private Response othersThreads(Request request) {
        // An unknown uid gets an error instead of an empty list.
        JsonObject user = store.find("accounts", "uid", request.str("uid"));
        if (user == null) {
            return Response.error("1", "用户不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : newest(mine("threads", "authorid", string(user, "uid")), "dateline")) {
            JsonObject thread = e.getAsJsonObject();
            list.add(obj("tid", string(thread, "tid"), "author", string(thread, "author"), "avatar",
                    string(user, "avatar"), "subject", string(thread, "subject"),
                    "pics", thread.has("pics") ? thread.get("pics") : new JsonArray()));
        }
        return Response.ok(obj("pagecount", String.valueOf(pages(list, PAGE)), "member_info", obj("username",
                string(user, "username"), "avatar", string(user, "avatar"), "sightml", string(user, "sightml")),
                "threadlist", page(list, number(request.str("page"), 1), PAGE)));
    }

    /** get_posts_by_uid: a user's share-circle posts (Biu posts), newest first, dated yyyy-MM-dd as the circle reads */
    private Response sharePosts(Request request) {
        JsonArray posts = new JsonArray();
        for (JsonElement e : newest(mine("biu_posts", "uid", request.str("uid")), "dateline")) {
            JsonObject post = Store.copy(e.getAsJsonObject());
            // This date uses the JVM's default time zone, unlike time(), which fixes GMT+8.
            post.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                    .format(new Date(Long.parseLong(string(post, "dateline")) * 1000)));
            posts.add(post);
        }
        // Here the page count and page size are numbers, not strings as in the other lists.
        return Response.ok(obj("posts_totalpage", pages(posts, PAGE), "posts_pagecount", PAGE,
                "posts", page(posts, number(request.str("page"), 1), PAGE)));
    }

    /** like_push: type 1 reads my like-push switch, 2 turns it off, 3 on */
    private Response likePush(Request request) {
        JsonObject me = store.current;
        String type = request.str("type");
        // Type 1 (or any other) only reads the switch. An account that never set it reads as "1"
        // (on).
        if ("2".equals(type) || "3".equals(type)) {
            me.addProperty("like_push", "3".equals(type) ? "1" : "0");
        }
        return Response.ok(obj("errcode", 0, "status", me.has("like_push") ? string(me, "like_push") : "1"));
    }

    /** the items of a list whose field is this value */
    private JsonArray mine(String list, String field, String value) {
        JsonArray result = new JsonArray();
        for (JsonElement e : store.list(list)) {
            // A null value matches nothing, so a missing uid gives an empty list.
            if (value != null && value.equals(string(e.getAsJsonObject(), field))) {
                result.add(e);
            }
        }
        return result;
    }

    /** the items, the largest (latest) value of a field first */
    private static JsonArray newest(Iterable<?> items, final String field) {
        List<JsonObject> sorted = new ArrayList<JsonObject>();
        for (Object item : items) {
            sorted.add(((JsonElement) item).getAsJsonObject());
        }
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                // Values are compared as strings, highest first, and a missing field counts as "".
                // Epoch seconds with the same number of digits therefore sort newest first.
                String x = string(a, field);
                String y = string(b, field);
                return (y == null ? "" : y).compareTo(x == null ? "" : x);
            }
        });
        JsonArray result = new JsonArray();
        for (JsonObject item : sorted) {
            result.add(item);
        }
        return result;
    }

    /** the account as the app's UserItem reads it: everything but what only the server keeps */
    static JsonObject userItem(JsonObject account) {
        // The password, the safety question and answer, the stored position and the like-push
        // switch are taken out of the account before it reaches the app.
        JsonObject item = Store.copy(account);
        item.remove("password");
        item.remove("questionid");
        item.remove("answer");
        item.remove("latitude");
        item.remove("longitude");
        item.remove("like_push");
        return item;
    }
}
