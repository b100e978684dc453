// Part of the stand-in for the app's own API servers (see ApiServer): the calls of Biu: short posts, topics, comments, likes, the post pages.
// The Biu calls name their route in the query: .../cyvimex/manage/index.php?/api/sharecircle/<route>[/].
// Store: biu_posts (the post bean's fields, praiselist = the likers' uids, uid = the author), biu_comments
// {cid, postid, authorid, author, to_uid, to_cid, to_username, message, dateline}, biu_topics {id, title, listimg,
// detailimg, intro, isrec}. A post is in a topic when its message names #title#.
package com.cyvimex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Biu extends Area {
    /** posts a page */
    static final int PAGE = 10;
    /** comments shown under a post in a list */
    static final int REPLIES = 6;
    private static final Pattern TOPIC = Pattern.compile("#([^\\#|.]+)#");

    public Biu(Store store) {
        super(store);
    }

    @Override
    protected Response answer(Request request) throws Exception {
        if (!appHost(request) || !request.path.endsWith("index.php") || !request.query.startsWith("/api/")) {
            return null;
        }
        String route = request.query.split("&")[0].substring("/api/".length());
        if (route.startsWith("sharecircle/post/post_detail/")) {
            return Response.text("text/html; charset=utf-8", detail(request, route.substring(route.lastIndexOf('/') + 1)));
        }
        route = route.endsWith("/") ? route.substring(0, route.length() - 1) : route;
        JsonObject caller = store.caller(request);
        if (route.equals("sharecircle/topic/get_topic_index")) {
            return Response.ok(index(request, caller));
        } else if (route.equals("sharecircle/post/post_hot")) {
            return Response.ok(hot(request));
        } else if (route.equals("sharecircle/topic/topic_list")) {
            return Response.ok(topicList(caller, request.str("uid") != null));
        } else if (route.equals("sharecircle/topic/get_topic_by_name")) {
            return Response.ok(searchTopics(request.str("name")));
        } else if (route.equals("sharecircle/topic/get_topic_detail")) {
            return Response.ok(topicDetail(request, caller));
        } else if (route.equals("sharecircle/topic/topic_part_users")) {
            JsonObject topic = store.find("biu_topics", "id", request.str("tid"));
            return Response.ok(users(topic == null ? new ArrayList<String>() : posters(topic),
                    number(request.str("page"), 1)));
        } else if (route.equals("sharecircle/post/like_kh")) {
            return like(request, caller);
        } else if (route.equals("sharecircle/post/post_like_users")) {
            JsonObject post = store.find("biu_posts", "id", request.str("postid"));
            List<String> likers = new ArrayList<String>();
            for (JsonElement uid : post == null ? new JsonArray() : post.getAsJsonArray("praiselist")) {
                likers.add(uid.getAsString());
            }
            return Response.ok(users(likers, number(request.str("page"), 1)));
        } else if (route.equals("sharecircle/comment/send_comment")) {
            return comment(request, caller);
        } else if (route.equals("sharecircle/post/post_upload_imgs")) {
            return uploadImages(request);
        } else if (route.equals("common/upload_video")) {
            for (Request.Part part : request.parts()) {
                if (part.filename != null) {
                    return Response.ok(obj("errcode", "0", "errmsg", "", "video_url", store.saveFile(part.data, "mp4")));
                }
            }
            return Response.error("1", "没有收到视频");
        } else if (route.equals("sharecircle/post/sendpost")) {
            return send(request, caller);
        } else if (route.equals("sharecircle/post/delete_post")) {
            return delete(request, caller);
        }
        return null;
    }

    /** get_topic_index: hot posts, recommended topics, the newest posts of a page, whether the caller has posted */
    private JsonObject index(Request request, JsonObject caller) {
        JsonArray posts = newest(null);
        JsonArray hot = new JsonArray();
        for (JsonObject post : byLikes()) {
            if (hot.size() < 5 && number(string(post, "likecount"), 0) > 0) {
                JsonArray pictures = post.getAsJsonArray("sortlist");
                hot.add(obj("id", string(post, "id"), "content", string(post, "message"), "username",
                        string(post, "author"), "img", pictures.size() > 0 ? string(pictures.get(0).getAsJsonObject(), "thumb") : ""));
            }
        }
        int page = number(request.str("page"), 1);
        return obj("hot_post", hot, "topics", topics(true, null), "posts", view(page(posts, page, PAGE), caller),
                "posts_pagecount", page, "posts_totalpage", pages(posts, PAGE), "hastopic", posted(caller));
    }

    /** post_hot: the posts by likes; sortlist is the first picture alone here */
    private JsonObject hot(Request request) {
        JsonArray posts = new JsonArray();
        for (JsonObject post : byLikes()) {
            JsonArray pictures = post.getAsJsonArray("sortlist");
            posts.add(obj("id", string(post, "id"), "content", string(post, "message"), "likes", string(post, "likecount"),
                    "readcount", string(post, "readcount"),
                    "sortlist", pictures.size() > 0 ? pictures.get(0) : obj("thumb", "", "thumb_image", "", "weight", "", "height", "")));
        }
        return obj("hot_post", page(posts, number(request.str("page"), 1), PAGE), "pageCount", pages(posts, PAGE));
    }

    /** topic_list: recommended topics and, for a signed-in caller, the topics they posted in */
    private JsonObject topicList(JsonObject caller, boolean signedIn) {
        JsonArray joined = signedIn && caller != null ? topics(false, string(caller, "uid")) : new JsonArray();
        return obj("page", 1, "page_count", 1, "totalcount", store.list("biu_topics").size(), "isrectopic", topics(true, null),
                "jointopic", joined, "hasjointopic", joined.size(), "topic", new JsonArray());
    }

    /** get_topic_by_name: the topics whose title holds the name */
    private JsonObject searchTopics(String name) {
        JsonArray found = new JsonArray();
        for (JsonElement item : store.list("biu_topics")) {
            if (name != null && !name.isEmpty() && string(item.getAsJsonObject(), "title").contains(name)) {
                found.add(topic(item.getAsJsonObject()));
            }
        }
        return obj("topic", found, "isrectopic", new JsonArray(), "jointopic", new JsonArray());
    }

    /** get_topic_detail: a topic by id, or by title when the id is not given, with its posts of a page */
    private JsonObject topicDetail(Request request, JsonObject caller) {
        String tid = request.str("tid");
        JsonObject topic = tid == null || tid.isEmpty() ? store.find("biu_topics", "title", request.str("name"))
                : store.find("biu_topics", "id", tid);
        if (topic == null) {
            topic = obj("id", "0", "title", request.str("name"), "listimg", "", "detailimg", "", "intro", "");
        }
        JsonArray posts = newest(string(topic, "title"));
        JsonArray avatars = new JsonArray();
        for (String uid : posters(topic)) {
            JsonObject account = store.find("accounts", "uid", uid);
            avatars.add(account == null ? "" : string(account, "avatar"));
        }
        int page = number(request.str("page"), 1);
        JsonObject detail = topic(topic);
        detail.addProperty("detailimg", string(topic, "detailimg"));
        detail.addProperty("intro", string(topic, "intro"));
        detail.addProperty("topic_weiurl", "http://dalewang.appmaker.example/biu/topic/" + string(topic, "id"));
        detail.addProperty("totalcount", posts.size());
        detail.add("part_avatars", avatars);
        detail.add("post_info", view(page(posts, page, PAGE), caller));
        detail.addProperty("posts_pagecount", page);
        detail.addProperty("posts_totalpage", pages(posts, PAGE));
        detail.addProperty("hastopic", posted(caller));
        return detail;
    }

    /** like_kh: the caller likes a post, once */
    private Response like(Request request, JsonObject caller) {
        JsonObject post = store.find("biu_posts", "id", request.str("postid"));
        if (post == null) {
            return Response.error("1", "帖子不存在");
        }
        if (caller == null) {
            return Response.error("1", "请先登录");
        }
        JsonArray likers = post.getAsJsonArray("praiselist");
        if (!likers.contains(Store.json(string(caller, "uid")))) {
            likers.add(string(caller, "uid"));
            post.addProperty("likecount", String.valueOf(likers.size()));
        }
        return Response.ok(obj("errmsg", "", "new_id", "", "devicelist", ""));
    }

    /** send_comment: the caller comments on a post, or replies to one of its comments (to_uid, to_cid, to_username) */
    private Response comment(Request request, JsonObject caller) {
        JsonObject post = store.find("biu_posts", "id", request.str("postid"));
        String message = request.str("comment");
        if (post == null) {
            return Response.error("1", "帖子不存在");
        }
        if (caller == null) {
            return Response.error("1", "请先登录");
        }
        if (message == null || message.trim().isEmpty()) {
            return Response.error("1", "回复内容不能为空");
        }
        String cid = store.nextId();
        store.list("biu_comments").add(obj("cid", cid, "postid", string(post, "id"), "authorid", string(caller, "uid"),
                "author", string(caller, "username"), "to_uid", blank(request.str("to_uid")), "to_cid", blank(request.str("to_cid")),
                "to_username", blank(request.str("to_username")), "message", message, "dateline", now()));
        post.addProperty("replies", String.valueOf(comments(string(post, "id")).size()));
        return Response.ok(obj("errmsg", "", "new_id", cid, "devicelist", ""));
    }

    /** post_upload_imgs: keeps each picture; pic_arr is the pictures as the post's sortlist, a JSON string */
    private Response uploadImages(Request request) {
        JsonArray pictures = new JsonArray();
        for (Request.Part part : request.parts()) {
            if (part.filename != null && part.data.length > 0) {
                String url = store.saveFile(part.data, "jpg");
                BufferedImage image = null;
                try {
                    image = ImageIO.read(new ByteArrayInputStream(part.data));
                } catch (Exception notAnImage) {
                    // 尺寸不明: 留空
                }
                pictures.add(obj("thumb", url, "thumb_image", url, "weight", image == null ? "" : String.valueOf(image.getWidth()),
                        "height", image == null ? "" : String.valueOf(image.getHeight())));
            }
        }
        if (pictures.size() == 0) {
            return Response.error("1", "图片上传失败");
        }
        return Response.ok(obj("errcode", "0", "errmsg", "", "pic_arr", pictures.toString()));
    }

    /** sendpost: a new post of the caller, first in the feed; its #topics# are made when new */
    private Response send(Request request, JsonObject caller) {
        String content = request.str("content");
        if (caller == null) {
            return Response.error("1", "请先登录");
        }
        if (content == null || content.trim().isEmpty()) {
            return Response.error("1", "发表内容不能为空");
        }
        JsonArray pictures = new JsonArray();
        String picArr = request.str("pic_arr");
        if (picArr != null && picArr.trim().startsWith("[")) {
            pictures = new JsonParser().parse(picArr).getAsJsonArray();
        }
        String video = "video".equals(request.str("type")) ? blank(request.str("video_url")) : "";
        if (pictures.size() == 0 && video.isEmpty()) {
            return Response.error("1", "至少选择一张图片或发布一段视频");
        }
        String id = store.nextId();
        JsonObject post = obj("id", id, "uid", string(caller, "uid"), "authorid", string(caller, "uid"), "author",
                string(caller, "username"), "avatar", string(caller, "avatar"), "message", content, "dateline", now(),
                "sortlist", pictures, "videopath", video, "likecount", "0", "replies", "0", "readcount", "0",
                "praiselist", new JsonArray(), "sharetext", content, "weiurl", "http://dalewang.appmaker.example/biu/post/" + id,
                "usergroup_level", obj("grouptitle", string(caller, "grouptitle"), "level", string(caller, "level")));
        store.list("biu_posts").add(post);
        Matcher topics = TOPIC.matcher(content);
        while (topics.find()) {
            if (store.find("biu_topics", "title", topics.group(1)) == null) {
                store.list("biu_topics").add(obj("id", store.nextId(), "title", topics.group(1), "listimg", "",
                        "detailimg", "", "intro", "", "isrec", "0"));
            }
        }
        return Response.ok(obj("errmsg", ""));
    }

    /** delete_post: the author (or an administrator) removes a post with its comments */
    private Response delete(Request request, JsonObject caller) {
        JsonObject post = store.find("biu_posts", "id", request.str("postid"));
        if (post == null) {
            return Response.error("1", "帖子不存在");
        }
        if (caller == null || !(string(caller, "uid").equals(string(post, "uid")) || "管理员".equals(string(caller, "grouptitle")))) {
            return Response.error("1", "只能删除自己的帖子");
        }
        store.list("biu_posts").remove(post);
        for (JsonObject comment : comments(string(post, "id"))) {
            store.list("biu_comments").remove(comment);
        }
        return Response.ok(new JsonObject());
    }

    /** post_detail/<id>: the post's page, with its pictures or video, likers and all comments */
    private String detail(Request request, String id) {
        JsonObject post = store.find("biu_posts", "id", id);
        if (post == null) {
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>详情</title></head><body>"
                    + "<p class=\"empty\">帖子不存在或已删除</p><script>window.myjs&&window.myjs.jiaohu('{\"hidview\":\"1\"}');</script></body></html>";
        }
        post.addProperty("readcount", String.valueOf(number(string(post, "readcount"), 0) + 1));
        String uid = request.headers.containsKey("uid") ? request.headers.get("uid")
                : store.current == null ? null : string(store.current, "uid");
        JsonObject viewer = uid == null ? null : store.find("accounts", "uid", uid);
        JsonObject shown = view(post, viewer);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>详情</title></head><body>");
        html.append("<div class=\"post\" data-id=\"").append(id).append("\"><p class=\"author\">").append(html(string(post, "author")))
                .append("</p><p class=\"time\">").append(string(shown, "showtime")).append("</p><p class=\"message\">")
                .append(html(string(post, "message"))).append("</p>");
        if (!string(post, "videopath").isEmpty()) {
            JsonArray cover = post.getAsJsonArray("sortlist");
            html.append("<video class=\"video\" controls src=\"").append(html(string(post, "videopath"))).append("\" poster=\"")
                    .append(cover.size() > 0 ? html(string(cover.get(0).getAsJsonObject(), "thumb_image")) : "").append("\"></video>");
        } else {
            for (JsonElement picture : post.getAsJsonArray("sortlist")) {
                html.append("<img class=\"picture\" src=\"").append(html(string(picture.getAsJsonObject(), "thumb_image"))).append("\">");
            }
        }
        html.append("</div><div class=\"likers\">").append(string(post, "likecount")).append("人赞过");
        for (JsonElement liker : post.getAsJsonArray("praiselist")) {
            JsonObject account = store.find("accounts", "uid", liker.getAsString());
            html.append(" <span class=\"liker\">").append(html(account == null ? liker.getAsString() : string(account, "username")))
                    .append("</span>");
        }
        html.append("</div><ul class=\"comments\">");
        for (JsonObject comment : comments(id)) {
            html.append("<li class=\"comment\" data-cid=\"").append(string(comment, "cid")).append("\"><b>")
                    .append(html(string(comment, "author"))).append("</b>");
            if (!string(comment, "to_username").isEmpty()) {
                html.append(" 回复 <b>").append(html(string(comment, "to_username"))).append("</b>");
            }
            html.append(": <span class=\"text\">").append(html(string(comment, "message"))).append("</span></li>");
        }
        JsonObject share = obj("sharesubject", string(post, "message"), "sharetext", string(post, "sharetext"),
                "sharelink", string(post, "weiurl"), "shareIcon", shareIcon(post));
        JsonObject jiaohu = obj("id", id, "authorid", string(post, "authorid"), "author", string(post, "author"),
                "praid", string(shown, "praid"), "likecount", string(post, "likecount"), "replies", string(post, "replies"),
                "shareSNS", share);
        html.append("</ul><script>")
                .append("function get_uids(uid){} function get_auths(auth){}")
                .append("function postParameter(cid,uid,username,to_uid,to_username,text){var li=document.createElement('li');")
                .append("li.className='comment';li.textContent=username+(to_username?' 回复 '+to_username:'')+': '+text;")
                .append("document.querySelector('.comments').appendChild(li);}")
                .append("window.myjs&&window.myjs.jiaohu('").append(jiaohu.toString().replace("\\", "\\\\").replace("'", "\\'"))
                .append("');</script></body></html>");
        return html.toString();
    }

    /** the posts newest first, all or those of one topic */
    private JsonArray newest(String topic) {
        List<JsonObject> posts = new ArrayList<JsonObject>();
        for (JsonElement item : store.list("biu_posts")) {
            if (topic == null || string(item.getAsJsonObject(), "message").contains("#" + topic + "#")) {
                posts.add(item.getAsJsonObject());
            }
        }
        Collections.sort(posts, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int time = Long.compare(Long.parseLong(string(b, "dateline")), Long.parseLong(string(a, "dateline")));
                return time != 0 ? time : Integer.compare(number(string(b, "id"), 0), number(string(a, "id"), 0));
            }
        });
        JsonArray result = new JsonArray();
        for (JsonObject post : posts) {
            result.add(post);
        }
        return result;
    }

    private List<JsonObject> byLikes() {
        List<JsonObject> posts = new ArrayList<JsonObject>();
        for (JsonElement item : newest(null)) {
            posts.add(item.getAsJsonObject());
        }
        Collections.sort(posts, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(number(string(b, "likecount"), 0), number(string(a, "likecount"), 0));
            }
        });
        return posts;
    }

    /** posts as a viewer reads them: praid for the viewer, the first comments, the time shown */
    private JsonArray view(JsonArray posts, JsonObject viewer) {
        JsonArray result = new JsonArray();
        for (JsonElement post : posts) {
            result.add(view(post.getAsJsonObject(), viewer));
        }
        return result;
    }

    private JsonObject view(JsonObject post, JsonObject viewer) {
        JsonObject shown = Store.copy(post);
        boolean liked = viewer != null && post.getAsJsonArray("praiselist").contains(Store.json(string(viewer, "uid")));
        shown.addProperty("praid", liked ? "1" : "0");
        shown.addProperty("showtime", new SimpleDateFormat("MM-dd HH:mm").format(new Date(Long.parseLong(string(post, "dateline")) * 1000)));
        shown.addProperty("create_time", string(post, "dateline"));
        JsonArray replies = new JsonArray();
        for (JsonObject comment : comments(string(post, "id"))) {
            if (replies.size() < REPLIES) {
                replies.add(obj("pid", string(comment, "cid"), "author", string(comment, "author"), "authorid",
                        string(comment, "authorid"), "message", string(comment, "message"), "requtename", string(comment, "to_username")));
            }
        }
        shown.add("replylist", replies);
        return shown;
    }

    private List<JsonObject> comments(String postid) {
        List<JsonObject> comments = new ArrayList<JsonObject>();
        for (JsonElement item : store.list("biu_comments")) {
            if (postid.equals(string(item.getAsJsonObject(), "postid"))) {
                comments.add(item.getAsJsonObject());
            }
        }
        return comments;
    }

    /** the topics as listed: recommended ones, or those a user posted in */
    private JsonArray topics(boolean recommended, String uid) {
        JsonArray result = new JsonArray();
        for (JsonElement item : store.list("biu_topics")) {
            JsonObject topic = item.getAsJsonObject();
            if (recommended ? "1".equals(string(topic, "isrec")) : posters(topic).contains(uid)) {
                result.add(topic(topic));
            }
        }
        return result;
    }

    /** a topic as HottopicInfo reads it, with its counts */
    private JsonObject topic(JsonObject topic) {
        int pictures = 0;
        for (JsonElement post : newest(string(topic, "title"))) {
            pictures += post.getAsJsonObject().getAsJsonArray("sortlist").size();
        }
        return obj("id", string(topic, "id"), "title", string(topic, "title"), "listimg", string(topic, "listimg"),
                "involcount", String.valueOf(posters(topic).size()), "piccount", String.valueOf(pictures));
    }

    /** the uids of those who posted in a topic */
    private List<String> posters(JsonObject topic) {
        Set<String> uids = new LinkedHashSet<String>();
        for (JsonElement post : newest(string(topic, "title"))) {
            uids.add(string(post.getAsJsonObject(), "uid"));
        }
        return new ArrayList<String>(uids);
    }

    /** a page of users as LikePersonsBean reads them */
    private JsonObject users(List<String> uids, int page) {
        JsonArray users = new JsonArray();
        for (String uid : uids) {
            JsonObject account = store.find("accounts", "uid", uid);
            if (account != null) {
                users.add(obj("uid", uid, "username", string(account, "username"), "avatar", string(account, "avatar"),
                        "signature", string(account, "sightml")));
            }
        }
        return obj("pages", pages(users, 20), "users", page(users, page, 20));
    }

    /** how many posts the caller has: more than 0 hides the "first post" prompt */
    private int posted(JsonObject caller) {
        int count = 0;
        for (JsonElement post : store.list("biu_posts")) {
            if (caller != null && string(caller, "uid").equals(string(post.getAsJsonObject(), "uid"))) {
                count++;
            }
        }
        return count;
    }

    private static String shareIcon(JsonObject post) {
        JsonArray pictures = post.getAsJsonArray("sortlist");
        return pictures.size() > 0 ? string(pictures.get(0).getAsJsonObject(), "thumb") : "";
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static String blank(String value) {
        return value == null ? "" : value;
    }
}
