package com.garvirel.influence.controller;

import com.garvirel.influence.files.InfluenceFile;
import com.garvirel.influence.files.MatchState;
import com.garvirel.influence.model.MatchSettings;
import com.garvirel.influence.model.match.Match;
import com.google.gson.Gson;

import unnamed.AppVersion;
import unnamed.FileStorageHelper;
import unnamed.ProtectionKt;
import unnamed.SettingsProvider;

/**
 * Keeps matches as files.MatchState in named slots on the device, in protected form: the attached
 * match is saved in slot "1" at each new turn, and the start of a match is kept to replay its
 * map. A saver without a key keeps nothing.
 */
public class MatchSaver {
    public static final String SLOT_CURRENT = "1";
    private static final String SLOT_INITIAL = "initial";

    private final String key;
    private final FileStorageHelper storage = new FileStorageHelper();
    private final Gson gson = new Gson();
    private Match attached;
    private Match loaded;

    public MatchSaver(String key) {
        this.key = key;
    }

    public void attach(Match match) {
        attached = match;
    }

    public void autosave(Match match) {
        if (match == attached) saveInSlot(match, SLOT_CURRENT);
    }

    public void storeInitial(Match match) {
        saveInSlot(match, SLOT_INITIAL);
    }

    public Match restoreInitial() {
        return restore(SLOT_INITIAL);
    }

    public void setState(String slot) {
        store(slot);
    }

    /**
     * Saves the attached match in the slot.
     */
    public void store(String slot) {
        if (attached != null) saveInSlot(attached, slot);
    }

    /**
     * A finished match is no longer offered to resume.
     */
    public void finish() {
        clearSlot(SLOT_CURRENT);
    }

    public void clear() {
        clearSlot(SLOT_CURRENT);
    }

    public void removeNotEnded() {
        clearSlot(SLOT_CURRENT);
    }

    public void load() {
        loaded = restore(SLOT_CURRENT);
    }

    public Match getMatch() {
        return loaded;
    }

    public Match getSavedMatch() {
        return restore(SLOT_CURRENT);
    }

    public Match getNotEnded() {
        Match match = restore(SLOT_CURRENT);
        return match == null || match.isEnded() ? null : match;
    }

    public MatchSettings getNewGameSettings() {
        return SettingsProvider.INSTANCE.settings().matchSettings;
    }

    public void saveInSlot(Match match, String slot) {
        if (key == null) return;
        MatchState state = new MatchState(new InfluenceFile.FileInfo(AppVersion.INSTANCE.getVersionCode()),
                match.getTurn(), match.getSettings(), match.getChronicle(), match.getFieldController().getModel());
        storage.writeFile(path(slot), gson.toJson(state), true);
    }

    /**
     * The slot as stored, or null when it is empty.
     */
    public String getRawSlotContent(String slot) {
        if (key == null) return null;
        String content = storage.readFile(path(slot), false);
        return content.isEmpty() ? null : content;
    }

    public void clearSlot(String slot) {
        if (key != null) storage.writeFile(path(slot), "", false);
    }

    /**
     * A duel from its stored form, with the local side first or second.
     */
    public Match loadFromStringDuels(String matchId, String content, boolean localFirst) {
        MatchState state = fromContent(content);
        state.getMatchSettings().forceDuelsSettings(matchId, localFirst);
        return new Match(state, this);
    }

    /**
     * A match from the stored form of a map (as saveInSlot writes it), as the server hands out
     * the maps of the workshop and of the tournaments. With ai the map is played as a workshop
     * field against the computer, under a workshop id that keeps any tournament number; without,
     * the match keeps the id the map gives it ("tour#n" for a tournament's match).
     */
    public Match loadMatch(String source, boolean ai) {
        MatchState state = fromContent(source);
        if (ai) state.getMatchSettings().forceWorkshopId();
        return new Match(state, this);
    }

    /**
     * Makes a loaded match the one this saver keeps: saved at each turn, and its start kept to
     * replay the map.
     */
    public void restoreMatch(Match match) {
        attach(match);
        storeInitial(match);
    }

    /**
     * A restored match is attached, so it goes on being saved.
     */
    private Match restore(String slot) {
        String content = getRawSlotContent(slot);
        if (content == null) return null;
        attached = new Match(fromContent(content), this);
        return attached;
    }

    private MatchState fromContent(String content) {
        return gson.fromJson(ProtectionKt.unprotect(content), MatchState.class);
    }

    private String path(String slot) {
        return ".influence/match_" + key + "_" + slot;
    }
}
