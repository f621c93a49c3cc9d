package com.solvelix.wordstacks.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the game's server, which is not part of this project: a plain HTTP server on this
 * machine's loopback address and a free port, answering the actions that the session
 * (AccountState over ServerRequests) and the star tournament with its leaderboard (HostSession,
 * StarTournament, TournamentManager) send, with the fields their parsers read. It keeps in memory
 * the users, saves and scores it was sent, and answers from them; the signature parameter is not
 * checked. Actions it doesn't serve (teams, friends, seasons, settings) answer "error", the code's
 * own failure answer.
 * <p>
 * A request is GET or POST {base url}{action}?{query}&amp;us={user id}&amp;...; the base url is the
 * one {@link #url()} gives, which the game reads from its setting (system property server.url).
 */
public class GameServer {
    /** Length of one star tournament, in seconds; a new one starts when the last one ends. */
    static final int TOURNAMENT_SECONDS = 21600;
    /** Start of tournament 1: a minute before this server starts, so it runs its whole window. */
    final int firstStart = now() - 60;
    /** Seconds this server's clock (the time it answers) runs ahead of the machine's. */
    public int clockOffset;
    /** Players a leaderboard group holds. */
    static final int GROUP_SIZE = 50;

    static class User {
        String id;
        int created;
        String playerName = "";
        String userName = "";
        int pointCount;
        int sp;
        int fsp;
        String referrer = "";
        String deviceId = "";
        String adId = "";
        int track;
        String consent = "";
        /** The profile's item values by index, as the uploads set them. */
        TreeMap<Integer, Integer> items = new TreeMap<>();
        /** The cloud save (svst), given back by ldst. */
        String save;
    }

    static class Entry {
        String userId;
        String group = "0";
        String name = "";
        String facebookId = "";
        String avatar = "";
        int score;
        int level;
        int points;
        int award;
        int pieces;
        int crowns;
    }

    static class Tournament {
        int id;
        int start;
        int end;
        int grouped;
        Map<String, Entry> entries = new LinkedHashMap<>();
    }

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Map<String, User> users = new HashMap<>();
    final Map<Integer, Tournament> tournaments = new HashMap<>();
    int userCount;
    HttpServer http;

    /** Starts a server on the loopback address and a free port. */
    public static GameServer start() throws IOException {
        GameServer server = new GameServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.http.createContext("/", server::handle);
        server.http.createContext("/defn", new DefinitionServer()::handle);
        server.http.start();
        return server;
    }

    /** The base url the game calls: the action name is appended to it. */
    public String url() {
        InetSocketAddress address = http.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            String path = exchange.getRequestURI().getPath();
            String action = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // An empty body is sent as "x".
            if (body.equals("x")) {
                body = "";
            }
            synchronized (this) {
                answer = answer(action, query, body);
            }
        } catch (RuntimeException e) {
            answer = "error";
        }
        System.out.println("server: " + exchange.getRequestURI() + " -> "
                + (answer.length() > 200 ? answer.substring(0, 200) + "..." : answer));
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    String answer(String action, Map<String, String> q, String body) {
        switch (action) {
            case "upcl":
                return upload(q, body);
            case "svst":
                return saveState(q, body);
            case "ldst":
                return loadState(q);
            case "gdpr":
                return consent(q);
            case "getms":
                return tournamentList(q);
            case "potmda":
                return postScore(q, body);
            case "getmlb":
                return leaderboard(q);
            case "chtui":
                return changeUser(q);
            default:
                return "error";
        }
    }

    /** Sign-up and sync: a request without a user id registers a new user. */
    String upload(Map<String, String> q, String body) {
        String id = q.getOrDefault("us", "");
        if (id.isEmpty()) {
            userCount++;
            id = String.valueOf(100000 + userCount);
        }
        User user = users.get(id);
        if (user == null) {
            // An id this server doesn't know yet (it keeps nothing across runs) is taken as given.
            user = new User();
            user.id = id;
            user.created = now();
            users.put(id, user);
        }
        user.sp = intParam(q, "sp", user.sp);
        user.fsp = intParam(q, "fsp", user.fsp);
        user.referrer = q.getOrDefault("ref", user.referrer);
        user.deviceId = q.getOrDefault("dei", user.deviceId);
        user.adId = q.getOrDefault("ani", user.adId);
        user.userName = q.getOrDefault("usna", user.userName);
        user.pointCount = intParam(q, "uspc", user.pointCount);
        if (body.startsWith("{")) {
            JsonObject sent = JsonParser.parseString(body).getAsJsonObject();
            // "pl" holds the changed item indices (iti) and their values (itv).
            if (sent.has("pl") && sent.get("pl").isJsonObject()) {
                JsonObject delta = sent.getAsJsonObject("pl");
                if (delta.has("iti") && delta.has("itv")) {
                    JsonArray indices = delta.getAsJsonArray("iti");
                    JsonArray values = delta.getAsJsonArray("itv");
                    for (int i = 0; i < indices.size() && i < values.size(); i++) {
                        user.items.put(indices.get(i).getAsInt(), values.get(i).getAsInt());
                    }
                }
            }
            if (sent.has("pn")) {
                user.playerName = decode(sent.get("pn").getAsString());
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("tm", now() + clockOffset);
        answer.addProperty("sp", user.sp);
        answer.addProperty("fsp", user.fsp);
        if (!user.userName.isEmpty()) {
            answer.addProperty("usna", user.userName);
        }
        if (user.pointCount != 0) {
            answer.addProperty("uspc", user.pointCount);
        }
        if (!user.adId.isEmpty()) {
            answer.addProperty("ani", user.adId);
        }
        JsonArray profiles = new JsonArray();
        profiles.add(profile(user));
        answer.add("pl", profiles);
        return gson.toJson(answer);
    }

    /** The user's own profile, as PlayerProfile2.applyData reads it. */
    JsonObject profile(User user) {
        JsonObject profile = new JsonObject();
        profile.addProperty("us", user.id);
        profile.addProperty("me", true);
        profile.addProperty("pn", user.playerName);
        profile.addProperty("usna", user.userName);
        profile.addProperty("uspc", user.pointCount);
        profile.addProperty("crt", user.created);
        profile.addProperty("crs", 0);
        profile.addProperty("st", 0);
        // Only the indices it was sent, as sparse pairs, so values it never saw stay as they are.
        JsonArray indices = new JsonArray();
        JsonArray values = new JsonArray();
        for (Map.Entry<Integer, Integer> item : user.items.entrySet()) {
            indices.add(item.getKey());
            values.add(item.getValue());
        }
        profile.add("ii", indices);
        profile.add("iv", values);
        return profile;
    }

    String saveState(Map<String, String> q, String body) {
        User user = users.get(q.getOrDefault("us", ""));
        if (user == null) {
            return "error";
        }
        user.save = body;
        return "ok";
    }

    /** The cloud save; a user without one gets "error", so the game goes on from its own state. */
    String loadState(Map<String, String> q) {
        User user = users.get(q.getOrDefault("us", ""));
        if (user == null || user.save == null) {
            return "error";
        }
        return user.save;
    }

    String consent(Map<String, String> q) {
        User user = users.get(q.getOrDefault("us", ""));
        if (user == null) {
            return "error";
        }
        user.track = intParam(q, "track", user.track);
        user.consent = q.getOrDefault("gdpr", user.consent);
        return "ok";
    }

    Tournament tournament(int id) {
        Tournament tournament = tournaments.get(id);
        if (tournament == null) {
            tournament = new Tournament();
            tournament.id = id;
            tournament.start = firstStart + (id - 1) * TOURNAMENT_SECONDS;
            tournament.end = tournament.start + TOURNAMENT_SECONDS;
            tournaments.put(id, tournament);
        }
        return tournament;
    }

    /** The running solo tournament and the next one, with the asking player's standing. */
    String tournamentList(Map<String, String> q) {
        JsonArray list = new JsonArray();
        // Team tournaments (tv=1) are not held here.
        if (intParam(q, "tv", 0) == 0) {
            int running = 1 + (now() - firstStart) / TOURNAMENT_SECONDS;
            for (int id = running; id <= running + 1; id++) {
                Tournament tournament = tournament(id);
                Entry entry = tournament.entries.get(q.getOrDefault("us", ""));
                JsonObject item = new JsonObject();
                item.addProperty("id", tournament.id);
                item.addProperty("av", 0);
                item.addProperty("st", tournament.start);
                item.addProperty("et", tournament.end);
                item.addProperty("gp", entry != null ? entry.group : "0");
                item.addProperty("tu", entry != null ? entry.userId : "");
                item.addProperty("sc", entry != null ? entry.score : 0);
                item.addProperty("lv", entry != null ? entry.level : 0);
                item.addProperty("po", entry != null ? entry.points : 0);
                item.addProperty("aw", entry != null ? entry.award : 0);
                item.addProperty("mdi", "event1");
                item.addProperty("mdt", "");
                list.add(item);
            }
        }
        return gson.toJson(list);
    }

    /** A score post: keeps the best score, puts a new player in a group, answers its leaderboard. */
    String postScore(Map<String, String> q, String body) {
        String player = intParam(q, "tv", 0) == 1 ? q.getOrDefault("te", "") : q.getOrDefault("us", "");
        if (player.isEmpty() || !q.containsKey("ti")) {
            return "error";
        }
        Tournament tournament = tournament(intParam(q, "ti", 0));
        Entry entry = tournament.entries.get(player);
        if (entry == null) {
            entry = new Entry();
            entry.userId = player;
            tournament.entries.put(player, entry);
        }
        int score = intParam(q, "sc", 0);
        if (score > entry.score) {
            entry.score = score;
            entry.level = intParam(q, "lv", 0);
            entry.points = intParam(q, "po", 0);
        }
        entry.award = Math.max(entry.award, intParam(q, "aw", 0));
        entry.name = q.getOrDefault("nm", entry.name);
        entry.pieces = intParam(q, "pc", entry.pieces);
        entry.crowns = intParam(q, "crt", entry.crowns);
        entry.facebookId = q.getOrDefault("fb", entry.facebookId);
        if (!body.isEmpty()) {
            entry.avatar = decode(body);
        }
        if (entry.group.equals("0") && entry.score > 0) {
            entry.group = String.valueOf(1 + tournament.grouped / GROUP_SIZE);
            tournament.grouped++;
        }
        JsonObject answer = standing(entry);
        answer.add("lb", board(tournament, entry.group));
        return gson.toJson(answer);
    }

    String leaderboard(Map<String, String> q) {
        if (!q.containsKey("ti")) {
            return "error";
        }
        Tournament tournament = tournament(intParam(q, "ti", 0));
        JsonObject answer = new JsonObject();
        answer.add("lb", board(tournament, q.getOrDefault("gp", "0")));
        return gson.toJson(answer);
    }

    /** The player's entry moves from the old id (ou) to the new one (nu), keeping the better score. */
    String changeUser(Map<String, String> q) {
        String newId = q.getOrDefault("nu", "");
        String oldId = q.getOrDefault("ou", "");
        if (newId.isEmpty() || !q.containsKey("ti")) {
            return "error";
        }
        Tournament tournament = tournament(intParam(q, "ti", 0));
        Entry entry = tournament.entries.get(newId);
        Entry old = oldId.equals(newId) ? null : tournament.entries.remove(oldId);
        if (old != null) {
            if (entry == null) {
                old.userId = newId;
                tournament.entries.put(newId, old);
                entry = old;
            } else if (old.score > entry.score) {
                entry.score = old.score;
                entry.level = old.level;
                entry.points = old.points;
            }
        }
        if (entry == null) {
            JsonObject answer = new JsonObject();
            answer.addProperty("us", newId);
            answer.addProperty("gp", "0");
            return gson.toJson(answer);
        }
        entry.name = q.getOrDefault("nm", entry.name);
        entry.facebookId = q.getOrDefault("fb", entry.facebookId);
        JsonObject answer = standing(entry);
        answer.addProperty("us", newId);
        if (!entry.group.equals("0")) {
            answer.add("lb", board(tournament, entry.group));
        }
        return gson.toJson(answer);
    }

    JsonObject standing(Entry entry) {
        JsonObject answer = new JsonObject();
        answer.addProperty("gp", entry.group);
        answer.addProperty("sc", entry.score);
        answer.addProperty("lv", entry.level);
        answer.addProperty("po", entry.points);
        answer.addProperty("aw", entry.award);
        return answer;
    }

    /** A group's players, best score first, as PlayerEntry.update reads them. */
    JsonArray board(Tournament tournament, String group) {
        List<Entry> players = new ArrayList<>();
        for (Entry entry : tournament.entries.values()) {
            if (entry.group.equals(group) && !group.equals("0")) {
                players.add(entry);
            }
        }
        players.sort((a, b) -> Integer.compare(b.score, a.score));
        JsonArray board = new JsonArray();
        for (Entry entry : players) {
            JsonObject item = new JsonObject();
            item.addProperty("us", entry.userId);
            item.addProperty("nm", entry.name);
            item.addProperty("pc", entry.pieces);
            item.addProperty("crt", entry.crowns);
            item.addProperty("fb", entry.facebookId);
            if (!entry.avatar.isEmpty()) {
                item.addProperty("ba", entry.avatar);
            }
            item.addProperty("sc", entry.score);
            item.addProperty("lv", entry.level);
            item.addProperty("po", entry.points);
            board.add(item);
        }
        return board;
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    static int intParam(Map<String, String> q, String name, int fallback) {
        try {
            return q.containsKey(name) ? Integer.parseInt(q.get(name)) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The query's values, percent-decoded; a "+" stays a plus, as the game encodes spaces as %20. */
    static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
                }
            }
        }
        return query;
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }
}
