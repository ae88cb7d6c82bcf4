/*
 * Stand-in for the game's server, which cannot be had here. A plain HTTP server on 127.0.0.1 that
 * answers every call of the app's API/RestServices, under the path of the app's api.url setting,
 * from the users and records it keeps in memory. A call whose MokhAPIKey is not the SHA-1 of
 * TS + Username is refused with HTTP 403. Compiled with the tests and the start, not with the app.
 */
package gameserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameServer {

    private final HttpServer server;
    private final String path;
    private final Gson gson = new Gson();
    private final Map<String, Map<String, Object>> users = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> records = new HashMap<>();
    private volatile boolean down;

    /** Serves on 127.0.0.1 at the given port (0: any free one) under the given path, e.g. /api/v1. */
    public GameServer(int port, String path) throws IOException {
        this.path = path;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(path, this::handle);
        server.start();
    }

    /** The value for the app's api.url setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** While down, every call fails with HTTP 503, as when the network is lost. */
    public void setDown(boolean down) {
        this.down = down;
    }

    public synchronized void clear() {
        users.clear();
        records.clear();
    }

    public synchronized boolean addUser(String username, String password, String name, int gender, int age) {
        if (users.containsKey(username)) {
            return false;
        }
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("Username", username);
        user.put("Password", password);
        user.put("Name", name);
        user.put("Gender", gender);
        user.put("Age", age);
        user.put("Education", 0);
        users.put(username, user);
        return true;
    }

    public synchronized Map<String, Object> user(String username) {
        return users.get(username);
    }

    public synchronized void addRecord(String username, int mode, int level, int rank, double score) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("Score", score);
        record.put("Rank", rank);
        record.put("Mode", mode);
        record.put("Level", level);
        records(username).add(record);
    }

    public synchronized List<Map<String, Object>> records(String username) {
        return records.computeIfAbsent(username, u -> new ArrayList<>());
    }

    private synchronized Object answer(String method, String call, Map<String, String> p) {
        String username = p.get("Username");
        Map<String, Object> user = users.get(username);
        boolean known = user != null && user.get("Password").equals(p.get("Password"));
        switch (method + " " + call) {
            case "POST /userregister":
                return addUser(username, p.get("Password"), p.get("Name"), Integer.parseInt(p.get("Gender")),
                        Integer.parseInt(p.get("Age"))) ? 1 : 0;
            case "POST /userlogin":
                return known ? user : null;
            case "POST /userforgetpassword":
                return user != null ? 1 : 0;
            case "POST /userprofile":
                if (known) {
                    user.put("Password", p.get("NewPassword"));
                    user.put("Name", p.get("Name"));
                    user.put("Gender", Integer.parseInt(p.get("Gender")));
                    user.put("Age", Integer.parseInt(p.get("Age")));
                    user.put("Education", Integer.parseInt(p.get("Education")));
                }
                return known;
            case "GET /Records":
                if (!p.containsKey("rank")) {
                    return records(username);
                }
                int higher = 0;
                for (List<Map<String, Object>> list : records.values()) {
                    for (Map<String, Object> r : list) {
                        if (r.get("Mode").equals(Integer.parseInt(p.get("mode")))
                                && r.get("Level").equals(Integer.parseInt(p.get("level")))
                                && (Integer) r.get("Rank") > Integer.parseInt(p.get("rank"))) {
                            higher++;
                        }
                    }
                }
                return Map.of("TotalRank", String.valueOf(1 + higher));
            case "POST /records":
                Map<String, Object> record = new LinkedHashMap<>();
                for (String field : new String[]{"Duration", "ShapeCount", "SameCount", "Rank", "Level", "Mode"}) {
                    record.put(field, Integer.parseInt(p.get(field)));
                }
                record.put("Score", Double.parseDouble(p.get("Score")));
                record.put("DateTime", p.get("DateTime"));
                records(username).add(record);
                return true;
            default:
                throw new IllegalArgumentException("no call " + method + " " + call);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> p = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), p);
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            String ts = exchange.getRequestHeaders().getFirst("TS");
            String key = exchange.getRequestHeaders().getFirst("MokhAPIKey");
            if (down) {
                status = 503;
                body = "down";
            } else if (key == null || !key.equals(sha1(ts + p.get("Username")))) {
                status = 403;
                body = "bad MokhAPIKey";
            } else {
                String call = exchange.getRequestURI().getPath().substring(path.length());
                body = gson.toJson(answer(exchange.getRequestMethod(), call, p));
            }
        } catch (RuntimeException e) {
            status = 400;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
