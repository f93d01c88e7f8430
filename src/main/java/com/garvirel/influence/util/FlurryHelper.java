/*
 * Reports the older screens' analytics events through static calls. Checkbox events go through
 * logCheckbox with a Checked parameter of Yes or No, while duel events are reported by name alone.
 * Each call looks up the tracker again from the running application. That lookup needs Gdx.app to
 * be set and its listener to be an InfluenceGame, or the cast throws ClassCastException.
 */
package com.garvirel.influence.util;

import com.badlogic.gdx.Gdx;
import com.garvirel.influence.InfluenceGame;

import java.util.Collections;

import unnamed.Reporter;

/**
 * The older screens' analytics events, reported through the platform's event tracker.
 */
public class FlurryHelper {

    public static void logDarknessCheckboxAction(boolean checked) {
        logCheckbox("Darkness_Checkbox", checked);
    }

    public static void logOnlineCheckboxAction(boolean checked) {
        logCheckbox("Online_Checkbox", checked);
    }

    public static void logSymmetryCheckboxAction(boolean checked) {
        logCheckbox("Symmetry_Checkbox", checked);
    }

    public static void logDuelCreateEvent() {
        tracker().report("Duel_Create");
    }

    public static void logDuelConnectEvent() {
        tracker().report("Duel_Connect");
    }

    public static void logDuelConnectIntentEvent() {
        tracker().report("Duel_Connect_Intent");
    }

    private static void logCheckbox(String event, boolean checked) {
        // The parameter map holds one entry and is immutable.
        tracker().log(event, Collections.singletonMap("Checked", checked ? "Yes" : "No"));
    }

    private static Reporter tracker() {
        return ((InfluenceGame) Gdx.app.getApplicationListener()).getPlatform().getEventTracker();
    }
}
