package com.garvirel.influence.backend.response.duels;

import com.garvirel.influence.backend.response.Response;

public class StartGameResponse extends Response {

    public class Params {
        /**
         * The field as its creator saved it, in Base64.
         */
        private String map;

        public String getMap() {
            return map;
        }
    }

    private Params params;

    public Params getParams() {
        return params;
    }
}
