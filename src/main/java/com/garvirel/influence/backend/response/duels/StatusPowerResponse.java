package com.garvirel.influence.backend.response.duels;

import com.garvirel.influence.backend.response.Response;

import java.util.List;

/**
 * The power the opponent added to their cells and that was not yet read; no params while there
 * is none.
 */
public class StatusPowerResponse extends Response {

    public class Params {
        private List<PowerCellData> cells;
    }

    private Params params;

    public Params getParams() {
        return params;
    }
}
