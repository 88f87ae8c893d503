/*
 * Stand-in for the app's date-guide backend (AiyaApiServiceV2 on api.example/api/v2/: recommendations sent as
 * dating drafts, the where-to-date guides of a city and of the other cities, the banner answer with the cities and
 * banners), for the romantic topic machine (LoveNoteApiService V2 discover/romantic/) and for show-off love's
 * counts (user/{id}/stats/). Every recommendation a user sends is a guide of the city it names; the topics are those
 * guides, newest first; the counts are those of the couple's notes, anniversaries and dates. Data live in Backend's
 * tables.
 */
package com.dratevan.dev.stub.backend;

import static com.dratevan.dev.stub.backend.Backend.num;
import static com.dratevan.dev.stub.backend.Backend.obj;
import static com.dratevan.dev.stub.backend.Backend.str;
import static com.dratevan.dev.stub.backend.Backend.v2;

import com.dratevan.dev.stub.backend.Backend.Account;
import com.dratevan.dev.stub.backend.BackendServer.Req;
import com.dratevan.dev.stub.backend.BackendServer.Resp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class Dating {
    private final Backend b;

    Dating(Backend backend) {
        b = backend;
    }

    private Map<Integer, JsonObject> drafts() {
        return b.table("datingDraft");
    }

    /** dating/draft/ (DatingNoteBody): the recommendation, kept with its sender and day. */
    synchronized Resp postDraft(Req r) {
        Account a = b.auth(r);
        String images = str(r.body, "images");
        int id = b.newId();
        drafts().put(id, obj("id", id, "owner_user_id", a.kiwiUserId, "store_name", str(r.body, "store_name"),
                "where", str(r.body, "where"), "content", str(r.body, "content"), "qq", str(r.body, "qq"),
                "image", images.split(",")[0], "create_timestamp", Backend.now()));
        return v2(null);
    }

    synchronized Resp listDrafts(Req r) {
        Account a = b.auth(r);
        JsonArray list = new JsonArray();
        for (JsonObject d : drafts().values()) {
            if (num(d, "owner_user_id") == a.kiwiUserId) list.add(obj("title", str(d, "store_name"), "when", day(d)));
        }
        return v2(obj("drafts", list));
    }

    private static String day(JsonObject d) {
        return Instant.ofEpochSecond(num(d, "create_timestamp")).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    /** DatingWhereGuidesType; the id orders the guides, newest first, and is the paging score. */
    private static JsonObject guide(JsonObject d) {
        return obj("id", num(d, "id"), "title", str(d, "store_name"), "image", str(d, "image"), "why", str(d, "content"),
                "where", str(d, "where"), "when", day(d), "read_count", 0, "themes", "", "score", String.valueOf(num(d, "id")));
    }

    /** Guides that pass the filter, below score_lt, newest first, at most limit. */
    private JsonArray guides(Req r, Predicate<JsonObject> filter) {
        b.auth(r);
        String lt = r.param("score_lt");
        double below = lt == null || lt.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(lt);
        List<JsonObject> all = new ArrayList<>(drafts().values());
        JsonArray list = new JsonArray();
        for (int i = all.size() - 1; i >= 0 && list.size() < r.intParam("limit", 10); i--) {
            JsonObject d = all.get(i);
            if (num(d, "id") < below && filter.test(d)) list.add(guide(d));
        }
        return list;
    }

    private static boolean inCity(JsonObject d, Req r) {
        String city = r.param("city_name");
        return city != null && !city.isEmpty() && str(d, "where").contains(city);
    }

    synchronized Resp cityGuides(Req r) {
        return v2(obj("guides", guides(r, d -> inCity(d, r))));
    }

    synchronized Resp otherGuides(Req r) {
        return v2(obj("guides", guides(r, d -> !inCity(d, r))));
    }

    /** DatingWhereListCallBack: the cities recommendations named, the city's guides with a picture as banners. */
    synchronized Resp banner(Req r) {
        b.auth(r);
        Map<String, Integer> cities = new LinkedHashMap<>();
        JsonArray banners = new JsonArray();
        for (JsonObject d : drafts().values()) {
            cities.putIfAbsent(str(d, "where"), num(d, "id"));
            if (inCity(d, r) && !str(d, "image").isEmpty()) {
                banners.add(obj("id", num(d, "id"), "imageUrl", str(d, "image"), "jumpUrl", guideLink(d)));
            }
        }
        JsonArray cityList = new JsonArray();
        cities.forEach((name, id) -> cityList.add(obj("id", id, "name", name)));
        return v2(obj("banners", banners, "cities", cityList, "types", new JsonArray()));
    }

    /** The app's own link to a guide's page (UrlLocalSpan: lianaiji://open.dating_guide?id=). */
    private static String guideLink(JsonObject d) {
        return "lianaiji://open.dating_guide?id=" + num(d, "id");
    }

    /** DiscoverRomanticCallBack: the guides as topics, newest first, by page and limit. */
    synchronized Resp romantic(Req r) {
        b.auth(r);
        List<JsonObject> all = new ArrayList<>(drafts().values());
        List<JsonObject> topics = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject d = all.get(i);
            topics.add(obj("title", str(d, "store_name"), "icon", str(d, "image"),
                    "pub_timestamp", num(d, "create_timestamp"), "url", guideLink(d)));
        }
        return v2(obj("topics", Backend.page(topics, r)));
    }

    /** ShowoffStatsCallBack: the couple's notes, by kind (resource_type 2 pictures, 3 voice, 4 video) and pictures; the partner's last sign-in. */
    synchronized Resp stats(Req r) {
        Account a = b.paired(r);
        int[] kinds = new int[5];
        int notes = 0, images = 0;
        for (JsonObject n : b.table("note").values()) {
            if (num(n, "owner_lover_id") != a.loverId) continue;
            notes++;
            kinds[Math.max(0, Math.min(4, num(n, "resource_type")))]++;
            images += n.getAsJsonObject("resource").getAsJsonArray("images").size();
        }
        return v2(obj("stats", obj("note_count", notes, "image_count", images, "audio_count", kinds[3],
                "video_count", kinds[4], "favorite_count", couples(a, "favorite"), "dating_count", couples(a, "dating")),
                "jump_text", lastLogin(a.partner)));
    }

    /** The row under the sign-in count: when the partner last signed in. */
    private static String lastLogin(Account partner) {
        return partner.nickname + " 上次登录 " + Instant.ofEpochSecond(partner.lastLogin).atZone(ZoneId.systemDefault())
                .toLocalDateTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    private int couples(Account a, String kind) {
        return (int) b.table(kind).values().stream().filter(o -> num(o, "owner_lover_id") == a.loverId).count();
    }

    void register(BackendServer s) {
        String aiya = Community.AIYA + "v2/";
        s.route("POST", aiya + "dating/draft", this::postDraft);
        s.route("GET", aiya + "dating/draft", this::listDrafts);
        s.route("GET", aiya + "dating/guide", this::cityGuides);
        s.route("GET", aiya + "dating/guide/other", this::otherGuides);
        s.route("GET", aiya + "dating/banner", this::banner);
        s.route("GET", Backend.V2 + "discover/romantic", this::romantic);
        s.route("GET", Backend.V2 + "user/{n}/stats", this::stats);
    }
}
