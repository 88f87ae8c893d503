package com.dratevan.dev.stub.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** What the backend stand-in keeps in one of its tables, for a test to read what the app sent or to put what other users would. */
public final class Stored {
    private Stored() {
    }

    public static List<JsonObject> rows(BackendServer server, String table) {
        synchronized (server.backend) {
            return new ArrayList<>(server.backend.table(table).values());
        }
    }

    public static void put(BackendServer server, String table, int key, JsonObject row) {
        synchronized (server.backend) {
            server.backend.table(table).put(key, row);
        }
    }
}
