/*
 * Stand-in for the notebook sync server (NotebookRepository, api.dunno.ai/api/notebook/...): keeps
 * each user's notebooks (categories) and entries in memory, keyed by the Authorization token.
 * Pulls return the rows changed after `time` (seconds), deleted ones flagged; inserts answer the new
 * ids in request order and the sync time; updates and deletes answer the sync time.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps each token's notebooks and entries in memory and answers pulls with the rows whose
 * sync_time is after the given time. Every write stamps the rows it touches with one time from
 * tick, which rises by at least one second per write, so a pull using the time a write returned
 * skips that write's rows.
 */
final class Notebook {

    /** One user's notebooks and entries, each a JSON object with id, sync_time and deleted. */
    static final class Account {
        final Map<Integer, JsonObject> categories = new LinkedHashMap<>();
        final Map<Integer, JsonObject> entries = new LinkedHashMap<>();
        int nextId = 1;
        long lastSync = 0;

        long tick() {
            lastSync = Math.max(System.currentTimeMillis() / 1000, lastSync + 1);
            return lastSync;
        }
    }

    static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();

    private Notebook() {
    }

    static Account account(String token) {
        return ACCOUNTS.computeIfAbsent(token, t -> new Account());
    }

    static void register(StubServer server) {
        for (String kind : new String[]{"categories", "entries"}) {
            String path = "/api/notebook/" + kind;
            boolean isCategory = kind.equals("categories");
            server.route("GET", "api.dunno.ai", path, r -> {
                String token = r.header("Authorization");
                if (token == null || token.isEmpty()) return StubServer.Response.text(401, "no token");
                long since = Long.parseLong(r.query.getOrDefault("time", "0"));
                Account a = account(token);
                synchronized (a) {
                    List<JsonObject> out = new ArrayList<>();
                    for (JsonObject o : (isCategory ? a.categories : a.entries).values())
                        if (o.get("sync_time").getAsLong() > since) out.add(o);
                    return StubServer.Response.json(out);
                }
            });
            for (String method : new String[]{"POST", "PUT", "DELETE"}) {
                server.route(method, "api.dunno.ai", path, r -> {
                    String token = r.header("Authorization");
                    if (token == null || token.isEmpty()) return StubServer.Response.text(401, "no token");
                    JsonArray data = JsonParser.parseString(r.bodyText()).getAsJsonObject().getAsJsonArray("data");
                    Account a = account(token);
                    synchronized (a) {
                        Map<Integer, JsonObject> rows = isCategory ? a.categories : a.entries;
                        long now = a.tick();
                        JsonArray ids = new JsonArray();
                        for (JsonElement item : data == null ? new JsonArray() : data) {
                            JsonObject row;
                            if (method.equals("DELETE")) {
                                row = rows.get(item.getAsInt());
                                if (row == null) continue;
                                row.addProperty("deleted", true);
                            } else if (isCategory) {
                                String name = method.equals("POST") ? item.getAsString() : item.getAsJsonArray().get(1).getAsString();
                                int id = method.equals("POST") ? a.nextId++ : item.getAsJsonArray().get(0).getAsInt();
                                row = rows.computeIfAbsent(id, k -> new JsonObject());
                                row.addProperty("id", id);
                                row.addProperty("name", name);
                                if (!row.has("created_at")) row.addProperty("created_at", now);
                                row.addProperty("deleted", false);
                                ids.add(id);
                            } else {
                                JsonObject in = item.getAsJsonObject();
                                int id = method.equals("POST") ? a.nextId++ : in.get("id").getAsInt();
                                row = rows.computeIfAbsent(id, k -> new JsonObject());
                                for (Map.Entry<String, JsonElement> e : in.entrySet()) row.add(e.getKey(), e.getValue());
                                row.addProperty("id", id);
                                if (!row.has("created_at")) row.addProperty("created_at", now);
                                row.addProperty("deleted", false);
                                ids.add(id);
                            }
                            row.addProperty("sync_time", now);
                        }
                        JsonObject reply = new JsonObject();
                        if (method.equals("POST")) reply.add("data", ids);
                        reply.addProperty("sync_time", now);
                        return StubServer.Response.json(reply);
                    }
                });
            }
        }
    }
}
