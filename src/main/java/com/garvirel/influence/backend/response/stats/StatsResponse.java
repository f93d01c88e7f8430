/*
 * Extends Response with a params object that carries seven integer statistics, each read and
 * written through its own getter and setter. Params is a non-static inner class, so building one
 * by hand needs an enclosing instance, as in response.new Params(), before it is passed to
 * setParams.
 */
package com.garvirel.influence.backend.response.stats;

import com.garvirel.influence.backend.response.Response;

public class StatsResponse extends Response {

    /**
     * Every counter starts at 0 and keeps that value until its setter runs.
     */
    public class Params {
        private int played;
        private int place;
        private int won;
        private int cellsConquered;
        private int cellsLost;
        private int influence;
        private int influenceLeft;

        public int getPlayed() {
            return played;
        }

        public void setPlayed(int played) {
            this.played = played;
        }

        public int getPlace() {
            return place;
        }

        public void setPlace(int place) {
            this.place = place;
        }

        public int getWon() {
            return won;
        }

        public void setWon(int won) {
            this.won = won;
        }

        /**
         * Named in the singular, yet it reads the cellsConquered field, and setCellConquered below
         * writes that same field.
         */
        public int getCellConquered() {
            return cellsConquered;
        }

        public void setCellConquered(int cellConquered) {
            this.cellsConquered = cellConquered;
        }

        public int getCellsLost() {
            return cellsLost;
        }

        public void setCellsLost(int cellsLost) {
            this.cellsLost = cellsLost;
        }

        public int getInfluence() {
            return influence;
        }

        public void setInfluence(int influence) {
            this.influence = influence;
        }

        public int getInfluenceLeft() {
            return influenceLeft;
        }

        public void setInfluenceLeft(int influenceLeft) {
            this.influenceLeft = influenceLeft;
        }
    }

    /**
     * Null until setParams assigns it, so getParams can return null.
     */
    private Params params;

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }
}
