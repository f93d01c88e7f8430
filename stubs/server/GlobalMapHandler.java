/*
 * A stand-in for the game's server, for running and testing on this machine: the team (global)
 * map endpoints. Teams, rules, bonuses and the tiles' first owners come from data.json; chosen
 * teams, spent influence points and locked team options are kept here, so every player sees the
 * moves of the others: each tile is published to the realtime database as it changes, with the
 * map's status. The sellswords (a team without land) may still join a team of their choice.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import static standin.server.StandInServer.num;
import static standin.server.StandInServer.obj;
import static standin.server.StandInServer.str;

final class GlobalMapHandler extends StandInServer.Family {

    private static final String SELLSWORDS = "sellswords";

    /** Tile id to its TileData. */
    private final JsonObject tiles = new JsonObject();
    /** Team id to the public id of its leader: data.json's, else the first player who chose the team. */
    private final Map<String, String> leaders = new HashMap<>();

    GlobalMapHandler(StandInServer s) {
        super(s);
        for (Map.Entry<String, JsonElement> e : map().getAsJsonObject("tiles").entrySet()) {
            tiles.add(e.getKey(), obj("defenderTeam", str(e.getValue().getAsJsonObject(), "defenderTeam"),
                    "attackerScore", new JsonObject(), "defenderScore", new JsonObject(), "cycles", 0,
                    "battleOptions", new JsonObject(), "cooldowns", new JsonObject()));
        }
        for (JsonElement t : map().getAsJsonArray("teams")) {
            String leader = str(t.getAsJsonObject(), "leaderUserId");
            if (leader != null && !leader.isEmpty()) leaders.put(str(t.getAsJsonObject(), "id"), leader);
        }
        s.publish("discord/global_map/status/v9", obj("status", "GAME"));
        for (String id : tiles.keySet()) publishTile(id);
    }

    /** Where the realtime database keeps a tile of the map's node. */
    private void publishTile(String id) {
        s.publish("discord/global_map/nodes/" + str(map(), "node") + "/map/data/" + id, tiles.get(id).deepCopy());
    }

    private JsonObject map() {
        return s.section("globalMap");
    }

    @Override
    JsonElement answer(StandInServer.Req r) {
        Player p = r.player;
        return switch (r.name) {
            case "state" -> state(p);
            case "choose_team" -> chooseTeam(p, need(r, "teamId"));
            case "spend_ip" -> spend(p, need(r, "tileId"), need(r, "battleOption"), num(r.body, "amount", 0));
            case "lock_team_option" -> lock(p, need(r, "teamId"), need(r, "tileId"), str(r.body, "option"));
            default -> null;
        };
    }

    /** These calls send JSON bodies; a refused one answers HTTP 400, since some of them return nothing. */
    private static String need(StandInServer.Req r, String key) {
        String value = r.body == null ? null : str(r.body, key);
        if (value == null) throw new StandInServer.Fail(400, "missing " + key);
        return value;
    }

    private JsonObject team(String id) {
        for (JsonElement t : map().getAsJsonArray("teams")) {
            if (id.equals(str(t.getAsJsonObject(), "id"))) return t.getAsJsonObject();
        }
        throw new StandInServer.Fail(400, "no such team");
    }

    private JsonObject tile(String id) {
        if (!tiles.has(id)) throw new StandInServer.Fail(400, "no such tile");
        return tiles.getAsJsonObject(id);
    }

    private long cycleLength() {
        return map().getAsJsonObject("rules").get("cycleLengthHours").getAsLong() * 3_600_000L;
    }

    private int ipAvailable() {
        long cycles = (System.currentTimeMillis() - s.startedAt) / cycleLength() + 1;
        return (int) (num(map(), "ipPerCycle", 0) * cycles);
    }

    private JsonElement chooseTeam(Player p, String teamId) {
        JsonObject team = team(teamId);
        if (p.team != null && !p.team.equals(teamId) && !p.team.equals(SELLSWORDS)) throw new StandInServer.Fail(400, "team already chosen");
        if (p.team == null && !team.get("openToJoin").getAsBoolean()) throw new StandInServer.Fail(400, "team is closed");
        p.team = teamId;
        leaders.putIfAbsent(teamId, p.publicId);
        return state(p);
    }

    private JsonElement spend(Player p, String tileId, String option, int amount) {
        if (p.team == null) throw new StandInServer.Fail(400, "no team chosen");
        JsonObject tile = tile(tileId);
        if (amount <= 0 || amount > ipAvailable() - p.ipSpent) throw new StandInServer.Fail(400, "not enough influence points");
        String locked = str(tile.getAsJsonObject("battleOptions"), p.team);
        if (locked != null && !locked.equals(option)) throw new StandInServer.Fail(400, "the team leader locked this tile");
        String side = switch (option) {
            case "ATTACK" -> {
                if (p.team.equals(str(tile, "defenderTeam"))) throw new StandInServer.Fail(400, "can't attack own tile");
                if (str(tile, "attackerTeam") == null) tile.addProperty("attackerTeam", p.team);
                yield "attackerScore";
            }
            case "DEFEND" -> "defenderScore";
            default -> throw new StandInServer.Fail(400, "no battle option");
        };
        JsonObject score = tile.getAsJsonObject(side);
        score.addProperty(p.team, num(score, p.team, 0) + amount);
        p.ipSpent += amount;
        publishTile(tileId);
        return new JsonObject();
    }

    private JsonElement lock(Player p, String teamId, String tileId, String option) {
        if (!teamId.equals(p.team) || !p.publicId.equals(leaders.get(teamId))) {
            throw new StandInServer.Fail(403, "only the team leader locks options");
        }
        JsonObject options = tile(tileId).getAsJsonObject("battleOptions");
        if (option == null) options.remove(teamId);
        else options.addProperty(teamId, option);
        publishTile(tileId);
        return new JsonObject();
    }

    private JsonElement state(Player p) {
        JsonObject m = map();
        long now = System.currentTimeMillis();
        long length = cycleLength();
        long number = (now - s.startedAt) / length;
        long start = s.startedAt + number * length;
        JsonObject cycle = obj("number", number + 1, "start", start, "end", start + length, "duration", length,
                "node", str(m, "node"), "timeLeft", start + length - now);

        JsonArray teams = new JsonArray();
        JsonObject extra = new JsonObject();
        for (JsonElement e : m.getAsJsonArray("teams")) {
            JsonObject team = e.getAsJsonObject().deepCopy();
            String id = str(team, "id");
            team.addProperty("leaderUserId", leaders.getOrDefault(id, ""));
            teams.add(team);
            int count = (int) s.players.values().stream().filter(o -> id.equals(o.team)).count();
            String size = null;
            for (JsonElement step : m.getAsJsonArray("teamSizes")) {
                if (count >= num(step.getAsJsonObject(), "from", 0)) size = str(step.getAsJsonObject(), "size");
            }
            extra.add(id, obj("teamId", id, "playersCount", count, "size", size));
        }

        JsonObject scoreByLands = new JsonObject();
        for (Map.Entry<String, JsonElement> tile : tiles.entrySet()) {
            String owner = str(tile.getValue().getAsJsonObject(), "defenderTeam");
            if (owner != null) scoreByLands.addProperty(owner, num(scoreByLands, owner, 0) + 1);
        }

        JsonObject myData = null;
        if (p.team != null) {
            myData = obj("ipAvailable", ipAvailable(), "ipSpent", p.ipSpent, "myTeamName", str(team(p.team), "name"),
                    "myTeamId", p.team, "isTeamLeader", p.publicId.equals(leaders.get(p.team)),
                    "pinnedMessage", str(m, "pinnedMessage"), "pinnedMessageLink", str(m, "pinnedMessageLink"));
        }
        return obj("status", obj("status", "GAME"), "geoMap", obj("data", tiles.deepCopy()), "rules", m.get("rules"),
                "cycle", cycle, "myData", myData, "teams", teams, "scoreByLands", scoreByLands,
                "bonuses", m.get("bonuses"), "extraTeamData", extra);
    }
}
