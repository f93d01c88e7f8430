/*
 * A stand-in for the game's server, for running and testing on this machine: the tournament
 * endpoints. Tournaments and their matches come from data.json (times relative to the server's
 * start); who joined and the results of their tournament matches ("tour#<id>" results sent to
 * statistics) are kept here.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.server.StandInServer.num;
import static standin.server.StandInServer.obj;
import static standin.server.StandInServer.str;
import static standin.server.StandInServer.success;

final class TournamentsHandler extends StandInServer.Family {

    private static final int COMPLETED = 0, ACTIVE = 1, AVAILABLE = 2, SCHEDULED = 3;

    TournamentsHandler(StandInServer s) {
        super(s);
    }

    @Override
    JsonElement answer(StandInServer.Req r) {
        Player p = r.player;
        return switch (r.name) {
            case "get_tournaments_list_rework.php" -> list(p);
            case "join_tournament_rework.php" -> join(p, tournament(r.needInt("tournamentId")));
            case "get_tournament_data_rework.php" -> data(p, tournament(r.needInt("tournamentId")));
            case "get_tournament_match_rework.php" -> nextMatch(p, tournament(r.needInt("tournamentId")));
            default -> null;
        };
    }

    List<JsonObject> all() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement section : s.section("tournaments").getAsJsonArray("sections")) {
            section.getAsJsonObject().getAsJsonArray("tournaments").forEach(t -> list.add(t.getAsJsonObject()));
        }
        return list;
    }

    JsonObject find(int id) {
        for (JsonObject t : all()) {
            if (t.get("id").getAsInt() == id) return t;
        }
        return null;
    }

    private JsonObject tournament(int id) {
        JsonObject t = find(id);
        if (t == null) throw new StandInServer.Fail("no such tournament");
        return t;
    }

    private long at(JsonObject t, String key) {
        return s.startedAt + num(t, key, 0) * 1000L;
    }

    private int status(Player p, JsonObject t) {
        long now = System.currentTimeMillis();
        if (now < at(t, "startsIn")) return SCHEDULED;
        if (now >= at(t, "endsIn")) return COMPLETED;
        return p.tournaments.containsKey(t.get("id").getAsInt()) ? ACTIVE : AVAILABLE;
    }

    private long timeLeft(Player p, JsonObject t) {
        long now = System.currentTimeMillis();
        return switch (status(p, t)) {
            case SCHEDULED -> (at(t, "startsIn") - now) / 1000;
            case COMPLETED -> 0;
            default -> (at(t, "endsIn") - now) / 1000;
        };
    }

    private List<Player.Result> played(Player p, JsonObject t) {
        return p.tournaments.getOrDefault(t.get("id").getAsInt(), List.of());
    }

    private boolean hasNext(Player p, JsonObject t) {
        return status(p, t) == ACTIVE && played(p, t).size() < t.getAsJsonArray("matches").size();
    }

    /** Called for a "tour#<id>" result: it counts as the next match of a joined, running tournament. */
    void record(Player p, int id, Player.Result result) {
        JsonObject t = find(id);
        if (t != null && hasNext(p, t)) {
            JsonObject points = t.getAsJsonObject("points");
            p.tournaments.get(id).add(new Player.Result(result.time(), result.win(), num(points, result.win() ? "win" : "lose", 0),
                    result.cellsConquered(), result.cellsLost(), result.damage(), result.stars(),
                    result.playerCells(), result.totalCells()));
        }
    }

    private JsonElement list(Player p) {
        JsonObject data = s.section("tournaments");
        JsonArray sections = new JsonArray();
        int running = 0;
        for (JsonElement e : data.getAsJsonArray("sections")) {
            JsonArray tournaments = new JsonArray();
            for (JsonElement te : e.getAsJsonObject().getAsJsonArray("tournaments")) {
                JsonObject t = te.getAsJsonObject();
                int status = status(p, t);
                if (status == ACTIVE || status == AVAILABLE) running++;
                tournaments.add(obj("id", t.get("id"), "status", status, "inProgress", hasNext(p, t),
                        "type", str(t, "type"), "title", t.get("title"), "description", t.get("description"),
                        "timeLeft", timeLeft(p, t)));
            }
            sections.add(obj("sectionTitle", e.getAsJsonObject().get("title"), "tournaments", tournaments));
        }
        return success(obj("tournamentNumbers", s.fill(data.get("numbers"), Map.of("running", running)),
                "tournamentSections", sections));
    }

    private JsonElement join(Player p, JsonObject t) {
        int status = status(p, t);
        if (status == SCHEDULED || status == COMPLETED) throw new StandInServer.Fail("tournament is not running");
        p.tournaments.putIfAbsent(t.get("id").getAsInt(), new ArrayList<>());
        return success(obj("hint", t.get("joinHint")));
    }

    private JsonObject matchInfo(JsonObject m, String status, Player.Result result) {
        return obj("status", status, "size", str(m, "size"),
                "result", result == null ? null : result.playerCells() + "/" + result.totalCells(),
                "enemies", m.get("enemies"), "description", m.get("description"), "source", str(m, "source"));
    }

    private JsonElement data(Player p, JsonObject t) {
        List<Player.Result> played = played(p, t);
        boolean next = hasNext(p, t);
        JsonArray matches = new JsonArray();
        JsonArray list = t.getAsJsonArray("matches");
        for (int i = 0; i < list.size(); i++) {
            Player.Result result = i < played.size() ? played.get(i) : null;
            String status = result != null ? (result.win() ? "win" : "lose") : next && i == played.size() ? "next" : "na";
            matches.add(matchInfo(list.get(i).getAsJsonObject(), status, result));
        }
        int id = t.get("id").getAsInt();
        List<Player> joined = new ArrayList<>();
        for (Player other : s.players.values()) {
            if (other.tournaments.containsKey(id)) joined.add(other);
        }
        joined.sort(Comparator.comparingInt((Player o) -> -total(o.tournaments.get(id))).thenComparing(o -> o.publicId));
        JsonArray rating = new JsonArray();
        for (Player o : joined) {
            JsonArray games = new JsonArray();
            JsonArray points = new JsonArray();
            JsonObject colors = s.section("tournaments").getAsJsonObject("gameColors");
            for (Player.Result r : o.tournaments.get(id)) {
                games.add(str(colors, r.win() ? "win" : "lose"));
                points.add(r.points());
            }
            rating.add(obj("name", o.name(s), "player", o == p, "profile", o.publicId, "games", games,
                    "points", points, "hasPremium", false));
        }
        return success(obj("matches", matches, "rating", rating, "timeLeft", timeLeft(p, t),
                "title", t.get("title"), "description", t.get("description"), "tournamentStatus", status(p, t),
                "info", t.get("info")));
    }

    private static int total(List<Player.Result> results) {
        return results.stream().mapToInt(Player.Result::points).sum();
    }

    private JsonElement nextMatch(Player p, JsonObject t) {
        if (!hasNext(p, t)) throw new StandInServer.Fail("no match to play");
        int index = played(p, t).size();
        return success(matchInfo(t.getAsJsonArray("matches").get(index).getAsJsonObject(), "next", null));
    }
}
