/*
 * Stand-in for the app's community backend (AiyaApiServiceV2/V3/V4 on api.example/api/: users, posts,
 * comments and sub-comments, comment and post praise, collections, follows, profiles with their counters, a user's
 * written, collected and praised posts, reports, boards (a topic as its posts make it) with their leaderboards, appeals)
 * and for the question-and-answer service (QuestionService on api.notes-server.example). Data live in Backend's tables.
 */
package com.dratevan.dev.stub.backend;

import static com.dratevan.dev.stub.backend.Backend.num;
import static com.dratevan.dev.stub.backend.Backend.obj;
import static com.dratevan.dev.stub.backend.Backend.ok;
import static com.dratevan.dev.stub.backend.Backend.str;
import static com.dratevan.dev.stub.backend.Backend.v2;

import com.dratevan.dev.stub.backend.Backend.Account;
import com.dratevan.dev.stub.backend.BackendServer.Fail;
import com.dratevan.dev.stub.backend.BackendServer.Req;
import com.dratevan.dev.stub.backend.BackendServer.Resp;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

class Community {
    static final String AIYA = "/api\\.example/api/";
    private final Backend b;

    Community(Backend backend) {
        b = backend;
    }

    private Map<Integer, JsonObject> t(String name) {
        return b.table(name);
    }

    // ---------------------------------------------------------------- users and follows

    JsonObject user(Account a) {
        JsonObject u = t("aiyaUser").get(a.kiwiUserId);
        if (u == null) {
            u = obj("id", a.kiwiUserId, "mongoId", a.kiwiUserId, "pre", a.nickname, "suf", "", "gender", a.gender,
                    "kiwi_lover_id", a.loverId, "kiwi_user_id", a.kiwiUserId, "is_vip", false, "is_verified", false);
            t("aiyaUser").put(a.kiwiUserId, u);
        }
        u.addProperty("kiwi_lover_id", a.loverId);
        u.add("avatar", obj("host", a.avatarHost, "path", a.avatarPath, "width", 0, "height", 0));
        // The name rows show: the couple's name, its two halves joined.
        u.addProperty("username", str(u, "pre") + str(u, "suf"));
        return u;
    }

    private JsonObject userById(int id) {
        JsonObject u = t("aiyaUser").get(id);
        if (u == null) throw new Fail(404, 40004, "user not found");
        return u;
    }

    synchronized Resp putUser(Req r) {
        JsonObject u = user(b.auth(r));
        String[][] keys = {{"lover_mark_prefix", "pre"}, {"lover_mark_postfix", "suf"}, {"gender", "gender"}};
        for (String[] k : keys) if (r.body.has(k[0])) u.add(k[1], r.body.get(k[0]));
        return v2(user(b.auth(r)));
    }

    private boolean follows(int fan, int idol) {
        return t("follow").containsKey((fan + ">" + idol).hashCode());
    }

    synchronized Resp follow(Req r, boolean on) {
        Account a = b.auth(r);
        user(a);
        int idol = r.intParam("user_id", 0);
        userById(idol);
        if (idol == a.kiwiUserId) throw new Fail(400, 40014, "cannot follow yourself");
        int key = (a.kiwiUserId + ">" + idol).hashCode();
        if (on) t("follow").put(key, obj("id", b.newId(), "fan", a.kiwiUserId, "idol", idol, "create_timestamp", Backend.now()));
        else t("follow").remove(key);
        return v2(null);
    }

    /** fans=1 lists who follows user_id, fans=0 whom user_id follows; flags are seen from the caller. */
    synchronized Resp fans(Req r) {
        Account a = b.auth(r);
        int uid = r.intParam("user_id", a.kiwiUserId);
        boolean fans = r.intParam("fans", 1) == 1;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : t("follow").values()) {
            if (num(f, fans ? "idol" : "fan") != uid) continue;
            JsonObject u = userById(num(f, fans ? "fan" : "idol"));
            int id = num(u, "id");
            list.add(obj("avatar", u.get("avatar"), "gender", num(u, "gender"), "id", id,
                    "is_fan", follows(id, a.kiwiUserId), "is_follow", follows(a.kiwiUserId, id),
                    "is_verified", false, "is_vip", false, "kiwi_lover_id", String.valueOf(num(u, "kiwi_lover_id")),
                    "pre", str(u, "pre"), "suf", str(u, "suf")));
        }
        return v2(obj("data", Backend.page(list, r)));
    }

    synchronized Resp userInfos(Req r) {
        b.auth(r);
        JsonObject map = new JsonObject();
        for (String id : String.valueOf(r.param("ids")).split(",")) {
            JsonObject u = id.trim().matches("\\d+") ? t("aiyaUser").get(Integer.parseInt(id.trim())) : null;
            if (u != null) map.add(id.trim(), u);
        }
        return v2(map);
    }

    // ---------------------------------------------------------------- posts

    private JsonObject resource(JsonObject body, String prefix) {
        JsonObject res = obj("host", str(body, prefix + "host"), "path", str(body, prefix + "path"),
                "width", num(body, prefix + "width"), "height", num(body, prefix + "height"));
        String paths = str(body, prefix + "paths");
        if (!paths.isEmpty()) {
            JsonArray images = new JsonArray();
            String[] p = list(paths), h = list(str(body, prefix + "hosts")),
                    w = list(str(body, prefix + "widths")), hh = list(str(body, prefix + "heights"));
            for (int i = 0; i < p.length; i++) {
                images.add(obj("host", i < h.length ? h[i] : "", "path", p[i],
                        "width", i < w.length && w[i].matches("\\d+") ? Integer.parseInt(w[i]) : 0,
                        "height", i < hh.length && hh[i].matches("\\d+") ? Integer.parseInt(hh[i]) : 0));
            }
            res.add("images", images);
        }
        return res;
    }

    /** A list the app sends as a JSON array (its Gson) or comma-separated. */
    private static String[] list(String s) {
        if (!s.startsWith("[")) return s.split(",");
        JsonArray a = new JsonParser().parse(s).getAsJsonArray();
        String[] out = new String[a.size()];
        for (int i = 0; i < out.length; i++) out[i] = a.get(i).getAsString();
        return out;
    }

    private JsonObject createPost(Req r) {
        Account a = b.auth(r);
        String content = str(r.body, "content");
        if (content.trim().isEmpty() && str(r.body, "image_path").isEmpty()) throw new Fail(400, 40011, "empty post");
        long now = Backend.now();
        JsonObject post = obj("title", str(r.body, "title"), "content", content,
                "summary", content.length() > 60 ? content.substring(0, 60) : content, "score", 0,
                "collection_count", 0, "praise_count", 0, "comments_count", 0, "owner_lover_id", a.loverId,
                "owner_user_id", a.kiwiUserId, "user", user(a), "hotness", now, "is_new", true,
                "resource", resource(r.body, "image_"), "resource_type", num(r.body, "post_resource_type"),
                "create_timestamp", now, "recommend_timestamp", 0, "last_reply_timestamp", now,
                "is_new_type_post", true, "topic_id_list", str(r.body, "topic_id_list"));
        int id = b.newId();
        post.addProperty("id", id);
        t("post").put(id, post);
        return post;
    }

    /** A post as the caller sees it: collected, praised and followed flags are the caller's own. */
    private JsonObject view(JsonObject post, Account a) {
        JsonObject v = post.deepCopy();
        int id = num(post, "id");
        v.addProperty("collection", t("collection").containsKey((a.kiwiUserId + "/" + id).hashCode()));
        v.addProperty("is_follow", follows(a.kiwiUserId, num(post, "owner_user_id")));
        v.addProperty("had_praise", t("postPraise").containsKey((a.kiwiUserId + "/" + id).hashCode()));
        String[] topics = str(post, "topic_id_list").replaceAll("[^0-9,]", "").split(",");
        if (!topics[0].isEmpty() && t("topic").containsKey(Integer.parseInt(topics[0]))) v.add("block", block(Integer.parseInt(topics[0])));
        return v;
    }

    /**
     * V4 praise/post/ and cancle/praise/ (AiyaLikeBody): the caller's praise of a post, counted once; its owner finds it
     * under new/msg, not in the message centre, which opens comments only.
     */
    synchronized Resp praisePost(Req r, boolean on) {
        Account a = b.auth(r);
        user(a);
        JsonObject p = post(r.intParam("post_id", 0));
        int key = (a.kiwiUserId + "/" + num(p, "id")).hashCode();
        boolean had = t("postPraise").containsKey(key);
        if (on && !had) t("postPraise").put(key, obj("id", b.newId(), "user_id", a.kiwiUserId, "post_id", num(p, "id"),
                "create_timestamp", Backend.now()));
        if (!on && had) t("postPraise").remove(key);
        if (on != had) p.addProperty("praise_count", num(p, "praise_count") + (on ? 1 : -1));
        return v2(null);
    }

    synchronized Resp postV3(Req r) {
        JsonObject p = createPost(r);
        return v2(obj("credit", 0, "post", p));
    }

    synchronized Resp postV4(Req r) {
        return v2(view(createPost(r), b.auth(r)));
    }

    private JsonObject post(int id) {
        JsonObject p = t("post").get(id);
        if (p == null) throw new Fail(404, 40004, "post not found");
        return p;
    }

    synchronized Resp getPost(Req r) {
        return v2(view(post(r.group(1)), b.auth(r)));
    }

    synchronized Resp deletePost(Req r) {
        Account a = b.auth(r);
        if (num(post(r.group(1)), "owner_user_id") != a.kiwiUserId) throw new Fail(403, 40003, "not your post");
        t("post").remove(r.group(1));
        t("aiyaComment").values().removeIf(c -> num(c, "to_post_id") == r.group(1));
        return v2(null);
    }

    synchronized Resp listPosts(Req r) {
        Account a = b.auth(r);
        if (r.param("post_id") != null) return v2(view(post(r.intParam("post_id", 0)), a));
        String order = r.param("order_by") == null ? "-create_timestamp" : r.param("order_by");
        String field = order.replace("-", "");
        Integer owner = r.param("owner_user_id") == null ? null : r.intParam("owner_user_id", 0);
        boolean onlyCollection = r.intParam("only_collection", 0) == 1;
        long lt = r.longParam(field + "_lt", r.longParam("start", 0));
        Integer block = r.param("owner_block_id") == null ? null : r.intParam("owner_block_id", 0);
        List<JsonObject> list = new ArrayList<>();
        int newer = 0;
        for (JsonObject p : t("post").values()) {
            if (owner != null && num(p, "owner_user_id") != owner) continue;
            if (block != null && !inTopic(p, block)) continue;
            if (onlyCollection && !t("collection").containsKey((a.kiwiUserId + "/" + num(p, "id")).hashCode())) continue;
            if (lt > 0 && p.has(field) && p.get(field).getAsLong() > lt) {
                newer++;
                continue;
            }
            list.add(view(p, a));
        }
        list.sort(Comparator.comparingLong((JsonObject p) -> p.has(field) ? p.get(field).getAsLong() : 0).reversed());
        // count is the posts the caller holds; with a time cursor, those held at the cursor's own second come first.
        int held = Math.max(0, r.intParam("count", 0) - (lt > 0 ? newer : 0));
        return v2(obj("posts", limit(list.subList(Math.min(held, list.size()), list.size()), PAGE)));
    }

    static final int PAGE = 20;
    static final int SUB_PREVIEW = 3;

    /** Posts of the users the caller follows. */
    synchronized Resp followedPosts(Req r) {
        Account a = b.auth(r);
        List<JsonObject> list = t("post").values().stream().filter(p -> follows(a.kiwiUserId, num(p, "owner_user_id")))
                .sorted(Comparator.comparingLong((JsonObject p) -> p.get("create_timestamp").getAsLong()).reversed())
                .map(p -> view(p, a)).collect(Collectors.toList());
        return v2(obj("posts", Backend.page(list, r)));
    }

    /** AiyaUserInfo: a user's profile with its counters, as the viewer sees it. */
    private JsonObject userInfo(int id, Account viewer) {
        JsonObject u = userById(id);
        long fans = t("follow").values().stream().filter(f -> num(f, "idol") == id).count();
        long follows = t("follow").values().stream().filter(f -> num(f, "fan") == id).count();
        long posts = t("post").values().stream().filter(p -> num(p, "owner_user_id") == id).count();
        long prCo = t("post").values().stream().filter(p -> num(p, "owner_user_id") == id)
                .mapToLong(p -> num(p, "praise_count") + num(p, "collection_count")).sum();
        return obj("id", id, "avatar", u.get("avatar"), "fan_count", fans, "follow_count", follows,
                "gender", num(u, "gender"), "is_follow", follows(viewer.kiwiUserId, id), "is_me", id == viewer.kiwiUserId,
                "is_verified", false, "is_vip", false, "kiwi_lover_id", num(u, "kiwi_lover_id"), "kiwi_user_id", id,
                "post_count", posts, "pr_co_count", prCo, "pre", str(u, "pre"), "suf", str(u, "suf"));
    }

    /** V4 user/base/ (AiyaUserInfoCallback). */
    synchronized Resp userBase(Req r) {
        Account a = b.auth(r);
        user(a);
        return v2(obj("user", userInfo(r.intParam("user_id", a.kiwiUserId), a)));
    }

    /**
     * V4 mytree/, user/collection/ and prise/record/ (AiyaMyTreeCallBack): the posts a user wrote, collected or
     * praised (the last always the caller's own), newest first, with the user's profile.
     */
    synchronized Resp userPosts(Req r, String kind) {
        Account a = b.auth(r);
        user(a);
        int uid = "praise".equals(kind) ? a.kiwiUserId : r.intParam("user_id", a.kiwiUserId);
        List<JsonObject> list = t("post").values().stream().filter(p -> {
            int id = num(p, "id");
            if ("post".equals(kind)) return num(p, "owner_user_id") == uid;
            String table = "collect".equals(kind) ? "collection" : "postPraise";
            return t(table).containsKey((uid + "/" + id).hashCode());
        }).sorted(Comparator.comparingLong((JsonObject p) -> p.get("create_timestamp").getAsLong()).reversed())
                .map(p -> view(p, a)).collect(Collectors.toList());
        return v2(obj("posts", Backend.page(list, r), "user", userInfo(uid, a)));
    }

    /** V2 accusation/ (AiyaAccusationBody): the report is kept. */
    synchronized Resp accuseInCommunity(Req r) {
        Account a = b.auth(r);
        t("accusation").put(b.newId(), obj("user_id", a.kiwiUserId, "accused_type", num(r.body, "accused_type"),
                "accused_obj_id", num(r.body, "accused_obj_id"), "reason", str(r.body, "reason"), "create_timestamp", Backend.now()));
        return v2(null);
    }

    private static JsonArray limit(List<JsonObject> list, int count) {
        JsonArray arr = new JsonArray();
        list.stream().limit(count).forEach(arr::add);
        return arr;
    }

    synchronized Resp collect(Req r, boolean on) {
        Account a = b.auth(r);
        user(a);
        JsonObject p = post(r.intParam("post_id", 0));
        int key = (a.kiwiUserId + "/" + num(p, "id")).hashCode();
        boolean had = t("collection").containsKey(key);
        if (on && !had) t("collection").put(key, obj("id", b.newId(), "user_id", a.kiwiUserId, "post_id", num(p, "id"),
                "create_timestamp", Backend.now()));
        if (!on && had) t("collection").remove(key);
        if (on != had) p.addProperty("collection_count", num(p, "collection_count") + (on ? 1 : -1));
        return v2(null);
    }

    // ---------------------------------------------------------------- topics and search

    private boolean inTopic(JsonObject post, int topic) {
        return java.util.Arrays.asList(str(post, "topic_id_list").replaceAll("[^0-9,]", "").split(","))
                .contains(String.valueOf(topic));
    }

    private JsonObject topicView(JsonObject topic) {
        int id = num(topic, "id");
        return obj("id", String.valueOf(id), "topic_name", str(topic, "topic_name"),
                "post_count", t("post").values().stream().filter(p -> inTopic(p, id)).count());
    }

    /** V4 post/topic/ (CreateTopicBody): a topic is made once per name. */
    synchronized Resp createTopic(Req r) {
        b.auth(r);
        String name = str(r.body, "topic_name").trim();
        if (name.isEmpty()) throw new Fail(400, 40011, "empty topic");
        JsonObject topic = t("topic").values().stream().filter(x -> str(x, "topic_name").equals(name)).findFirst().orElse(null);
        if (topic == null) {
            topic = obj("id", b.newId(), "topic_name", name);
            t("topic").put(num(topic, "id"), topic);
        }
        return v2(obj("topic_info", topicView(topic)));
    }

    /** V4 post/topic/recommend/ (most posts first) and post/topic/?topic_name= (names holding it), by offset and limit. */
    synchronized Resp topics(Req r, boolean search) {
        b.auth(r);
        String name = String.valueOf(r.param("topic_name"));
        List<JsonObject> list = t("topic").values().stream().filter(x -> !search || str(x, "topic_name").contains(name))
                .map(this::topicView).sorted(Comparator.comparingLong((JsonObject x) -> num(x, "post_count")).reversed())
                .collect(Collectors.toList());
        return v2(obj("rows", slice(list, r)));
    }

    /** V4 topic/post/ (most praised first, by offset) and topic/post/latest/ (newest first, older than start). */
    synchronized Resp topicPosts(Req r, boolean latest) {
        Account a = b.auth(r);
        int topic = r.intParam("topic_id", 0);
        long start = latest ? r.longParam("start", 0) : 0;
        List<JsonObject> list = t("post").values().stream()
                .filter(p -> inTopic(p, topic) && (start <= 0 || p.get("create_timestamp").getAsLong() < start))
                .sorted(Comparator.comparingLong((JsonObject p) -> latest ? p.get("create_timestamp").getAsLong()
                        : num(p, "praise_count")).reversed()).map(p -> view(p, a)).collect(Collectors.toList());
        JsonArray rows = latest ? limit(list, r.intParam("limit", PAGE)) : slice(list, r);
        return v2(obj("rows", rows, "total", list.size()));
    }

    /** V3 post/search/ (key, id_lt, owner_block_id) and V4 search/: posts whose title or text holds the key, newest first. */
    synchronized Resp search(Req r) {
        Account a = b.auth(r);
        String key = String.valueOf(r.param("key")).trim();
        int idLt = r.intParam("id_lt", 0);
        Integer block = r.intParam("owner_block_id", 0) > 0 ? r.intParam("owner_block_id", 0) : null;
        List<JsonObject> list = t("post").values().stream()
                .filter(p -> !key.isEmpty() && (str(p, "content").contains(key) || str(p, "title").contains(key)))
                .filter(p -> (idLt <= 0 || num(p, "id") < idLt) && (block == null || inTopic(p, block)))
                .sorted(Comparator.comparingInt((JsonObject p) -> num(p, "id")).reversed())
                .map(p -> view(p, a)).collect(Collectors.toList());
        return v2(obj("posts", limit(list, PAGE)));
    }

    /**
     * V4 new/msg/ (NewLikeerOrCollectionerBody): ty "fan" lists who followed the caller, "praise_collection" who
     * praised (ty 0) or collected (ty 1) the caller's posts; newest first, ids below lt, count at most.
     */
    synchronized Resp newMessages(Req r) {
        Account a = b.auth(r);
        boolean fans = "fan".equals(r.param("ty"));
        int lt = r.intParam("lt", 0);
        List<JsonObject> list = new ArrayList<>();
        if (fans) {
            for (JsonObject f : t("follow").values()) {
                if (num(f, "idol") == a.kiwiUserId) list.add(newMessage(f, num(f, "fan"), "", null));
            }
        } else {
            for (String table : new String[]{"postPraise", "collection"}) {
                for (JsonObject x : t(table).values()) {
                    JsonObject p = t("post").get(num(x, "post_id"));
                    if (!ofMyPost(x, a)) continue;
                    list.add(newMessage(x, num(x, "user_id"), "postPraise".equals(table) ? "0" : "1", p));
                }
            }
        }
        list.removeIf(m -> lt > 0 && num(m, "id") >= lt);
        list.sort(Comparator.comparingInt((JsonObject m) -> num(m, "id")).reversed());
        return v2(obj("messages", limit(list, r.intParam("count", PAGE))));
    }

    /** The praises and collections of the caller's posts by others. */
    private Stream<JsonObject> actsOnMyPosts(Account a) {
        return Stream.concat(t("postPraise").values().stream(), t("collection").values().stream()).filter(x -> ofMyPost(x, a));
    }

    /** Whether a praise or collection is of the caller's post, by someone else. */
    private boolean ofMyPost(JsonObject x, Account a) {
        JsonObject p = t("post").get(num(x, "post_id"));
        return p != null && num(p, "owner_user_id") == a.kiwiUserId && num(x, "user_id") != a.kiwiUserId;
    }

    private JsonObject newMessage(JsonObject row, int from, String ty, JsonObject post) {
        return obj("id", String.valueOf(num(row, "id")), "ty", ty, "user_info", userById(from),
                "content", post == null ? "" : str(post, "summary"), "title", post == null ? "" : str(post, "title"),
                "post_id", post == null ? "" : String.valueOf(num(post, "id")),
                "create_time", row.has("create_timestamp") ? row.get("create_timestamp").getAsLong() : 0);
    }

    // ---------------------------------------------------------------- comments

    synchronized Resp comment(Req r) {
        Account a = b.auth(r);
        JsonObject p = post(r.intParam("to_post_id", 0));
        if (str(r.body, "content").trim().isEmpty() && str(r.body, "image_path").isEmpty()) {
            throw new Fail(400, 40011, "empty comment");
        }
        long level = t("aiyaComment").values().stream().filter(c -> num(c, "to_post_id") == num(p, "id")).count() + 1;
        JsonObject c = obj("level", level, "content", str(r.body, "content"),
                "resource_type", num(r.body, "comment_resource_type"), "resource", resource(r.body, "image_"),
                "to_post_id", num(p, "id"), "user", user(a), "owner_user_id", a.kiwiUserId,
                "create_timestamp", Backend.now(), "praise_count", 0, "sub_comment_count", 0);
        int id = b.newId();
        c.addProperty("id", id);
        t("aiyaComment").put(id, c);
        p.addProperty("comments_count", num(p, "comments_count") + 1);
        p.addProperty("last_reply_timestamp", Backend.now());
        message(num(p, "owner_user_id"), a, "post", p, c, p);
        return v2(c);
    }

    private JsonObject commentById(int id) {
        JsonObject c = t("aiyaComment").get(id);
        if (c == null) throw new Fail(404, 40004, "comment not found");
        return c;
    }

    private JsonObject commentView(JsonObject c, Account a) {
        JsonObject v = c.deepCopy();
        int id = num(c, "id");
        v.addProperty("isLike", t("praise").containsKey((a.kiwiUserId + "/" + id).hashCode()));
        // A comment comes with its first replies; the post screen asks for the rest (sub_comment_count) on demand.
        JsonArray subs = new JsonArray();
        t("subComment").values().stream().filter(s -> num(s, "to_comment_id") == id).limit(SUB_PREVIEW).forEach(subs::add);
        v.add("sub_comments", subs);
        return v;
    }

    /**
     * V3/V4 comment/: a post's comments by create_timestamp (order_by "-" newest first); count is the comments the
     * caller holds, and a time cursor (create_timestamp_gt/_lt) passes those it already has.
     */
    synchronized Resp comments(Req r) {
        Account a = b.auth(r);
        int postId = r.intParam("to_post_id", 0);
        post(postId);
        int idGt = r.intParam("id_gt", 0), idLt = r.intParam("id_lt", 0);
        long gt = r.longParam("create_timestamp_gt", 0), lt = r.longParam("create_timestamp_lt", 0);
        Integer owner = r.param("owner_user_id") == null ? null : r.intParam("owner_user_id", 0);
        List<JsonObject> list = new ArrayList<>();
        int passed = 0;
        for (JsonObject c : t("aiyaComment").values()) {
            int id = num(c, "id");
            long at = c.get("create_timestamp").getAsLong();
            if (num(c, "to_post_id") != postId || (owner != null && num(c, "owner_user_id") != owner)) continue;
            if ((idGt > 0 && id <= idGt) || (idLt > 0 && id >= idLt)) continue;
            if ((gt > 0 && at < gt) || (lt > 0 && at > lt)) {
                passed++;
                continue;
            }
            list.add(commentView(c, a));
        }
        Comparator<JsonObject> order = Comparator.comparingLong((JsonObject c) -> c.get("create_timestamp").getAsLong())
                .thenComparingInt(c -> num(c, "id"));
        list.sort(String.valueOf(r.param("order_by")).startsWith("-") ? order.reversed() : order);
        int held = Math.min(list.size(), Math.max(0, r.intParam("count", 0) - passed));
        return v2(obj("comments", limit(list.subList(held, list.size()), PAGE), "top_comments", new JsonArray(),
                "recommend_comments", new JsonArray()));
    }

    synchronized Resp getComment(Req r) {
        return v2(commentView(commentById(r.group(1)), b.auth(r)));
    }

    synchronized Resp deleteComment(Req r) {
        Account a = b.auth(r);
        JsonObject c = commentById(r.group(1));
        if (num(c, "owner_user_id") != a.kiwiUserId) throw new Fail(403, 40003, "not your comment");
        t("aiyaComment").remove(r.group(1));
        t("subComment").values().removeIf(s -> num(s, "to_comment_id") == r.group(1));
        JsonObject p = t("post").get(num(c, "to_post_id"));
        if (p != null) p.addProperty("comments_count", num(p, "comments_count") - 1);
        return v2(null);
    }

    synchronized Resp subComment(Req r) {
        Account a = b.auth(r);
        JsonObject c = commentById(r.intParam("to_comment_id", 0));
        if (str(r.body, "content").trim().isEmpty()) throw new Fail(400, 40011, "empty comment");
        JsonObject s = obj("to_post_id", num(c, "to_post_id"), "to_comment_id", num(c, "id"),
                "to_sub_comment_id", r.intParam("to_sub_comment_id", 0), "content", str(r.body, "content"),
                "user", user(a), "owner_user_id", a.kiwiUserId, "create_timestamp", Backend.now());
        int id = b.newId();
        s.addProperty("id", id);
        t("subComment").put(id, s);
        c.addProperty("sub_comment_count", num(c, "sub_comment_count") + 1);
        message(num(c, "owner_user_id"), a, "comment", c, s, t("post").get(num(c, "to_post_id")));
        return v2(s);
    }

    synchronized Resp subComments(Req r) {
        b.auth(r);
        int to = r.intParam("to_comment_id", 0), idGt = r.intParam("id_gt", 0);
        List<JsonObject> list = t("subComment").values().stream()
                .filter(s -> num(s, "to_comment_id") == to && num(s, "id") > idGt).collect(Collectors.toList());
        return v2(obj("sub_comments", Backend.page(list, r)));
    }

    synchronized Resp deleteSubComment(Req r) {
        Account a = b.auth(r);
        JsonObject s = t("subComment").get(r.group(1));
        if (s == null) throw new Fail(404, 40004, "comment not found");
        if (num(s, "owner_user_id") != a.kiwiUserId) throw new Fail(403, 40003, "not your comment");
        t("subComment").remove(r.group(1));
        JsonObject c = t("aiyaComment").get(num(s, "to_comment_id"));
        if (c != null) c.addProperty("sub_comment_count", num(c, "sub_comment_count") - 1);
        return v2(null);
    }

    synchronized Resp praise(Req r, boolean on) {
        Account a = b.auth(r);
        JsonObject c = commentById(r.intParam("comment_id", 0));
        int key = (a.kiwiUserId + "/" + num(c, "id")).hashCode();
        boolean had = t("praise").containsKey(key);
        if (on && !had) t("praise").put(key, obj("user_id", a.kiwiUserId, "comment_id", num(c, "id")));
        if (!on && had) t("praise").remove(key);
        if (on != had) c.addProperty("praise_count", num(c, "praise_count") + (on ? 1 : -1));
        if (on && !had) message(num(c, "owner_user_id"), a, "praise", c, obj("content", "赞了你的评论", "user", user(a)),
                t("post").get(num(c, "to_post_id")));
        return v2(null);
    }

    /** V3 all_comment/ (AiyaBudsCallBack): a user's comments and replies, newest first, older than create_timestamp_lt. */
    synchronized Resp buds(Req r) {
        b.auth(r);
        int owner = r.intParam("owner_user_id", 0);
        long lt = r.longParam("create_timestamp_lt", 0);
        List<JsonObject> list = new ArrayList<>();
        for (String table : new String[]{"aiyaComment", "subComment"}) {
            for (JsonObject c : t(table).values()) {
                long at = c.get("create_timestamp").getAsLong();
                if (num(c, "owner_user_id") != owner || (lt > 0 && at >= lt)) continue;
                JsonObject p = t("post").get(num(c, "to_post_id"));
                list.add(obj("id", num(c, "id"), "block_name", "", "target", p == null ? "" : str(p, "summary"),
                        "content", str(c, "content"), "create_timestamp", at, "to_comment_id", num(c, "to_comment_id")));
            }
        }
        list.sort(Comparator.comparingLong((JsonObject c) -> c.get("create_timestamp").getAsLong()).reversed());
        return v2(obj("comments", lt > 0 ? limit(list, r.intParam("limit", PAGE)) : Backend.page(list, r)));
    }

    // ---------------------------------------------------------------- boards, ranks and appeals

    /**
     * A board (AiyaBlock) is a topic as its posts make it: the topic's name, its posts' count and the newest one's time.
     * A post's board is its first topic.
     */
    private JsonObject block(int id) {
        JsonObject topic = t("topic").get(id);
        if (topic == null) throw new Fail(404, 40004, "block not found");
        List<JsonObject> posts = t("post").values().stream().filter(p -> inTopic(p, id)).collect(Collectors.toList());
        long newest = posts.stream().mapToLong(p -> p.get("create_timestamp").getAsLong()).max().orElse(0);
        return obj("id", id, "name", str(topic, "topic_name"), "desc", "", "new_post_count", posts.size(),
                "last_update_timestamp", newest);
    }

    /** V3 block/: the boards, most posts first. */
    synchronized Resp blocks(Req r) {
        b.auth(r);
        List<JsonObject> list = t("topic").keySet().stream().map(this::block)
                .sorted(Comparator.comparingInt((JsonObject x) -> num(x, "new_post_count")).reversed()).collect(Collectors.toList());
        return v2(obj("blocks", slice(list, r)));
    }

    /** V3 block/{id}/: the board with its newest posts (AiyaBlockDetail, AiyaBoardIntro). */
    synchronized Resp blockDetail(Req r) {
        Account a = b.auth(r);
        JsonObject block = block(r.group(1));
        JsonArray posts = new JsonArray();
        t("post").values().stream().filter(p -> inTopic(p, num(block, "id")))
                .sorted(Comparator.comparingLong((JsonObject p) -> p.get("create_timestamp").getAsLong()).reversed())
                .limit(3).forEach(p -> posts.add(view(p, a)));
        return v2(obj("block", block, "top_posts", posts, "post", posts.size() > 0 ? posts.get(0) : null));
    }

    /** V2 rank/?block_id=: the board's writers by posts' praise in it, with the caller's own place. */
    synchronized Resp rank(Req r) {
        Account a = b.auth(r);
        int blockId = num(block(r.intParam("block_id", 0)), "id");
        Map<Integer, Integer> credit = new java.util.HashMap<>();
        t("post").values().stream().filter(p -> inTopic(p, blockId))
                .forEach(p -> credit.merge(num(p, "owner_user_id"), 1 + num(p, "praise_count"), Integer::sum));
        List<Integer> order = credit.keySet().stream().sorted(Comparator.comparingInt((Integer u) -> credit.get(u)).reversed())
                .collect(Collectors.toList());
        JsonArray list = new JsonArray();
        for (int i = 0; i < order.size(); i++) list.add(rankRow(order.get(i), credit.get(order.get(i)), i + 1));
        user(a);
        JsonObject mine = rankRow(a.kiwiUserId, credit.getOrDefault(a.kiwiUserId, 0), order.indexOf(a.kiwiUserId) + 1);
        mine.addProperty("order_str", order.contains(a.kiwiUserId) ? String.valueOf(order.indexOf(a.kiwiUserId) + 1) : "-");
        return v2(obj("top_rank_list", list, "user_rank", mine));
    }

    private JsonObject rankRow(int userId, int credit, int order) {
        JsonObject u = userById(userId), avatar = u.getAsJsonObject("avatar");
        return obj("user_id", String.valueOf(userId), "full_username", str(u, "pre") + str(u, "suf"), "gender", num(u, "gender"),
                "avatar_host", avatar == null ? "" : str(avatar, "host"), "avatar_path", avatar == null ? "" : str(avatar, "path"),
                "total_credit", String.valueOf(credit), "order", order);
    }

    /** V2 appeal/: the appeal (the link's fields and the reason) is kept. */
    synchronized Resp appeal(Req r) {
        Account a = b.auth(r);
        if (str(r.body, "reason").trim().isEmpty()) throw new Fail(400, 40011, "empty appeal");
        JsonObject o = r.body.deepCopy();
        o.remove("access_token");
        o.addProperty("user_id", a.kiwiUserId);
        t("appeal").put(b.newId(), o);
        return v2(null);
    }

    // ---------------------------------------------------------------- community messages

    /** A message to the owner of what was commented, or of a praised comment (AiyaMessage), unless it is their own act. */
    private void message(int to, Account from, String kind, JsonObject target, JsonObject detail, JsonObject post) {
        if (to == from.kiwiUserId) return;
        int id = b.newId();
        t("aiyaMsg").put(id, obj("id", id, "to", to, "kind", kind, "is_read", false,
                "msg_to_type", "post".equals(kind) ? 1 : 2, "msg_to_id", num(target, "id"),
                "msg_to_content", content(target), "msg_content_detail", content(detail),
                "post", post == null ? null : obj("id", num(post, "id"), "title", str(post, "title"),
                        "content", str(post, "content"), "summary", str(post, "summary"), "user", post.get("user"),
                        "resource", post.get("resource")),
                "create_timestamp", Backend.now()));
    }

    private static JsonObject content(JsonObject o) {
        return obj("id", num(o, "id"), "level", num(o, "level"), "content", str(o, "content"),
                "summary", str(o, "summary"), "create_timestamp", o.has("create_timestamp") ? o.get("create_timestamp") : null,
                "user", o.get("user"));
    }

    /**
     * V3 message/: the caller's messages newer than timestamp and not yet handed over (only_count=1 leaves the list
     * out); the app keeps those it is given in its own database, so each is handed over once.
     */
    synchronized Resp messagesOfUser(Req r) {
        Account a = b.auth(r);
        long since = r.longParam("timestamp", 0);
        List<JsonObject> list = t("aiyaMsg").values().stream()
                .filter(m -> num(m, "to") == a.kiwiUserId && m.get("create_timestamp").getAsLong() > since && !m.has("delivered"))
                .collect(Collectors.toList());
        java.util.Collections.reverse(list);
        JsonArray arr = r.intParam("only_count", 0) == 1 ? new JsonArray() : limit(list, r.intParam("count", 20));
        arr.forEach(m -> t("aiyaMsg").get(num(m.getAsJsonObject(), "id")).addProperty("delivered", true));
        return v2(obj("message_count", list.size(), "messages", arr, "broadcast", new JsonArray(), "notices", new JsonArray()));
    }

    /**
     * V4 msg/count/: unread new fans and unread praises and collections of the caller's posts (what new/msg/ lists);
     * msg/read/ clears both. The message centre's rows are not among them: the app counts those from its own store.
     */
    synchronized Resp messageCount(Req r) {
        Account a = b.auth(r);
        long fans = t("follow").values().stream().filter(f -> num(f, "idol") == a.kiwiUserId && !f.has("read")).count();
        long prCo = actsOnMyPosts(a).filter(x -> !x.has("read")).count();
        return v2(obj("fans", fans, "pr_co", prCo));
    }

    synchronized Resp messagesRead(Req r) {
        Account a = b.auth(r);
        t("follow").values().stream().filter(f -> num(f, "idol") == a.kiwiUserId).forEach(f -> f.addProperty("read", true));
        actsOnMyPosts(a).forEach(x -> x.addProperty("read", true));
        return v2(null);
    }

    // ---------------------------------------------------------------- questions and answers

    /** Called when a diamond payment carries a question (PayWithDiamondExtraRequest.extra_data). */
    synchronized void createQuestion(Account a, String extraData, int price) {
        JsonObject q = new JsonParser().parse(extraData).getAsJsonObject();
        if (str(q, "content").trim().isEmpty()) throw new Fail(400, 40011, "empty question");
        user(a);
        int id = b.newId();
        t("question").put(id, obj("id", id, "question_id", id, "content", str(q, "content"), "reward", num(q, "reward"),
                "price", price, "is_anonymity", num(q, "is_anonymity"), "seal_user_id", a.id, "kiwi_user_id", a.kiwiUserId,
                "gender", a.gender, "avatar", obj("host", a.avatarHost, "path", a.avatarPath),
                "create_time", Backend.now(), "answer_count", 0, "is_accept", 0, "accept_answer_id", 0));
    }

    /** seal/diamond?reward=: the charge of a question (no service charge here) and the caller's diamonds from the pay side. */
    synchronized Resp questionCharge(Req r) {
        Account a = b.auth(r);
        int reward = r.intParam("reward", 0);
        if (reward < 5) throw new Fail(400, 40015, "reward under 5 diamonds");
        JsonObject asset = t("diamonds").get(a.kiwiUserId);
        return ok(obj("reward", reward, "service_charge", 0, "diamond_amount", asset == null ? 0 : num(asset, "amount")));
    }

    /** The diamonds a question costs: the price its extra data names (reward and charge), else the product's. */
    int questionPrice(String extraData, int productPrice) {
        int price = num(new JsonParser().parse(extraData).getAsJsonObject(), "price");
        return price > 0 ? price : productPrice;
    }

    /** The writer's community name as question and answer items carry it (QAItem.lover_marks). */
    private JsonObject withMarks(JsonObject item) {
        JsonObject v = item.deepCopy(), u = t("aiyaUser").get(num(item, "kiwi_user_id"));
        if (u != null) v.add("lover_marks", obj("prefix", str(u, "pre"), "male_postfix", str(u, "suf"), "female_postfix", str(u, "suf")));
        return v;
    }

    private JsonObject questionView(JsonObject q, Account a) {
        JsonObject v = withMarks(q);
        v.addProperty("is_me", num(q, "kiwi_user_id") == a.kiwiUserId ? 1 : 0);
        int accepted = num(q, "accept_answer_id");
        if (accepted > 0 && t("answer").containsKey(accepted)) v.add("accept_answer", answerView(t("answer").get(accepted), a));
        return v;
    }

    private JsonObject answerView(JsonObject ans, Account a) {
        JsonObject v = withMarks(ans);
        v.addProperty("is_me", num(ans, "kiwi_user_id") == a.kiwiUserId ? 1 : 0);
        v.addProperty("praise_status", t("answerPraise").containsKey((a.kiwiUserId + "/" + num(ans, "id")).hashCode()) ? 1 : 0);
        return v;
    }

    private JsonArray slice(List<JsonObject> list, Req r) {
        JsonArray arr = new JsonArray();
        list.stream().skip(Math.max(0, r.intParam("offset", 0))).limit(r.intParam("limit", 20)).forEach(arr::add);
        return arr;
    }

    private JsonObject question(int id) {
        JsonObject q = t("question").get(id);
        if (q == null) throw new Fail(404, 40004, "question not found");
        return q;
    }

    synchronized Resp questions(Req r) {
        Account a = b.auth(r);
        List<JsonObject> list = t("question").values().stream().filter(q -> num(q, "kiwi_user_id") != a.kiwiUserId)
                .map(q -> questionView(q, a)).collect(Collectors.toList());
        java.util.Collections.reverse(list);
        return ok(obj("questions", slice(list, r)));
    }

    synchronized Resp answers(Req r) {
        Account a = b.auth(r);
        JsonObject q = question(r.intParam("question_id", 0));
        List<JsonObject> list = t("answer").values().stream().filter(x -> num(x, "question_id") == num(q, "id"))
                .map(x -> answerView(x, a)).collect(Collectors.toList());
        if (r.intParam("order_type", 0) == 1) list.sort(Comparator.comparingLong((JsonObject x) -> num(x, "praise_count")).reversed());
        return ok(obj("question_info", questionView(q, a), "answers", slice(list, r)));
    }

    synchronized Resp answer(Req r) {
        Account a = b.auth(r);
        JsonObject q = question(r.intParam("question_id", 0));
        if (num(q, "kiwi_user_id") == a.kiwiUserId) throw new Fail(400, 40012, "cannot answer own question");
        if (str(r.body, "content").trim().isEmpty()) throw new Fail(400, 40011, "empty answer");
        user(a);
        int id = b.newId();
        t("answer").put(id, obj("id", id, "answer_id", id, "question_id", num(q, "id"), "question_content", str(q, "content"),
                "content", str(r.body, "content"), "is_anonymity", num(r.body, "is_anonymity"), "seal_user_id", a.id,
                "kiwi_user_id", a.kiwiUserId, "gender", a.gender, "avatar", obj("host", a.avatarHost, "path", a.avatarPath),
                "praise_count", 0, "status", 0, "create_time", Backend.now()));
        q.addProperty("answer_count", num(q, "answer_count") + 1);
        notify(num(q, "kiwi_user_id"), 1, q, a);
        return ok(null);
    }

    /** Only the asker accepts, once; the answer's writer is told. */
    synchronized Resp accept(Req r) {
        Account a = b.auth(r);
        JsonObject q = question(r.intParam("question_id", 0));
        JsonObject ans = t("answer").get(r.intParam("answer_id", 0));
        if (num(q, "kiwi_user_id") != a.kiwiUserId) throw new Fail(403, 40003, "not your question");
        if (ans == null || num(ans, "question_id") != num(q, "id")) throw new Fail(404, 40004, "answer not found");
        if (num(q, "is_accept") == 1) throw new Fail(400, 40013, "an answer is already accepted");
        q.addProperty("is_accept", 1);
        q.addProperty("accept_answer_id", num(ans, "id"));
        ans.addProperty("status", 1);
        notify(num(ans, "kiwi_user_id"), 2, q, a);
        return ok(null);
    }

    private void notify(int toKiwiUser, int type, JsonObject q, Account from) {
        int id = b.newId();
        t("qaMsg").put(id, obj("to", toKiwiUser, "msg_ty", type, "question_id", num(q, "id"),
                "question_seal_user_id", num(q, "seal_user_id"), "answer_seal_user_id", from.id,
                "answer_kiwi_user_id", from.kiwiUserId, "gender", from.gender, "is_read", 0, "is_me", 0,
                "is_anonymity", 0, "create_time", Backend.now(), "update_time", Backend.now()));
    }

    synchronized Resp goodAnswers(Req r) {
        Account a = b.auth(r);
        List<JsonObject> list = t("question").values().stream().filter(q -> num(q, "is_accept") == 1)
                .map(q -> questionView(q, a)).collect(Collectors.toList());
        return ok(obj("high_quality_answers", slice(list, r)));
    }

    synchronized Resp messages(Req r) {
        Account a = b.auth(r);
        JsonArray arr = new JsonArray();
        for (JsonObject m : t("qaMsg").values()) {
            if (num(m, "to") != a.kiwiUserId) continue;
            arr.add(m.deepCopy());
            m.addProperty("is_read", 1);
        }
        return ok(obj("msg_list", arr));
    }

    synchronized Resp myQuestions(Req r) {
        Account a = b.auth(r);
        List<JsonObject> list = t("question").values().stream().filter(q -> num(q, "kiwi_user_id") == a.kiwiUserId)
                .map(q -> questionView(q, a)).collect(Collectors.toList());
        return ok(obj("owner_questions", slice(list, r)));
    }

    synchronized Resp myAnswers(Req r) {
        Account a = b.auth(r);
        List<JsonObject> list = t("answer").values().stream().filter(x -> num(x, "kiwi_user_id") == a.kiwiUserId)
                .map(x -> answerView(x, a)).collect(Collectors.toList());
        return ok(obj("owner_answers", slice(list, r)));
    }

    synchronized Resp praiseAnswer(Req r) {
        Account a = b.auth(r);
        JsonObject ans = t("answer").get(r.intParam("answer_id", 0));
        if (ans == null) throw new Fail(404, 40004, "answer not found");
        int key = (a.kiwiUserId + "/" + num(ans, "id")).hashCode();
        boolean on = r.intParam("is_praise", 1) == 1, had = t("answerPraise").containsKey(key);
        if (on && !had) t("answerPraise").put(key, obj("user_id", a.kiwiUserId));
        if (!on && had) t("answerPraise").remove(key);
        if (on != had) ans.addProperty("praise_count", num(ans, "praise_count") + (on ? 1 : -1));
        return ok(null);
    }

    synchronized Resp accuse(Req r) {
        Account a = b.auth(r);
        JsonObject o = r.body.deepCopy();
        o.addProperty("from", a.kiwiUserId);
        t("accusation").put(b.newId(), o);
        return ok(null);
    }

    // ---------------------------------------------------------------- routes

    void register(BackendServer s) {
        s.route("POST", AIYA + "v3/user", this::putUser);
        s.route("PUT", AIYA + "v3/user/{n}", this::putUser);
        s.route("GET", AIYA + "v3/user/info", this::userInfos);
        s.route("GET", AIYA + "v3/user/profile", r -> v2(obj("user", user(b.auth(r)))));
        s.route("POST", AIYA + "v4/add/fan", r -> follow(r, true));
        s.route("POST", AIYA + "v4/cancle/fan", r -> follow(r, false));
        s.route("GET", AIYA + "v4/fans/list", this::fans);
        s.route("POST", AIYA + "v3/post", this::postV3);
        s.route("POST", AIYA + "v4/post", this::postV4);
        s.route("GET", AIYA + "v3/post", this::listPosts);
        s.route("GET", AIYA + "v4/post", this::listPosts);
        s.route("GET", AIYA + "v4/post/topic/recommend", r -> topics(r, false));
        s.route("GET", AIYA + "v4/post/topic", r -> topics(r, true));
        s.route("POST", AIYA + "v4/post/topic", this::createTopic);
        s.route("GET", AIYA + "v4/topic/post", r -> topicPosts(r, false));
        s.route("GET", AIYA + "v4/topic/post/latest", r -> topicPosts(r, true));
        s.route("POST", AIYA + "v3/post/search", this::search);
        s.route("GET", AIYA + "v4/search", this::search);
        s.route("POST", AIYA + "v4/new/msg", this::newMessages);
        s.route("GET", AIYA + "v3/all_comment", this::buds);
        s.route("GET", AIYA + "v3/block", this::blocks);
        s.route("GET", AIYA + "v3/block/{n}", this::blockDetail);
        s.route("GET", AIYA + "v2/rank", this::rank);
        s.route("POST", AIYA + "v2/appeal", this::appeal);
        s.route("GET", AIYA + "v4/favorite", this::followedPosts);
        s.route("GET", AIYA + "v3/post/{n}", this::getPost);
        s.route("GET", AIYA + "v4/post/{n}", this::getPost);
        s.route("POST", AIYA + "v4/praise/post", r -> praisePost(r, true));
        s.route("POST", AIYA + "v4/cancle/praise", r -> praisePost(r, false));
        s.route("GET", AIYA + "v4/comment", this::comments);
        s.route("GET", AIYA + "v4/user/base", this::userBase);
        s.route("GET", AIYA + "v4/mytree", r -> userPosts(r, "post"));
        s.route("GET", AIYA + "v4/user/collection", r -> userPosts(r, "collect"));
        s.route("GET", AIYA + "v4/prise/record", r -> userPosts(r, "praise"));
        s.route("POST", AIYA + "v2/accusation", this::accuseInCommunity);
        s.route("DELETE", AIYA + "v3/post/{n}", this::deletePost);
        s.route("POST", AIYA + "v2/collection/post", r -> collect(r, true));
        s.route("DELETE", AIYA + "v2/collection/post", r -> collect(r, false));
        s.route("POST", AIYA + "v3/comment", this::comment);
        s.route("GET", AIYA + "v3/comment", this::comments);
        s.route("GET", AIYA + "v3/comment/{n}", this::getComment);
        s.route("DELETE", AIYA + "v3/comment/{n}", this::deleteComment);
        s.route("POST", AIYA + "v3/subcomment", this::subComment);
        s.route("GET", AIYA + "v3/subcomment", this::subComments);
        s.route("DELETE", AIYA + "v3/subcomment/{n}", this::deleteSubComment);
        s.route("POST", AIYA + "v2/praise/comment", r -> praise(r, true));
        s.route("GET", AIYA + "v3/message", this::messagesOfUser);
        s.route("GET", AIYA + "v4/msg/count", this::messageCount);
        s.route("POST", AIYA + "v4/msg/read", this::messagesRead);
        s.route("DELETE", AIYA + "v2/praise/comment", r -> praise(r, false));

        String seal = "/client/seal/";
        s.route("GET", seal + "question", this::questions);
        s.route("GET", seal + "diamond", this::questionCharge);
        s.route("GET", seal + "answer", this::answers);
        s.route("POST", seal + "answer", this::answer);
        s.route("POST", seal + "accept", this::accept);
        s.route("GET", seal + "accept", this::goodAnswers);
        s.route("GET", seal + "msg", this::messages);
        s.route("GET", seal + "owner", this::myQuestions);
        s.route("POST", seal + "owner", this::myAnswers);
        s.route("POST", seal + "praise", this::praiseAnswer);
        s.route("POST", seal + "accuse", this::accuse);
    }
}
