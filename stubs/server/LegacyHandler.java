/*
 * A stand-in for the game's server, for running and testing on this machine: the endpoints of the
 * game's older client (Backend), under /legacy/. Its statistics share the players of the current
 * endpoints, by the uid the client sends (names, match results, rating); its duels are kept by id
 * with the two players' uids, the creator's map, and the attacks and power each player sent and
 * the other has not read yet. The stand-in knows no game rules: a duel ends when a player's attack
 * says so.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static standin.server.StandInServer.num;
import static standin.server.StandInServer.obj;
import static standin.server.StandInServer.success;

final class LegacyHandler extends StandInServer.Family {

    static final class Game {
        final String id;
        final String[] uids = new String[2];
        final String map;
        String status = "WAITING";
        /** What each seat sent and the other seat has not read yet. */
        final JsonArray[] attacks = {new JsonArray(), new JsonArray()};
        final JsonArray[] power = {new JsonArray(), new JsonArray()};
        boolean matchOver;

        Game(String id, String creator, String map) {
            this.id = id;
            this.map = map;
            uids[0] = creator;
        }

        int seat(String uid) {
            return uid.equals(uids[0]) ? 0 : uid.equals(uids[1]) ? 1 : -1;
        }
    }

    private final Map<String, Game> games = new HashMap<>();
    private long nextId = 1000;

    LegacyHandler(StandInServer s) {
        super(s);
    }

    @Override
    JsonElement answer(StandInServer.Req r) {
        return switch (r.name) {
            case "send_name.php" -> sendName(s.player(r.need("uid")), r.need("name"));
            case "get_stats.php" -> stats(s.player(r.need("uid")));
            case "match_end.php" -> matchEnd(r);
            case "get_rating.php" -> rating(s.player(r.need("uid")), r.needInt("page"), r.needInt("count"));
            case "createGame.php" -> create(r.need("uid"), r.need("map"));
            case "waitPlayer.php" -> waitPlayer(mine(r));
            case "startGame.php" -> start(r.need("uid"), game(r.need("matchId")));
            case "endAttack.php" -> endAttack(r, mine(r));
            case "getAttackStatus.php" -> attackStatus(r.need("uid"), mine(r));
            case "endPower.php" -> endPower(r, mine(r));
            case "getPowerStatus.php" -> powerStatus(r.need("uid"), mine(r));
            default -> null;
        };
    }

    // ── Statistics ──────────────────────────────────────────────────────────────────────────

    private JsonElement sendName(Player p, String name) {
        if (name.isBlank()) throw new StandInServer.Fail("empty name");
        p.name = name.trim();
        return success(new JsonObject());
    }

    /** Totals of all the player's matches; influenceLeft is what the player above has more. */
    private JsonElement stats(Player p) {
        List<Player> ranked = s.stats.ranking(0);
        int i = ranked.indexOf(p);
        Map<String, Object> v = s.stats.values(p);
        return success(obj("played", v.get("played"), "place", i + 1, "won", v.get("won"),
                "cellsConquered", v.get("cellsConquered"), "cellsLost", v.get("cellsLost"), "influence", p.points(0),
                "influenceLeft", i > 0 ? ranked.get(i - 1).points(0) - p.points(0) : 0));
    }

    /**
     * Records one match of the player "id": won is YES or NO; conquered, lost and damage are counts.
     * A result sent again (the same fields) counts once.
     */
    private JsonElement matchEnd(StandInServer.Req r) {
        Player p = s.player(r.need("id"));
        if (r.get("name") != null) p.name = r.get("name");
        boolean win = "YES".equals(r.need("won"));
        Player.Result result = new Player.Result(System.currentTimeMillis(), win,
                num(s.section("rating"), win ? "win" : "lose", 0),
                r.needInt("conquered"), r.needInt("lost"), r.needInt("damage"), 0, 0, 0);
        if (p.sentResults.add(new TreeMap<>(r.params).toString())) p.results.add(result);
        return success(obj("influence", result.points(), "new_influence", p.points(0),
                "place", s.stats.ranking(0).indexOf(p) + 1));
    }

    /** Pages of count players, best first; page -1 is the page that holds the player (the first, if unrated). */
    private JsonElement rating(Player me, int page, int count) {
        if (count <= 0) throw new StandInServer.Fail("bad count");
        List<Player> ranked = s.stats.ranking(0);
        if (page == -1) page = Math.max(0, ranked.indexOf(me)) / count + 1;
        if (page < 1) throw new StandInServer.Fail("bad page");
        JsonArray records = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(ranked.size(), page * count); i++) {
            Player p = ranked.get(i);
            records.add(obj("player", p == me, "name", p.name(s), "place", i + 1, "influence", p.points(0)));
        }
        return success(obj("records", records, "pageCount", Math.max(1, (ranked.size() + count - 1) / count)));
    }

    // ── Duels ───────────────────────────────────────────────────────────────────────────────

    private Game game(String id) {
        Game g = games.get(id.trim());
        if (g == null) throw new StandInServer.Fail("no such match");
        return g;
    }

    /** The duel of matchId, which the caller (uid) must play in. */
    private Game mine(StandInServer.Req r) {
        Game g = game(r.need("matchId"));
        if (g.seat(r.need("uid")) < 0) throw new StandInServer.Fail("not your match");
        return g;
    }

    private JsonElement create(String uid, String map) {
        Game g = new Game(String.valueOf(nextId++), uid, map);
        games.put(g.id, g);
        return success(obj("matchId", g.id));
    }

    /** The second player joins and gets the creator's map; asking again answers the same. */
    private JsonElement start(String uid, Game g) {
        if (g.seat(uid) == 0) throw new StandInServer.Fail("can't join your own match");
        if (g.seat(uid) < 0) {
            if (g.uids[1] != null) throw new StandInServer.Fail("match already started");
            g.uids[1] = uid;
            g.status = "PROGRESS";
        }
        return success(obj("map", g.map));
    }

    private JsonElement waitPlayer(Game g) {
        return success(obj("matchId", g.id, "matchStatus", g.status));
    }

    /** The attacks (moves) go to the opponent; matchOver ends the duel. */
    private JsonElement endAttack(StandInServer.Req r, Game g) {
        keep(r, g, g.attacks, "moves");
        if (Boolean.parseBoolean(r.get("matchOver"))) {
            g.matchOver = true;
            g.status = "FINISHED";
        }
        return success(new JsonObject());
    }

    private JsonElement endPower(StandInServer.Req r, Game g) {
        keep(r, g, g.power, "cells");
        return success(new JsonObject());
    }

    /** Keeps the JSON list in the field for the opponent to read. */
    private static void keep(StandInServer.Req r, Game g, JsonArray[] box, String field) {
        if (!g.status.equals("PROGRESS")) throw new StandInServer.Fail("match is not in progress");
        String list = r.need(field);
        JsonElement items;
        try {
            items = JsonParser.parseString(list);
        } catch (RuntimeException e) {
            items = null;
        }
        if (items == null || !items.isJsonArray()) throw new StandInServer.Fail("bad " + field);
        box[g.seat(r.need("uid"))].addAll(items.getAsJsonArray());
    }

    private JsonElement attackStatus(String uid, Game g) {
        JsonArray moves = take(g.attacks, 1 - g.seat(uid));
        if (moves == null) return waiting("no attack yet");
        return success(obj("moves", moves, "matchOver", g.matchOver));
    }

    private JsonElement powerStatus(String uid, Game g) {
        JsonArray cells = take(g.power, 1 - g.seat(uid));
        if (cells == null) return waiting("no power yet");
        return success(obj("cells", cells));
    }

    /** What the seat sent since it was last read, or null when nothing. */
    private static JsonArray take(JsonArray[] box, int seat) {
        if (box[seat].isEmpty()) return null;
        JsonArray items = box[seat];
        box[seat] = new JsonArray();
        return items;
    }

    /** A success without params: the opponent has sent nothing new. */
    private static JsonElement waiting(String message) {
        JsonObject o = success(null);
        o.addProperty("message", message);
        return o;
    }
}
