/*
 * Stand-in for the check-in challenge's other routes (CheckChallengeService on api.service.example: missed-day
 * repair (the missed days; a diamond-paid repair fills one), the gift, the ticket discount, the VIP renewal
 * discount; QuestionService's finished stories), the red
 * packet of LoveNoteApiServiceV3 (account/accept_reward), the checklist (checklist/*) and the H5 pay request
 * (/mall/pay/do). Answers come from the stored check-ins, orders and checklist items, and from the operator's
 * files (Backend.dataFile: challenge_tasks.json, challenge_gift.json, checklist_templates.json); nothing is paid here.
 */
package com.dratevan.dev.stub.backend;

import static com.dratevan.dev.stub.backend.Backend.V3;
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
import java.time.format.DateTimeFormatter;
import java.util.TreeSet;

class Checkin {
    private final Backend b;

    Checkin(Backend backend) {
        b = backend;
    }

    /** The days (yyyymmdd) on which both of the couple checked in. */
    private TreeSet<Integer> doneDays(Account a) {
        TreeSet<Integer> done = new TreeSet<>();
        for (JsonObject r : b.table("challenge").values()) {
            if (num(r, "lover_id") == a.loverId && num(r, "state") == 3) done.add(num(r, "date"));
        }
        return done;
    }

    private static LocalDate day(int date) {
        return LocalDate.parse(String.valueOf(date), DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** The days missed since the last day both checked in, up to yesterday (today can still be done); none before the first. */
    private java.util.List<LocalDate> missedDays(Account a) {
        TreeSet<Integer> done = doneDays(a);
        java.util.List<LocalDate> missed = new java.util.ArrayList<>();
        if (done.isEmpty()) return missed;
        for (LocalDate d = day(done.last()).plusDays(1); d.isBefore(LocalDate.now()); d = d.plusDays(1)) missed.add(d);
        return missed;
    }

    /** repair/date: how many days were missed, and lately_stop_date, the day the streak stopped (the one a repair fills). */
    synchronized Resp repairDate(Req req) {
        java.util.List<LocalDate> missed = missedDays(b.paired(req));
        int lately = missed.isEmpty() ? 0 : Integer.parseInt(missed.get(0).format(DateTimeFormatter.BASIC_ISO_DATE));
        return ok(obj("challenge_repair_info", obj("lately_stop_date", lately, "stop_count", missed.size())));
    }

    /** A paid repair (the diamond product of type 1): the day the streak stopped counts as both checked in; none missed, -12. */
    synchronized void repair(Account a) {
        java.util.List<LocalDate> missed = missedDays(a);
        if (missed.isEmpty()) throw new Fail(400, -12, "no missed day to repair");
        b.bothCheckedIn(a, Integer.parseInt(missed.get(0).format(DateTimeFormatter.BASIC_ISO_DATE)));
    }

    /**
     * The day's tasks from the operator's list (challenge_tasks.json): the task of today follows the days both checked
     * in before today, tomorrow's the next one; each partner gets the same.
     */
    void addTasks(Account a, JsonObject info) throws IOException {
        JsonObject file = b.dataFile("challenge_tasks.json");
        if (file == null || file.getAsJsonArray("tasks").size() == 0) return;
        JsonArray tasks = file.getAsJsonArray("tasks");
        int before = doneDays(a).headSet(Integer.parseInt(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE))).size();
        for (String side : new String[] {"boy", "girl"}) {
            info.add(side + "_next_task_info", tasks.get(before % tasks.size()));
            info.add(side + "_tomorrow_task_info", tasks.get((before + 1) % tasks.size()));
        }
    }

    /** gift: the operator's gift (challenge_gift.json) until the couple has claimed it. */
    synchronized Resp gift(Req req) throws IOException {
        Account a = b.paired(req);
        JsonObject gift = b.dataFile("challenge_gift.json");
        if (gift == null || b.table("challengeGift").containsKey(a.loverId)) return ok(obj());
        gift.addProperty("lover_id", a.loverId);
        // a gift without its own end is offered until the end of the day
        if (!gift.has("expire_time")) gift.addProperty("expire_time", LocalDate.now().plusDays(1).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond());
        return ok(obj("challenge_gift_info", gift));
    }

    /** POST gift {gift_id}: the couple claims the gift, once an order of its product type is paid. */
    synchronized Resp claimGift(Req req) throws IOException {
        Account a = b.paired(req);
        JsonObject gift = b.dataFile("challenge_gift.json");
        if (gift == null || num(gift, "id") != req.intParam("gift_id", -1)) throw new Fail(404, 40004, "gift not found");
        if (b.table("order").values().stream().noneMatch(o -> str(o, "lover_id").equals(String.valueOf(a.loverId))
                && num(o, "product_type") == num(gift, "product_type") && num(o, "state") == 1)) throw new Fail(400, 40001, "gift not paid");
        b.table("challengeGift").put(a.loverId, obj("gift_id", num(gift, "id"), "create_time", Backend.now()));
        return ok(obj("challenge_gift_info", gift));
    }

    /**
     * account/accept_reward: the red packet of a day both checked in, offered (status 0) once a day is done and
     * not yet taken; taken (status 1) after the POST, or when there is none.
     */
    synchronized Resp reward(Req req) {
        Account a = b.paired(req);
        JsonObject taken = b.table("reward").get(a.kiwiUserId);
        boolean offered = !doneDays(a).isEmpty() && taken == null;
        return v2(obj("reward", obj("id", a.kiwiUserId, "user_id", a.kiwiUserId, "lover_id", a.loverId,
                "status", offered ? 0 : 1, "create_time", Backend.now(), "update_time", Backend.now())));
    }

    synchronized Resp acceptReward(Req req) {
        Account a = b.paired(req);
        if (doneDays(a).isEmpty()) throw new Fail(400, 40001, "no reward");
        b.table("reward").put(a.kiwiUserId, obj("accepted", Backend.now()));
        return v2(null);
    }

    // ---------------------------------------------------------------- checklist

    /** The operator's templates (checklist_templates.json), each with the couple's item and how many did it. */
    private JsonArray templates(Account a) throws IOException {
        JsonObject file = b.dataFile("checklist_templates.json");
        JsonArray out = new JsonArray();
        if (file == null) return out;
        for (JsonElement e : file.getAsJsonArray("templates")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            int count = 0;
            for (JsonObject item : b.table("checklistItem").values()) {
                if (num(item, "template_id") != num(t, "id")) continue;
                count++;
                if (num(item, "lover_id") == a.loverId) t.add("item", liked(item, a));
            }
            t.addProperty("item_count", count);
            out.add(t);
        }
        return out;
    }

    private JsonObject template(Account a, int id) throws IOException {
        for (JsonElement t : templates(a)) if (num(t.getAsJsonObject(), "id") == id) return t.getAsJsonObject();
        throw new Fail(404, 40004, "template not found");
    }

    synchronized Resp checklistTemplates(Req req) throws IOException {
        Account a = b.paired(req);
        JsonArray hidden = new JsonArray();
        for (JsonObject h : b.table("checklistHidden").values()) {
            if (num(h, "lover_id") == a.loverId) hidden.add(num(h, "template_id"));
        }
        return v2(obj("templates", templates(a), "hidden", hidden));
    }

    synchronized Resp checklistTemplate(Req req) throws IOException {
        return v2(obj("template", template(b.paired(req), req.group(1))));
    }

    /** The public items of a template (and the couple's own), most liked first when order_by is like_count, else newest first, 20 a page. */
    synchronized Resp checklistItems(Req req) throws IOException {
        Account a = b.paired(req);
        template(a, req.group(1));
        JsonArray items = new JsonArray();
        b.table("checklistItem").values().stream()
                .filter(i -> num(i, "template_id") == req.group(1) && (i.get("is_public").getAsBoolean() || num(i, "lover_id") == a.loverId))
                .sorted(java.util.Comparator.<JsonObject>comparingLong(i -> "like_count".equals(req.param("order_by")) ? num(i, "like_count") : 0)
                        .thenComparingLong(i -> i.get("create_time").getAsLong()).reversed())
                .skip(req.intParam("offset", 0)).limit(20).forEach(i -> items.add(liked(i, a)));
        return v2(obj("items", items));
    }

    /** POST template/{id}: the couple's item of that template, created or replaced; an item needs its photo. */
    synchronized Resp saveChecklistItem(Req req) throws IOException {
        Account a = b.paired(req);
        template(a, req.group(1));
        if (str(req.body, "image").isEmpty()) throw new Fail(400, 40001, "image required");
        int key = (a.loverId + "#" + req.group(1)).hashCode();
        JsonObject old = b.table("checklistItem").get(key);
        JsonObject item = obj("id", old == null ? b.newId() : num(old, "id"), "template_id", req.group(1),
                "lover_id", a.loverId, "image", str(req.body, "image"), "desc", str(req.body, "desc"), "status", 1,
                "time", req.longParam("time", 0), "place", str(req.body, "place"),
                "is_public", req.body.has("is_public") && req.body.get("is_public").getAsBoolean(),
                "like_count", old == null ? 0 : num(old, "like_count"), "create_time", Backend.now());
        b.table("checklistItem").put(key, item);
        return v2(null);
    }

    synchronized Resp deleteChecklistItem(Req req) {
        Account a = b.paired(req);
        b.table("checklistItem").remove((a.loverId + "#" + req.group(1)).hashCode());
        return v2(null);
    }

    synchronized Resp hideTemplate(Req req, boolean hide) {
        Account a = b.paired(req);
        int key = (a.loverId + "#" + req.group(1)).hashCode();
        if (hide) b.table("checklistHidden").put(key, obj("lover_id", a.loverId, "template_id", req.group(1)));
        else b.table("checklistHidden").remove(key);
        return v2(null);
    }

    /** An item as the caller sees it: liked if this user's like of it is kept. */
    private JsonObject liked(JsonObject item, Account a) {
        JsonObject v = item.deepCopy();
        v.addProperty("liked", b.table("checklistLike").containsKey((a.kiwiUserId + "♥" + num(item, "id")).hashCode()));
        return v;
    }

    synchronized Resp like(Req req, boolean like) {
        Account a = b.paired(req);
        JsonObject item = b.table("checklistItem").values().stream().filter(i -> num(i, "id") == req.group(1))
                .findFirst().orElseThrow(() -> new Fail(404, 40004, "item not found"));
        int key = (a.kiwiUserId + "♥" + req.group(1)).hashCode();
        boolean had = b.table("checklistLike").containsKey(key);
        if (like && !had) b.table("checklistLike").put(key, obj("user_id", a.kiwiUserId));
        if (!like && had) b.table("checklistLike").remove(key);
        item.addProperty("like_count", num(item, "like_count") + (like && !had ? 1 : !like && had ? -1 : 0));
        return v2(null);
    }

    // ---------------------------------------------------------------- H5 pay

    /** /mall/pay/do {order_no, pay_type}: the pay data of an unpaid order of this user, for that channel. */
    synchronized Resp payDo(Req req) {
        String orderNo = String.valueOf(req.param("order_no"));
        JsonObject order = b.table("order").values().stream().filter(o -> str(o, "order_num").equals(orderNo))
                .findFirst().orElseThrow(() -> new Fail(404, 40004, "order not found"));
        if (!str(order, "user_id").equals(String.valueOf(req.param("userid")))) throw new Fail(403, 40003, "not your order");
        if (num(order, "state") != 0) throw new Fail(400, 40001, "order paid");
        JsonElement data = b.prepayData(order, "alipay".equals(req.param("pay_type")) ? 2 : 1);
        return v2(new com.google.gson.JsonPrimitive(data.isJsonPrimitive() ? data.getAsString() : data.toString()));
    }

    void register(BackendServer s) {
        String ch = "/client/challenge/";
        s.route("GET", ch + "repair/date", this::repairDate);
        s.route("GET", ch + "gift", this::gift);
        s.route("POST", ch + "gift", this::claimGift);
        s.route("POST", ch + "ticket_discount", r -> {
            b.paired(r);
            return ok(obj());
        });
        // No VIP is sold here, so there is never a renewal to discount.
        s.route("GET", ch + "discount/vip_renewal", r -> {
            b.auth(r);
            return ok(obj("is_discount", false));
        });
        s.route("GET", "/client/seal/punch_story", r -> {
            b.auth(r);
            return ok(obj("story_list", new JsonArray()));
        });
        s.route("GET", V3 + "account/accept_reward", this::reward);
        s.route("POST", V3 + "account/accept_reward", this::acceptReward);
        s.route("GET", V3 + "checklist/templates", this::checklistTemplates);
        s.route("GET", V3 + "checklist/template/{n}/items", this::checklistItems);
        s.route("GET", V3 + "checklist/template/{n}", this::checklistTemplate);
        s.route("POST", V3 + "checklist/template/{n}", this::saveChecklistItem);
        s.route("DELETE", V3 + "checklist/template/{n}", this::deleteChecklistItem);
        s.route("POST", V3 + "checklist/template/{n}/hidden", r -> hideTemplate(r, true));
        s.route("DELETE", V3 + "checklist/template/{n}/hidden", r -> hideTemplate(r, false));
        s.route("POST", V3 + "checklist/item/{n}/like", r -> like(r, true));
        s.route("DELETE", V3 + "checklist/item/{n}/like", r -> like(r, false));
        s.route("POST", "/mall/pay/do", this::payDo);
    }
}
