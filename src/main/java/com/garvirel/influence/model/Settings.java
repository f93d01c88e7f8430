/*
 * Holds user preferences as one shared instance, saved as JSON in .influence/settings. load reads
 * and parses the file and falls back to defaults when reading fails or gives nothing, then repairs
 * invalid parts with checkValidity. save writes the current instance back and only logs a failure.
 * get returns null until load has run.
 */
package com.garvirel.influence.model;

import com.google.gson.Gson;
import com.garvirel.influence.model.player.PresetPlayerColors;

import java.util.ArrayList;
import java.util.List;

import unnamed.Assets;
import unnamed.FileStorageHelper;

/**
 * class used in json
 */
public class Settings {

    /**
     * Gson creates objects through the private no-argument constructor, so keys missing from the
     * file keep these initial values.
     */
    public boolean sound = true;
    public boolean music = true;
    public boolean vibrate = true;
    public GameSpeedSetting gameSpeed = GameSpeedSetting.NORMAL;
    public LanguageSetting language = null;
    public TournamentScoreViewSetting tournamentScoreView = TournamentScoreViewSetting.DEFAULT;
    public boolean lowEndMode = false;
    public boolean confirmEndTurn = true;
    public boolean longPressZoom = true;
    public boolean colorblindMode = false;
    public boolean inactiveCells = true;
    public boolean compactMode = false;
    public boolean fieldScroll = true;
    public boolean allowRotations = false;
    public CellBackgroundSetting cellBackgrounds = CellBackgroundSetting.OVERVIEW;
    public CellLinesSetting cellLines = CellLinesSetting.DEFAULT;
    public List<PresetPlayerColors> customPlayerColors = new ArrayList<>();
    public boolean enableHintPanel = true;
    public int holdToFillHintCounter = 0;
    public int holdForChancesHintCounter = 0;
    public boolean topScreenHintShown = false;
    public boolean firstMoveInTraining = true;
    /**
     * Resources are read from .influence/ in external storage where a copy is there
     * (ResourcesResolver).
     */
    public boolean debug = false;

    public MatchSettings matchSettings = new MatchSettings();

    private static Settings instance;

    private Settings() {}

    private static Settings fromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, Settings.class);
    }

    public static Settings get() {
        return instance;
    }

    public static Settings load() {
        try {
            String text = new FileStorageHelper().readFile(".influence/settings", false);
            // A null text gives null here, which the check below turns into defaults; if reading
            // throws, instance keeps whatever it held before.
            instance = text != null ? fromJson(text) : null;
        } catch (Exception e) {
            Assets.platform.debug("Settings", "can't load settings");
        }

        if (instance == null) {
            instance = new Settings();
        }

        instance.checkValidity();

        return instance;
    }

    public static void save() {
        try {
            new FileStorageHelper().writeFile(
                    ".influence/settings", toJson(instance), false);
        } catch (Exception e) {
            Assets.platform.debug("Settings", "can't save settings");
        }
    }

    private static String toJson(Settings settings) {
        Gson gson = new Gson();
        return gson.toJson(settings);
    }

    public void checkValidity() {
        // Only a SINGLE-type match configuration is kept; a missing one or any other type is
        // replaced with a fresh MatchSettings.
        if (this.matchSettings == null || this.matchSettings.getType() != MatchType.SINGLE) {
            this.matchSettings = new MatchSettings();
        }

        // Custom colors must have exactly five entries; null or any other count resets them to an
        // empty list.
        if (this.customPlayerColors == null || this.customPlayerColors.size() != 5) {
            this.customPlayerColors = new ArrayList<>();
        }
    }
}
