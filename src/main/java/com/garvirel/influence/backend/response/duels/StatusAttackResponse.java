package com.garvirel.influence.backend.response.duels;

import com.garvirel.influence.backend.response.Response;

import java.util.List;

/**
 * The opponent's attacks not yet read; no params while there are none.
 */
public class StatusAttackResponse extends Response {

    public class Params {
        private List<AttackMoveData> moves;
        /**
         * True when these attacks ended the match.
         */
        private boolean matchOver;
    }

    private Params params;

    public Params getParams() {
        return params;
    }
}
