package com.garvirel.influence.backend.callback;

/**
 * The outcome of one request to the server: success or failure as the server's result says, with
 * its answer, or error when no answer came (no connection, no readable reply).
 */
public interface RequestCallback<T> {

    void onRequestSuccess(T result);

    void onRequestFailure(T result);

    void onRequestError();
}
