/*
 * Stand-in for the app's own backend logic behind SingleService (accounts, SMS codes, bind codes,
 * pairing), LoveNoteApiService V2 (notes, comments, album, anniversaries, dates, quotes, say-love
 * check-ins, Rongcloud tokens, new-message notices), the account-service contents, ads, activation,
 * pop-ups, love status and home background, QiNiuService upload tokens with the upload itself, and
 * PayService (orders stay unpaid; the product list is read from products.json), and the pages the app opens on
 * its own hosts. The operator's files (products.json, contents.json, chat.json, challenge_*.json,
 * checklist_templates.json) are read from the data folder, else the plain ones shipped with the stand-in
 * (resources data/, whose pictures it serves itself under /files/). Data live in memory; uploads are written
 * under the data folder. Paths, parameters and JSON fields follow the app's Retrofit interfaces and beans.
 */
package com.dratevan.dev.stub.backend;

import com.dratevan.dev.stub.backend.BackendServer.Fail;
import com.dratevan.dev.stub.backend.BackendServer.Req;
import com.dratevan.dev.stub.backend.BackendServer.Resp;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

public class Backend {
    static final String V2 = "/api\\.lovenote\\.example/api/v2/";
    static final String V3 = "/api\\.lovenote\\.example/api/v3/";
    static final int SINGLE = 10, BIND = 20, INITIATIVE_REMOVE_BIND = 30, PASSIVE_REMOVE_BIND = 31;
    static final long BIND_CODE_TTL = 24 * 3600;
    /** ret codes the app's ApiHelper acts on: refresh the token, or stay silent for an unpaired account. */
    static final int AUTH_TOKEN_EXPIRED = 20105, ACCOUNT_NOT_BIND = 40010;

    static class Account {
        int id;
        int kiwiUserId;
        String telephone, password, nickname = "", birthday = "";
        int gender, birthdayType, status = SINGLE;
        String avatarHost = "", avatarPath = "";
        long createTime = now();
        String bindCode;
        long bindCodeExpire;
        int loverId;
        Account partner, formerPartner;
        int formerLoverId;
        long bindTime, removeBindTime;
        /** When a token was last issued to the account (sign-up or sign-in). */
        long lastLogin;
    }

    final Path dataDir;
    /** Where the stand-in answers (set once it listens); the shipped files name it as {backend}. */
    String address = "";
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;
    private final Map<String, Account> byPhone = new LinkedHashMap<>();
    final Map<Integer, Account> byKiwiId = new LinkedHashMap<>();
    private final Map<String, Account> byToken = new LinkedHashMap<>();
    private final Map<String, Account> byRefreshToken = new LinkedHashMap<>();
    private final Map<String, Integer> smsCodes = new LinkedHashMap<>();
    /** Notes, comments, anniversaries, dates, quotes, check-ins, orders: each kind in its own table. */
    private final Map<String, Map<Integer, JsonObject>> tables = new LinkedHashMap<>();

    private final Community community = new Community(this);
    private final Checkin checkin = new Checkin(this);
    private final Chat chat = new Chat(this);

    public Backend(Path dataDir) {
        this.dataDir = dataDir;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    synchronized int newId() {
        return nextId++;
    }

    Map<Integer, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    static Resp ok(JsonElement json) {
        return new Resp(200, json == null ? new JsonObject() : json);
    }

    /** LoveNoteApiService answers: BaseJsonType {ret, msg, data}. */
    static Resp v2(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", 0);
        o.addProperty("msg", "");
        if (data != null) o.add("data", data);
        return ok(o);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    /** An operator file: the data folder's, else the one shipped with the stand-in; null without either. */
    JsonObject dataFile(String name) throws IOException {
        Path f = dataDir.resolve(name);
        byte[] bytes = Files.exists(f) ? Files.readAllBytes(f) : shipped("data/" + name);
        if (bytes == null) return null;
        String text = new String(bytes, StandardCharsets.UTF_8);
        return new JsonParser().parse(Files.exists(f) ? text : text.replace("{backend}", address)).getAsJsonObject();
    }

    /** A file shipped with the stand-in (its resources), or null. */
    static byte[] shipped(String name) throws IOException {
        try (java.io.InputStream in = Backend.class.getResourceAsStream("/" + name)) {
            return in == null ? null : BackendServer.readAll(in);
        }
    }

    /** A shipped file as the answer: a page (pages/*.html) or a picture (files/*). */
    static Resp shippedFile(String name) throws IOException {
        byte[] bytes = name.contains("..") ? null : shipped(name);
        if (bytes == null) throw new Fail(404, 404, "no such file");
        return new Resp(200, null, bytes, name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".zip") ? "application/zip" : "image/png");
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : (int) e.getAsDouble();
    }

    // ---------------------------------------------------------------- accounts

    synchronized Account auth(Req req) {
        Account a = byToken.get(req.token());
        if (a == null) throw new Fail(401, AUTH_TOKEN_EXPIRED, "access_token invalid");
        return a;
    }

    synchronized Account paired(Req req) {
        Account a = auth(req);
        if (a.partner == null) throw new Fail(403, ACCOUNT_NOT_BIND, "account not bound");
        return a;
    }

    private JsonObject issueToken(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        byToken.put(token, a);
        byRefreshToken.put(refresh, a);
        a.lastLogin = now();
        return obj("token", token, "refresh_token", refresh, "expires_in", 30 * 24 * 3600, "user_id", a.kiwiUserId);
    }

    private static int isEnter(Account a) {
        return a.status == BIND ? 1 : 0;
    }

    private static JsonObject avatar(Account a) {
        return obj("host", a.avatarHost, "path", a.avatarPath);
    }

    private JsonObject singleInfo(Account a) {
        return obj("id", a.id, "avatar_id", 0, "nickname", a.nickname, "telephone", a.telephone, "gender", a.gender,
                "status", a.status, "birthday", a.birthday, "create_time", a.createTime, "is_enter", isEnter(a),
                "kiwi_user_id", a.kiwiUserId, "kiwi_lover_id", a.loverId, "avatar", avatar(a),
                "birthday_type", a.birthdayType);
    }

    private void checkCode(String phone, int code) {
        Integer issued = smsCodes.get(phone);
        if (issued == null || issued != code) throw new Fail(400, 10002, "verification code wrong");
    }

    private static String phone(Req req) {
        String phone = req.param("telephone");
        if (phone == null || !phone.matches("\\+?\\d{5,15}")) throw new Fail(400, 10001, "telephone invalid");
        return phone;
    }

    /** SingleService.checkTelephone: before registering, the number must be valid and not taken. */
    synchronized Resp checkTelephone(Req req) {
        if (byPhone.containsKey(phone(req))) throw new Fail(400, 10003, "telephone already registered");
        return ok(null);
    }

    /** V3 account/verify_code/: issues the SMS code (written to the log; the tests read it with smsCode). */
    synchronized Resp sendSmsCode(Req req) {
        String phone = phone(req);
        boolean registered = byPhone.containsKey(phone);
        boolean newNumber = java.util.Arrays.asList("register", "bind", "change_telephone").contains(req.param("source"));
        if (newNumber && registered) throw new Fail(400, 10003, "telephone already registered");
        if (!newNumber && !registered) throw new Fail(400, 10005, "account not found");
        int code = 100000 + random.nextInt(900000);
        smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return v2(null);
    }

    synchronized Resp checkSmsCode(Req req) {
        checkCode(phone(req), req.intParam("code", -1));
        return v2(null);
    }

    synchronized Resp checkVerifyCode(Req req) {
        checkCode(req.param("telephone"), req.intParam("verification_code", -1));
        return ok(null);
    }

    synchronized Resp register(Req req) {
        String phone = req.param("telephone");
        checkCode(phone, req.intParam("verification_code", -1));
        if (byPhone.containsKey(phone)) throw new Fail(400, 10003, "telephone already registered");
        String password = req.param("password");
        if (password == null || password.length() < 6) throw new Fail(400, 10004, "password too short");
        Account a = new Account();
        a.id = newId();
        a.kiwiUserId = newId();
        a.telephone = phone;
        a.password = password;
        a.nickname = req.param("nickname") == null ? "" : req.param("nickname");
        a.gender = req.intParam("gender", 0);
        a.birthday = req.param("birthday") == null ? "" : req.param("birthday");
        a.birthdayType = req.intParam("birthday_type", 0);
        a.avatarHost = req.param("avatar_host") == null ? "" : req.param("avatar_host");
        a.avatarPath = req.param("avatar_path") == null ? "" : req.param("avatar_path");
        byPhone.put(phone, a);
        byKiwiId.put(a.kiwiUserId, a);
        smsCodes.remove(phone);
        newBindCode(a);
        return ok(obj("gender", a.gender, "id", a.id, "kiwi_user_id", a.kiwiUserId, "token", issueToken(a),
                "is_enter", isEnter(a), "bind_code", a.bindCode));
    }

    synchronized Resp login(Req req) {
        String grant = req.param("grant_type");
        Account a;
        if ("refresh_token".equals(grant)) {
            a = byRefreshToken.remove(req.param("refresh_token"));
            if (a == null) throw new Fail(401, 10006, "refresh_token invalid");
        } else if ("password".equals(grant)) {
            a = byPhone.get(req.param("email_or_phone"));
            if (a == null) throw new Fail(400, 10005, "account not found");
            if (!a.password.equals(req.param("password"))) throw new Fail(400, 10007, "password wrong");
        } else {
            throw new Fail(400, 10008, "grant_type not supported");
        }
        JsonObject user = obj("is_enter", isEnter(a), "lovers_id", a.loverId,
                "male_id", maleOf(a) == null ? 0 : maleOf(a).kiwiUserId,
                "female_id", femaleOf(a) == null ? 0 : femaleOf(a).kiwiUserId,
                "user_type", "single", "single_user_id", a.id, "single_user_status", a.status,
                "kiwi_user_id", a.kiwiUserId, "gender", a.gender);
        return ok(obj("data", obj("choose_gender", a.gender == 0, "token", issueToken(a), "user", user)));
    }

    /** V3 account/signin/ (SignInBody): password or refresh_token grant; answers SignInCallBack. */
    synchronized Resp signIn(Req req) {
        String grant = req.param("grant_type");
        Account a;
        if ("refresh_token".equals(grant)) {
            a = byRefreshToken.remove(req.param("refresh_token"));
            if (a == null) throw new Fail(401, 10006, "refresh_token invalid");
        } else if ("password".equals(grant)) {
            a = byPhone.get(req.param("email_or_telephone"));
            if (a == null || !a.password.equals(req.param("password"))) throw new Fail(400, 10007, "account or password wrong");
        } else {
            throw new Fail(400, 10008, "grant_type not supported");
        }
        return v2(obj("token", issueToken(a), "user", obj("gender", a.gender, "lovers_id", a.loverId,
                "male_id", maleOf(a) == null ? 0 : maleOf(a).kiwiUserId,
                "female_id", femaleOf(a) == null ? 0 : femaleOf(a).kiwiUserId)));
    }

    /** V3 account/change_password/: a new token for the new password. */
    synchronized Resp changePasswordV3(Req req) {
        Account a = auth(req);
        if (!a.password.equals(req.param("old_password"))) throw new Fail(400, 10007, "password wrong");
        a.password = req.param("new_password");
        return v2(issueToken(a));
    }

    /** V3 account/change_telephone/ (checks the password) and account/bind_telephone/ (sets a password if sent): the number the code went to. */
    synchronized Resp moveTelephone(Req req, String field) {
        Account a = auth(req);
        String phone = req.param(field), password = req.param("password");
        checkCode(phone, req.intParam("code", -1));
        if (byPhone.containsKey(phone)) throw new Fail(400, 10003, "telephone already registered");
        if (field.equals("new_telephone") && !a.password.equals(password)) throw new Fail(400, 10007, "password wrong");
        if (!field.equals("new_telephone") && password != null) a.password = password;
        byPhone.remove(a.telephone);
        a.telephone = phone;
        byPhone.put(phone, a);
        return v2(null);
    }

    private static Account maleOf(Account a) {
        if (a.partner == null) return null;
        return a.gender == 1 ? a : a.partner.gender == 1 ? a.partner : a;
    }

    private static Account femaleOf(Account a) {
        if (a.partner == null) return null;
        return maleOf(a) == a ? a.partner : a;
    }

    synchronized Resp userInfo(Req req) {
        Account a = auth(req);
        JsonObject kiwi = obj("id", a.kiwiUserId, "nickname", a.nickname, "avatar_info", avatar(a), "email", "",
                "telephone", a.telephone, "gender", a.gender, "status", a.status, "avatar_id", 0, "lovers_id", a.loverId);
        return ok(obj("single_user_info", singleInfo(a), "kiwi_user_info", kiwi,
                "remove_bind_time", a.removeBindTime, "bind_time", a.bindTime));
    }

    private void newBindCode(Account a) {
        String code;
        do {
            code = String.valueOf(100000 + random.nextInt(900000));
        } while (findByBindCode(code) != null);
        a.bindCode = code;
        a.bindCodeExpire = now() + BIND_CODE_TTL;
    }

    private Account findByBindCode(String code) {
        for (Account a : byPhone.values()) {
            if (code != null && code.equals(a.bindCode) && a.bindCodeExpire > now()) return a;
        }
        return null;
    }

    synchronized Resp bindCode(Req req) {
        Account a = auth(req);
        if (a.bindCode == null || a.bindCodeExpire <= now()) newBindCode(a);
        return ok(obj("bind_code", obj("bind_code", a.bindCode, "expire_time", a.bindCodeExpire, "single_user_id", a.id)));
    }

    private Account bindTarget(Req req, Account me) {
        Account other = findByBindCode(req.param("bind_code"));
        if (other == null) throw new Fail(400, 20001, "bind code invalid or expired");
        if (other == me) throw new Fail(400, 20002, "cannot bind own code");
        if (other.partner != null) throw new Fail(400, 20003, "the other account is already bound");
        return other;
    }

    synchronized Resp bindUserInfo(Req req) {
        Account other = bindTarget(req, auth(req));
        return ok(obj("bind_user_info", singleInfo(other)));
    }

    synchronized Resp bind(Req req) {
        Account me = auth(req);
        if (me.partner != null) throw new Fail(400, 20004, "already bound");
        Account other = bindTarget(req, me);
        int lover = newId();
        for (Account x : new Account[]{me, other}) {
            x.loverId = lover;
            x.status = BIND;
            x.bindTime = now();
            x.bindCode = null;
        }
        me.partner = other;
        other.partner = me;
        table("lover").put(lover, obj("id", lover, "status", 1, "create_timestamp", now()));
        JsonObject m = bindUser(maleOf(me)), f = bindUser(femaleOf(me));
        return ok(obj("user_info", obj("male_user_info", m, "female_user_info", f)));
    }

    private static JsonObject bindUser(Account a) {
        return obj("single_user_id", a.id, "kiwi_user_id", a.kiwiUserId, "gender", a.gender, "kiwi_lover_id", a.loverId);
    }

    synchronized Resp recordCount(Req req) {
        Account me = auth(req);
        Account other = findByBindCode(req.param("bind_code"));
        boolean more = false;
        for (JsonObject note : table("note").values()) {
            int owner = num(note, "owner_user_id");
            if (owner == me.kiwiUserId || (other != null && owner == other.kiwiUserId)) more = true;
        }
        return ok(obj("more_record", more));
    }

    /** The break-up page's POST /lovenote/breakUp: the couple parts; each keeps who they were paired with. */
    synchronized Resp breakUp(Req req) {
        Account a = paired(req);
        for (Account x : new Account[]{a, a.partner}) {
            x.formerPartner = x.partner;
            x.formerLoverId = x.loverId;
            x.status = x == a ? INITIATIVE_REMOVE_BIND : PASSIVE_REMOVE_BIND;
            x.removeBindTime = now();
        }
        a.formerPartner.partner = a.partner = null;
        a.formerPartner.loverId = a.loverId = 0;
        return ok(null);
    }

    /** The break-up page's second step, POST /lovenote/breakUp/new: a parted account starts anew as single. */
    synchronized Resp startAnew(Req req) {
        Account a = auth(req);
        if (a.status != INITIATIVE_REMOVE_BIND && a.status != PASSIVE_REMOVE_BIND) throw new Fail(400, 20005, "not parted");
        a.status = SINGLE;
        return ok(null);
    }

    /** The daily sign-in page's POST /lovenote/signin: today counts for the caller; the days in a row up to today. */
    synchronized Resp signInToday(Req req) {
        Account a = auth(req);
        table("signin").put((a.kiwiUserId + "/" + java.time.LocalDate.now()).hashCode(), obj("user_id", a.kiwiUserId));
        return ok(obj("number", signInDays(a)));
    }

    /** The days in a row the account signed in, up to today (or yesterday, today not yet done). */
    private int signInDays(Account a) {
        java.time.LocalDate day = java.time.LocalDate.now();
        if (!table("signin").containsKey((a.kiwiUserId + "/" + day).hashCode())) day = day.minusDays(1);
        int n = 0;
        while (table("signin").containsKey((a.kiwiUserId + "/" + day.minusDays(n)).hashCode())) n++;
        return n;
    }

    /** ResumeRecordsResponse: the former couple's records for 30 days after a break-up, once the same two pair again. */
    synchronized Resp resumeRecords(Req req) {
        Account a = auth(req);
        if (a.partner == null || a.partner != a.formerPartner) return ok(obj());
        return ok(obj("lover_id", a.formerLoverId, "expire_time", a.removeBindTime + 30 * 86400));
    }

    synchronized Resp freezeInfo(Req req) {
        Account me = auth(req);
        int notes = 0, images = 0;
        for (JsonObject n : table("note").values()) {
            if (num(n, "owner_user_id") == me.kiwiUserId && me.partner == null) {
                notes++;
                images += n.getAsJsonObject("resource").getAsJsonArray("images").size();
            }
        }
        int favs = (int) table("favorite").values().stream().filter(f -> num(f, "owner_user_id") == me.kiwiUserId).count();
        int lists = (int) table("checklistItem").values().stream()
                .filter(i -> num(i, "lover_id") == me.formerLoverId && me.partner == null).count();
        return ok(obj("freeze_info", obj("note_count", notes, "image_count", images, "favorite_count", favs,
                "checklist_count", lists)));
    }

    synchronized Resp updateInfo(Req req) {
        Account a = auth(req);
        if (req.param("nickname") != null) a.nickname = req.param("nickname");
        if (req.param("host") != null) a.avatarHost = req.param("host");
        if (req.param("path") != null) a.avatarPath = req.param("path");
        return ok(null);
    }

    synchronized Resp changePassword(Req req) {
        Account a = auth(req);
        if (!a.password.equals(req.param("old_password"))) throw new Fail(400, 10007, "password wrong");
        a.password = req.param("new_password");
        return ok(null);
    }

    synchronized Resp resetPassword(Req req) {
        String phone = req.param("telephone");
        checkCode(phone, req.intParam("verification_code", -1));
        Account a = byPhone.get(phone);
        if (a == null) throw new Fail(400, 10005, "account not found");
        a.password = req.param("password");
        smsCodes.remove(phone);
        return ok(null);
    }

    /** Rongcloud token of the caller: the Rongcloud stand-in takes it as the user's credential. */
    synchronized JsonObject rongToken(Account a) {
        JsonObject t = table("rong").get(a.kiwiUserId);
        if (t == null) {
            t = obj("token", "rc-" + a.kiwiUserId + "-" + UUID.randomUUID(), "user_id", a.kiwiUserId);
            table("rong").put(a.kiwiUserId, t);
        }
        return t;
    }

    // ---------------------------------------------------------------- couple content (V2)

    private JsonObject put(String kind, JsonObject o) {
        int id = newId();
        o.addProperty("id", id);
        table(kind).put(id, o);
        return o;
    }

    private JsonObject get(String kind, int id, Account a) {
        JsonObject o = table(kind).get(id);
        if (o == null || (o.has("owner_lover_id") && num(o, "owner_lover_id") != a.loverId)) {
            throw new Fail(404, 40004, kind + " not found");
        }
        return o;
    }

    private void ownUser(Account a, int userId) {
        if (a.kiwiUserId != userId) throw new Fail(403, 40003, "not this user");
    }

    private void ownLover(Account a, int loverId) {
        if (a.loverId != loverId || a.partner == null) throw new Fail(403, 40003, "not this couple");
    }

    synchronized Resp postNote(Req req) {
        Account a = paired(req);
        ownUser(a, req.group(1));
        JsonObject b = req.body;
        JsonObject resource = obj("id", newId(), "owner_user_id", a.kiwiUserId, "length", num(b, "length"),
                "host", str(b, "host"), "path", str(b, "path"), "description", str(b, "description"),
                "height", num(b, "height"), "width", num(b, "width"), "content", str(b, "content"), "images", noteImages(b),
                "messages", b.has("messages") && b.get("messages").isJsonArray() ? b.get("messages") : new JsonArray());
        long happen = b.has("event_happen_datetime") ? (long) b.get("event_happen_datetime").getAsDouble() : now();
        JsonObject note = obj("status", 1, "resource_id", num(resource, "id"), "via_platform_type", 2,
                "owner_lover_id", a.loverId, "owner_user_id", a.kiwiUserId, "resource", resource, "comments_count", 0,
                "create_timestamp", now(), "last_update_timestamp", now(), "event_happen_datetime", happen,
                "type", num(b, "note_type"), "resource_type", num(b, "resource_type"),
                "location", str(b, "location"), "location_name", str(b, "location_name"), "emotion", num(b, "emotion"));
        notifyPartner(a, "note", "new note", num(put("note", note), "id"));
        return v2(note);
    }

    /** A note body's pictures: its images, else its one picture (resource type 2), else its lists of them. */
    private static JsonArray noteImages(JsonObject b) {
        JsonArray images = b.has("images") && b.get("images").isJsonArray() ? b.getAsJsonArray("images") : new JsonArray();
        if (images.size() == 0 && !str(b, "path").isEmpty() && num(b, "resource_type") == 2) {
            images.add(obj("host", str(b, "host"), "path", str(b, "path"), "width", num(b, "width"), "height", num(b, "height")));
        }
        if (images.size() == 0 && !str(b, "paths").isEmpty()) {
            // several images (resource type 5): each field a JSON array, in the order of the images
            JsonArray p = array(b, "paths"), h = array(b, "hosts"), w = array(b, "widths"), hh = array(b, "heights");
            for (int i = 0; i < p.size(); i++) {
                images.add(obj("host", h.get(i), "path", p.get(i), "width", w.get(i), "height", hh.get(i)));
            }
        }
        return images;
    }

    private static JsonArray array(JsonObject o, String k) {
        return new JsonParser().parse(str(o, k)).getAsJsonArray();
    }

    synchronized Resp editNote(Req req) {
        Account a = paired(req);
        ownUser(a, req.group(1));
        JsonObject note = get("note", req.intParam("note_id", req.intParam("id", -1)), a);
        JsonObject res = note.getAsJsonObject("resource");
        for (String k : new String[]{"content", "description"}) if (req.body.has(k)) res.add(k, req.body.get(k));
        if (req.body.has("resource_type")) {
            // the edit's pictures (those kept and those added), as a post gives them
            note.add("resource_type", req.body.get("resource_type"));
            for (String k : new String[]{"host", "path"}) res.addProperty(k, str(req.body, k));
            for (String k : new String[]{"width", "height"}) res.addProperty(k, num(req.body, k));
            res.add("images", noteImages(req.body));
        }
        for (String k : new String[]{"location", "location_name", "emotion", "event_happen_datetime"}) {
            if (req.body.has(k)) note.add(k, req.body.get(k));
        }
        note.addProperty("last_update_timestamp", now());
        return v2(note);
    }

    List<JsonObject> coupleNotes(Account a) {
        return table("note").values().stream().filter(n -> num(n, "owner_lover_id") == a.loverId)
                .sorted(Comparator.comparingLong((JsonObject n) -> n.get("event_happen_datetime").getAsLong()).reversed())
                .collect(Collectors.toList());
    }

    synchronized Resp listNotes(Req req) {
        Account a = paired(req);
        ownLover(a, req.group(1));
        long lt = req.longParam("event_happen_datetime_lt", 0), gt = req.longParam("event_happen_datetime_gt", 0);
        int count = req.intParam("count", 20);
        JsonArray notes = new JsonArray();
        for (JsonObject n : coupleNotes(a)) {
            long t = n.get("event_happen_datetime").getAsLong();
            if ((lt > 0 && t >= lt) || (gt > 0 && t <= gt)) continue;
            if (notes.size() >= count) break;
            notes.add(n);
        }
        return v2(obj("notes", notes));
    }

    synchronized Resp noteDays(Req req) {
        Account a = paired(req);
        ownLover(a, req.group(1));
        java.util.TreeMap<String, Integer> days = new java.util.TreeMap<>();
        double tz = Double.parseDouble(req.query.getOrDefault("tz", "0"));
        for (JsonObject n : coupleNotes(a)) {
            long t = n.get("event_happen_datetime").getAsLong() + (long) (tz * 3600);
            String day = java.time.LocalDate.ofEpochDay(Math.floorDiv(t, 86400)).toString();
            if (req.param("begin_date") != null && day.compareTo(req.param("begin_date")) < 0) continue;
            if (req.param("end_date") != null && day.compareTo(req.param("end_date")) > 0) continue;
            days.merge(day, 1, Integer::sum);
        }
        JsonArray arr = new JsonArray();
        days.keySet().forEach(arr::add);
        return v2(obj("days", arr));
    }

    /** GetUserNotePicturesCallBack: pictures of the couple's notes and each note's text; with_text=0 leaves texts out. */
    synchronized Resp album(Req req) {
        Account a = paired(req);
        int id = req.group(1);
        if (id != a.loverId && id != a.kiwiUserId && id != a.partner.kiwiUserId) throw new Fail(403, 40003, "not this couple");
        long lt = req.longParam("event_happen_datetime_lt", 0);
        JsonArray pictures = new JsonArray(), texts = new JsonArray();
        for (JsonObject n : coupleNotes(a)) {
            if (lt > 0 && n.get("event_happen_datetime").getAsLong() >= lt) continue;
            JsonArray images = n.getAsJsonObject("resource").getAsJsonArray("images");
            if (images.size() == 0) continue;
            for (JsonElement img : images) {
                JsonObject p = img.getAsJsonObject().deepCopy();
                p.addProperty("note_id", num(n, "id"));
                p.add("create_timestamp", n.get("event_happen_datetime"));
                pictures.add(p);
            }
            if (req.intParam("with_text", 1) != 0) {
                texts.add(obj("note_id", num(n, "id"), "desc", str(n.getAsJsonObject("resource"), "content")));
            }
        }
        return v2(obj("pictures", pictures, "texts", texts));
    }

    synchronized Resp deleteNote(Req req) {
        Account a = paired(req);
        JsonObject n = get("note", req.group(1), a);
        if (num(n, "owner_user_id") != a.kiwiUserId) throw new Fail(403, 40003, "only the writer deletes a note");
        table("note").remove(req.group(1));
        table("comment").values().removeIf(c -> num(c, "note_id") == req.group(1));
        return v2(null);
    }

    synchronized Resp postComment(Req req) {
        Account a = paired(req);
        JsonObject n = get("note", req.group(1), a);
        JsonObject c = put("comment", obj("note_id", num(n, "id"), "comment_to_note_id", num(n, "id"),
                "comment_to_comment_id", num(req.body, "comment_to_comment_id"), "owner_user_id", a.kiwiUserId,
                "owner_lover_id", a.loverId, "content", str(req.body, "content"), "type", num(req.body, "type"),
                "create_timestamp", now(), "last_update_timestamp", now()));
        n.addProperty("comments_count", num(n, "comments_count") + 1);
        notifyPartner(a, "comment", str(c, "content"), num(n, "id"));
        return v2(c);
    }

    synchronized Resp listComments(Req req) {
        Account a = paired(req);
        get("note", req.group(1), a);
        long gt = req.longParam("last_update_timestamp_gt", 0);
        List<JsonObject> all = table("comment").values().stream().filter(c -> num(c, "note_id") == req.group(1))
                .filter(c -> c.get("last_update_timestamp").getAsLong() > gt).collect(Collectors.toList());
        if ("-id".equals(req.param("order_by")) || "desc".equals(req.param("order_by"))) java.util.Collections.reverse(all);
        return v2(obj("comments", page(all, req)));
    }

    synchronized Resp deleteComment(Req req) {
        Account a = paired(req);
        JsonObject n = get("note", req.group(1), a);
        JsonObject c = get("comment", req.group(2), a);
        if (num(c, "owner_user_id") != a.kiwiUserId) throw new Fail(403, 40003, "only the writer deletes a comment");
        table("comment").remove(req.group(2));
        n.addProperty("comments_count", num(n, "comments_count") - 1);
        return v2(null);
    }

    static JsonArray page(List<JsonObject> all, Req req) {
        int limit = req.intParam("limit", 20), page = Math.max(1, req.intParam("page", 1));
        JsonArray arr = new JsonArray();
        all.stream().skip((long) (page - 1) * limit).limit(limit).forEach(arr::add);
        return arr;
    }

    /** Anniversaries and dates: stored as the app sends them, owned by the couple. */
    synchronized Resp postOwned(Req req, String kind) {
        Account a = paired(req);
        ownUser(a, req.group(1));
        JsonObject o = req.body.deepCopy();
        o.remove("access_token");
        o.remove("udid");
        o.remove("udkey");
        o.addProperty("owner_user_id", a.kiwiUserId);
        o.addProperty("owner_lover_id", a.loverId);
        o.addProperty("create_timestamp", now());
        return v2(put(kind, o));
    }

    /**
     * UserFavBody as the anniversary readers take it: favorite_type is the repeat type, alert_3..alert_1 the alert
     * days, and date the moment ("yyyy-MM-dd HH:mm", date_time's, or the day's start) that the lists count from.
     */
    static Req favorite(Req req) {
        req.body.add("type", req.body.get("favorite_type"));
        String day = str(req.body, "date"), moment = str(req.body, "date_time");
        if (!moment.isEmpty() || day.length() == 10) req.body.addProperty("date", moment.isEmpty() ? day + " 00:00" : moment);
        JsonArray alerts = new JsonArray();
        for (String k : new String[]{"alert_3", "alert_2", "alert_1"}) {
            if (!str(req.body, k).isEmpty()) alerts.add(obj("date", str(req.body, k), "alertType", 0));
        }
        req.body.add("alerts", alerts);
        return req;
    }

    synchronized Resp getOwned(Req req, String kind) {
        return v2(get(kind, req.group(1), paired(req)));
    }

    synchronized Resp updateOwned(Req req, String kind) {
        JsonObject o = get(kind, req.group(1), paired(req));
        for (Map.Entry<String, JsonElement> e : req.body.entrySet()) {
            if (!e.getKey().matches("id|owner_.*|access_token|udid|udkey")) o.add(e.getKey(), e.getValue());
        }
        return v2(o);
    }

    synchronized Resp deleteOwned(Req req, String kind) {
        get(kind, req.group(1), paired(req));
        table(kind).remove(req.group(1));
        return v2(null);
    }

    synchronized Resp listOwned(Req req, String kind, String key, String dateField) {
        Account a = paired(req);
        ownLover(a, req.group(1));
        String date = req.param("date"), dateLt = req.param("date_lt");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject o : table(kind).values()) {
            if (num(o, "owner_lover_id") != a.loverId) continue;
            String d = str(o, dateField);
            if (date != null && !d.startsWith(date)) continue;
            if (dateLt != null && !dateLt.isEmpty() && d.compareTo(dateLt) >= 0) continue;
            all.add(o);
        }
        return v2(obj(key, page(all, req)));
    }

    /** DatingPage for lover/{id}/dating/list/?date=: the couple's date plans whose appointed day starts with date. */
    synchronized Resp datingList(Req req) {
        Account a = paired(req);
        ownLover(a, req.group(1));
        String date = req.param("date") == null ? "" : req.param("date");
        JsonArray list = new JsonArray();
        String from = null, to = null;
        for (JsonObject d : table("dating").values()) {
            if (num(d, "owner_lover_id") != a.loverId) continue;
            long time = d.has("time") ? (long) d.get("time").getAsDouble() : num(d, "create_timestamp");
            String day = java.time.LocalDate.ofEpochDay(Math.floorDiv(time > 100000000000L ? time / 1000 : time, 86400)).toString();
            if (!day.startsWith(date)) continue;
            from = from == null || day.compareTo(from) < 0 ? day : from;
            to = to == null || day.compareTo(to) > 0 ? day : to;
            list.add(obj("datingId", num(d, "id"), "createTime", d.get("create_timestamp"), "userId", num(d, "owner_user_id"),
                    "status", num(d, "status"), "themeIds", str(d, "themes"), "address", str(d, "address"), "appointTime", time,
                    "description", str(d, "title"), "content", d.has("content") ? str(d, "content") : str(d, "note"),
                    "images", datingImages(d), "sourceType", num(d, "type"), "commentCount", 0));
        }
        return v2(obj("dateFrom", from, "dateTo", to, "datingList", list));
    }

    /** The memories' pictures as DatingPutBody last sent them: JSON lists of hosts, paths, widths and heights. */
    private static JsonArray datingImages(JsonObject d) {
        JsonArray images = new JsonArray();
        if (str(d, "paths").isEmpty()) return images;
        JsonArray hosts = new JsonParser().parse(str(d, "hosts")).getAsJsonArray();
        JsonArray paths = new JsonParser().parse(str(d, "paths")).getAsJsonArray();
        JsonArray widths = new JsonParser().parse(str(d, "widths")).getAsJsonArray();
        JsonArray heights = new JsonParser().parse(str(d, "heights")).getAsJsonArray();
        for (int i = 0; i < paths.size(); i++) {
            images.add(obj("host", hosts.get(i).getAsString(), "path", paths.get(i).getAsString(),
                    "width", widths.get(i).getAsInt(), "height", heights.get(i).getAsInt()));
        }
        return images;
    }

    /** "Say love" check-in: one per user and day; the answer tells who of the couple has said it today. */
    synchronized Resp sayLove(Req req) {
        Account a = paired(req);
        String today = java.time.LocalDate.now().toString();
        int key = (a.kiwiUserId + "/" + today).hashCode();
        table("saylove").putIfAbsent(key, obj("user_id", a.kiwiUserId, "lover_id", a.loverId, "date", today,
                "create_timestamp", now()));
        return v2(obj("data", sayLoveResult(a)));
    }

    private boolean saidToday(Account a) {
        return table("saylove").containsKey((a.kiwiUserId + "/" + java.time.LocalDate.now()).hashCode());
    }

    private JsonObject sayLoveResult(Account a) {
        boolean me = saidToday(a), other = saidToday(a.partner);
        String status = me && other ? "all_say" : me ? "me_say" : other ? "other_say" : "none";
        return obj("money", 0, "show", me || other, "status", status);
    }

    synchronized Resp sayLoveGet(Req req) {
        return v2(obj("data", sayLoveResult(paired(req))));
    }

    synchronized Resp sayLoveStat(Req req) {
        Account a = paired(req);
        return v2(obj("male_say", saidToday(maleOf(a)), "female_say", saidToday(femaleOf(a))));
    }

    /** V2 PUT user/{id}/ (UserRequest.UserBody): the fields sent replace the stored ones. */
    synchronized Resp putUser(Req req) {
        Account a = auth(req);
        // the couple edit each other's nickname and birthday too
        if (a.partner != null && a.partner.kiwiUserId == req.group(1)) a = a.partner;
        else ownUser(a, req.group(1));
        if (req.param("nickname") != null) a.nickname = req.param("nickname");
        if (req.param("birthday") != null) a.birthday = req.param("birthday");
        if (req.param("birthday_type") != null) a.birthdayType = req.intParam("birthday_type", 0);
        if (req.param("avatar_host") != null) a.avatarHost = req.param("avatar_host");
        if (req.param("avatar_path") != null) a.avatarPath = req.param("avatar_path");
        if (req.param("password") != null && req.param("password").length() >= 6) a.password = req.param("password");
        return v2(null);
    }

    /** V2 PUT user/{id}/settings/ and lover/{id}/settings/: the settings string, handed back in the profile. */
    synchronized Resp putSettings(Req req, boolean lover) {
        Account a = lover ? paired(req) : auth(req);
        if (lover) ownLover(a, req.group(1));
        else ownUser(a, req.group(1));
        table(lover ? "loverSettings" : "userSettings").put(lover ? a.loverId : a.kiwiUserId, obj("settings", req.param("settings")));
        return v2(null);
    }

    /** V2 PUT lover/{id}/: the day the couple fell in love. */
    synchronized Resp putLover(Req req) {
        Account a = paired(req);
        ownLover(a, req.group(1));
        table("lover").get(a.loverId).addProperty("fell_in_love_date_time", req.param("fell_in_love_date_time"));
        return v2(null);
    }

    /** V2 POST user/{id}/mass/modify/ (NiceNameAndBirthdayBody): both partners' nicknames and birthdays, the love date. */
    synchronized Resp massModify(Req req) {
        Account a = paired(req);
        ownUser(a, req.group(1));
        for (Account x : new Account[]{a, a.partner}) {
            String who = x == a ? "me_" : "ta_";
            if (req.param(who + "nickname") != null) x.nickname = req.param(who + "nickname");
            if (req.param(who + "birthday") != null) x.birthday = req.param(who + "birthday");
            if (req.param(who + "birthday_type") != null) x.birthdayType = req.intParam(who + "birthday_type", 0);
        }
        if (req.param("fell_in_love_date_time") != null) {
            table("lover").get(a.loverId).addProperty("fell_in_love_date_time", req.param("fell_in_love_date_time"));
        }
        return v2(null);
    }

    private JsonObject loverType(Account u) {
        JsonObject status = table("loveStatus").get(u.loverId);
        String fell = str(table("lover").get(u.loverId), "fell_in_love_date_time");
        return obj("id", u.loverId, "male_user_id", maleOf(u).kiwiUserId, "female_user_id", femaleOf(u).kiwiUserId,
                "fell_in_love_date_time", fell.isEmpty() ? new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(u.bindTime * 1000)) : fell,
                "status_text", status == null ? "" : str(status, "status_text"),
                "status_icon", status == null ? "" : str(status, "status_icon"), "create_timestamp", u.bindTime);
    }

    private JsonObject userType(Account u) {
        return obj("id", u.kiwiUserId, "nickname", u.nickname, "telephone", u.telephone, "gender", u.gender,
                "birthday", u.birthday, "birthday_type", u.birthdayType, "status", u.status, "lovers_id", u.loverId,
                "avatar", avatar(u), "create_timestamp", u.createTime);
    }

    /** UserProfileCallBack: the couple (LoverType, male and female UserType) and the days since pairing. */
    synchronized Resp profile(Req req) {
        Account a = auth(req);
        Account u = byKiwiId.get(req.group(1));
        if (u == null || (u != a && u != a.partner)) throw new Fail(404, 40004, "user not found");
        JsonObject out = new JsonObject();
        if (u.partner != null) {
            out.add("lover", loverType(u));
            JsonObject ls = table("loverSettings").get(u.loverId);
            if (ls != null) out.add("lover_settings", ls.get("settings"));
            out.add("user", obj("male", userType(maleOf(u)), "female", userType(femaleOf(u))));
            out.addProperty("love_day", (now() - u.bindTime) / 86400 + 1);
        } else {
            out.add("user", u.gender == 1 ? obj("male", userType(u)) : obj("female", userType(u)));
        }
        JsonObject us = table("userSettings").get(u.kiwiUserId);
        if (us != null) out.add("user_settings", us.get("settings"));
        // UserBusiness.getUserProfile stores both and trims the city: the partner's last reported location, if any
        JsonObject at = u.partner == null ? null : table("location").get(u.partner.kiwiUserId);
        out.addProperty("lover_location", at == null ? "" : str(at, "location"));
        out.addProperty("lover_city", at == null ? "" : str(at, "city"));
        out.add("signin", obj("url", address + "/lovenote/signin/", "number", signInDays(u)));
        return v2(out);
    }

    // ---------------------------------------------------------------- daily check-in challenge (CheckChallengeService)

    private static int today() {
        return Integer.parseInt(java.time.LocalDate.now().toString().replace("-", ""));
    }

    /** The couple's record of a day (date as yyyymmdd), created on first use. */
    private JsonObject dayRecord(Account a, int date) {
        int key = (a.loverId + "@" + date).hashCode();
        JsonObject r = table("challenge").get(key);
        if (r == null) {
            r = obj("id", key, "lover_id", a.loverId, "date", date, "month", date / 100, "state", 0, "red_packet", 0,
                    "boy_user_id", maleOf(a).kiwiUserId, "girl_user_id", femaleOf(a).kiwiUserId,
                    "boy_main_task_time", 0, "girl_main_task_time", 0, "boy_extra_task_time", 0, "girl_extra_task_time", 0,
                    "boy_device_id", "", "girl_device_id", "", "boy_extra_task_code", "", "girl_extra_task_code", "");
            table("challenge").put(key, r);
        }
        return r;
    }

    /** main_task: the caller's side checks in today; state 1 boy, 2 girl, 3 both (the day counts). */
    synchronized Resp challengeMainTask(Req req) {
        Account a = paired(req);
        JsonObject r = dayRecord(a, today());
        String side = maleOf(a) == a ? "boy" : "girl";
        if (num(r, side + "_main_task_time") == 0) {
            r.addProperty(side + "_main_task_time", now());
            r.addProperty(side + "_device_id", String.valueOf(req.param("device_id")));
        }
        r.addProperty("state", (num(r, "boy_main_task_time") > 0 ? 1 : 0) + (num(r, "girl_main_task_time") > 0 ? 2 : 0));
        return ok(obj("challenge_record", r));
    }

    synchronized Resp challengeClientTask(Req req) {
        Account a = paired(req);
        JsonObject r = dayRecord(a, today());
        String side = maleOf(a) == a ? "boy" : "girl";
        r.addProperty(side + "_extra_task_time", now());
        r.addProperty(side + "_extra_task_code", String.valueOf(req.param("task_code")));
        return ok(obj("challenge_record", r));
    }

    /** records?month=: the couple's records of that month (yyyymm, or any day yyyymmdd in it). */
    synchronized Resp challengeRecords(Req req) {
        Account a = paired(req);
        int month = req.intParam("month", today());
        if (month > 999999) month /= 100;
        JsonArray list = new JsonArray();
        for (JsonObject r : table("challenge").values()) {
            if (num(r, "lover_id") == a.loverId && num(r, "month") == month) list.add(r);
        }
        return ok(obj("challenge_record_list", list));
    }

    /** info: today's record and the counts of days both checked in, in all and in a row up to today. */
    synchronized Resp challengeInfo(Req req) throws IOException {
        Account a = paired(req);
        java.util.TreeSet<Integer> done = new java.util.TreeSet<>();
        for (JsonObject r : table("challenge").values()) {
            if (num(r, "lover_id") == a.loverId && num(r, "state") == 3) done.add(num(r, "date"));
        }
        int streak = 0, best = 0, run = 0;
        java.time.LocalDate prev = null;
        for (int d : done) {
            java.time.LocalDate day = java.time.LocalDate.parse(String.valueOf(d), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            run = prev != null && prev.plusDays(1).equals(day) ? run + 1 : 1;
            best = Math.max(best, run);
            prev = day;
        }
        java.time.LocalDate now = java.time.LocalDate.now();
        if (prev != null && (prev.equals(now) || prev.equals(now.minusDays(1)))) streak = run;
        JsonObject count = obj("lover_id", a.loverId, "max_count", done.size(), "continue_count", streak,
                "now_continue_count", streak, "max_continue_count", best, "state", 0, "red_packet", 0,
                "first_date", done.isEmpty() ? 0 : done.first(), "last_date", done.isEmpty() ? 0 : done.last());
        JsonObject info = obj("today", dayRecord(a, today()), "count", count, "tips", "");
        checkin.addTasks(a, info);
        return ok(obj("challenge_info", info));
    }

    synchronized Resp challengeClear(Req req) {
        Account a = paired(req);
        table("challenge").values().removeIf(r -> num(r, "lover_id") == a.loverId);
        return ok(null);
    }

    // ---------------------------------------------------------------- uploads and payments

    /**
     * Qiniu form upload (multipart token, key, file), as FileUploadIon and the up_host of getUploadTokens send it:
     * stores the file under its key in the data folder's uploads and answers {key, hash}.
     */
    synchronized Resp upload(Req req) throws IOException {
        Map<String, byte[]> parts = multipart(req);
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : "";
        if (token.isEmpty() || !parts.containsKey("file")) throw new Fail(401, 401, "bad token");
        if (key.isEmpty() || key.contains("..") || key.contains("/")) throw new Fail(400, 400, "bad key");
        Files.createDirectories(dataDir.resolve("uploads"));
        Files.write(dataDir.resolve("uploads").resolve(key), parts.get("file"));
        return ok(obj("key", key, "hash", Integer.toHexString(java.util.Arrays.hashCode(parts.get("file")))));
    }

    /** The parts of a multipart/form-data body by field name. */
    static Map<String, byte[]> multipart(Req req) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = req.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (at < 0) return parts;
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] raw = req.raw;
        int pos = indexOf(raw, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length + 2;
            int next = indexOf(raw, boundary, start);
            if (next < 0 || start >= raw.length) break;
            int headerEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(raw, start, headerEnd - start, StandardCharsets.UTF_8);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (m.find()) parts.put(m.group(1), java.util.Arrays.copyOfRange(raw, headerEnd + 4, next - 2));
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int k = 0; k < pattern.length; k++) if (data[i + k] != pattern[k]) continue outer;
            return i;
        }
        return -1;
    }

    /** The stored file of an upload key, as the CDN host would serve it (QiniuBucket's hosts are this server). */
    synchronized Resp download(Req req) throws IOException {
        Path f = dataDir.resolve("uploads").resolve(req.groups[1]);
        if (req.groups[1].contains("..") || !Files.exists(f)) throw new Fail(404, 404, "no such file");
        return new Resp(200, null, Files.readAllBytes(f));
    }

    /** QiNiuService.getUploadTokens: one key and token per file to upload; without a session too (the register
     *  screen uploads its avatar before the account exists). */
    synchronized Resp qiniuTokens(Req req) {
        Account a = byToken.get(req.token());
        JsonArray tokens = new JsonArray();
        for (int i = 0; i < Math.max(1, req.intParam("count", 1)); i++) {
            String key = (a == null ? 0 : a.kiwiUserId) + "/" + UUID.randomUUID().toString().replace("-", "")
                    + (req.param("file_type") == null ? "" : "." + req.param("file_type"));
            tokens.add(obj("key", key.replace('/', '_'), "token", "upload-" + UUID.randomUUID()));
        }
        return ok(obj("up_host", "http://" + req.headers.getOrDefault("host", "127.0.0.1"), "tokens", tokens));
    }

    /** The product catalogue: products.json (PayProductInfos). */
    JsonArray products() throws IOException {
        return products(false);
    }

    /** What diamonds buy is its own list (diamond_product_list, its type 1 the missed-day repair) where the file has one. */
    private JsonArray products(boolean diamond) throws IOException {
        JsonObject file = dataFile("products.json");
        if (file == null) return new JsonArray();
        return file.getAsJsonArray(diamond && file.has("diamond_product_list") ? "diamond_product_list" : "product_list");
    }

    private JsonObject product(int id) throws IOException {
        return product(id, false);
    }

    private JsonObject product(int id, boolean diamond) throws IOException {
        for (JsonElement p : products(diamond)) if (num(p.getAsJsonObject(), "id") == id) return p.getAsJsonObject();
        throw new Fail(404, 40004, "product not found");
    }

    synchronized Resp productList(Req req, boolean diamond) throws IOException {
        auth(req);
        JsonArray list = new JsonArray();
        for (JsonElement p : products(diamond)) {
            if (req.param("product_type") == null || num(p.getAsJsonObject(), "type") == req.intParam("product_type", 0)) list.add(p);
        }
        return ok(obj("product_list", list));
    }

    /** PayService.createPrePayOrder: a new order is always unpaid (state 0); only markPaid changes that. */
    synchronized Resp prePay(Req req) throws IOException {
        Account a = byToken.get(req.token());
        int userId = a != null ? a.kiwiUserId : req.intParam("user_id", 0);
        if (userId == 0) throw new Fail(401, AUTH_TOKEN_EXPIRED, "access_token invalid");
        JsonObject product = product(req.intParam("product_id", 0));
        JsonObject order = put("order", obj("order_num", UUID.randomUUID().toString().replace("-", ""),
                "user_id", String.valueOf(userId), "lover_id", a == null ? "0" : String.valueOf(a.loverId),
                "product_price", num(product, "price"), "discount_price", num(product, "discount_price"),
                "price", num(product, "price"), "product_type", num(product, "type"),
                "product_info", obj("id", num(product, "id"), "name", str(product, "name")),
                "payment_channel", req.intParam("payment_channel", 0), "state", 0, "payment_data", "",
                "create_time", now(), "update_time", now()));
        return ok(obj("order_info", order, "prepay_data", prepayData(order, req.intParam("payment_channel", 0))));
    }

    /**
     * What the payment SDK of the channel is handed for an order: Alipay (2) an order string, WeChat (1) the object
     * of its pay request. No merchant signs either here.
     */
    JsonElement prepayData(JsonObject order, int channel) {
        String num = str(order, "order_num");
        if (channel == 2) {
            return new com.google.gson.JsonPrimitive("out_trade_no=" + num + "&total_amount=" + num(order, "price") / 100.0
                    + "&subject=" + str(order.getAsJsonObject("product_info"), "name"));
        }
        return obj("appid", "", "partnerid", "", "prepayid", num, "noncestr", num, "timestamp", now(),
                "package", "Sign=WXPay", "sign", "");
    }

    private int diamonds(Account a) {
        JsonObject asset = table("diamonds").get(a.kiwiUserId);
        return asset == null ? 0 : num(asset, "amount");
    }

    /** PayService.getUserAssets: type 1 is the diamond balance, filled only by paid orders. */
    synchronized Resp assets(Req req) {
        Account a = auth(req);
        JsonArray list = new JsonArray();
        if (req.intParam("type", 1) == 1) {
            list.add(obj("user_id", a.kiwiUserId, "type", 1, "amount", diamonds(a), "create_time", a.createTime,
                    "update_time", now()));
        }
        return ok(obj("user_assets", list));
    }

    /** PayService.payWithDiamond(Extra): takes the product's price from the balance; a question rides in extra_data. */
    synchronized Resp payWithDiamond(Req req) throws IOException {
        Account a = auth(req);
        JsonObject product = product(req.intParam("product_id", 0), true);
        int price = req.param("extra_data") == null ? num(product, "price") : community.questionPrice(req.param("extra_data"), num(product, "price"));
        if (diamonds(a) < price) throw new Fail(400, 30001, "not enough diamonds");
        if (req.param("extra_data") == null && num(product, "type") == 1) checkin.repair(paired(req));
        if (req.param("extra_data") != null) community.createQuestion(a, req.param("extra_data"), price);
        table("diamonds").put(a.kiwiUserId, obj("amount", diamonds(a) - price));
        return ok(obj("product_id", num(product, "id"), "balance", diamonds(a)));
    }

    /** Test-only: marks the order with this order_num paid and credits its diamonds. */
    public synchronized void markPaid(String orderNum) {
        JsonObject o = table("order").values().stream().filter(x -> str(x, "order_num").equals(orderNum)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no order " + orderNum));
        if (num(o, "state") == 1) return;
        o.addProperty("state", 1);
        // A challenge ticket (product type 1, or a package with repair cards) lets the couple join the check-in challenge.
        if (num(o, "product_type") == 1 || (num(o, "product_type") == 2 && repairCards(o) > 0)) {
            table("challengeJoin").put(Integer.parseInt(str(o, "lover_id")), obj("order_num", orderNum));
            return;
        }
        int user = Integer.parseInt(str(o, "user_id"));
        int amount = num(o, "price");
        try {
            amount = num(product(num(o.getAsJsonObject("product_info"), "id")), "amount");
        } catch (IOException | Fail e) {
            // a product gone from the catalogue credits its price
        }
        JsonObject asset = table("diamonds").get(user);
        table("diamonds").put(user, obj("amount", (asset == null ? 0 : num(asset, "amount")) + amount));
    }

    private int repairCards(JsonObject order) {
        try {
            JsonObject content = product(num(order.getAsJsonObject("product_info"), "id")).getAsJsonObject("content");
            return content == null ? 0 : num(content, "repair_card");
        } catch (IOException | Fail e) {
            return 0;
        }
    }

    /** Test-only: both of the couple of this telephone checked in on that day (yyyymmdd), as main_task records a day. */
    public synchronized void checkedIn(String telephone, int date) {
        bothCheckedIn(byPhone.get(telephone), date);
    }

    /** The couple's day (yyyymmdd) counts: both checked in on it. */
    void bothCheckedIn(Account a, int date) {
        JsonObject r = dayRecord(a, date);
        r.addProperty("boy_main_task_time", now());
        r.addProperty("girl_main_task_time", now());
        r.addProperty("state", 3);
    }

    /** Test-only: the last SMS code issued to a telephone (the real service texts it). */
    public synchronized Integer smsCode(String telephone) {
        return smsCodes.get(telephone);
    }

    // ---------------------------------------------------------------- start path: contents, ads, notices

    private void notifyPartner(Account from, String kind, String content, int id) {
        if (from.partner == null) return;
        put("notice", obj("to", from.partner.kiwiUserId, "title", from.nickname, "content", content,
                "url", kind + "/" + id, "type", "note".equals(kind) ? 1 : 2, "create_timestamp", now(), "is_read", 0));
    }

    /** V2 user/{id}/newmessage/: the notices not fetched yet, each handed out once. */
    synchronized Resp newMessages(Req req) {
        Account a = auth(req);
        ownUser(a, req.group(1));
        JsonArray list = new JsonArray();
        for (JsonObject n : table("notice").values()) {
            if (num(n, "to") != a.kiwiUserId || num(n, "is_read") == 1) continue;
            JsonObject m = n.deepCopy();
            m.remove("to");
            list.add(m);
            n.addProperty("is_read", 1);
        }
        return v2(obj("messages", list));
    }

    /** Operator contents (AccountContents) by scene: contents.json. */
    synchronized Resp contents(Req req) throws IOException {
        JsonObject file = dataFile("contents.json");
        JsonArray list = new JsonArray();
        if (file != null) {
            for (JsonElement c : file.getAsJsonArray("content_list")) {
                if (req.param("scene") == null || req.param("scene").equals(str(c.getAsJsonObject(), "scene"))) list.add(c);
            }
        }
        return ok(obj("content_list", list));
    }

    /** discover/4_4_3: the operator's Discover tiles (contents.json, personal_regular) as big plugins, its VIP centre as the focus picture. */
    synchronized Resp discover(Req req) throws IOException {
        JsonObject file = dataFile("contents.json");
        JsonArray focus = new JsonArray(), plugins = new JsonArray();
        for (JsonElement e : file == null ? new JsonArray() : file.getAsJsonArray("content_list")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject item = obj("id", num(c, "id"), "title", str(c, "title"), "icon", str(c, "image_url"), "url", str(c, "link"));
            if ("vip_center".equals(str(c, "scene"))) focus.add(item);
            if ("personal_regular".equals(str(c, "scene"))) plugins.add(item);
        }
        return v2(obj("focus", focus, "big_plugins", plugins, "homeblocks", new JsonArray(), "homebtns", new JsonArray(),
                "setting_banners", new JsonArray(), "version_update", new JsonArray(), "favorite_ad", new JsonArray(),
                "show_invite", new JsonArray()));
    }

    synchronized Resp adRecord(Req req) {
        Account a = byToken.get(req.token());
        put("adRecord", obj("user_id", a == null ? 0 : a.kiwiUserId, "scene", req.param("scene"),
                "platform", req.param("platform"), "advertiser", req.param("advertiser"), "create_time", now()));
        return ok(null);
    }

    /** AdService.getAdContent: the advertiser last recorded for this scene and platform, "" when none. */
    synchronized Resp adName(Req req) {
        String advertiser = "";
        for (JsonObject r : table("adRecord").values()) {
            if (str(r, "scene").equals(String.valueOf(req.param("scene")))
                    && str(r, "platform").equals(String.valueOf(req.param("platform")))) advertiser = str(r, "advertiser");
        }
        return ok(obj("advertiser", advertiser));
    }

    synchronized Resp activate(Req req) {
        JsonObject d = req.body.deepCopy();
        int key = (str(d, "device_id") + "/" + str(d, "android_id")).hashCode();
        d.addProperty("create_time", table("device").containsKey(key) ? num(table("device").get(key), "create_time") : now());
        table("device").put(key, d);
        return ok(d);
    }

    synchronized Resp putLoveStatus(Req req) {
        Account a = paired(req);
        table("loveStatus").put(a.loverId, obj("status_text", req.param("status_text"), "status_icon", req.param("status_icon")));
        return ok(null);
    }

    synchronized Resp homeBackground(Req req) {
        Account a = auth(req);
        JsonObject bg = table("homeBg").get(a.loverId == 0 ? -a.kiwiUserId : a.loverId);
        bg = bg == null ? obj("background_url", "", "background_type", 0, "font_style", 1, "favorite_id", 0,
                "background_time", "", "favorite_name", "", "favorite_date_type", 0, "favorite_type", 20) : bg.deepCopy();
        // Favourite 0 is the love date: the ticker counts from the couple's love date.
        if (num(bg, "favorite_id") == 0 && a.loverId != 0) bg.add("background_time", loverType(a).get("fell_in_love_date_time"));
        return ok(bg);
    }

    synchronized Resp setHomeBackground(Req req) {
        Account a = auth(req);
        JsonObject bg = obj("background_url", req.param("background_url"), "background_type", req.intParam("background_type", 0),
                "font_style", req.intParam("font_style", 0), "favorite_id", req.intParam("favorite_id", 0));
        JsonObject fav = table("favorite").get(req.intParam("favorite_id", 0));
        if (fav != null && num(fav, "owner_lover_id") == a.loverId) {
            bg.addProperty("favorite_name", str(fav, "title"));
            bg.addProperty("background_time", str(fav, "date"));
        }
        table("homeBg").put(a.loverId == 0 ? -a.kiwiUserId : a.loverId, bg);
        return ok(null);
    }

    /** Feedback and device reports: kept as sent, with the sender. */
    synchronized Resp keep(Req req, String kind) {
        Account a = byToken.get(req.token());
        JsonObject o = req.body.deepCopy();
        o.remove("access_token");
        o.addProperty("user_id", a == null ? 0 : a.kiwiUserId);
        o.addProperty("create_timestamp", now());
        put(kind, o);
        return v2(null);
    }

    // ---------------------------------------------------------------- routes

    void register(BackendServer s) {
        String acc = "/client/account";
        s.route("POST", acc + "/single/check/telephone", this::checkTelephone);
        s.route("POST", acc + "/single/check/verify_code", this::checkVerifyCode);
        s.route("POST", V3 + "account/verify_code", this::sendSmsCode);
        s.route("POST", V3 + "account/check_sms_code", this::checkSmsCode);
        s.route("POST", V3 + "account/signin", this::signIn);
        s.route("POST", V3 + "account/change_password", this::changePasswordV3);
        s.route("POST", V3 + "account/change_telephone", r -> moveTelephone(r, "new_telephone"));
        s.route("POST", V3 + "account/bind_telephone", r -> moveTelephone(r, "telephone"));
        s.route("POST", acc + "/single/telephone/registered", this::register);
        s.route("POST", acc + "/single/login", this::login);
        s.route("POST", acc + "/single/device", r -> ok(null));
        s.route("POST", acc + "/rong/token", r -> ok(rongToken(auth(r))));
        s.route("GET", acc + "/single/bind_code", this::bindCode);
        s.route("GET", acc + "/single/bind", this::bindUserInfo);
        s.route("POST", acc + "/single/bind", this::bind);
        s.route("GET", acc + "/check/record_count", this::recordCount);
        s.route("GET", acc + "/freeze/info", this::freezeInfo);
        s.route("GET", acc + "/resume/records", this::resumeRecords);
        s.route("POST", "/lovenote/breakUp", this::breakUp);
        s.route("POST", "/lovenote/breakUp/new", this::startAnew);
        s.route("POST", "/lovenote/signin", this::signInToday);
        // the pages the app opens on its own hosts, and the pictures the shipped files name
        String[][] pages = {{"/lovenote/breakUp", "breakUp"}, {"/lovenote/coupleThreater", "cinema"},
                {"/faq\\.service\\.example/kiwi/usinghelp.*", "faq"}, {"/mall/goods/allrecovery", "recovery"},
                {"/kiwi/diamond", "diamond"}, {"/mall/valueadd/vip/index", "vip"}, {"/lovenote/signin", "signin"},
                {"/static/help/push\\.html", "push"}};
        for (String[] p : pages) s.route("GET", p[0], r -> shippedFile("pages/" + p[1] + ".html"));
        s.route("GET", "/files/{s}", r -> shippedFile("files/" + r.groups[1]));
        s.route("GET", acc + "/user/info", this::userInfo);
        s.route("POST", acc + "/change/password", this::changePassword);
        s.route("PUT", acc + "/single/info", this::updateInfo);
        s.route("POST", acc + "/forget/password", this::resetPassword);

        s.route("GET", V2 + "user/{n}/profile", this::profile);
        s.route("PUT", V2 + "user/{n}", this::putUser);
        s.route("PUT", V2 + "user/{n}/settings", r -> putSettings(r, false));
        s.route("PUT", V2 + "lover/{n}/settings", r -> putSettings(r, true));
        s.route("PUT", V2 + "lover/{n}", this::putLover);
        s.route("POST", V2 + "user/{n}/mass/modify", this::massModify);
        s.route("GET", V2 + "lover/{n}", r -> {
            Account a = paired(r);
            ownLover(a, r.group(1));
            return v2(obj("lover_info", loverType(a)));
        });
        s.route("POST", V2 + "user/{n}/rong/token", r -> v2(rongToken(auth(r))));
        s.route("POST", V2 + "user/{n}/note", this::postNote);
        s.route("POST", V2 + "user/{n}/note/editor", this::editNote);
        s.route("GET", V2 + "lover/{n}/note", this::listNotes);
        s.route("GET", V2 + "lover/{n}/note/days", this::noteDays);
        s.route("GET", V2 + "lover/{n}/album/note", this::album);
        s.route("GET", V2 + "note/{n}", r -> getOwned(r, "note"));
        s.route("DELETE", V2 + "note/{n}", this::deleteNote);
        s.route("GET", V2 + "note/{n}/comment", this::listComments);
        s.route("POST", V2 + "note/{n}/comment", this::postComment);
        s.route("DELETE", V2 + "note/{n}/comment/{n}", this::deleteComment);
        s.route("POST", V2 + "user/{n}/favorite", r -> postOwned(favorite(r), "favorite"));
        s.route("GET", V2 + "lover/{n}/favorite", r -> listOwned(r, "favorite", "favorites", "date"));
        s.route("GET", V2 + "favorite/{n}", r -> getOwned(r, "favorite"));
        s.route("PUT", V2 + "favorite/{n}", r -> updateOwned(favorite(r), "favorite"));
        s.route("DELETE", V2 + "favorite/{n}", r -> deleteOwned(r, "favorite"));
        s.route("POST", V2 + "user/{n}/dating", r -> postOwned(r, "dating"));
        s.route("GET", V2 + "lover/{n}/dating/list", this::datingList);
        s.route("PUT", V2 + "dating/{n}", r -> updateOwned(r, "dating"));
        s.route("DELETE", V2 + "dating/{n}", r -> deleteOwned(r, "dating"));
        s.route("POST", V2 + "user/{n}/quote", chat::favouriteQuote);
        s.route("GET", V2 + "user/{n}/quote", chat::favouriteQuotes);
        s.route("POST", V2 + "say/love", this::sayLove);
        s.route("POST", V2 + "say/love/sync", this::sayLove);
        s.route("GET", V2 + "say/love", this::sayLoveGet);
        s.route("GET", V2 + "say/stat", this::sayLoveStat);

        s.route("POST", V2 + "location/loverloc", r -> {
            synchronized (this) {
                table("location").put(auth(r).kiwiUserId, r.body.deepCopy());
            }
            return v2(null);
        });
        s.route("GET", V2 + "user/{n}/newmessage", this::newMessages);
        s.route("POST", V2 + "feedback/create", r -> keep(r, "feedback"));
        s.route("POST", V2 + "device", r -> keep(r, "device"));
        s.route("GET", V2 + "startup", r -> v2(obj("startup", null)));
        // no third-party accounts bound (the sign-in services are stand-ins), no scripts for the pages
        s.route("GET", V2 + "discover/4_4_3", this::discover);
        s.route("GET", V2 + "user/{n}/thirdaccount", r -> {
            ownUser(auth(r), r.group(1));
            return v2(obj("accounts", new JsonArray()));
        });
        s.route("GET", V2 + "jscode/bugfix", r -> v2(obj("codes", new JsonArray())));
        s.route("GET", acc + "/contents", this::contents);
        s.route("GET", acc + "/contents/anonymous", this::contents);
        s.route("POST", acc + "/ad/record", this::adRecord);
        s.route("GET", acc + "/ad/ad_name", this::adName);
        s.route("POST", acc + "/user/active", this::activate);
        s.route("GET", "/client/infomation/pop_ups", r -> ok(obj("pop_ups_info", new JsonArray())));
        s.route("PUT", acc + "/lover", this::putLoveStatus);
        s.route("GET", acc + "/home_page/upload_background", this::homeBackground);
        s.route("POST", acc + "/home_page/upload_background", this::setHomeBackground);
        s.route("GET", acc + "/user/hide/login", r -> {
            auth(r);
            return ok(obj("hide_login_info", obj("is_valid", false, "surplus_time", 0)));
        });
        s.route("GET", "/client/payment/products", r -> productList(r, false));
        s.route("GET", "/client/payment/products/diamond", r -> productList(r, true));
        s.route("POST", "/client/payment/transactions/diamond", this::payWithDiamond);
        String ch = "/client/challenge/";
        s.route("GET", ch + "info", this::challengeInfo);
        s.route("GET", ch + "entrance", r -> ok(obj("has_entrance", table("challengeJoin").containsKey(paired(r).loverId))));
        s.route("GET", ch + "records", this::challengeRecords);
        s.route("POST", ch + "main_task", this::challengeMainTask);
        s.route("POST", ch + "client_task", this::challengeClientTask);
        s.route("DELETE", ch + "clear", this::challengeClear);
        community.register(s);
        new Home(this).register(s);
        new Dating(this).register(s);
        checkin.register(s);
        chat.register(s);
        new Games(this).register(s);

        s.route("POST", "", this::upload);
        s.route("POST", "/{s}", this::upload);
        s.route("GET", "/uploads/{s}", this::download);
        s.route("GET", "/{s}", this::download);
        s.route("GET", "/client/account/qiniu/upload_tokens", this::qiniuTokens);
        s.route("POST", "/client/payment/orders", this::prePay);
        s.route("GET", "/client/payment/user/assets", this::assets);
    }
}
