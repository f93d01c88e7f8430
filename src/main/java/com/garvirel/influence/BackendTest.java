/*
 * Drives the backend client's stats and duels endpoints by sending requests and printing each
 * outcome to standard output. Every request carries a RequestCallback, and each callback has three
 * handlers: one for success, one for failure and one for a response-less error. Only the
 * create-game success handler changes shared state. It stores the match id in a static field, and
 * every later duels call reads that field. main runs the stats calls first, as a plain set and
 * then an Async-named set with identical arguments, and runs the duels calls afterwards in a fixed
 * order.
 */
package com.garvirel.influence;

import com.garvirel.influence.backend.Backend;
import com.garvirel.influence.backend.callback.RequestCallback;
import com.garvirel.influence.backend.response.Response;
import com.garvirel.influence.backend.response.duels.CreateGameResponse;
import com.garvirel.influence.backend.response.duels.StartGameResponse;
import com.garvirel.influence.backend.response.duels.StatusAttackResponse;
import com.garvirel.influence.backend.response.duels.StatusPowerResponse;
import com.garvirel.influence.backend.response.duels.WaitPlayerResponse;
import com.garvirel.influence.backend.response.stats.GetRatingResponse;
import com.garvirel.influence.backend.response.stats.MatchEndResponse;
import com.garvirel.influence.backend.response.stats.StatsResponse;
import com.garvirel.influence.model.match.CellData;
import com.garvirel.influence.model.match.FightData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static and the class is never instantiated. The callbacks are shared objects, so
 * a callback passed to several requests prints the same line format for each of them.
 */
public class BackendTest {
    /**
     * Holds the match id written by the create-game success handler. It stays null until that
     * handler runs. testDuelsApi reads it afresh at every call after createGame.
     */
    private static String createdMatchId;

    // with simple responses (only server results)
    private static RequestCallback<Response> sendNameCallBack = new RequestCallback<Response>() {
        @Override
        public void onRequestSuccess(Response result) {
            // Success and failure print the same prefix and the same getResult value, so the
            // output alone does not show which handler ran.
            System.out.println("sendName result: " + result.getResult());
        }

        @Override
        public void onRequestFailure(Response result) {
            System.out.println("sendName result: " + result.getResult());
        }

        @Override
        public void onRequestError() {
            // onRequestError receives no response object, so there is no server result or message
            // to print here or in any other error handler.
            System.out.println("sendName error");
        }
    };

    // with parameters
    private static RequestCallback<StatsResponse> getStatsCallback = new RequestCallback<StatsResponse>() {
        @Override
        public void onRequestSuccess(StatsResponse result) {
            // Dereferences getParams() with no null check, so a success response must carry params
            // for this line to work. The failure handler below reads only the raw result.
            System.out.println("getStats influence: " + result.getParams().getInfluence());
        }

        @Override
        public void onRequestFailure(StatsResponse result) {
            System.out.println("getStats result: " + result.getResult());
        }

        @Override
        public void onRequestError() {
            System.out.println("getStats error");
        }
    };

    // with parameters
    private static RequestCallback<MatchEndResponse> matchEndCallback = new RequestCallback<MatchEndResponse>() {
        @Override
        public void onRequestSuccess(MatchEndResponse result) {
            // Same pattern as getStats: success reads influence from the params object, and
            // failure prints the plain result.
            System.out.println("matchEnd influence: " + result.getParams().getInfluence());
        }

        @Override
        public void onRequestFailure(MatchEndResponse result) {
            System.out.println("matchEnd result: " + result.getResult());
        }

        @Override
        public void onRequestError() {
            System.out.println("matchEnd error");
        }
    };

    /**
     * Used by both getRating and getRatingAsync.
     */
    private static RequestCallback<GetRatingResponse> getRatingCallback = new RequestCallback<GetRatingResponse>() {
        @Override
        public void onRequestSuccess(GetRatingResponse result) {
            // Only the page count is read from the rating params.
            System.out.println("pages in rating: " + result.getParams().getPageCount());
        }

        @Override
        public void onRequestFailure(GetRatingResponse result) {
            // Failure and error print fixed text and report nothing from the response.
            System.out.println("server won't understand us");
        }

        @Override
        public void onRequestError() {
            System.out.println("An error occurred. Sorry.");
        }
    };

    /**
     * This is the only callback that writes createdMatchId.
     */
    private static RequestCallback<CreateGameResponse> createGameCallback = new RequestCallback<CreateGameResponse>() {
        @Override
        public void onRequestSuccess(CreateGameResponse result) {
            // The id is stored before printing. This stored value is the match argument for
            // waitPlayer, startGame and the attack and power calls that follow.
            createdMatchId = result.getParams().getMatchId();
            System.out.println("Create game request success, match created: " + result.getParams().getMatchId());
        }

        @Override
        public void onRequestFailure(CreateGameResponse result) {
            // Duels failures print getMessage rather than the getResult that the stats callbacks
            // use.
            System.out.println("Create game request failure, message: " + result.getMessage());
        }

        @Override
        public void onRequestError() {
            System.out.println("Create game request error");
        }
    };

    /**
     * Shared by both waitPlayer calls, so the two output lines differ only in the match status
     * that the server reports.
     */
    private static RequestCallback<WaitPlayerResponse> waitPlayerCallback = new RequestCallback<WaitPlayerResponse>() {
        @Override
        public void onRequestSuccess(WaitPlayerResponse result) {
            System.out.println("Wait player request success, match status: " + result.getParams().getMatchStatus());
        }

        @Override
        public void onRequestFailure(WaitPlayerResponse result) {
            System.out.println("Wait player request failure, message: " + result.getMessage());
        }

        @Override
        public void onRequestError() {
            System.out.println("Wait player request error");
        }
    };

    private static RequestCallback<StartGameResponse> startGameCallback = new RequestCallback<StartGameResponse>() {
        @Override
        public void onRequestSuccess(StartGameResponse result) {
            // A start-game success is reported without reading any params.
            System.out.println("Start game request success, match started");
        }

        @Override
        public void onRequestFailure(StartGameResponse result) {
            System.out.println("Start game request failure, message: " + result.getMessage());
        }

        @Override
        public void onRequestError() {
            System.out.println("Start game request error");
        }
    };

    /**
     * Shared by both getAttackStatus calls, the one for id "2" and the later one for id "1".
     */
    private static RequestCallback<StatusAttackResponse> statusAttackCallback = new RequestCallback<StatusAttackResponse>() {
        @Override
        public void onRequestSuccess(StatusAttackResponse result) {
            StatusAttackResponse.Params statusAttackParams = result.getParams();
            // A success response may come without params. It is still handled as a success, and
            // the message is printed in place of the params.
            if (statusAttackParams == null) {
                System.out.println("Status attack request success, but no params: " + result.getMessage());
            } else {
                System.out.println("Status attack request success");
            }
        }

        @Override
        public void onRequestFailure(StatusAttackResponse result) {
            System.out.println("Status attack request failure, message: " + result.getMessage());
        }

        @Override
        public void onRequestError() {
            System.out.println("Status attack request error");
        }
    };

    private static RequestCallback<StatusPowerResponse> statusPowerCallback = new RequestCallback<StatusPowerResponse>() {
        @Override
        public void onRequestSuccess(StatusPowerResponse result) {
            StatusPowerResponse.Params statusPowerParams = result.getParams();
            // Same null-params rule as the attack status. A success with no params prints the
            // message.
            if (statusPowerParams == null) {
                System.out.println("Status power request success, but no params: " + result.getMessage());
            } else {
                System.out.println("Status power request success");
            }
        }

        @Override
        public void onRequestFailure(StatusPowerResponse result) {
            System.out.println("Status power request failure, message: " + result.getMessage());
        }

        @Override
        public void onRequestError() {
            System.out.println("Status power request error");
        }
    };

    /**
     * Shared by endAttack and endPower, so these print only the outcome category and nothing to
     * tell the two calls apart.
     */
    private static RequestCallback<Response> simpleResponseCallback = new RequestCallback<Response>() {
        @Override
        public void onRequestSuccess(Response result) {
            System.out.println("Request result - success");
        }

        @Override
        public void onRequestFailure(Response result) {
            System.out.println("Request result - failure");
        }

        @Override
        public void onRequestError() {
            System.out.println("Request error");
        }
    };

    /**
     * Entry point. It runs the stats checks, then the duels sequence.
     */
    public static void main(String... args) throws InterruptedException {
        // Stats calls run before the duels sequence. The two groups share no state.
        testStatsApi();
        testDuelsApi();
    }

    private static void testStatsApi() {
        // Must run before testSync and testAsync, because both pass matchParams to matchEnd. Until
        // this runs, the field is null.
        prepareMatchParams();
        testSync();
        testAsync();
    }

    private static void testSync() {
        System.out.println("Testing statsApi synchronous methods");
        // All stats calls use the id "1". sendName pairs it with the same name that matchParams
        // carries under "name".
        Backend.stats().sendName("1", "TestPlayer01", sendNameCallBack);
        Backend.stats().getStats("1", getStatsCallback);
        Backend.stats().matchEnd(matchParams, matchEndCallback);
        // The numeric arguments are passed as given, and testAsync repeats them unchanged.
        Backend.stats().getRating("1", -1, 12, getRatingCallback);
    }


    private static void testAsync() {
        System.out.println("Testing statsApi asynchronous methods");
        // The same four requests with the same arguments and callbacks, sent through the
        // Async-named methods. Their output lines match the plain set, so only the header printed
        // above marks which group they belong to.
        Backend.stats().sendNameAsync("1", "TestPlayer01", sendNameCallBack);
        Backend.stats().getStatsAsync("1", getStatsCallback);
        Backend.stats().matchEndAsync(matchParams, matchEndCallback);
        Backend.stats().getRatingAsync("1", -1, 12, getRatingCallback);
    }

    /**
     * Written only by prepareMatchParams and read by matchEnd and matchEndAsync.
     */
    private static Map<String, String> matchParams;
    private static void prepareMatchParams() {
        // A fresh LinkedHashMap on each call keeps the 14 entries in the order they are put.
        // Iteration yields id first and gametime last.
        matchParams = new LinkedHashMap<String, String>();
        // Every value is a String, numeric ones included, so the map type stays Map<String,
        // String>.
        matchParams.put("id", "1");
        matchParams.put("name", "TestPlayer01");
        matchParams.put("conquered", "1");
        matchParams.put("lost", "2");
        matchParams.put("enemy_1", "DUMMY");
        matchParams.put("enemy_2", "DUMMY");
        matchParams.put("enemy_3", "DUMMY");
        matchParams.put("enemy_4", "DUMMY");
        matchParams.put("map", "SMALL");
        matchParams.put("damage", "10");
        matchParams.put("moves", "1");
        matchParams.put("won", "NO");
        matchParams.put("darkness", "YES");
        matchParams.put("gametime", "2015-02-25 12:12:12");
    }

    private static void testDuelsApi() {
        // createGame goes first because it is the only call whose callback sets createdMatchId.
        Backend.duels().createGame("1", getMapStringBase64(), createGameCallback);
        // createdMatchId is read when this line runs. If the create-game success handler has not
        // run by then, null is passed as the match id.
        Backend.duels().waitPlayer("1", createdMatchId, waitPlayerCallback);
        // The id "2" issues startGame on the same match that id "1" is waiting on.
        Backend.duels().startGame("2", createdMatchId, startGameCallback);
        // Repeats the earlier waitPlayer call with identical arguments, after startGame.
        Backend.duels().waitPlayer("1", createdMatchId, waitPlayerCallback);
        // Sends false and the 40-entry list from getAttackData, with the generic callback that
        // prints only success or failure.
        Backend.duels().endAttack("1", createdMatchId, false, getAttackData(), simpleResponseCallback);
        // Id "2" asks for attack status after id "1" has ended its attack.
        Backend.duels().getAttackStatus("2", createdMatchId, statusAttackCallback);
        // endPower carries the 40-entry map from getPowerData.
        Backend.duels().endPower("1", createdMatchId, getPowerData(), simpleResponseCallback);
        // Id "2" reads power status after the endPower call.
        Backend.duels().getPowerStatus("2", createdMatchId, statusPowerCallback);
        // Ends the sequence with an attack status request for id "1", through the same callback
        // used for id "2".
        Backend.duels().getAttackStatus("1", createdMatchId, statusAttackCallback);
    }

    private static String getMapStringBase64() {
        // Returns the same fixed Base64 text on every call. It is passed unchanged as the second
        // argument of createGame, and nothing here decodes it.
        return "PG1hdGNoIHR1cm49IjAiPg0KCTxnYW1lPg0KCQk8bnVtYmVyT2ZQbGF5ZXJzPjU8L251bWJlck9mUGxheWVycz4NCgkJPGRpZmZpY3VsdHk+SEFSRDwvZGlmZmljdWx0eT4NCgkJPGRhcmtuZXNzPnRydWU8L2RhcmtuZXNzPg0KCQk8b25saW5lPnRydWU8L29ubGluZT4NCgkJPHN5bW1ldHJ5PmZhbHNlPC9zeW1tZXRyeT4NCgkJPGZpZWxkU2l6ZT5TTUFMTDwvZmllbGRTaXplPg0KCQk8cGxheWVycz4NCgkJCTxwbGF5ZXIgbnVtYmVyPSIwIj5IdW1hbjwvcGxheWVyPg0KCQkJPHBsYXllciBudW1iZXI9IjEiPlNtYXJ0eTwvcGxheWVyPg0KCQkJPHBsYXllciBudW1iZXI9IjIiPlNtYXJ0eTwvcGxheWVyPg0KCQkJPHBsYXllciBudW1iZXI9IjMiPkh1bnRlcjwvcGxheWVyPg0KCQkJPHBsYXllciBudW1iZXI9IjQiPkh1bnRlcjwvcGxheWVyPg0KCQk8L3BsYXllcnM+DQoJPC9nYW1lPg0KCTxjaHJvbmljbGU+DQoJCTxkYW1hZ2U+MDwvZGFtYWdlPg0KCQk8ZGFtYWdlR2V0PjA8L2RhbWFnZUdldD4NCgkJPGNlbGxzQ29ucXVlcmVkPjA8L2NlbGxzQ29ucXVlcmVkPg0KCQk8Y2VsbHNMb3N0PjA8L2NlbGxzTG9zdD4NCgk8L2Nocm9uaWNsZT4NCgk8ZmllbGQ+DQoJCTxjZWxsIG51bWJlcj0iNSIgdW5pdHNYPSIwIiB1bml0c1k9IjEiIG1heFBvd2VyPSI4IiB0eXBlPSItMSI+MDwvY2VsbD4NCgkJPGNlbGwgbnVtYmVyPSIxNSIgdW5pdHNYPSIwIiB1bml0c1k9IjMiIG1heFBvd2VyPSI4IiB0eXBlPSItMSI+MDwvY2VsbD4NCgkJPGNlbGwgbnVtYmVyPSIyMCIgdW5pdHNYPSIwIiB1bml0c1k9IjQiIG1heFBvd2VyPSIxMiIgdHlwZT0iMCI+MjwvY2VsbD4NCgkJPGNlbGwgbnVtYmVyPSIyNSIgdW5pdHNYPSIwIiB1bml0c1k9IjUiIG1heFBvd2VyPSIxMiIgdHlwZT0iLTEiPjA8L2NlbGw+DQoJCTxjZWxsIG51bWJlcj0iMSIgdW5pdHNYPSIxIiB1bml0c1k9IjAiIG1heFBvd2VyPSI4IiB0eXBlPSItMSI+MDwvY2VsbD4NCgkJPGNlbGwgbnVtYmVyPSIxMSIgdW5pdHNYPSIxIiB1bml0c1k9IjIiIG1heFBvd2VyPSI4IiB0eXBlPSItMSI+MDwvY2VsbD4NCgkJPGNlbGwgbnVtYmVyPSIxNiIgdW5pdHNYPSIxIiB1bml0c1k9IjMiIG1heFBvd2VyPSIxMiIgdHlwZT0iLTEiPjA8L2NlbGw+DQoJCTxjZWxsIG51bWJlcj0iMjEiIHVuaXRzWD0iMSIgdW5pdHNZPSI0IiBtYXhQb3dlcj0iOCIgdHlwZT0iLTEiPjA8L2NlbGw+DQoJCTxjZWxsIG51bWJlcj0iMjYiIHVuaXRzWD0iMSIgdW5pdHNZPSI1IiBtYXhQb3dlcj0iOCIgdHlwZT0iLTEiPjA8L2NlbGw+DQoJCTxjZWxsIG51bWJlcj0iMzEiIHVuaXRzWD0iMSIgdW5pdHNZPSI2IiBtYXhQb3dlcj0iMTIiIHR5cGU9IjIiPjI8L2NlbGw+DQoJCTxjZWxsIG51bWJlcj0iMiIgdW5pdHNYPSIyIiB1bml0c1k9IjAiIG1heFBvd2VyPSIxMiIgdHlwZT0iLTEiPjA8L2NlbGw+DQoJCTxjZWxsIG51bWJlcj0iMTIiIHVuaXRzWD0iMiIgdW5pdHNZPSIyIiBtYXhQb3dlcj0iOCIgdHlwZT0iNCI+MjwvY2VsbD4NCgkJPGNlbGwgbnVtYmVyPSIxNyIgdW5pdHNYPSIyIiB1bml0c1k9IjMiIG1heFBvd2VyPSIxMiIgdHlwZT0iLTEiPjA8L2NlbGw+DQoJCTxjZWxsIG51bWJlcj0iMjIiIHVuaXRzWD0iMiIgdW5pdHNZPSI0IiBtYXhQb3dlcj0iOCIgdHlwZT0iLTEiPjA8L2NlbGw+DQoJCTxjZWxsIG51bWJlcj0iMjciIHVuaXRzWD0iMiIgdW5pdHNZPSI1IiBtYXhQb3dlcj0iOCIgdHlwZT0iLTEiPjA8L2NlbGw+DQoJCTxjZWxsIG51bWJlcj0iMzIiIHVuaXRzWD0iMiIgdW5pdHNZPSI2IiBtYXhQb3dlcj0iOCIgdHlwZT0iLTEiPjA8L2NlbGw+DQoJCTxjZWxsIG51bWJlcj0iMyIgdW5pdHNYPSIzIiB1bml0c1k9IjAiIG1heFBvd2VyPSI4IiB0eXBlPSItMSI+MDwvY2VsbD4NCgkJPGNlbGwgbnVtYmVyPSIxMyIgdW5pdHNYPSIzIiB1bml0c1k9IjIiIG1heFBvd2VyPSI4IiB0eXBlPSItMSI+MDwvY2VsbD4NCgkJPGNlbGwgbnVtYmVyPSIxOCIgdW5pdHNYPSIzIiB1bml0c1k9IjMiIG1heFBvd2VyPSIxMiIgdHlwZT0iLTEiPjA8L2NlbGw+DQoJCTxjZWxsIG51bWJlcj0iMjMiIHVuaXRzWD0iMyIgdW5pdHNZPSI0IiBtYXhQb3dlcj0iOCIgdHlwZT0iLTEiPjA8L2NlbGw+DQoJCTxjZWxsIG51bWJlcj0iMjgiIHVuaXRzWD0iMyIgdW5pdHNZPSI1IiBtYXhQb3dlcj0iMTIiIHR5cGU9Ii0xIj4wPC9jZWxsPg0KCQk8Y2VsbCBudW1iZXI9IjMzIiB1bml0c1g9IjMiIHVuaXRzWT0iNiIgbWF4UG93ZXI9IjgiIHR5cGU9IjEiPjI8L2NlbGw+DQoJCTxjZWxsIG51bWJlcj0iMTQiIHVuaXRzWD0iNCIgdW5pdHNZPSIyIiBtYXhQb3dlcj0iOCIgdHlwZT0iLTEiPjA8L2NlbGw+DQoJCTxjZWxsIG51bWJlcj0iMjQiIHVuaXRzWD0iNCIgdW5pdHNZPSI0IiBtYXhQb3dlcj0iMTIiIHR5cGU9IjMiPjI8L2NlbGw+DQoJCTxjZWxsIG51bWJlcj0iMzQiIHVuaXRzWD0iNCIgdW5pdHNZPSI2IiBtYXhQb3dlcj0iOCIgdHlwZT0iLTEiPjA8L2NlbGw+DQoJCTxyb3V0ZSBmcm9tPSIwIiB0bz0iMSIgZW5hYmxlZD0iZmFsc2UiLz4NCgkJPHJvdXRlIGZyb209IjE2IiB0bz0iMjIiIGVuYWJsZWQ9ImZhbHNlIi8+DQoJCTxyb3V0ZSBmcm9tPSIxNiIgdG89IjIxIiBlbmFibGVkPSJmYWxzZSIvPg0KCQk8cm91dGUgZnJvbT0iMjgiIHRvPSIzMyIgZW5hYmxlZD0idHJ1ZSIvPg0KCQk8cm91dGUgZnJvbT0iMCIgdG89IjUiIGVuYWJsZWQ9ImZhbHNlIi8+DQoJCTxyb3V0ZSBmcm9tPSI4IiB0bz0iMTMiIGVuYWJsZWQ9ImZhbHNlIi8+DQoJCTxyb3V0ZSBmcm9tPSIxOCIgdG89IjI0IiBlbmFibGVkPSJ0cnVlIi8+DQoJCTxyb3V0ZSBmcm9tPSIxNiIgdG89IjE3IiBlbmFibGVkPSJ0cnVlIi8+DQoJCTxyb3V0ZSBmcm9tPSIyOCIgdG89IjM0IiBlbmFibGVkPSJ0cnVlIi8+DQoJCTxyb3V0ZSBmcm9tPSIxOCIgdG89IjIzIiBlbmFibGVkPSJ0cnVlIi8+DQoJCTxyb3V0ZSBmcm9tPSI1IiB0bz0iMTEiIGVuYWJsZWQ9InRydWUiLz4NCgkJPHJvdXRlIGZyb209IjMyIiB0bz0iMzMiIGVuYWJsZWQ9InRydWUiLz4NCgkJPHJvdXRlIGZyb209IjMiIHRvPSI0IiBlbmFibGVkPSJmYWxzZSIvPg0KCQk8cm91dGUgZnJvbT0iNSIgdG89IjYiIGVuYWJsZWQ9ImZhbHNlIi8+DQoJCTxyb3V0ZSBmcm9tPSIzMyIgdG89IjM0IiBlbmFibGVkPSJ0cnVlIi8+DQoJCTxyb3V0ZSBmcm9tPSIxMyIgdG89IjE4IiBlbmFibGVkPSJ0cnVlIi8+DQoJCTxyb3V0ZSBmcm9tPSIxMyIgdG89IjE3IiBlbmFibGVkPSJmYWxzZSIvPg0KCQk8cm91dGUgZnJvbT0iMyIgdG89IjciIGVuYWJsZWQ9ImZhbHNlIi8+DQoJCTxyb3V0ZSBmcm9tPSIyOSIgdG89IjM0IiBlbmFibGVkPSJmYWxzZSIvPg0KCQk8cm91dGUgZnJvbT0iMjUiIHRvPSIyNiIgZW5hYmxlZD0idHJ1ZSIvPg0KCQk8cm91dGUgZnJvbT0iMTMiIHRvPSIxNCIgZW5hYmxlZD0idHJ1ZSIvPg0KCQk8cm91dGUgZnJvbT0iMjUiIHRvPSIzMSIgZW5hYmxlZD0idHJ1ZSIvPg0KCQk8cm91dGUgZnJvbT0iMjEiIHRvPSIyMiIgZW5hYmxlZD0idHJ1ZSIvPg0KCQk8cm91dGUgZnJvbT0iMiIgdG89IjMiIGVuYWJsZWQ9InRydWUiLz4NCgkJPHJvdXRlIGZyb209IjIxIiB0bz0iMjYiIGVuYWJsZWQ9InRydWUiLz4NCgkJPHJvdXRlIGZyb209IjEwIiB0bz0iMTUiIGVuYWJsZWQ9ImZhbHNlIi8+DQoJCTxyb3V0ZSBmcm9tPSIyMSIgdG89IjI1IiBlbmFibGVkPSJ0cnVlIi8+DQoJCTxyb3V0ZSBmcm9tPSI2IiB0bz0iMTEiIGVuYWJsZWQ9ImZhbHNlIi8+DQoJCTxyb3V0ZSBmcm9tPSIyIiB0bz0iNiIgZW5hYmxlZD0iZmFsc2UiLz4NCgkJPHJvdXRlIGZyb209IjYiIHRvPSIxMiIgZW5hYmxlZD0iZmFsc2UiLz4NCgkJPHJvdXRlIGZyb209IjIiIHRvPSI3IiBlbmFibGVkPSJmYWxzZSIvPg0KCQk8cm91dGUgZnJvbT0iMTAiIHRvPSIxMSIgZW5hYmxlZD0iZmFsc2UiLz4NCgkJPHJvdXRlIGZyb209IjI2IiB0bz0iMzIiIGVuYWJsZWQ9InRydWUiLz4NCgkJPHJvdXRlIGZyb209IjI2IiB0bz0iMzEiIGVuYWJsZWQ9InRydWUiLz4NCgkJPHJvdXRlIGZyb209IjI2IiB0bz0iMjciIGVuYWJsZWQ9InRydWUiLz4NCgkJPHJvdXRlIGZyb209IjI0IiB0bz0iMjkiIGVuYWJsZWQ9ImZhbHNlIi8+DQoJCTxyb3V0ZSBmcm9tPSIyNCIgdG89IjI4IiBlbmFibGVkPSJ0cnVlIi8+DQoJCTxyb3V0ZSBmcm9tPSIxNCIgdG89IjE4IiBlbmFibGVkPSJ0cnVlIi8+DQoJCTxyb3V0ZSBmcm9tPSIxMiIgdG89IjE2IiBlbmFibGVkPSJmYWxzZSIvPg0KCQk8cm91dGUgZnJvbT0iOSIgdG89IjE0IiBlbmFibGVkPSJmYWxzZSIvPg0KCQk8cm91dGUgZnJvbT0iMTQiIHRvPSIxOSIgZW5hYmxlZD0iZmFsc2UiLz4NCgkJPHJvdXRlIGZyb209IjEyIiB0bz0iMTciIGVuYWJsZWQ9InRydWUiLz4NCgkJPHJvdXRlIGZyb209IjIwIiB0bz0iMjUiIGVuYWJsZWQ9InRydWUiLz4NCgkJPHJvdXRlIGZyb209IjIyIiB0bz0iMjciIGVuYWJsZWQ9ImZhbHNlIi8+DQoJCTxyb3V0ZSBmcm9tPSIyMiIgdG89IjI2IiBlbmFibGVkPSJ0cnVlIi8+DQoJCTxyb3V0ZSBmcm9tPSIyMiIgdG89IjIzIiBlbmFibGVkPSJ0cnVlIi8+DQoJCTxyb3V0ZSBmcm9tPSIyMCIgdG89IjIxIiBlbmFibGVkPSJ0cnVlIi8+DQoJCTxyb3V0ZSBmcm9tPSIxIiB0bz0iMiIgZW5hYmxlZD0idHJ1ZSIvPg0KCQk8cm91dGUgZnJvbT0iMSIgdG89IjUiIGVuYWJsZWQ9InRydWUiLz4NCgkJPHJvdXRlIGZyb209IjI3IiB0bz0iMzIiIGVuYWJsZWQ9InRydWUiLz4NCgkJPHJvdXRlIGZyb209IjI3IiB0bz0iMzMiIGVuYWJsZWQ9InRydWUiLz4NCgkJPHJvdXRlIGZyb209IjEiIHRvPSI2IiBlbmFibGVkPSJmYWxzZSIvPg0KCQk8cm91dGUgZnJvbT0iMTciIHRvPSIyMyIgZW5hYmxlZD0iZmFsc2UiLz4NCgkJPHJvdXRlIGZyb209IjI3IiB0bz0iMjgiIGVuYWJsZWQ9InRydWUiLz4NCgkJPHJvdXRlIGZyb209IjE3IiB0bz0iMjIiIGVuYWJsZWQ9InRydWUiLz4NCgkJPHJvdXRlIGZyb209IjIzIiB0bz0iMjQiIGVuYWJsZWQ9InRydWUiLz4NCgkJPHJvdXRlIGZyb209IjIzIiB0bz0iMjciIGVuYWJsZWQ9InRydWUiLz4NCgkJPHJvdXRlIGZyb209IjEyIiB0bz0iMTMiIGVuYWJsZWQ9InRydWUiLz4NCgkJPHJvdXRlIGZyb209IjE3IiB0bz0iMTgiIGVuYWJsZWQ9InRydWUiLz4NCgkJPHJvdXRlIGZyb209IjIzIiB0bz0iMjgiIGVuYWJsZWQ9ImZhbHNlIi8+DQoJCTxyb3V0ZSBmcm9tPSIzMSIgdG89IjMyIiBlbmFibGVkPSJ0cnVlIi8+DQoJCTxyb3V0ZSBmcm9tPSIxMSIgdG89IjEyIiBlbmFibGVkPSJ0cnVlIi8+DQoJCTxyb3V0ZSBmcm9tPSIxMSIgdG89IjE1IiBlbmFibGVkPSJ0cnVlIi8+DQoJCTxyb3V0ZSBmcm9tPSI3IiB0bz0iMTMiIGVuYWJsZWQ9ImZhbHNlIi8+DQoJCTxyb3V0ZSBmcm9tPSI3IiB0bz0iMTIiIGVuYWJsZWQ9ImZhbHNlIi8+DQoJCTxyb3V0ZSBmcm9tPSIxOSIgdG89IjI0IiBlbmFibGVkPSJmYWxzZSIvPg0KCQk8cm91dGUgZnJvbT0iMyIgdG89IjgiIGVuYWJsZWQ9ImZhbHNlIi8+DQoJCTxyb3V0ZSBmcm9tPSIxMSIgdG89IjE2IiBlbmFibGVkPSJmYWxzZSIvPg0KCQk8cm91dGUgZnJvbT0iMTUiIHRvPSIyMCIgZW5hYmxlZD0idHJ1ZSIvPg0KCQk8cm91dGUgZnJvbT0iMTUiIHRvPSIyMSIgZW5hYmxlZD0iZmFsc2UiLz4NCgkJPHJvdXRlIGZyb209IjE1IiB0bz0iMTYiIGVuYWJsZWQ9InRydWUiLz4NCgkJPHJvdXRlIGZyb209IjMwIiB0bz0iMzEiIGVuYWJsZWQ9ImZhbHNlIi8+DQoJCTxyb3V0ZSBmcm9tPSIxOSIgdG89IjIwIiBlbmFibGVkPSJmYWxzZSIvPg0KCTwvZmllbGQ+DQo8L21hdGNoPg==";
    }

    private static List<FightData> getAttackData() {
        // The initial capacity equals the 40 entries added, so the list never grows its backing
        // array.
        List<FightData> attackData = new ArrayList<FightData>(40);
        for (int i = 0; i < 40; i++) {
            // Each iteration adds an equal FightData built from CellData(1, 1, 1, 1), CellData(2,
            // 2, 2, 2) and -1. The loop index only counts the entries and never appears in the
            // data.
            attackData.add(new FightData(
                    new CellData(1, 1, 1, 1),
                    new CellData(2, 2, 2, 2),
                    -1
            ));
        }
        return attackData;
    }

    private static Map<Integer, Integer> getPowerData() {
        // With a requested capacity of 40, HashMap sizes its table to 64, and the default load
        // factor of 0.75 gives a threshold of 48. All 40 entries therefore fit without a resize.
        Map<Integer, Integer> powerData = new HashMap<Integer, Integer>(40);
        for (int i = 0; i < 40; i++) {
            // Keys run from 0 to 39 and each maps to 3, so the map always holds exactly 40
            // distinct keys.
            powerData.put(i, 3);
        }
        return powerData;
    }
}
