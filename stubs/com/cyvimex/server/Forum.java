// Part of the stand-in for the app's own API servers (see ApiServer): the calls of the forum (bbs): sections, threads, replies, the thread pages.
package com.cyvimex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Forum extends Area {
    /** threads a page of a list, replies a page of a thread */
    static final int PAGE = 10;
    private static final Pattern ATTACH = Pattern.compile("\\[attachimg\\](\\w+)\\[/attachimg\\]");

    public Forum(Store store) {
        super(store);
    }

    @Override
    protected Response answer(Request request) {
        if (!appHost(request)) {
            return null;
        }
        if (request.mod("forumindex")) {
            return threadList(request);
        } else if (request.mod("index") && "total".equals(request.str("type"))) {
            return sections(request);
        } else if (request.mod("focus")) {
            return focus(request);
        } else if (request.mod("forumdisplay")) {
            return forumDisplay(request);
        } else if (request.mod("viewthread")) {
            return Response.text("text/html; charset=utf-8", page(request));
        } else if (request.mod("praisethread")) {
            return like(request);
        } else if (request.mod("spacecp") && "favorite".equals(request.str("ac"))) {
            return favorite(request);
        } else if (request.mod("deletethread")) {
            return delete(request);
        } else if (request.mod("get_postinfo")) {
            JsonObject forum = store.find("forums", "fid", request.str("fid"));
            return Response.ok(forum == null || !forum.has("postinfo") ? new JsonObject() : forum.get("postinfo"));
        } else if (request.mod("upload_400")) {
            return upload(request);
        } else if (request.mod("newthread")) {
            return newThread(request);
        } else if (request.mod("newreply")) {
            return newReply(request);
        } else if (request.mod("search") && (request.str("submod") == null || "forum".equals(request.str("submod")))) {
            return search(request);
        } else if (request.mod("reward")) {
            return reward(request);
        } else if (request.mod("reward_list")) {
            return rewardList(request);
        } else if (request.mod("community_like_users")) {
            return likers(request);
        }
        return null;
    }

    /** forumindex: the threads of every section in one order (dateline, lastpost, heats), a page */
    private Response threadList(Request request) {
        List<JsonObject> threads = threads(null);
        final String order = request.str("order");
        Collections.sort(threads, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                String field = "lastpost".equals(order) ? "lastpost" : "heats".equals(order) ? "views" : "dateline";
                return Long.compare(number(b, field), number(a, field));
            }
        });
        JsonArray items = items(threads);
        return Response.ok(obj("total", String.valueOf(pages(items, PAGE)),
                "list", page(items, number(request.str("page"), 1), PAGE)));
    }

    /** index type total: the sections by category, and the ones the caller follows */
    private Response sections(Request request) {
        JsonObject caller = store.caller(request);
        JsonArray focus = new JsonArray();
        JsonArray categories = new JsonArray();
        for (JsonElement element : store.list("forums")) {
            JsonObject forum = element.getAsJsonObject();
            if ("forum".equals(string(forum, "type")) && follows(caller, string(forum, "fid"))) {
                focus.add(entity(forum, caller));
            } else if ("group".equals(string(forum, "type"))) {
                JsonArray children = new JsonArray();
                for (JsonElement child : store.list("forums")) {
                    if ("forum".equals(string(child.getAsJsonObject(), "type"))
                            && string(forum, "fid").equals(string(child.getAsJsonObject(), "fup"))) {
                        children.add(entity(child.getAsJsonObject(), caller));
                    }
                }
                categories.add(obj("fid", string(forum, "fid"), "name", string(forum, "name"),
                        "displayorder", string(forum, "displayorder"), "forumlist", children));
            }
        }
        return Response.ok(obj("myfocus", focus, "catlist", categories));
    }

    /** focus: follow (focus 1) or stop following (0) a section */
    private Response focus(Request request) {
        JsonObject caller = store.caller(request);
        String fid = request.str("fid");
        if (caller == null) {
            return Response.error("1", "请先登录");
        }
        if (store.find("forums", "fid", fid) == null) {
            return Response.error("1", "版块不存在");
        }
        JsonArray follows = store.list("forum_follows");
        for (int i = follows.size() - 1; i >= 0; i--) {
            JsonObject follow = follows.get(i).getAsJsonObject();
            if (fid.equals(string(follow, "fid")) && string(caller, "uid").equals(string(follow, "uid"))) {
                follows.remove(i);
            }
        }
        boolean on = "1".equals(request.str("focus"));
        if (on) {
            follows.add(obj("uid", string(caller, "uid"), "fid", fid));
        }
        return Response.ok(obj("errcode", 0, "errmsg", on ? "关注成功" : "取消关注成功"));
    }

    /** forumdisplay: one section: its threads (all, digest, of a type, of a classified sort), sticky ones, sub-sections */
    private Response forumDisplay(Request request) {
        JsonObject forum = store.find("forums", "fid", request.str("fid"));
        if (forum == null) {
            return Response.error("1", "版块不存在");
        }
        String fid = string(forum, "fid");
        String typeid = request.str("typeid");
        String sortid = request.str("sortid");
        JsonObject sortvalue = request.json().has("sortvalue") && request.json().get("sortvalue").isJsonObject()
                ? request.json().getAsJsonObject("sortvalue") : new JsonObject();
        List<JsonObject> threads = new ArrayList<JsonObject>();
        JsonArray top = new JsonArray();
        for (JsonObject thread : threads(fid)) {
            if (number(thread, "displayorder") > 0) {
                top.add(obj("tid", string(thread, "tid"), "subject", string(thread, "subject")));
            } else if (("1".equals(request.str("digest")) && number(thread, "digest") == 0)
                    || (typeid != null && !typeid.equals(string(thread, "typeid")))
                    || (sortid != null && !sortid.equals(string(thread, "sortid")))
                    || !chosen(thread, sortvalue)) {
                continue;
            } else {
                threads.add(thread);
            }
        }
        Collections.sort(threads, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(number(b, "dateline"), number(a, "dateline"));
            }
        });
        JsonArray types = new JsonArray();
        types.add(obj("id", "0", "name", "全部"));
        types.add(obj("id", "0", "name", "精华"));
        types.addAll(forum.getAsJsonArray("threadtypes"));
        JsonArray subs = new JsonArray();
        for (JsonElement sub : store.list("forums")) {
            if ("sub".equals(string(sub.getAsJsonObject(), "type")) && fid.equals(string(sub.getAsJsonObject(), "fup"))) {
                subs.add(obj("fid", string(sub.getAsJsonObject(), "fid"), "name", string(sub.getAsJsonObject(), "name")));
            }
        }
        JsonArray items = items(threads);
        boolean focus = follows(store.caller(request), fid);
        return Response.ok(obj("forum", obj("name", string(forum, "name"), "des", string(forum, "des"), "focus", focus ? "1" : "0"),
                "total", String.valueOf(pages(items, PAGE)), "threadtypes", types, "top", top,
                "list", page(items, number(request.str("page"), 1), PAGE), "sublist", subs,
                "threadsort", forum.getAsJsonArray("threadsort")));
    }

    /** whether a thread's classified options hold one of the chosen values of each filter field (0: any) */
    private static boolean chosen(JsonObject thread, JsonObject sortvalue) {
        for (Map.Entry<String, JsonElement> entry : sortvalue.entrySet()) {
            String key = entry.getKey();
            String value = thread.has("options") ? string(thread.getAsJsonObject("options"), key) : null;
            boolean any = false;
            for (JsonElement choice : sortvalue.getAsJsonArray(key)) {
                any |= "0".equals(choice.getAsString()) || value != null && (value.equals(choice.getAsString()) || value.startsWith(choice.getAsString() + "."));
            }
            if (!any) {
                return false;
            }
        }
        return true;
    }

    /** praisethread: the caller likes (type click) or unlikes (delete) a thread */
    private Response like(Request request) {
        JsonObject caller = store.caller(request);
        JsonObject thread = store.find("threads", "tid", request.str("id"));
        if (caller == null || thread == null) {
            return Response.error("1", caller == null ? "请先登录" : "帖子不存在");
        }
        String uid = string(caller, "uid");
        boolean liked = remove("thread_likes", string(thread, "tid"), uid);
        if (!"delete".equals(request.str("type"))) {
            store.list("thread_likes").add(obj("tid", string(thread, "tid"), "uid", uid,
                    "dateline", String.valueOf(now())));
        } else if (!liked) {
            return Response.error("1", "还没有赞过");
        }
        return Response.ok(obj("errcode", "0", "errmsg", "", "data", new JsonObject()));
    }

    /** spacecp ac=favorite: the caller collects a thread (favoritesubmit) or drops it (op delete) */
    private Response favorite(Request request) {
        JsonObject caller = store.caller(request);
        boolean drop = "delete".equals(request.str("op"));
        JsonObject thread = store.find("threads", "tid", request.str(drop ? "tid" : "id"));
        if (caller == null || thread == null) {
            return Response.error("1", caller == null ? "请先登录" : "帖子不存在");
        }
        remove("favorites", string(thread, "tid"), string(caller, "uid"));
        if (!drop) {
            store.list("favorites").add(obj("uid", string(caller, "uid"), "tid", string(thread, "tid"),
                    "subject", string(thread, "subject"), "dateline", String.valueOf(now())));
        }
        return Response.ok(obj("errcode", "0", "errmsg", "", "data", new JsonObject()));
    }

    /** deletethread: an admin (or the author) removes a thread with its replies, likes and favourites */
    private Response delete(Request request) {
        JsonObject caller = store.caller(request);
        JsonObject thread = store.find("threads", "tid", request.str("tid"));
        if (thread == null) {
            return Response.error("1", "帖子不存在");
        }
        if (caller == null || !("管理员".equals(string(caller, "grouptitle"))
                || string(caller, "uid").equals(string(thread, "authorid")))) {
            return Response.error("1", "没有权限删除");
        }
        String tid = string(thread, "tid");
        for (String list : new String[]{"threads", "posts", "thread_likes", "favorites", "rewards"}) {
            JsonArray items = store.list(list);
            for (int i = items.size() - 1; i >= 0; i--) {
                if (tid.equals(string(items.get(i).getAsJsonObject(), "tid"))) {
                    items.remove(i);
                }
            }
        }
        return Response.ok(obj("errcode", "0", "data", new JsonObject()));
    }

    /** upload_400: a picture of a new thread; its aid goes into the message as [attachimg]aid[/attachimg] */
    private Response upload(Request request) {
        JsonObject caller = store.caller(request);
        for (Request.Part part : request.parts()) {
            if ("file".equals(part.name) && part.data.length > 0) {
                String aid = store.nextId();
                String url = store.saveFile(part.data, extension(part.filename));
                store.list("attachments").add(obj("aid", aid, "uid", caller == null ? "" : string(caller, "uid"), "url", url));
                return Response.ok(obj("errcode", "0", "errmsg", "", "aid", aid));
            }
        }
        return Response.ok(obj("errcode", "1", "errmsg", "图片上传失败", "aid", ""));
    }

    /** newthread: a thread of the signed-in user in a section, with the uploaded pictures its message names */
    private Response newThread(Request request) {
        JsonObject caller = store.find("accounts", "auth", request.str("auth"));
        JsonObject forum = store.find("forums", "fid", request.str("fid"));
        String subject = request.str("subject");
        String message = request.str("message");
        if (caller == null) {
            return Response.error("1", "请先登录");
        } else if (forum == null) {
            return Response.error("1", "版块不存在");
        } else if (message == null || message.trim().isEmpty()) {
            return Response.error("1", "内容不能为空");
        }
        if (subject == null || subject.trim().isEmpty()) {
            // 标题选填: 没有标题的帖子以正文开头为题
            String text = ATTACH.matcher(message).replaceAll("").trim();
            subject = text.isEmpty() ? "分享图片" : text.split("\n")[0];
            subject = subject.length() > 20 ? subject.substring(0, 20) : subject;
        }
        JsonArray pics = new JsonArray();
        Matcher attach = ATTACH.matcher(message);
        while (attach.find()) {
            JsonObject attachment = store.find("attachments", "aid", attach.group(1));
            if (attachment != null) {
                pics.add(string(attachment, "url"));
            }
        }
        JsonObject options = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : request.json().entrySet()) {
            String key = entry.getKey();
            if (key.startsWith("typeoption[")) {
                options.addProperty(key.substring(11, key.indexOf(']')), request.str(key));
            }
        }
        String time = String.valueOf(now());
        String tid = store.nextId();
        store.list("threads").add(obj("tid", tid, "fid", string(forum, "fid"), "authorid", string(caller, "uid"),
                "author", string(caller, "username"), "subject", subject.trim(), "message", message, "dateline", time,
                "lastpost", time, "views", "0", "replies", "0", "pics", pics, "typeid", value(request.str("typeid")),
                "digest", "0", "displayorder", "0", "sortid", value(request.str("sortid")), "options", options));
        store.current = caller;
        return Response.ok(obj("errmsg", "", "tid", tid));
    }

    /** newreply: the signed-in user's reply (with pictures file0..) to a thread; the thread moves up by last reply */
    private Response newReply(Request request) {
        JsonObject caller = store.find("accounts", "auth", request.str("auth"));
        JsonObject thread = store.find("threads", "tid", request.str("tid"));
        String message = request.str("message");
        if (caller == null || thread == null || message == null || message.trim().isEmpty()) {
            return Response.ok(obj("errcode", 1, "errmsg", caller == null ? "请先登录" : thread == null ? "帖子不存在" : "回复内容不能为空"));
        }
        JsonArray pics = new JsonArray();
        for (Request.Part part : request.parts()) {
            if (part.name != null && part.name.startsWith("file") && part.filename != null && part.data.length > 0) {
                pics.add(store.saveFile(part.data, extension(part.filename)));
            }
        }
        String pid = store.nextId();
        String time = String.valueOf(now());
        store.list("posts").add(obj("pid", pid, "tid", string(thread, "tid"), "authorid", string(caller, "uid"),
                "author", string(caller, "username"), "message", message.trim(), "pics", pics, "dateline", time,
                "quote", value(request.str("repquote"))));
        thread.addProperty("replies", String.valueOf(number(thread, "replies") + 1));
        thread.addProperty("lastpost", time);
        store.current = caller;
        return Response.ok(obj("errcode", 0, "errmsg", "回复成功", "pid", pid,
                "page", String.valueOf(pages(replies(string(thread, "tid")), PAGE)), "pushstatus", "0", "devicelist", ""));
    }

    /** search submod forum: threads whose subject or message holds the words, newest first */
    private Response search(Request request) {
        String words = value(request.str("srchtxt")).trim();
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject thread : threads(null)) {
            if (!words.isEmpty() && (string(thread, "subject").contains(words) || string(thread, "message").contains(words))) {
                found.add(thread);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(number(b, "dateline"), number(a, "dateline"));
            }
        });
        JsonArray items = items(found);
        return Response.ok(obj("total", String.valueOf(pages(items, PAGE)),
                "threadlist", page(items, number(request.str("page"), 1), PAGE)));
    }

    /** reward: the caller gives the thread's author points of his own */
    private Response reward(Request request) {
        JsonObject caller = store.caller(request);
        JsonObject thread = store.find("threads", "tid", request.str("tid"));
        int score = number(request.str("score"), 0);
        if (caller == null || thread == null) {
            return Response.error("1", caller == null ? "请先登录" : "帖子不存在");
        } else if (score <= 0 || number(caller, "credits") < score) {
            return Response.error("1", score <= 0 ? "请输入正确的打赏积分" : "积分不足");
        }
        caller.addProperty("credits", String.valueOf(number(caller, "credits") - score));
        JsonObject author = store.find("accounts", "uid", string(thread, "authorid"));
        if (author != null) {
            author.addProperty("credits", String.valueOf(number(author, "credits") + score));
        }
        store.list("rewards").add(obj("id", store.nextId(), "tid", string(thread, "tid"), "ruid", string(caller, "uid"),
                "username", string(caller, "username"), "auid", string(thread, "authorid"), "score", String.valueOf(score),
                "score_name", "积分", "date", String.valueOf(now()), "avatar", value(string(caller, "avatar"))));
        return Response.ok(new JsonObject());
    }

    /** reward_list: who rewarded a thread, newest first */
    private Response rewardList(Request request) {
        JsonArray rewards = new JsonArray();
        for (JsonElement reward : store.list("rewards")) {
            if (request.str("tid") != null && request.str("tid").equals(string(reward.getAsJsonObject(), "tid"))) {
                rewards.add(reward);
            }
        }
        JsonArray newest = new JsonArray();
        for (int i = rewards.size() - 1; i >= 0; i--) {
            newest.add(rewards.get(i));
        }
        int size = number(request.str("pagesize"), PAGE);
        return Response.ok(obj("errcode", 0, "errmsg", "", "pages", String.valueOf(pages(newest, size)),
                "list", page(newest, number(request.str("page"), 1), size)));
    }

    /** community_like_users: who liked a thread */
    private Response likers(Request request) {
        JsonArray users = new JsonArray();
        for (JsonElement like : store.list("thread_likes")) {
            if (request.str("tid") != null && request.str("tid").equals(string(like.getAsJsonObject(), "tid"))) {
                JsonObject account = store.find("accounts", "uid", string(like.getAsJsonObject(), "uid"));
                if (account != null) {
                    users.add(obj("uid", string(account, "uid"), "username", string(account, "username"),
                            "avatar", value(string(account, "avatar")), "signature", value(string(account, "sightml"))));
                }
            }
        }
        return Response.ok(obj("pages", pages(users, 20), "users", page(users, number(request.str("page"), 1), 20)));
    }

    /** viewthread: the thread's page; page 1 (ishtml) with the thread itself, each page with its replies */
    private String page(Request request) {
        JsonObject thread = store.find("threads", "tid", request.param("tid"));
        if (thread == null) {
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>帖子不存在</title></head><body>"
                    + "<p>帖子不存在或已被删除</p><script>myjs.jiaohu('{\"hidview\":\"1\"}');</script></body></html>";
        }
        String uid = request.param("uid");
        JsonObject viewer = uid == null || uid.isEmpty() ? null : store.find("accounts", "uid", uid);
        String tid = string(thread, "tid");
        String subject = string(thread, "subject");
        int page = number(request.param("page"), 1);
        JsonArray replies = replies(tid);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(html(subject)).append("</title>\n<script>\n")
                .append("var tid = '").append(js(tid)).append("';\n")
                .append("function get_uids(uid) { window.uid = uid; }\n")
                .append("function get_auths(auth) { window.auth = auth; }\n")
                .append("function cyvimex_set_user(uid, name, avatar, channel, addr) { window.uid = uid; }\n")
                .append("function odz_quick_reply() { myjs.huifu(tid, '', '").append(js(subject)).append("'); }\n")
                .append("function postParameter(uid, username, content) { var div = document.createElement('div');"
                        + " div.className = 'reply'; div.textContent = username + ': ' + content;"
                        + " document.getElementById('replies').appendChild(div); }\n")
                .append("function Share_success() {}\nfunction closeDashang() {}\n</script></head><body>\n");
        if (number(request.param("item_view"), 0) == 0) {
            if (page <= 1) {
                thread.addProperty("views", String.valueOf(number(thread, "views") + 1));
            }
            int likes = count("thread_likes", tid);
            String phone = walletPhone(string(thread, "author"));
            JsonObject forum = store.find("forums", "fid", string(thread, "fid"));
            html.append("<div class=\"forum\">")
                    .append(link("tothread('" + js(obj("typenum", "1", "fid", string(thread, "fid")).toString()) + "')",
                            forum == null ? "" : string(forum, "name"))).append("</div>\n");
            html.append("<h1 id=\"subject\">").append(html(subject)).append("</h1>\n<div class=\"author\">")
                    .append(html(string(thread, "author"))).append(" <span class=\"time\">").append(time(thread, "dateline"))
                    .append("</span> 阅读 ").append(string(thread, "views")).append("</div>\n<div id=\"message\">")
                    .append(message(string(thread, "message"))).append("</div>\n<div class=\"actions\">")
                    .append(link("community_like_users('" + js(tid) + "')", likes + "人赞过"))
                    .append(link("click_reward('5', '" + js(tid) + "')", "打赏5积分"))
                    .append(phone == null ? "" : link("dashang('" + js(string(thread, "author")) + "', '" + js(phone)
                            + "', '5.00', '打赏作者', '" + js(tid) + "', 'thread', '" + js(string(thread, "authorid")) + "')", "打赏5元"))
                    .append(link("reward_list('" + js(tid) + "')", count("rewards", tid) + "人打赏"))
                    .append(link("huifu('" + js(tid) + "', '', '" + js(subject) + "')", "回复"))
                    .append("</div>\n");
        }
        html.append("<div id=\"replies\">\n");
        for (JsonElement element : page(replies, page, PAGE)) {
            JsonObject reply = element.getAsJsonObject();
            html.append("<div class=\"reply\" id=\"pid").append(string(reply, "pid")).append("\"><span class=\"author\">")
                    .append(html(string(reply, "author"))).append("</span> <span class=\"time\">").append(time(reply, "dateline"))
                    .append("</span>");
            JsonObject quote = store.find("posts", "pid", string(reply, "quote"));
            if (quote != null) {
                html.append("<blockquote>").append(html(string(quote, "author"))).append(": ")
                        .append(html(string(quote, "message"))).append("</blockquote>");
            }
            html.append("<div class=\"message\">").append(message(string(reply, "message"))).append("</div>");
            for (JsonElement pic : reply.getAsJsonArray("pics")) {
                html.append("<img src=\"").append(html(pic.getAsString())).append("\">");
            }
            html.append(link("huifu('" + js(tid) + "', '" + js(string(reply, "pid")) + "', '" + js(subject) + "')", "回复"))
                    .append("</div>\n");
        }
        html.append("</div>\n");
        JsonObject older = null;
        for (JsonObject other : threads(string(thread, "fid"))) {
            if (number(other, "dateline") < number(thread, "dateline")
                    && (older == null || number(other, "dateline") > number(older, "dateline"))) {
                older = other;
            }
        }
        if (older != null && page >= pages(replies, PAGE)) {
            html.append("<div class=\"next\">下一主题: ")
                    .append(link("tothread('" + js(obj("typenum", "0", "tid", string(older, "tid")).toString()) + "')",
                            string(older, "subject"))).append("</div>\n");
        }
        String viewerUid = viewer == null ? "" : string(viewer, "uid");
        // 不带 shareSNS: App 读它时先执行 new URLDecoder() (X5BbsWebView.jiaohu), JDK 17 上那个构造方法是私有的
        JsonObject state = obj("replies_pagecount", String.valueOf(pages(replies, PAGE)),
                "shoucang", has("favorites", tid, viewerUid) ? "1" : "0", "praise", has("thread_likes", tid, viewerUid) ? "1" : "0");
        return html.append("<script>myjs.jiaohu('").append(js(state.toString())).append("');</script>\n</body></html>\n")
                .toString();
    }

    /** a link that calls the app's bridge (window.myjs) */
    private static String link(String call, String text) {
        return "<a href=\"javascript:myjs." + html(call) + "\">" + html(text) + "</a> ";
    }

    /** a message as HTML: lines, and its [attachimg] pictures as images */
    private String message(String message) {
        StringBuilder html = new StringBuilder();
        Matcher attach = ATTACH.matcher(message);
        int at = 0;
        while (attach.find()) {
            html.append(html(message.substring(at, attach.start())));
            JsonObject attachment = store.find("attachments", "aid", attach.group(1));
            if (attachment != null) {
                html.append("<img src=\"").append(html(string(attachment, "url"))).append("\">");
            }
            at = attach.end();
        }
        return html.append(html(message.substring(at))).toString().trim().replace("\n", "<br>\n");
    }

    private static String js(String text) {
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n");
    }

    /** the threads of a section (null: of all), as the store holds them */
    private List<JsonObject> threads(String fid) {
        List<JsonObject> threads = new ArrayList<JsonObject>();
        for (JsonElement thread : store.list("threads")) {
            if (fid == null || fid.equals(string(thread.getAsJsonObject(), "fid"))) {
                threads.add(thread.getAsJsonObject());
            }
        }
        return threads;
    }

    /** the replies of a thread, oldest first */
    private JsonArray replies(String tid) {
        JsonArray replies = new JsonArray();
        for (JsonElement post : store.list("posts")) {
            if (tid.equals(string(post.getAsJsonObject(), "tid"))) {
                replies.add(post);
            }
        }
        return replies;
    }

    /** threads as the lists show them */
    private JsonArray items(List<JsonObject> threads) {
        JsonArray items = new JsonArray();
        for (JsonObject thread : threads) {
            JsonObject author = store.find("accounts", "uid", string(thread, "authorid"));
            JsonObject forum = store.find("forums", "fid", string(thread, "fid"));
            items.add(obj("tid", string(thread, "tid"), "uid", string(thread, "authorid"), "author", string(thread, "author"),
                    "avatar", value(string(author, "avatar")), "default_avatar", "",
                    "usergroup", obj("grouptitle", value(string(author, "grouptitle")), "level", value(string(author, "level"))),
                    "subject", string(thread, "subject"), "views", string(thread, "views"), "time", time(thread, "dateline"),
                    "lastpost", time(thread, "lastpost"), "pics", thread.getAsJsonArray("pics"),
                    "template", forum == null || !forum.has("template") ? "7" : string(forum, "template"),
                    "field1", "", "field2", "", "field3", "", "field4", "", "field5", ""));
        }
        return items;
    }

    /** a section as the section lists show it, with the caller's follow state */
    private JsonObject entity(JsonObject forum, JsonObject caller) {
        String fid = string(forum, "fid");
        List<JsonObject> threads = threads(fid);
        long today = now() / 86400 * 86400;
        int todayposts = 0;
        int posts = 0;
        JsonObject last = null;
        for (JsonObject thread : threads) {
            todayposts += number(thread, "dateline") >= today ? 1 : 0;
            posts += 1 + number(thread, "replies");
            if (last == null || number(thread, "dateline") > number(last, "dateline")) {
                last = thread;
            }
        }
        return obj("fid", fid, "name", string(forum, "name"), "icon", value(string(forum, "icon")),
                "description", value(string(forum, "des")), "threads", String.valueOf(threads.size()),
                "posts", String.valueOf(posts), "todayposts", String.valueOf(todayposts),
                "focus", follows(caller, fid) ? "1" : "0",
                "lastpost", last == null ? new JsonObject() : obj("author", string(last, "author"),
                        "dateline", time(last, "dateline"), "subject", string(last, "subject"), "tid", string(last, "tid")));
    }

    private boolean follows(JsonObject caller, String fid) {
        if (caller == null) {
            return false;
        }
        for (JsonElement follow : store.list("forum_follows")) {
            if (fid.equals(string(follow.getAsJsonObject(), "fid"))
                    && string(caller, "uid").equals(string(follow.getAsJsonObject(), "uid"))) {
                return true;
            }
        }
        return false;
    }

    /** the phone of the user's wallet (the reward in money goes there); null: no wallet */
    private String walletPhone(String username) {
        for (JsonElement wallet : store.list("wallets")) {
            if (wallet.getAsJsonObject().getAsJsonArray("usernames").contains(Store.json(username))) {
                return string(wallet.getAsJsonObject(), "phone");
            }
        }
        return null;
    }

    /** whether a list of {tid, uid} holds the pair */
    private boolean has(String list, String tid, String uid) {
        for (JsonElement item : store.list(list)) {
            if (tid.equals(string(item.getAsJsonObject(), "tid")) && uid.equals(string(item.getAsJsonObject(), "uid"))) {
                return true;
            }
        }
        return false;
    }

    /** removes the {tid, uid} pair from a list; whether it was there */
    private boolean remove(String list, String tid, String uid) {
        boolean removed = false;
        JsonArray items = store.list(list);
        for (int i = items.size() - 1; i >= 0; i--) {
            if (tid.equals(string(items.get(i).getAsJsonObject(), "tid")) && uid.equals(string(items.get(i).getAsJsonObject(), "uid"))) {
                items.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    private int count(String list, String tid) {
        int count = 0;
        for (JsonElement item : store.list(list)) {
            count += tid.equals(string(item.getAsJsonObject(), "tid")) ? 1 : 0;
        }
        return count;
    }

    /** now in epoch seconds, after every time the store holds (a new item sorts first) */
    private long now() {
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement thread : store.list("threads")) {
            now = Math.max(now, number(thread.getAsJsonObject(), "lastpost") + 1);
        }
        return now;
    }

    private static String time(JsonObject item, String field) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date(number(item, field) * 1000));
    }

    private static long number(JsonObject item, String field) {
        String value = string(item, field);
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
    }

    private static String value(String value) {
        return value == null ? "" : value;
    }

    private static String extension(String filename) {
        return filename != null && filename.contains(".") ? filename.substring(filename.lastIndexOf('.') + 1) : "jpg";
    }
}
