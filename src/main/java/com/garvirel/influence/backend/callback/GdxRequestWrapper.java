/*
 * Wraps a RequestCallback so that each of its three outcomes runs later on the libGDX application
 * thread through Gdx.app.postRunnable, not on the thread that delivered the answer.
 */
package com.garvirel.influence.backend.callback;

import com.badlogic.gdx.Gdx;

/**
 * Hands a callback's outcomes to the render thread, where screens may change their actors.
 */
public class GdxRequestWrapper {

    public static <T> RequestCallback<T> wrap(final RequestCallback<T> callback) {
        return new RequestCallback<T>() {
            @Override
            public void onRequestSuccess(final T result) {
                // The lambda captures the result, so the wrapped callback receives exactly what
                // arrived, just later.
                Gdx.app.postRunnable(() -> callback.onRequestSuccess(result));
            }

            @Override
            public void onRequestFailure(final T result) {
                Gdx.app.postRunnable(() -> callback.onRequestFailure(result));
            }

            @Override
            public void onRequestError() {
                Gdx.app.postRunnable(callback::onRequestError);
            }
        };
    }
}
