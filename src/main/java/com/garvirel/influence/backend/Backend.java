package com.garvirel.influence.backend;

import com.garvirel.influence.backend.callback.RequestCallback;
import com.garvirel.influence.backend.response.Response;
import com.garvirel.influence.backend.response.duels.AttackCellData;
import com.garvirel.influence.backend.response.duels.AttackMoveData;
import com.garvirel.influence.backend.response.duels.CreateGameResponse;
import com.garvirel.influence.backend.response.duels.PowerCellData;
import com.garvirel.influence.backend.response.duels.StartGameResponse;
import com.garvirel.influence.backend.response.duels.StatusAttackResponse;
import com.garvirel.influence.backend.response.duels.StatusPowerResponse;
import com.garvirel.influence.backend.response.duels.WaitPlayerResponse;
import com.garvirel.influence.backend.response.stats.GetRatingResponse;
import com.garvirel.influence.backend.response.stats.MatchEndResponse;
import com.garvirel.influence.backend.response.stats.StatsResponse;
import com.garvirel.influence.backend.util.Serializer;
import com.garvirel.influence.model.match.CellData;
import com.garvirel.influence.model.match.FightData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The older client of the game's server: stats() for names, statistics, match results and the
 * rating, duels() for two-player duels. Each call posts a form to the server whose address the
 * system property influence.backend.url gives (ending in "/") and hands the answer to its
 * callback: success or failure as the answer's result says, error when no answer came.
 * The plain methods wait for the answer; the Async ones return at once and call back from a
 * thread of their own (GdxRequestWrapper brings the callback to the render thread).
 */
public class Backend {

    public static final String URL_PROPERTY = "influence.backend.url";

    private static final OkHttpClient client = new OkHttpClient();
    private static final Stats stats = new Stats();
    private static final Duels duels = new Duels();

    public static Stats stats() {
        return stats;
    }

    public static Duels duels() {
        return duels;
    }

    /**
     * The callback may be null; then the answer is dropped. Fields with a null value are left out.
     */
    private static <T extends Response> void request(String path, Map<String, String> fields, Class<T> type, RequestCallback<T> callback) {
        T response;
        try {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (field.getValue() != null) {
                    form.add(field.getKey(), field.getValue());
                }
            }
            Request request = new Request.Builder().url(System.getProperty(URL_PROPERTY) + path).post(form.build()).build();
            try (okhttp3.Response answer = client.newCall(request).execute()) {
                response = Serializer.deserialize(answer.body().string(), type);
            }
        } catch (IOException | RuntimeException e) {
            response = null;
        }
        if (callback == null) {
            return;
        }
        if (response == null) {
            callback.onRequestError();
        } else if (response.isSuccess()) {
            callback.onRequestSuccess(response);
        } else {
            callback.onRequestFailure(response);
        }
    }

    private static Map<String, String> fields(String... namesAndValues) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            fields.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return fields;
    }

    private static void async(Runnable call) {
        new Thread(call, "Backend").start();
    }

    public static class Stats {

        public void sendName(String uid, String name, RequestCallback<Response> callback) {
            request("statistics/send_name.php", fields("uid", uid, "name", name), Response.class, callback);
        }

        public void sendNameAsync(String uid, String name, RequestCallback<Response> callback) {
            async(() -> sendName(uid, name, callback));
        }

        public void getStats(String uid, RequestCallback<StatsResponse> callback) {
            request("statistics/get_stats.php", fields("uid", uid), StatsResponse.class, callback);
        }

        public void getStatsAsync(String uid, RequestCallback<StatsResponse> callback) {
            async(() -> getStats(uid, callback));
        }

        /**
         * params: the match as the server records it (id, name, conquered, lost, damage, won...).
         */
        public void matchEnd(Map<String, String> params, RequestCallback<MatchEndResponse> callback) {
            request("statistics/match_end.php", params, MatchEndResponse.class, callback);
        }

        public void matchEndAsync(Map<String, String> params, RequestCallback<MatchEndResponse> callback) {
            async(() -> matchEnd(params, callback));
        }

        /**
         * page counts from 1; page -1 is the one that holds the player.
         */
        public void getRating(String uid, int page, int count, RequestCallback<GetRatingResponse> callback) {
            request("statistics/get_rating.php", fields("uid", uid, "page", String.valueOf(page), "count", String.valueOf(count)),
                    GetRatingResponse.class, callback);
        }

        public void getRatingAsync(String uid, int page, int count, RequestCallback<GetRatingResponse> callback) {
            async(() -> getRating(uid, page, count, callback));
        }
    }

    public static class Duels {

        /**
         * map: the creator's saved field in Base64, handed to the player who starts the game.
         */
        public void createGame(String uid, String map, RequestCallback<CreateGameResponse> callback) {
            request("duels/createGame.php", fields("uid", uid, "map", map), CreateGameResponse.class, callback);
        }

        public void createGameAsync(String uid, String map, RequestCallback<CreateGameResponse> callback) {
            async(() -> createGame(uid, map, callback));
        }

        public void waitPlayer(String uid, String matchId, RequestCallback<WaitPlayerResponse> callback) {
            request("duels/waitPlayer.php", fields("uid", uid, "matchId", matchId), WaitPlayerResponse.class, callback);
        }

        public void waitPlayerAsync(String uid, String matchId, RequestCallback<WaitPlayerResponse> callback) {
            async(() -> waitPlayer(uid, matchId, callback));
        }

        /**
         * Joins the duel as its second player.
         */
        public void startGame(String uid, String matchId, RequestCallback<StartGameResponse> callback) {
            request("duels/startGame.php", fields("uid", uid, "matchId", matchId), StartGameResponse.class, callback);
        }

        public void startGameAsync(String uid, String matchId, RequestCallback<StartGameResponse> callback) {
            async(() -> startGame(uid, matchId, callback));
        }

        /**
         * Sends this player's attacks to the opponent; matchOver when they ended the match.
         */
        public void endAttack(String uid, String matchId, boolean matchOver, List<FightData> fights, RequestCallback<Response> callback) {
            List<AttackMoveData> moves = new ArrayList<AttackMoveData>();
            for (FightData fight : fights) {
                moves.add(new AttackMoveData(cell(fight.attack), cell(fight.defense)));
            }
            request("duels/endAttack.php", fields("uid", uid, "matchId", matchId, "matchOver", String.valueOf(matchOver),
                    "moves", Serializer.serialize(moves)), Response.class, callback);
        }

        public void getAttackStatus(String uid, String matchId, RequestCallback<StatusAttackResponse> callback) {
            request("duels/getAttackStatus.php", fields("uid", uid, "matchId", matchId), StatusAttackResponse.class, callback);
        }

        /**
         * power: cell number to the power this player added to it.
         */
        public void endPower(String uid, String matchId, Map<Integer, Integer> power, RequestCallback<Response> callback) {
            List<PowerCellData> cells = new ArrayList<PowerCellData>();
            for (Map.Entry<Integer, Integer> cell : power.entrySet()) {
                cells.add(new PowerCellData(cell.getKey(), cell.getValue()));
            }
            request("duels/endPower.php", fields("uid", uid, "matchId", matchId, "cells", Serializer.serialize(cells)),
                    Response.class, callback);
        }

        public void getPowerStatus(String uid, String matchId, RequestCallback<StatusPowerResponse> callback) {
            request("duels/getPowerStatus.php", fields("uid", uid, "matchId", matchId), StatusPowerResponse.class, callback);
        }

        private static AttackCellData cell(CellData cell) {
            return new AttackCellData(cell.cellNumber, cell.damageProduced, cell.powerAfter);
        }
    }
}
