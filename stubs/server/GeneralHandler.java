/*
 * A stand-in for the game's server, for running and testing on this machine: the general
 * endpoints (authorize with the player's config, news check, bonus popup, mystic quest) and the
 * Discord account link.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static standin.server.StandInServer.obj;
import static standin.server.StandInServer.success;

final class GeneralHandler extends StandInServer.Family {

    GeneralHandler(StandInServer s) {
        super(s);
    }

    @Override
    JsonElement answer(StandInServer.Req r) {
        Player p = r.player;
        return switch (r.name) {
            case "authorize.php" -> {
                r.need("clientId"); // the caller is already the player of this id
                yield authorize(p);
            }
            case "check_news.php" -> checkNews(p);
            case "ads_popup.php" -> success(obj("popup", s.fill(s.section("popups").get("ads"), s.stats.values(p))));
            case "mystic_quest.php" -> mysticQuest(p, r.need("questId"));
            case "verify.php" -> verifyDiscord(p, r.need("verificationId"));
            default -> null;
        };
    }

    /** The player's config: feature switches from data.json, the kept name, never premium. */
    private JsonElement authorize(Player p) {
        JsonObject config = s.section("config");
        return success(obj(
                "duels", obj("duelsDisabled", config.get("duelsDisabled"), "duelsReason", config.get("duelsReason")),
                "userData", obj("name", p.name(s), "hasPremium", false),
                "collections", s.stats.collections(p)));
    }

    /** Unread while data.json holds news newer than what this client was last told of. */
    private JsonElement checkNews(Player p) {
        int newest = 0;
        for (JsonElement e : s.data.getAsJsonArray("news")) {
            newest = Math.max(newest, e.getAsJsonObject().get("id").getAsInt());
        }
        boolean unread = newest > p.newsSeen;
        p.newsSeen = newest;
        return success(obj("hasUnreadNews", unread));
    }

    /** The quest's popup the first time a player completes it; after that, none. */
    private JsonElement mysticQuest(Player p, String questId) {
        JsonElement popup = s.section("mysticQuests").get(questId);
        if (popup == null) throw new StandInServer.Fail("no such quest");
        boolean first = p.mysticDone.add(questId);
        return success(obj("popup", first ? s.fill(popup, s.stats.values(p)) : null));
    }

    /** Links the Discord account of the verification id to this player; one player per id. */
    private JsonElement verifyDiscord(Player p, String verificationId) {
        for (Player other : s.players.values()) {
            if (other != p && verificationId.equals(other.discordId)) {
                throw new StandInServer.Fail("already linked to another player");
            }
        }
        p.discordId = verificationId;
        return success(obj("popup", s.fill(s.section("popups").get("discordLinked"), Map.of("name", p.name(s)))));
    }
}
