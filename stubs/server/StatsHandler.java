/*
 * A stand-in for the game's server, for running and testing on this machine: the statistics
 * endpoints (names, match results, ratings, profiles, quests, card collections).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static standin.server.StandInServer.num;
import static standin.server.StandInServer.obj;
import static standin.server.StandInServer.str;
import static standin.server.StandInServer.success;

final class StatsHandler extends StandInServer.Family {

    private static final String[] PHASES = {"standard", "bronze", "silver", "gold"};

    StatsHandler(StandInServer s) {
        super(s);
    }

    @Override
    JsonElement answer(StandInServer.Req r) {
        Player p = r.player;
        return switch (r.name) {
            case "send_name.php" -> sendName(p, r.need("name"));
            case "send_match_result.php" -> sendResult(p, r.need("data"));
            case "send_match_results.php" -> sendResults(p, r.need("data"));
            case "get_profile.php" -> profile(r.get("profileId") == null ? p : s.byPublicId(r.get("profileId")), p);
            case "get_ratings_info.php" -> ratingsInfo(p, r.get("source"));
            case "get_rating.php" -> rating(p, r.need("period"), r.needInt("limit"), r.needInt("offset"));
            case "get_quests.php" -> success(quests(p));
            case "start_quest.php" -> startQuest(p, r.needInt("questId"));
            case "open_collection.php" -> openPart(p, r.needInt("cardId"), r.needInt("part"));
            default -> null;
        };
    }

    private JsonElement sendName(Player p, String name) {
        if (name.isBlank()) throw new StandInServer.Fail("empty name");
        p.name = name.trim();
        return success(new JsonObject());
    }

    // ── Match results ───────────────────────────────────────────────────────────────────────

    /** data is the client's JSON of MatchResult (or a list of them), as is or in Base64. */
    private static JsonElement decode(String data) {
        String text = data.trim();
        if (!text.startsWith("{") && !text.startsWith("[")) {
            try {
                text = new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                text = new String(Base64.getUrlDecoder().decode(text), StandardCharsets.UTF_8);
            }
        }
        return JsonParser.parseString(text);
    }

    private JsonElement sendResult(Player p, String data) {
        JsonElement json = decode(data);
        if (!json.isJsonObject()) throw new StandInServer.Fail("one match result expected");
        Player.Result result = record(p, json.getAsJsonObject());
        Map<String, Object> values = values(p);
        values.put("result", s.section("texts").get(result.win() ? "won" : "lost"));
        values.put("change", (result.points() >= 0 ? "+" : "") + result.points());
        return success(obj(
                "popup", s.fill(s.section("popups").get("matchResult"), values),
                "collections", collections(p)));
    }

    private JsonElement sendResults(Player p, String data) {
        JsonElement json = decode(data);
        if (!json.isJsonArray()) throw new StandInServer.Fail("a list of match results expected");
        json.getAsJsonArray().forEach(e -> record(p, e.getAsJsonObject()));
        return success(new JsonObject());
    }

    /**
     * Keeps one result: rating points, stars collected, the active quest's progress, a tournament
     * match. A result sent again (the same match, as the game may send it twice) counts once.
     */
    private Player.Result record(Player p, JsonObject m) {
        JsonObject chronicle = m.has("matchChronicle") ? m.getAsJsonObject("matchChronicle") : new JsonObject();
        boolean win = m.has("win") && m.get("win").getAsBoolean();
        int stars = 0;
        if (m.has("collectibles")) {
            for (JsonElement c : m.getAsJsonArray("collectibles")) {
                if ("YellowStar".equals(str(c.getAsJsonObject(), "type"))) stars++;
            }
        }
        Player.Result result = new Player.Result(System.currentTimeMillis(), win,
                num(s.section("rating"), win ? "win" : "lose", 0),
                num(chronicle, "cellsConquered", 0), num(chronicle, "cellsLost", 0), num(chronicle, "damage", 0),
                stars, num(m, "playerCellsCount", 0), num(m, "totalCellsCount", 0));
        if (!p.sentResults.add(m.toString())) return result;
        p.results.add(result);
        p.stars = Math.min(maxStars(), p.stars + stars);

        JsonObject quest = quest(p.activeQuest);
        if (quest != null) {
            int gain = switch (str(quest, "kind")) {
                case "matches" -> 1;
                case "wins" -> win ? 1 : 0;
                case "cells" -> result.cellsConquered();
                case "damage" -> result.damage();
                case "stars" -> stars;
                default -> 0;
            };
            p.questProgress.merge(p.activeQuest, gain, Integer::sum);
        }

        JsonObject settings = m.getAsJsonObject("matchSettings");
        String matchId = settings == null ? null : str(settings, "matchId");
        if (matchId != null && matchId.startsWith("tour#")) {
            try {
                s.tournaments.record(p, Integer.parseInt(matchId.substring(5)), result);
            } catch (NumberFormatException ignored) {
                // not a tournament number: the result counts for the rating only
            }
        }
        return result;
    }

    // ── Ratings ─────────────────────────────────────────────────────────────────────────────

    /** Start of the current window for a tab of the given length in seconds (0 = all time). */
    private static long windowStart(JsonObject tab) {
        long length = num(tab, "seconds", 0) * 1000L;
        long now = System.currentTimeMillis();
        return length == 0 ? 0 : now - now % length;
    }

    /** Players who played in the window, best first. */
    List<Player> ranking(long since) {
        List<Player> ranked = new ArrayList<>();
        for (Player p : s.players.values()) {
            if (p.playedSince(since)) ranked.add(p);
        }
        ranked.sort(Comparator.comparingInt((Player p) -> -p.points(since)).thenComparing(p -> p.publicId));
        return ranked;
    }

    private JsonArray tabs(String source) {
        JsonObject all = s.section("ratingTabs");
        return all.has(String.valueOf(source)) ? all.getAsJsonArray(source) : all.getAsJsonArray("startScreen");
    }

    private JsonElement ratingsInfo(Player p, String source) {
        JsonArray tabs = new JsonArray();
        long nextUpdate = -1;
        long now = System.currentTimeMillis();
        for (JsonElement e : tabs(source)) {
            JsonObject tab = e.getAsJsonObject();
            long since = windowStart(tab);
            List<Player> ranked = ranking(since);
            tabs.add(obj("logo", s.fill(tab.get("logo")), "hint", tab.get("hint"), "textHint", tab.get("textHint"),
                    "default", tab.get("default").getAsBoolean(), "count", ranked.size(),
                    "period", str(tab, "period"), "playerPosition", ranked.indexOf(p)));
            long length = num(tab, "seconds", 0) * 1000L;
            if (length > 0) {
                long left = (since + length - now) / 1000;
                nextUpdate = nextUpdate < 0 ? left : Math.min(nextUpdate, left);
            }
        }
        return success(obj("tabs", tabs, "nextUpdate", nextUpdate));
    }

    private JsonElement rating(Player me, String period, int limit, int offset) {
        JsonObject tab = null;
        for (Map.Entry<String, JsonElement> source : s.section("ratingTabs").entrySet()) {
            for (JsonElement e : source.getValue().getAsJsonArray()) {
                if (tab == null && period.equals(str(e.getAsJsonObject(), "period"))) tab = e.getAsJsonObject();
            }
        }
        if (tab == null) throw new StandInServer.Fail("unknown period " + period);
        long since = windowStart(tab);
        List<Player> ranked = ranking(since);
        JsonArray records = new JsonArray();
        for (int i = Math.max(0, offset); i < Math.min(ranked.size(), offset + limit); i++) {
            Player p = ranked.get(i);
            List<Player.Result> window = p.results.stream().filter(r -> r.time() >= since).toList();
            boolean lastWon = window.get(window.size() - 1).win();
            records.add(obj("player", p == me, "name", p.name(s), "place", i + 1, "influence", p.points(since),
                    "value", String.valueOf(p.points(since)), "change", lastWon ? "up" : "down",
                    "level", level(p), "profileId", p.publicId, "isPremium", false));
        }
        int pageCount = limit <= 0 ? 0 : (ranked.size() + limit - 1) / limit;
        return success(obj("records", records, "pageCount", pageCount));
    }

    int level(Player p) {
        JsonObject rating = s.section("rating");
        return Math.min(num(rating, "maxLevel", 1), 1 + p.results.size() / Math.max(1, num(rating, "levelEvery", 1)));
    }

    /** The numbers that data.json's texts may name as {key}. */
    Map<String, Object> values(Player p) {
        Map<String, Object> v = new HashMap<>();
        int played = p.results.size();
        int won = p.wins();
        int place = ranking(0).indexOf(p);
        v.put("name", p.name(s));
        v.put("played", played);
        v.put("won", won);
        v.put("lost", played - won);
        v.put("winRate", played == 0 ? 0 : won * 100 / played);
        v.put("cellsConquered", p.results.stream().mapToInt(Player.Result::cellsConquered).sum());
        v.put("cellsLost", p.results.stream().mapToInt(Player.Result::cellsLost).sum());
        v.put("damage", p.results.stream().mapToInt(Player.Result::damage).sum());
        v.put("points", p.points(0));
        v.put("place", place < 0 ? "-" : String.valueOf(place + 1));
        v.put("level", level(p));
        v.put("elo", Math.round(p.elo));
        v.put("stars", p.stars);
        v.put("maxStars", maxStars());
        v.put("duels", p.duels.size());
        v.put("duelsWon", p.duels.stream().filter(Player.DuelEnd::win).count());
        return v;
    }

    // ── Profile ─────────────────────────────────────────────────────────────────────────────

    private JsonElement profile(Player p, Player me) {
        if (p == null) throw new StandInServer.Fail("no such profile");
        JsonObject texts = s.section("profile");
        Map<String, Object> values = values(p);
        int every = Math.max(1, num(s.section("rating"), "levelEvery", 1));
        JsonObject header = obj("level", String.valueOf(level(p)), "name", p.name(s),
                "influence", s.fill(texts.get("influence"), values),
                "percent", (float) (p.results.size() % every) * 100 / every,
                "stats", s.fill(texts.get("headerStats"), values));
        JsonArray duels = new JsonArray();
        for (int i = p.duels.size() - 1; i >= 0 && duels.size() < 5; i--) {
            Player.DuelEnd d = p.duels.get(i);
            duels.add(obj("win", d.win(), "label", obj("en", d.opponent(), "ru", d.opponent())));
        }
        JsonArray sections = new JsonArray();
        sections.add(obj("stats", s.fill(texts.get("stats"), values)));
        sections.add(obj("duels", obj("title", texts.get("duelsTitle"), "results", duels)));
        JsonArray items = new JsonArray();
        for (JsonElement e : s.section("quests").getAsJsonArray("list")) {
            JsonObject q = e.getAsJsonObject();
            if (completed(p, q) && q.has("achievement")) items.add(s.fill(q.get("achievement")));
        }
        JsonArray achievements = new JsonArray();
        if (!items.isEmpty()) achievements.add(obj("title", texts.get("achievementsTitle"), "items", items));
        return success(obj("header", header, "sections", sections, "achievements", achievements,
                "collections", collections(p), "hasPremium", false));
    }

    // ── Quests ──────────────────────────────────────────────────────────────────────────────

    private JsonObject quest(int id) {
        for (JsonElement e : s.section("quests").getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static int[] goals(JsonObject q) {
        return StandInServer.GSON.fromJson(q.get("goals"), int[].class);
    }

    private boolean completed(Player p, JsonObject q) {
        int[] goals = goals(q);
        return p.questProgress.getOrDefault(q.get("id").getAsInt(), 0) >= goals[goals.length - 1];
    }

    /** Phases passed: 0 (none) to 4 (gold reached). */
    private int reached(Player p, JsonObject q) {
        int value = p.questProgress.getOrDefault(q.get("id").getAsInt(), 0);
        int n = 0;
        for (int goal : goals(q)) {
            if (value >= goal) n++;
        }
        return n;
    }

    private JsonObject quests(Player p) {
        JsonObject data = s.section("quests");
        long timeLeft = Math.max(0, (s.startedAt + num(data, "seconds", 0) * 1000L - System.currentTimeMillis()) / 1000);
        JsonArray quests = new JsonArray();
        int lowest = PHASES.length;
        int total = 0;
        for (JsonElement e : data.getAsJsonArray("list")) {
            JsonObject q = e.getAsJsonObject();
            int id = q.get("id").getAsInt();
            int[] goals = goals(q);
            int reached = reached(p, q);
            int phase = Math.min(reached, PHASES.length - 1);
            int value = p.questProgress.getOrDefault(id, 0);
            lowest = Math.min(lowest, reached);
            total += reached;
            String status = reached == PHASES.length ? "completed" : id == p.activeQuest ? "active" : "postponed";
            quests.add(obj("id", id, "title", q.get("title"), "phase", PHASES[phase],
                    "currentValue", value, "goalValue", goals[phase],
                    "percentage", Math.min(100, value * 100 / Math.max(1, goals[phase])), "status", status,
                    "timeLeft", timeLeft, "medalImage", s.fill(q.get("medalImage")),
                    "description", q.get("description"), "hint", q.get("hint"),
                    "achievement", s.fill(q.get("achievement"))));
        }
        int count = Math.max(1, quests.size());
        return obj("titleImage", s.fill(data.get("titleImage")), "bonusActivated", false,
                "percentage", total * 100 / (PHASES.length * count),
                "phase", PHASES[Math.min(lowest, PHASES.length - 1)],
                "medalImage", s.fill(data.get("medalImage")), "achievement", s.fill(data.get("achievement")),
                "quests", quests);
    }

    private JsonElement startQuest(Player p, int id) {
        JsonObject q = quest(id);
        if (q == null) throw new StandInServer.Fail("no such quest");
        if (completed(p, q)) throw new StandInServer.Fail("quest already completed");
        p.activeQuest = id;
        return success(new JsonObject());
    }

    // ── Card collections ────────────────────────────────────────────────────────────────────

    int maxStars() {
        return num(s.section("stars"), "max", 0);
    }

    private JsonObject card(int id) {
        for (JsonElement set : s.data.getAsJsonArray("collections")) {
            for (JsonElement c : set.getAsJsonObject().getAsJsonArray("cards")) {
                if (c.getAsJsonObject().get("id").getAsInt() == id) return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** Seconds left to finish the card as gold; 0 when the card has no such time or it has run out. */
    private long goldTimeLeft(JsonObject card) {
        if (!card.has("goldSeconds")) return 0;
        return Math.max(0, (s.startedAt + card.get("goldSeconds").getAsLong() * 1000 - System.currentTimeMillis()) / 1000);
    }

    private JsonObject cardJson(Player p, JsonObject card) {
        int id = card.get("id").getAsInt();
        var opened = p.openedParts.getOrDefault(id, new HashSet<>());
        JsonArray parts = new JsonArray();
        int[] costs = StandInServer.GSON.fromJson(card.get("parts"), int[].class);
        int total = 0;
        int paid = 0;
        for (int i = 0; i < costs.length; i++) {
            parts.add(obj("cost", costs[i], "opened", opened.contains(i)));
            total += costs[i];
            if (opened.contains(i)) paid += costs[i];
        }
        String type = opened.isEmpty() ? "new" : opened.size() < costs.length ? "in_progress"
                : p.goldCards.contains(id) ? "gold" : "standard";
        return obj("id", id, "type", type, "imagePreview", s.fill(card.get("imagePreview")),
                "image", s.fill(card.get("image")), "parts", parts,
                "timeLeft", opened.size() < costs.length ? goldTimeLeft(card) : 0,
                "width", card.get("width"), "height", card.get("height"),
                "percent", total == 0 ? 0 : paid * 100 / total,
                "authorName", card.get("authorName"), "authorLink", card.get("authorLink"));
    }

    JsonObject collections(Player p) {
        JsonArray sets = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("collections")) {
            JsonArray cards = new JsonArray();
            e.getAsJsonObject().getAsJsonArray("cards").forEach(c -> cards.add(cardJson(p, c.getAsJsonObject())));
            sets.add(obj("title", e.getAsJsonObject().get("title"), "cards", cards));
        }
        return obj("stars", p.stars, "maxStars", maxStars(), "collection", sets);
    }

    private JsonElement openPart(Player p, int cardId, int part) {
        JsonObject card = card(cardId);
        if (card == null) throw new StandInServer.Fail("no such card");
        int[] costs = StandInServer.GSON.fromJson(card.get("parts"), int[].class);
        if (part < 0 || part >= costs.length) throw new StandInServer.Fail("no such part");
        var opened = p.openedParts.computeIfAbsent(cardId, id -> new HashSet<>());
        String status = "partOpened";
        if (!opened.contains(part)) {
            if (p.stars < costs[part]) {
                return success(obj("stars", p.stars, "maxStars", maxStars(), "status", "notEnoughStars"));
            }
            boolean goldInTime = goldTimeLeft(card) > 0;
            p.stars -= costs[part];
            opened.add(part);
            if (opened.size() == costs.length) {
                if (goldInTime) p.goldCards.add(cardId);
                status = goldInTime ? "goldCardOpened" : "standardCardOpened";
            }
        }
        return success(obj("stars", p.stars, "maxStars", maxStars(), "status", status, "card", cardJson(p, card)));
    }
}
