/*
 * A stand-in for the game's server, for running and testing on this machine: the workshop
 * endpoints. The maps (made in the outside map editor) come from data.json; the last map each
 * player opened is kept for "play again".
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static standin.server.StandInServer.num;
import static standin.server.StandInServer.obj;
import static standin.server.StandInServer.str;
import static standin.server.StandInServer.success;

final class WorkshopHandler extends StandInServer.Family {

    private final Random random = new Random();

    WorkshopHandler(StandInServer s) {
        super(s);
    }

    @Override
    JsonElement answer(StandInServer.Req r) {
        Player p = r.player;
        return switch (r.name) {
            case "get_custom_map.php" -> open(p, map(r.need("code")));
            case "get_last_map.php" -> open(p, p.lastMap == null ? null : map(p.lastMap));
            case "get_random_map.php" -> open(p, maps().isEmpty() ? null : maps().get(random.nextInt(maps().size())));
            case "get_latest_maps.php" -> latest();
            case "get_tournament_maps.php" -> tournamentMaps(r.get("tournamentId"));
            default -> null;
        };
    }

    private List<JsonObject> maps() {
        List<JsonObject> list = new ArrayList<>();
        s.section("workshop").getAsJsonArray("maps").forEach(m -> list.add(m.getAsJsonObject()));
        return list;
    }

    private JsonObject map(String code) {
        for (JsonObject m : maps()) {
            if (str(m, "code").equalsIgnoreCase(code.trim())) return m;
        }
        throw new StandInServer.Fail("no map with this code");
    }

    private JsonElement open(Player p, JsonObject m) {
        if (m == null) throw new StandInServer.Fail("no map to play");
        p.lastMap = str(m, "code");
        return success(obj("size", str(m, "size"), "enemies", m.get("enemies"), "description", m.get("description"),
                "source", str(m, "source")));
    }

    /** A popup listing rows, each row filled from data.json's row template and placed under the one before. */
    private JsonElement listPopup(String name, List<Map<String, Object>> rows) {
        JsonObject list = s.section("popups").getAsJsonObject(name);
        JsonObject frame = s.fill(list.get("frame")).getAsJsonObject();
        JsonArray blocks = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = s.fill(list.get("row"), rows.get(i)).getAsJsonObject();
            row.addProperty("y", num(list, "firstRowY", 0) - i * num(list, "rowHeight", 0));
            blocks.add(row);
        }
        frame.add("blocks", blocks);
        return success(obj("popup", frame));
    }

    private static Map<String, Object> row(JsonObject m) {
        Map<String, Object> row = new HashMap<>();
        row.put("code", str(m, "code"));
        row.put("size", String.valueOf(str(m, "size")));
        row.put("description", m.has("description") ? m.get("description") : "");
        return row;
    }

    private JsonElement latest() {
        List<JsonObject> maps = maps();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = maps.size() - 1; i >= 0 && rows.size() < num(s.section("workshop"), "latestCount", 0); i--) {
            rows.add(row(maps.get(i)));
        }
        return listPopup("mapList", rows);
    }

    /** Without an id: the tournaments that have maps; with one: that tournament's maps. */
    private JsonElement tournamentMaps(String tournamentId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        if (tournamentId == null) {
            for (JsonObject t : s.tournaments.all()) {
                String id = t.get("id").getAsString();
                if (maps().stream().anyMatch(m -> id.equals(str(m, "tournamentId")))) {
                    rows.add(Map.of("id", id, "title", t.get("title")));
                }
            }
            return listPopup("tournamentList", rows);
        }
        for (JsonObject m : maps()) {
            if (tournamentId.equals(str(m, "tournamentId"))) rows.add(row(m));
        }
        return listPopup("mapList", rows);
    }
}
