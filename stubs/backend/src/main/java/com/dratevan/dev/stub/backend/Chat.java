/*
 * Stand-in for the chat's side of the app's backend: the couple's chat history (the messages the Rongcloud
 * stand-in routes here), the draw-and-guess game and its contributed words, and what the server's catalogue
 * holds: sticker packages, the daily quote, recommended apps and the homeland config (Games.java reads its
 * films). The catalogue is chat.json (Backend.dataFile: keys "packages", "quotes", "apps", "videos",
 * "homeland"); a key it lacks is an empty list. Data live in Backend's tables.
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

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

class Chat {
    private static final String V2 = Backend.V2;
    private static final int GUESS_ROUNDS = 8;
    private final Backend b;

    Chat(Backend backend) {
        b = backend;
    }

    private JsonElement catalogue(String key, JsonElement empty) throws IOException {
        JsonObject file = b.dataFile("chat.json");
        JsonElement e = file == null ? null : file.get(key);
        return e == null ? empty : e;
    }

    // ---------------------------------------------------------------- chat history

    /** A message the IM service routes here: {from_id, target_id, classname, content, time (ms)}, kept for the couple. */
    synchronized Resp route(Req r) {
        Account from = b.byKiwiId.get(num(r.body, "from_id"));
        if (from == null || from.partner == null || from.partner.kiwiUserId != num(r.body, "target_id")) {
            throw new Fail(400, 40001, "not a couple's message");
        }
        int id = b.newId();
        b.table("chatMessage").put(id, obj("id", id, "lover_id", from.loverId, "target_id", num(r.body, "target_id"),
                "from_id", from.kiwiUserId, "classname", str(r.body, "classname"), "content", str(r.body, "content"),
                "time", r.body.get("time").getAsLong() / 1000));
        return ok(null);
    }

    /** ChatHistoryMessageCallback: the couple's 20 newest messages before time_lt (seconds), newest (then last kept) first. */
    synchronized Resp history(Req r) {
        Account a = b.paired(r);
        if (a.loverId != r.group(1)) throw new Fail(403, 40003, "not this couple");
        long before = r.longParam("time_lt", Long.MAX_VALUE);
        JsonArray list = new JsonArray();
        b.table("chatMessage").values().stream()
                .filter(m -> num(m, "lover_id") == a.loverId && m.get("time").getAsLong() < before)
                .sorted(Comparator.comparingLong((JsonObject m) -> m.get("time").getAsLong())
                        .thenComparingInt(m -> num(m, "id")).reversed())
                .limit(20).forEach(list::add);
        return v2(obj("messages", list));
    }

    // ---------------------------------------------------------------- draw and guess

    /** GuessWorldCallBack: a word the user gives to the game, kept as unreviewed (status 0). */
    synchronized Resp contributeWord(Req r) {
        Account a = b.auth(r);
        if (str(r.body, "name").isEmpty()) throw new Fail(400, 40001, "word is empty");
        int id = b.newId();
        JsonObject w = obj("id", id, "name", str(r.body, "name"), "tip1", str(r.body, "tip1"), "tip2",
                str(r.body, "tip2"), "status", 0, "owner_user_name", str(r.body, "username"),
                "owner_user_id", a.kiwiUserId, "create_timestamp", Backend.now());
        b.table("guessWord").put(id, w);
        return v2(obj("word", w));
    }

    /** GuessWordUserCallBack: the words a user gave, newest first. */
    synchronized Resp userWords(Req r) {
        b.auth(r);
        List<JsonObject> words = new ArrayList<>();
        for (JsonObject w : b.table("guessWord").values()) if (num(w, "owner_user_id") == r.group(1)) words.add(0, w);
        return v2(obj("words", Backend.page(words, r)));
    }

    /** GuessCallBack: a new game of eight rounds over the words given so far (two a round; fewer make no full game). */
    synchronized Resp startGuess(Req r) {
        b.paired(r);
        JsonArray items = new JsonArray();
        b.table("guessWord").values().stream().limit(GUESS_ROUNDS * 2).forEach(w ->
                items.add(obj("name", str(w, "name"), "tip1", str(w, "tip1"), "tip2", str(w, "tip2"))));
        return v2(obj("id", UUID.randomUUID().toString().substring(0, 7), "duration", 60, "round", GUESS_ROUNDS,
                "time_weight", 0.2, "items", items));
    }

    // ---------------------------------------------------------------- catalogue

    /** QuoteCallBack: the quote dated on the given day, else one by the day's number; is_favorite from the user's quotes. */
    synchronized Resp quoteOfDay(Req r) throws IOException {
        Account a = b.auth(r);
        JsonArray quotes = catalogue("quotes", new JsonArray()).getAsJsonArray();
        if (quotes.size() == 0) return v2(null);
        String date = String.valueOf(r.param("date"));
        JsonObject quote = null;
        for (JsonElement q : quotes) if (date.equals(str(q.getAsJsonObject(), "date"))) quote = q.getAsJsonObject();
        if (quote == null) {
            long day = date.matches("\\d{4}-\\d{2}-\\d{2}") ? LocalDate.parse(date).toEpochDay() : Backend.now() / 86400;
            quote = quotes.get((int) Math.floorMod(day, quotes.size())).getAsJsonObject();
        }
        int id = num(quote, "id");
        boolean kept = b.table("quote").values().stream()
                .anyMatch(q -> num(q, "owner_user_id") == a.kiwiUserId && num(q, "quote_id") == id);
        return v2(obj("id", id, "image_url", str(quote, "image_url"), "url", str(quote, "url"), "is_favorite", kept ? 1 : 0));
    }

    /** QuoteFavoriteCallback: the quote dialog's favourite button keeps the quote, or lets it go when it is kept. */
    synchronized Resp favouriteQuote(Req r) {
        Account a = b.paired(r);
        if (a.kiwiUserId != r.group(1)) throw new Fail(403, 40003, "not this user");
        int quoteId = num(r.body, "quote_id");
        boolean kept = b.table("quote").values().removeIf(q -> num(q, "owner_user_id") == a.kiwiUserId
                && num(q, "quote_id") == quoteId);
        if (!kept) {
            int id = b.newId();
            b.table("quote").put(id, obj("id", id, "quote_id", quoteId, "owner_user_id", a.kiwiUserId,
                    "create_timestamp", Backend.now()));
        }
        return v2(obj("is_favorite", kept ? 0 : 1));
    }

    /** UserFavQuoteCallBack: the quotes the user keeps, each with the catalogue's id and image_url. */
    synchronized Resp favouriteQuotes(Req r) throws IOException {
        Account a = b.paired(r);
        if (a.kiwiUserId != r.group(1)) throw new Fail(403, 40003, "not this user");
        List<JsonObject> kept = new ArrayList<>();
        for (JsonElement e : catalogue("quotes", new JsonArray()).getAsJsonArray()) {
            JsonObject q = e.getAsJsonObject();
            if (b.table("quote").values().stream().anyMatch(f -> num(f, "owner_user_id") == a.kiwiUserId
                    && num(f, "quote_id") == num(q, "id"))) kept.add(obj("id", num(q, "id"), "image_url", str(q, "image_url")));
        }
        return v2(obj("quotes", Backend.page(kept, r)));
    }

    void register(BackendServer s) {
        s.route("POST", "/rong/message/route", this::route);
        s.route("GET", V2 + "lover/{n}/chat_messages", this::history);
        s.route("POST", V2 + "game/drawsth/start", this::startGuess);
        s.route("POST", V2 + "game/drawsth/user/words", this::contributeWord);
        s.route("GET", V2 + "game/drawsth/user/{n}/words", this::userWords);
        s.route("GET", V2 + "package/expression", r -> {
            b.auth(r);
            return v2(obj("packages", catalogue("packages", new JsonArray())));
        });
        s.route("GET", V2 + "quote/oneday", this::quoteOfDay);
        s.route("GET", V2 + "marketing/apps", r -> {
            b.auth(r);
            return v2(catalogue("apps", obj("ANDROID", new JsonArray())));
        });
        s.route("GET", "/client/homeland/config/init_in_app", r -> ok(catalogue("homeland", obj("fixGame", false, "packageZipUrl", ""))));
    }
}
