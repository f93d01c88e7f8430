/*
 * Vibrates the device only when the vibrate setting is enabled.
 */
package com.garvirel.influence.util;

import com.badlogic.gdx.Gdx;
import com.garvirel.influence.model.Settings;

public class Vibrator {
    /**
     * Off/on times in ms: two 30 ms buzzes 30 ms apart, played once since repeat is -1.
     */
    private static final long[] NORMAL_BZZ = {0, 30, 30, 30};

    public static void bzz() {
        if (Settings.get().vibrate)
            Gdx.input.vibrate(NORMAL_BZZ, -1);
    }

    public static void bzz(int mills) {
        if (Settings.get().vibrate)
            Gdx.input.vibrate(mills);
    }
}
