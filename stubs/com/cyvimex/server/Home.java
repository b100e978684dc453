// Part of the stand-in for the app's own API servers (see ApiServer): the start-up calls and the home tab's
// content (adverts, boot settings, channels, home items, weather, update, push registration), the videos with their
// likes and comments, the juhe headlines and their pages, the following feed, the discovery channels and the game page.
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

public class Home extends Area {
    /** home items a page */
    static final int PAGE = 10;
    /** videos a page of the video list */
    static final int VIDEO_PAGE = 6;
    /** comments a page of a video's detail, threads a page of the following feed */
    static final int COMMENT_PAGE = 10;

    public Home(Store store) {
        super(store);
    }

    @Override
    protected Response answer(Request request) {
        if (("http://" + request.host + request.target()).equals(string(store.object("start"), "game_url"))) {
            return Response.text("text/html; charset=utf-8", string(store.object("start"), "game_page"));
        }
        if ("aggregate.example".equals(request.host) && request.query.startsWith("/api/article/view2/")) {
            return Response.text("text/html; charset=utf-8",
                    article(store.find("articles", "aid", request.query.substring(request.query.lastIndexOf('/') + 1))));
        }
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
            return Response.ok(obj("code", 0, "result", update(request.str("version"))));
        } else if (request.is("/advertClickStats")) {
            JsonObject ad = store.find("adverts", "ad_id", request.str("ad_id"));
            if (ad == null) {
                return Response.error("1", "广告不存在");
            }
            ad.addProperty("clicks", number(string(ad, "clicks"), 0) + 1);
            return Response.ok(new JsonObject());
        } else if (request.is("/weather/weather_index_3")) {
            return Response.ok(obj("result", obj("weatherinfo", store.object("weather"))));
        } else if (request.mod("homelist")) {
            JsonArray items = store.list("home_items");
            return Response.ok(obj("total_page", pages(items, PAGE),
                    "content_lists", page(items, number(request.str("page"), 1), PAGE)));
        } else if (request.is("/api/video/index/get_list")) {
            JsonArray videos = new JsonArray();
            for (JsonElement video : store.list("videos")) {
                videos.add(videoItem(video.getAsJsonObject()));
            }
            return Response.ok(obj("data", obj("total", String.valueOf(pages(videos, VIDEO_PAGE)),
                    "list", page(videos, number(request.str("page"), 1), VIDEO_PAGE))));
        } else if (request.is("/api/article/detail")) {
            JsonObject video = store.find("videos", "cid", request.str("aid"));
            if (video == null) {
                return Response.error("1", "视频不存在");
            }
            return Response.ok(detail(video, number(request.str("page"), 1), store.caller(request)));
        } else if (request.is("/api/article/dolike")) {
            return like(request);
        } else if (request.is("/api/article/comment2")) {
            return comment(request);
        } else if (request.is("/api/article/head")) {
            JsonArray articles = store.list("articles");
            int size = number(request.str("pagesize"), 20);
            return Response.ok(obj("data", obj("total", String.valueOf(pages(articles, size)),
                    "list", page(articles, number(request.str("page"), 1), size))));
        } else if (request.mod("focuslist")) {
            JsonArray threads = focus(store.caller(request));
            JsonArray list = page(threads, number(request.str("page"), 1), COMMENT_PAGE);
            return Response.ok(obj("total", String.valueOf(pages(threads, COMMENT_PAGE)), "threadlist", list, "list", list));
        } else if (request.mod("discovery")) {
            return Response.ok(obj("errcode", "0", "errmsg", "", "channel", store.list("find_channels"),
                    "floor_channel", store.list("find_floors")));
        } else if (request.is("/push_umeng")) {
            store.list("push_devices").add(request.json());
            return Response.ok(new JsonObject());
        }
        return null;
    }

    /** article/view2: a headline's page (the aggregated articles): title, source, comment count and body */
    private static String article(JsonObject article) {
        if (article == null) {
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>文章不存在</title></head><body>"
                    + "<p>文章不存在或已被删除</p></body></html>";
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(html(string(article, "subject"))).append("</title></head><body>\n<h1 id=\"subject\">")
                .append(html(string(article, "subject"))).append("</h1>\n<div class=\"source\">")
                .append(html(string(article, "source"))).append(" <span class=\"replies\">")
                .append(html(string(article, "replies"))).append(" 评论</span></div>\n<div id=\"message\">");
        for (String line : string(article, "message").split("\n")) {
            html.append("<p>").append(html(line)).append("</p>\n");
        }
        return html.append("</div>\n</body></html>\n").toString();
    }

    /** bootstart4: blocks, the first page of home items, channels and the settings */
    private JsonObject boot() {
        return obj("blocklist", store.list("blocks"), "content_lists", page(store.list("home_items"), 1, PAGE),
                "home_channel", store.list("home_channels"), "total_page", pages(store.list("home_items"), PAGE),
                "updataUntread", 0, "setting_Bean", store.object("settings"));
    }

    /** client_update_warn: the stored release, offered (its status) only when it is newer than the app's version */
    private JsonObject update(String version) {
        JsonObject update = store.object("update");
        return obj("status", newer(string(update, "version"), version) ? string(update, "status") : "0",
                "version", string(update, "version"), "summary", string(update, "summary"),
                "download_url", string(update, "download_url"), "force", string(update, "force"));
    }

    /** version a is after b, part by part ("3.10" after "3.9"); a missing b counts as 0 */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = (b == null ? "0" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? number(x[i], 0) : 0) - (i < y.length ? number(y[i], 0) : 0);
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }

    /** a video as the list shows it */
    private JsonObject videoItem(JsonObject video) {
        return obj("cid", string(video, "cid"), "title", string(video, "title"), "extra", string(video, "play_url"),
                "img", video.get("img"), "popularity", string(video, "popularity"), "showtime", string(video, "showtime"),
                "play_time", string(video, "play_time"));
    }

    /** a video's detail with one page of its comments (newest first); praise is the caller's */
    private JsonObject detail(JsonObject video, int page, JsonObject caller) {
        String uid = caller == null ? null : string(caller, "uid");
        List<JsonObject> comments = comments(string(video, "cid"));
        JsonArray list = new JsonArray();
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject comment = comments.get(i);
            JsonArray parents = new JsonArray();
            JsonObject parent = store.find("video_comments", "id", string(comment, "pid"));
            if (parent != null) {
                parents.add(obj("username", string(parent, "user")));
            }
            list.add(obj("id", string(comment, "id"), "uid", string(comment, "uid"), "user", string(comment, "user"),
                    "avatar", string(comment, "avatar"), "time", string(comment, "time"),
                    "like", String.valueOf(comment.getAsJsonArray("likers").size()), "content", string(comment, "content"),
                    "praise", liked(comment, uid) ? "1" : "0", "parentcomment_arr", parents));
        }
        return obj("title", string(video, "title"), "description", string(video, "description"),
                "play_url", string(video, "play_url"), "play_img", video.getAsJsonArray("img").get(0),
                "comments", String.valueOf(comments.size()), "likes", String.valueOf(video.getAsJsonArray("likers").size()),
                "time", string(video, "showtime"), "praise", liked(video, uid) ? "1" : "0",
                "replies_pagecount", pages(list, COMMENT_PAGE), "comment_list", page(list, page, COMMENT_PAGE));
    }

    private List<JsonObject> comments(String aid) {
        List<JsonObject> comments = new ArrayList<JsonObject>();
        for (JsonElement comment : store.list("video_comments")) {
            if (aid.equals(string(comment.getAsJsonObject(), "aid"))) {
                comments.add(comment.getAsJsonObject());
            }
        }
        return comments;
    }

    private static boolean liked(JsonObject item, String uid) {
        return uid != null && item.getAsJsonArray("likers").contains(Store.json(uid));
    }

    /** dolike: a like of a video (idtype aid) or of a comment (cid) by uid, added or taken back */
    private Response like(Request request) {
        String uid = request.str("uid");
        if (uid == null || store.find("accounts", "uid", uid) == null) {
            return Response.error("1", "请先登录");
        }
        JsonObject item = "cid".equals(request.str("idtype")) ? store.find("video_comments", "id", request.str("id"))
                : store.find("videos", "cid", request.str("id"));
        if (item == null) {
            return Response.error("1", "内容不存在");
        }
        JsonArray likers = item.getAsJsonArray("likers");
        likers.remove(Store.json(uid));
        if ("add".equals(request.str("operate_type"))) {
            likers.add(uid);
        }
        return Response.ok(obj("errcode", "0", "errmsg", "", "data", likers.size()));
    }

    /** comment2: a comment on a video, or a reply to one of its comments (pid) */
    private Response comment(Request request) {
        String uid = request.str("uid");
        String content = request.str("content");
        if (uid == null || store.find("accounts", "uid", uid) == null) {
            return Response.error("1", "请先登录");
        } else if (store.find("videos", "cid", request.str("aid")) == null) {
            return Response.error("1", "视频不存在");
        } else if (content == null || content.trim().isEmpty()) {
            return Response.error("1", "评论内容不能为空");
        }
        String pid = request.str("pid");
        String id = store.nextId();
        store.list("video_comments").add(obj("id", id, "aid", request.str("aid"),
                "pid", store.find("video_comments", "id", pid) == null ? "0" : pid, "uid", uid,
                "user", request.str("user_name"), "avatar", request.str("avatar"),
                "time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()), "content", content,
                "likers", new JsonArray()));
        return Response.ok(obj("errcode", "0", "errmsg", "", "data", id));
    }

    /** the following feed: threads of the users the caller follows, newest first */
    private JsonArray focus(JsonObject caller) {
        List<String> followed = new ArrayList<String>();
        for (JsonElement follow : store.list("follows")) {
            if (caller != null && string(caller, "uid").equals(string(follow.getAsJsonObject(), "uid"))) {
                followed.add(string(follow.getAsJsonObject(), "followuid"));
            }
        }
        List<JsonObject> threads = new ArrayList<JsonObject>();
        for (JsonElement thread : store.list("threads")) {
            if (followed.contains(string(thread.getAsJsonObject(), "authorid"))) {
                threads.add(thread.getAsJsonObject());
            }
        }
        Collections.sort(threads, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(seconds(string(b, "dateline")), seconds(string(a, "dateline")));
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject thread : threads) {
            JsonObject author = store.find("accounts", "uid", string(thread, "authorid"));
            list.add(obj("tid", string(thread, "tid"), "uid", string(thread, "authorid"), "author", string(thread, "author"),
                    "avatar", string(author, "avatar"), "default_avatar", "",
                    "usergroup", obj("grouptitle", string(author, "grouptitle"), "level", string(author, "level")),
                    "subject", string(thread, "subject"), "views", string(thread, "views"),
                    "time", time(string(thread, "dateline")), "lastpost", time(string(thread, "lastpost")),
                    "pics", thread.has("pics") ? thread.get("pics") : new JsonArray()));
        }
        return list;
    }

    private static long seconds(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** epoch seconds as the lists show them */
    private static String time(String seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds(seconds) * 1000));
    }

    /** how often an advert was clicked */
    public int clicks(String adId) {
        JsonElement clicks = store.find("adverts", "ad_id", adId).get("clicks");
        return clicks == null ? 0 : clicks.getAsInt();
    }
}
