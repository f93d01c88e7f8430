/*
 * A response whose params hold just a match ID; neither class has setters or constructors that
 * assign fields.
 */
package com.garvirel.influence.backend.response.duelsnew;

import com.garvirel.influence.backend.response.Response;

public class ConnectResponse extends Response {
    private Params params;

    public Params getParams() {
        return params;
    }

    /**
     * Non-static inner class, so each Params instance needs an enclosing ConnectResponse.
     */
    public class Params {
        private String matchId;

        public String getMatchId() {
            return matchId;
        }
    }
}
