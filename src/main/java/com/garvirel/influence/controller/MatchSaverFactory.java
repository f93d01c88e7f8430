/*
 * Holds two process-wide MatchSavers, one keyed "single" and one "duels"; slot file names include
 * the key, so single matches and duels never overwrite each other's slots.
 */
package com.garvirel.influence.controller;

/**
 * The savers of single matches and of duels.
 */
public class MatchSaverFactory {
    public static final String DEFAULT_KEY = "single";
    public static final String DUELS_KEY = "duels";

    private static final MatchSaver defaultMatchSaver = new MatchSaver(DEFAULT_KEY);
    private static final MatchSaver duelsMatchSaver = new MatchSaver(DUELS_KEY);

    public static MatchSaver getDefaultMatchSaver() {
        return defaultMatchSaver;
    }

    public static MatchSaver getDuelsMatchSaver() {
        return duelsMatchSaver;
    }
}
