/*
 * A response whose params hold a match ID and a match status, both exposed only through getters
 * with no setters.
 */
package com.garvirel.influence.backend.response.duelsnew;

import com.garvirel.influence.backend.response.Response;

public class DuelsResponse extends Response {
    private MatchState params;

    public MatchState getParams() {
        return params;
    }

    /**
     * Non-static inner class, so each MatchState instance needs an enclosing DuelsResponse.
     */
    public class MatchState {
        private String matchId;
        /**
         * Kept as a raw string; nothing here limits it to a fixed set of values.
         */
        private String matchStatus;

        public String getMatchId() {
            return matchId;
        }

        public String getMatchStatus() {
            return matchStatus;
        }
    }
}
