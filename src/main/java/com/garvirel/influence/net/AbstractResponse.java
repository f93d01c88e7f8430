/*
 * Base for network responses: the state starts as OK, and only code in this package can change it
 * to FAILED or CANCELLED.
 */
package com.garvirel.influence.net;

public abstract class AbstractResponse {
    State state = State.OK;

    public final State getState() {
        return state;
    }

    public enum State {
        OK, FAILED, CANCELLED
    }
}
