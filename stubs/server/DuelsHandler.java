/*
 * A stand-in for the game's server, for running and testing on this machine: the duels
 * endpoints. Duels are kept by id and 4-digit pin; turns are kept as the clients send them and
 * handed to the other player, and played onto the duel's board (DuelBoard). A duel ends when a
 * turn leaves the opponent without cells, by concession, or when the player on turn runs out of
 * time. Each change is published in the realtime database: every duel under duels/matches/{id},
 * and the duels open to anyone under duels/open_matches.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static standin.server.StandInServer.num;
import static standin.server.StandInServer.obj;
import static standin.server.StandInServer.str;
import static standin.server.StandInServer.success;

final class DuelsHandler extends StandInServer.Family {

    static final class Duel {
        final long id;
        final String pin;
        final Player[] players = new Player[2];
        final String[] pushIds = new String[2];
        final int mapSize;
        final boolean limitByRating;
        final int gameType;
        final boolean darkness;
        final boolean isPrivate;
        final long createdAt = System.currentTimeMillis();
        String status = "created";
        int turn;
        long deadline;
        String turnData;
        /** The board, from the second player's joining on. */
        String matchState;
        long timestamp = System.currentTimeMillis();
        Player winner;

        Duel(long id, String pin, int mapSize, boolean limitByRating, int gameType, boolean darkness, boolean isPrivate) {
            this.id = id;
            this.pin = pin;
            this.mapSize = mapSize;
            this.limitByRating = limitByRating;
            this.gameType = gameType;
            this.darkness = darkness;
            this.isPrivate = isPrivate;
        }

        int seat(Player p) {
            return players[0] == p ? 0 : players[1] == p ? 1 : -1;
        }

        boolean open() {
            return status.equals("created") || status.equals("started");
        }
    }

    final Map<Long, Duel> duels = new LinkedHashMap<>();
    private final Random random = new Random();
    private long nextId = 1000;

    DuelsHandler(StandInServer s) {
        super(s);
    }

    private JsonObject config() {
        return s.section("duels");
    }

    @Override
    JsonElement answer(StandInServer.Req r) {
        Player p = r.player;
        duels.values().forEach(this::expire);
        return switch (r.name) {
            case "createMatch.php" -> create(p, r);
            case "getMyMatches.php" -> myMatches(p);
            case "joinMatch.php" -> join(p, r);
            case "cancelMatch.php" -> cancel(p, find(r.need("matchId")));
            case "requestMatch.php" -> success(state(p, duel(r.need("matchId"))));
            case "updateMatch.php" -> update(p, duel(r.need("matchId")), r.need("turnData"));
            case "concedeMatch.php" -> concede(p, duel(r.need("matchId")));
            default -> null;
        };
    }

    private Duel find(String id) {
        try {
            return duels.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Duel duel(String id) {
        Duel d = find(id);
        if (d == null) throw new StandInServer.Fail("no such match");
        return d;
    }

    private long turnSeconds(Duel d) {
        JsonArray seconds = config().getAsJsonArray("turnSeconds");
        return seconds.get(Math.max(0, Math.min(d.gameType, seconds.size() - 1))).getAsLong();
    }

    /** An open duel nobody joined in time expires; so does a started one whose player on turn ran out of time. */
    void expire(Duel d) {
        long now = System.currentTimeMillis();
        if (d.status.equals("created") && now > d.createdAt + num(config(), "openSeconds", 0) * 1000L) {
            d.status = "expired";
            d.timestamp = now;
            publish(d);
        } else if (d.status.equals("started") && now > d.deadline) {
            end(d, "expired", d.players[1 - d.turn]);
        }
    }

    private void end(Duel d, String status, Player winner) {
        d.status = status;
        d.winner = winner;
        d.timestamp = System.currentTimeMillis();
        Player loser = d.players[0] == winner ? d.players[1] : d.players[0];
        double expected = 1 / (1 + Math.pow(10, (loser.elo - winner.elo) / 400));
        double change = num(config(), "k", 32) * (1 - expected);
        winner.elo += change;
        loser.elo -= change;
        winner.duels.add(new Player.DuelEnd(true, loser.name(s)));
        loser.duels.add(new Player.DuelEnd(false, winner.name(s)));
        publish(d);
    }

    private List<Duel> active(Player p) {
        List<Duel> list = new ArrayList<>();
        for (Duel d : duels.values()) {
            if (d.open() && d.seat(p) >= 0) list.add(d);
        }
        return list;
    }

    private int playersOnline() {
        long since = System.currentTimeMillis() - num(config(), "onlineSeconds", 0) * 1000L;
        return (int) s.players.values().stream().filter(p -> p.lastSeen >= since).count();
    }

    private JsonElement create(Player p, StandInServer.Req r) {
        if (active(p).size() >= num(config(), "gamesLimit", 0)) throw new StandInServer.Fail("too many matches");
        String pin;
        do {
            pin = String.format("%04d", random.nextInt(10000));
        } while (pin.equals("9949") || byPin(pin) != null);
        Duel d = new Duel(nextId++, pin, r.needInt("mapSize"), Boolean.parseBoolean(r.need("accessMode")),
                r.needInt("gameType"), Boolean.parseBoolean(r.need("darkness")), Boolean.parseBoolean(r.need("private")));
        d.players[0] = p;
        d.pushIds[0] = r.need("pushId");
        duels.put(d.id, d);
        publish(d);
        return success(connect(p, d));
    }

    private Duel byPin(String pin) {
        for (Duel d : duels.values()) {
            if (d.open() && d.pin.equals(pin)) return d;
        }
        return null;
    }

    private JsonElement join(Player p, StandInServer.Req r) {
        Duel d;
        if (r.get("matchId") != null) {
            d = duel(r.get("matchId"));
            if (d.isPrivate) throw new StandInServer.Fail("private match: join it by its code");
        } else {
            // The client sends the code as a number, so "0042" arrives as "42".
            try {
                d = byPin(String.format("%04d", Long.parseLong(r.need("pin").trim())));
            } catch (NumberFormatException e) {
                d = null;
            }
            if (d == null) throw new StandInServer.Fail("no match with this code");
        }
        if (d.seat(p) >= 0) return success(connect(p, d));
        if (!d.status.equals("created")) throw new StandInServer.Fail("match is not open");
        if (active(p).size() >= num(config(), "gamesLimit", 0)) throw new StandInServer.Fail("too many matches");
        if (d.limitByRating && Math.abs(p.elo - d.players[0].elo) > num(config(), "ratingRange", 0)) {
            throw new StandInServer.Fail("rating out of range");
        }
        d.players[1] = p;
        d.pushIds[1] = r.need("pushId");
        d.matchState = DuelBoard.create(String.valueOf(d.id), d.mapSize, d.darkness);
        d.status = "started";
        d.turn = 0;
        d.deadline = System.currentTimeMillis() + turnSeconds(d) * 1000;
        d.timestamp = System.currentTimeMillis();
        publish(d);
        return success(connect(p, d));
    }

    /** cancelMatch returns nothing to the client, so a refusal is an HTTP error. */
    private JsonElement cancel(Player p, Duel d) {
        if (d == null || d.seat(p) != 0 || !d.status.equals("created")) {
            throw new StandInServer.Fail(400, "match can't be cancelled");
        }
        duels.remove(d.id);
        d.status = "canceled";
        publish(d);
        return success(new JsonObject());
    }

    private JsonElement myMatches(Player p) {
        JsonArray ids = new JsonArray();
        active(p).forEach(d -> ids.add(d.id));
        return success(obj("matches", ids, "elo", (float) p.elo, "games_limit", num(config(), "gamesLimit", 0)));
    }

    private JsonElement update(Player p, Duel d, String turnData) {
        int seat = d.seat(p);
        if (!d.status.equals("started") || seat != d.turn) throw new StandInServer.Fail("not your turn");
        DuelBoard.Turn played = DuelBoard.play(String.valueOf(d.id), d.matchState, seat, turnData);
        d.matchState = played.matchState();
        d.turnData = turnData;
        if (played.won()) {
            end(d, "finished", p);
            return success(state(p, d));
        }
        d.turn = 1 - seat;
        d.deadline = System.currentTimeMillis() + turnSeconds(d) * 1000;
        d.timestamp = System.currentTimeMillis();
        publish(d);
        return success(state(p, d));
    }

    private JsonElement concede(Player p, Duel d) {
        int seat = d.seat(p);
        if (seat < 0) throw new StandInServer.Fail("not your match");
        if (d.status.equals("created")) throw new StandInServer.Fail("nobody to concede to");
        if (d.status.equals("started")) end(d, "conceded", d.players[1 - seat]);
        return success(state(p, d));
    }

    // ── The realtime database ───────────────────────────────────────────────────────────────

    /** Publishes the duel as the lobby reads it (MatchInfo), and the list of open duels. */
    private void publish(Duel d) {
        String path = "duels/matches/" + d.id;
        if (d.status.equals("canceled")) {
            s.publish(path, null);
        } else {
            JsonObject texts = s.section("texts");
            JsonObject info = (JsonObject) s.fill(texts.get("duelInfo"), Map.of(
                    "size", texts.getAsJsonArray("duelSizes").get(Math.min(d.mapSize, 2)).getAsString(),
                    "darkness", d.darkness ? texts.get("duelDarkness") : ""));
            double range = d.limitByRating ? num(config(), "ratingRange", 0) : -1;
            s.publish(path, obj("id", d.id,
                    "access", range < 0 ? obj() : obj("from", d.players[0].elo - range, "to", d.players[0].elo + range),
                    "currentTurnUid", d.status.equals("started") ? d.players[d.turn].clientId : "",
                    "info", info, "playerOne", lobbyPlayer(d.players[0]), "playerTwo", lobbyPlayer(d.players[1]),
                    "private", d.isPrivate, "timeLeft", timeLeft(d), "type", d.gameType,
                    "shareLink", d.status.equals("created") ? str(texts, "duelLink").replace("{pin}", d.pin) : null,
                    "timestamp", d.timestamp));
        }
        JsonObject open = new JsonObject();
        for (Duel each : duels.values()) {
            if (each.status.equals("created") && !each.isPrivate) open.addProperty(String.valueOf(each.id), each.id);
        }
        s.publish("duels/open_matches", obj("matches", open));
    }

    /** A seat as the lobby shows it; an empty seat is none. */
    private JsonObject lobbyPlayer(Player p) {
        if (p == null) return null;
        JsonObject stats = (JsonObject) s.fill(s.section("texts").get("duelStats"), Map.of("elo", Math.round(p.elo)));
        return obj("name", p.name(s), "rank", playerData(p).get("rank"), "stats", stats, "uid", p.clientId);
    }

    // ── Answers ─────────────────────────────────────────────────────────────────────────────

    private long timeLeft(Duel d) {
        long now = System.currentTimeMillis();
        return switch (d.status) {
            case "created" -> Math.max(0, (d.createdAt + num(config(), "openSeconds", 0) * 1000L - now) / 1000);
            case "started" -> Math.max(0, (d.deadline - now) / 1000);
            default -> 0;
        };
    }

    private JsonObject connect(Player p, Duel d) {
        return obj("matchId", String.valueOf(d.id), "status", d.status, "timeLeft", timeLeft(d),
                "playersOnline", playersOnline(), "players", versus(p, d), "pin", d.pin);
    }

    private JsonObject state(Player p, Duel d) {
        int seat = d.seat(p);
        if (seat < 0) throw new StandInServer.Fail("not your match");
        boolean over = !d.open();
        JsonElement popup = null;
        if (over) {
            Map<String, Object> values = s.stats.values(p);
            values.put("result", s.section("texts").get(d.winner == p ? "won" : "lost"));
            popup = s.fill(s.section("popups").get("duelResult"), values);
        }
        return obj("matchId", String.valueOf(d.id), "matchState", d.matchState, "player", seat,
                "winner", d.winner == p, "status", d.status, "myTurn", d.status.equals("started") && d.turn == seat,
                "timeLeft", timeLeft(d), "totalTime", turnSeconds(d), "popup", popup, "turnData", d.turnData,
                "timestamp", d.timestamp, "players", versus(p, d), "collections", s.stats.collections(p));
    }

    /** player_1 is the asking player, player_2 the opponent; none while nobody has joined. */
    private JsonObject versus(Player p, Duel d) {
        if (d.players[1] == null) return null;
        Player enemy = d.players[0] == p ? d.players[1] : d.players[0];
        return obj("player_1", playerData(p), "player_2", playerData(enemy));
    }

    private JsonObject playerData(Player p) {
        int place = 1;
        for (Player other : s.players.values()) {
            if (other.elo > p.elo) place++;
        }
        int rank = 0;
        for (JsonElement step : config().getAsJsonArray("rankElo")) {
            if (p.elo >= step.getAsDouble()) rank++;
        }
        StringBuilder recent = new StringBuilder();
        for (int i = Math.max(0, p.duels.size() - 6); i < p.duels.size(); i++) recent.append(p.duels.get(i).win() ? 'w' : 'l');
        return obj("name", p.name(s), "dev", false, "rank", "rank_" + Math.max(0, rank - 1),
                "ratingElo", String.valueOf(Math.round(p.elo)), "place", String.valueOf(place), "recentGames", recent.toString());
    }
}
