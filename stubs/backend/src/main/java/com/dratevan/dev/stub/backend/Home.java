/*
 * Stand-in for the home page's data (LoveNoteApiService.homeDataInfo, V2 discover/home_data/, HomeDataResponse):
 * the couple's days together, notes, album pictures and anniversaries as the home tab's buttons (Plugin), and the
 * pictures of their latest notes as its banner blocks (Block); and for the note list's buttons (feedPageInfo, V2
 * discover/feed_page/, FeedPageInfo): the album, anniversaries and dates with their counts. Computed from Backend's
 * tables on each request.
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
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.List;

class Home {
    /** Banner blocks: the pictures of this many latest notes with pictures. */
    static final int BLOCKS = 5;
    private final Backend b;

    Home(Backend backend) {
        b = backend;
    }

    /** Days since the love date (or the pairing when none is set), the day itself counted as the first. */
    long daysTogether(Account a) {
        String fell = str(b.table("lover").get(a.loverId), "fell_in_love_date_time");
        LocalDate from = fell.matches("\\d{4}-\\d{2}-\\d{2}.*") ? LocalDate.parse(fell.substring(0, 10))
                : Instant.ofEpochSecond(a.bindTime).atZone(ZoneId.systemDefault()).toLocalDate();
        return ChronoUnit.DAYS.between(from, LocalDate.now()) + 1;
    }

    private static JsonObject button(String title, String url, String code, String desc) {
        return obj("title", title, "url", url, "code", code, "icon", "", "desc", desc);
    }

    synchronized Resp homeData(Req r) {
        Account a = b.paired(r);
        List<JsonObject> notes = b.coupleNotes(a);
        JsonArray blocks = new JsonArray();
        int pictures = 0;
        for (JsonObject n : notes) {
            JsonArray images = n.getAsJsonObject("resource").getAsJsonArray("images");
            pictures += images.size();
            if (images.size() == 0 || blocks.size() >= BLOCKS) continue;
            JsonObject first = images.get(0).getAsJsonObject();
            String host = str(first, "host");
            blocks.add(obj("title", str(n.getAsJsonObject("resource"), "content"),
                    "icon", (host.contains("://") ? host : "http://" + host) + "/" + str(first, "path"),
                    "url", "lianaiji://open.note?id=" + num(n, "id"), "code", "note_" + num(n, "id")));
        }
        long favorites = owned("favorite", a);
        JsonArray buttons = new JsonArray();
        buttons.add(button("在一起" + daysTogether(a) + "天", "lianaiji://open.favorite", "days", ""));
        buttons.add(button("记事 " + notes.size(), "lianaiji://open.note", "note", notes.size() + "篇"));
        buttons.add(button("相册 " + pictures, "lianaiji://open.album", "album", pictures + "张"));
        buttons.add(button("纪念日 " + favorites, "lianaiji://open.favorite", "favorite", favorites + "个"));
        buttons.add(button("聊天", "lianaiji://open.chat", "chat", ""));
        return v2(obj("buttons", buttons, "blocks", blocks));
    }

    private long owned(String table, Account a) {
        return b.table(table).values().stream().filter(f -> num(f, "owner_lover_id") == a.loverId).count();
    }

    synchronized Resp feedPage(Req r) {
        Account a = b.paired(r);
        int pictures = 0;
        for (JsonObject n : b.coupleNotes(a)) pictures += n.getAsJsonObject("resource").getAsJsonArray("images").size();
        long favorites = owned("favorite", a), dates = owned("dating", a);
        JsonArray buttons = new JsonArray();
        buttons.add(button("相册 " + pictures, "lianaiji://open.album", "album", pictures + "张"));
        buttons.add(button("纪念日 " + favorites, "lianaiji://open.favorite", "favorite", favorites + "个"));
        buttons.add(button("约会 " + dates, "lianaiji://open.dating", "dating", dates + "次"));
        return v2(obj("buttons", buttons));
    }

    void register(BackendServer s) {
        s.route("GET", Backend.V2 + "discover/home_data", this::homeData);
        s.route("GET", Backend.V2 + "discover/feed_page", this::feedPage);
    }
}
