/*
 * Stand-in for the backend of films watched together: a film the app reports (its address and title, as a film
 * app cast it to the phone) is kept as a video with one stream, and each report opens a watch record for the
 * couple; the record keeps the position the app posts and whether the film was watched to its end. The invite
 * info is the video with the couple's latest record of it; films of the server's catalogue are the "videos" of
 * chat.json (Backend.dataFile). Data live in Backend's tables.
 */
package com.dratevan.dev.stub.backend;

import static com.dratevan.dev.stub.backend.Backend.num;
import static com.dratevan.dev.stub.backend.Backend.obj;
import static com.dratevan.dev.stub.backend.Backend.ok;
import static com.dratevan.dev.stub.backend.Backend.str;

import com.dratevan.dev.stub.backend.Backend.Account;
import com.dratevan.dev.stub.backend.BackendServer.Fail;
import com.dratevan.dev.stub.backend.BackendServer.Req;
import com.dratevan.dev.stub.backend.BackendServer.Resp;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

class Games {
    private final Backend b;

    Games(Backend backend) {
        b = backend;
    }

    /** CinemaReportResult: the video of this address (kept once) and a new watch record of the couple. */
    synchronized Resp report(Req r) {
        Account a = b.paired(r);
        String url = str(r.body, "play_video_url");
        if (url.isEmpty()) throw new Fail(400, 40001, "no video address");
        JsonObject video = b.table("video").values().stream()
                .filter(v -> url.equals(str(v, "video_url"))).findFirst().orElse(null);
        if (video == null) {
            int id = b.newId();
            int duration = num(r.body, "duration_time");
            JsonArray streams = new JsonArray();
            streams.add(obj("video_profile", "原画", "video_url", url, "duration_time", duration));
            video = obj("video_id", id, "video_url", url, "video_title", str(r.body, "video_title"),
                    "video_site", "", "video_stream", streams, "duration", duration);
            b.table("video").put(id, video);
        }
        int record = b.newId();
        b.table("watchRecord").put(record, obj("id", record, "lover_id", a.loverId, "video_id", num(video, "video_id"),
                "duration_time", 0, "finished", false, "create_timestamp", Backend.now()));
        return ok(obj("watch_record_id", record, "video_id", num(video, "video_id")));
    }

    private JsonObject record(Req r) {
        Account a = b.paired(r);
        JsonObject record = b.table("watchRecord").get(num(r.body, "watch_record_id"));
        if (record == null || num(record, "lover_id") != a.loverId) throw new Fail(404, 40004, "no such watch record");
        return record;
    }

    /** The position (seconds) the app reached in the film of a record. */
    synchronized Resp watchRecord(Req r) {
        record(r).addProperty("duration_time", num(r.body, "duration_time"));
        return ok(null);
    }

    synchronized Resp finishWatch(Req r) {
        record(r).addProperty("finished", true);
        return ok(null);
    }

    /** CinemaInfo: a reported video with the couple's latest record of it, else the catalogue's film of that id. */
    synchronized Resp inviteInfo(Req r) throws IOException {
        Account a = b.paired(r);
        int id = r.intParam("video_id", 0);
        JsonObject video = b.table("video").get(id);
        if (video != null) {
            JsonObject info = video.deepCopy();
            b.table("watchRecord").values().stream()
                    .filter(w -> num(w, "lover_id") == a.loverId && num(w, "video_id") == id)
                    .forEach(w -> info.addProperty("watch_record_id", num(w, "id")));
            return ok(obj("video_info", info));
        }
        JsonObject catalogue = b.dataFile("chat.json");
        JsonElement films = catalogue == null ? null : catalogue.get("videos");
        if (films != null) {
            for (JsonElement v : films.getAsJsonArray()) {
                if (num(v.getAsJsonObject(), "video_id") == id) return ok(obj("video_info", v));
            }
        }
        throw new Fail(404, 40004, "video not found");
    }

    void register(BackendServer s) {
        String video = "/client/challenge/video/";
        s.route("POST", video + "report", this::report);
        s.route("POST", video + "watch_record", this::watchRecord);
        s.route("POST", video + "finish_watch", this::finishWatch);
        s.route("GET", video + "invite/info", this::inviteInfo);
    }
}
