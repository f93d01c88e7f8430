/*
 * The server's reply at a match's end, with params giving the influence change, the player's
 * influence afterwards and their place; params stays null until something fills it.
 */
package com.garvirel.influence.backend.response.stats;

import com.garvirel.influence.backend.response.Response;

public class MatchEndResponse extends Response {

    public class Params {
        /**
         * Influence won (or lost, when negative) by this match.
         */
        private int influence;
        private int new_influence;
        private int place;

        public int getInfluence() {
            return influence;
        }

        public int getNew_influence() {
            return new_influence;
        }

        public int getPlace() {
            return place;
        }
    }

    private Params params;

    public Params getParams() {
        return params;
    }
}
