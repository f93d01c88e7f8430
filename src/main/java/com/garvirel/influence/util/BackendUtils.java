package com.garvirel.influence.util;

import com.garvirel.influence.backend.Backend;
import com.garvirel.influence.backend.callback.RequestCallback;
import com.garvirel.influence.backend.response.stats.MatchEndResponse;
import com.garvirel.influence.model.Chronicle;
import com.garvirel.influence.model.MatchResult;
import com.garvirel.influence.model.MatchSettings;
import com.garvirel.influence.model.match.Match;
import com.garvirel.influence.model.player.PlayerType;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Match results for the older client of the game's server (Backend): the fields of a match end,
 * and a result kept in the Chronicle when it can't be sent.
 */
public class BackendUtils {

    /**
     * The player (Chronicle's uid and name), the cells conquered and lost, the damage done, the
     * other players' kinds (enemy_1...), the field size, the turns, won and darkness (YES or NO)
     * and the time of the match.
     */
    public static Map<String, String> prepareMatchEndParams(MatchResult result) {
        MatchSettings settings = result.matchSettings;
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("id", Chronicle.get().getUid());
        params.put("name", Chronicle.get().getName());
        params.put("conquered", String.valueOf(result.getMatchChronicle().getCellsConquered()));
        params.put("lost", String.valueOf(result.getMatchChronicle().getCellsLost()));
        int enemy = 0;
        for (int slot = 0; slot < settings.numberOfPlayers; slot++) {
            PlayerType type = settings.players.get(slot);
            if (type != null && type != PlayerType.Human) {
                params.put("enemy_" + ++enemy, type.name().toUpperCase(Locale.ROOT));
            }
        }
        params.put("map", settings.getFieldSize().name());
        params.put("damage", String.valueOf(result.getMatchChronicle().getDamage()));
        params.put("moves", String.valueOf(result.getTurns()));
        params.put("won", result.win ? "YES" : "NO");
        params.put("darkness", settings.darkness ? "YES" : "NO");
        params.put("gametime", result.getGametime());
        return params;
    }

    /**
     * Sends the match's result as it stands; one that can't be sent is kept in the Chronicle.
     */
    public static void sendOrSave(Match match) {
        if (match == null) {
            return;
        }
        MatchResult result = match.getResult();
        Backend.stats().matchEndAsync(prepareMatchEndParams(result), new SaveChronicleOnFailCallback(result));
    }

    /**
     * On success the Chronicle takes the player's new influence and place; when the server refuses
     * the result or can't be reached, the result is kept in the Chronicle to be sent later.
     */
    public static class SaveChronicleOnFailCallback implements RequestCallback<MatchEndResponse> {

        private final MatchResult matchResult;

        public SaveChronicleOnFailCallback(MatchResult matchResult) {
            this.matchResult = matchResult;
        }

        @Override
        public void onRequestSuccess(MatchEndResponse response) {
            Chronicle.get().influence = response.getParams().getNew_influence();
            Chronicle.get().place = response.getParams().getPlace();
            Chronicle.save();
        }

        @Override
        public void onRequestFailure(MatchEndResponse response) {
            keep();
        }

        @Override
        public void onRequestError() {
            keep();
        }

        private void keep() {
            Chronicle.get().addResult(matchResult);
            Chronicle.save();
        }
    }
}
