package com.garvirel.influence.model;

import com.google.gson.Gson;
import com.garvirel.influence.InfluenceGame;
import com.garvirel.influence.backend.response.stats.StatsResponse;
import com.garvirel.influence.files.InfluenceFile;

import java.util.LinkedList;
import java.util.UUID;

import unnamed.Assets;
import unnamed.FileStorageHelper;
import unnamed.PlayerStore;

/**
 * singleton class where data from json chronicle file is stored
 */
public class Chronicle extends InfluenceFile {
    public static final String DEFAULT_NAME = "Unnamed";
    private static final String TAG = Chronicle.class.getSimpleName();
    private static final FileStorageHelper externalFileStorageHelper = new FileStorageHelper(false, false);
    private static final FileStorageHelper localFileStorageHelper = new FileStorageHelper();
    private static Chronicle instance;

    private String name;
    private String uid;

    /**
     * The player's statistics as the server last sent them (update); toTheNext is the influence
     * that the player above in the rating has more.
     */
    public int played;
    public int won;
    public int influence;
    public int place;
    public int toTheNext;
    public int cellsConquered;
    public int cellsLost;

    /**
     * Results of online matches that could not be sent yet, oldest first.
     */
    private LinkedList<MatchResult> results = new LinkedList<>();

    private static Chronicle fromJson(String json) {
        Gson gson = new Gson();
        Chronicle chronicle = gson.fromJson(json, Chronicle.class);
        Assets.platform.debug(Chronicle.class.getSimpleName(), "restored object: " + chronicle.toString());
        return chronicle;
    }

    private static String generateUid() {
        UUID uuid = UUID.randomUUID();
        Assets.platform.debug(TAG, "generated uid: " + uuid.toString());
        return uuid.toString();
    }

    public static Chronicle get() {
        // Only logs. It still returns null, so load() must have run first.
        if (instance == null) Assets.platform.error(TAG, "Attempt to get null chronicle");
        return instance;
    }

    /**
     * Only the first call reads from storage. Later calls log an error and return the existing
     * instance unchanged.
     */
    public static Chronicle load() {
        if (instance == null) {
            instance = loadNoCheck();
        } else {
            Assets.platform.error(TAG, "Attempt to reload chronicle");
        }
        return instance;
    }

    /**
     * loads chronicle or initialize from scratch
     *
     * @return new chronicle instance
     */
    private static Chronicle loadNoCheck() {
        Chronicle chronicle = null;

        // Local storage is read first. External storage is read only when no local chronicle
        // could be loaded.
        try {
            chronicle = fromJson(localFileStorageHelper.readFile(".influence/chronicle", true));
        } catch (Exception e) {
            Assets.platform.debug(TAG, "Can't load json chronicle from local storage, trying external storage");
        }

        if (chronicle == null) {
            try {
                chronicle = fromJson(externalFileStorageHelper.readFile(".influence/chronicle", true));
            } catch (Exception e) {
                Assets.platform.debug(TAG, "Can't load json chronicle from external storage, creating new");
            }
        }

        // If neither file could be parsed, a fresh chronicle starts with null name and uid.
        if (chronicle == null) {
            chronicle = new Chronicle();
        }

        return chronicle;
    }

    /**
     * Writes to local storage only. With no instance, nothing is written.
     */
    public static void save() {
        if (instance != null) {
            String json = toJson(instance);

            localFileStorageHelper.writeFile(".influence/chronicle", json, true);
        } else {
            Assets.platform.error(TAG, "Attempt to save null chronicle");
        }
    }

    public static void update(StatsResponse response) {
        StatsResponse.Params params = response.getParams();
        Chronicle chronicle = get();
        chronicle.played = params.getPlayed();
        chronicle.won = params.getWon();
        chronicle.influence = params.getInfluence();
        chronicle.place = params.getPlace();
        chronicle.toTheNext = params.getInfluenceLeft();
        chronicle.cellsConquered = params.getCellConquered();
        chronicle.cellsLost = params.getCellsLost();
    }

    private static String toJson(Chronicle chronicle) {
        Gson gson = new Gson();

        // Mutates the instance. Every save restamps the current app version and time.
        chronicle.fileInfo = new FileInfo(InfluenceGame.versionInfo.getAppVersion());

        String json = gson.toJson(chronicle);
        Assets.platform.debug(Chronicle.class.getSimpleName(), "json string: " + json);
        return json;
    }

    /**
     * device id, taken from the platform or generated if the platform has none
     *
     * @return device id (not player id!)
     */
    public String getDeviceId() {
        // Resolved lazily and cached in uid, so the value is kept on the next save. The platform's
        // value is preferred, and a random UUID is used only when the platform has none.
        if (uid == null) {
            //obtain uid from platform special fields
            uid = ((InfluenceGame) Assets.platform.getGame()).deviceInfo.getUid();
            if (uid == null) {
                uid = generateUid();
            }
        }

        return uid;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        // A non-null, non-empty player id wins. Otherwise this falls back to the device id, which
        // may be generated and cached here.
        String uid = PlayerStore.INSTANCE.getPlayerId(); // takes priority over device id
        return uid != null && !uid.isEmpty() ? uid : getDeviceId();
    }

    /**
     * True only before any setName call, since setName never stores null.
     */
    public boolean noName() {
        return name == null;
    }

    public void setName(String name) {
        if (name == null || name.isEmpty()) {
            this.name = DEFAULT_NAME;
        } else {
            this.name = name;
        }
    }

    /**
     * Sets the device id field directly. Passing null makes getDeviceId resolve it again.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Percent of the played matches won, 0 before any.
     */
    public float getWinRate() {
        return played == 0 ? 0 : won * 100f / played;
    }

    public boolean isResultsEmpty() {
        return results.isEmpty();
    }

    public int countResults() {
        return results.size();
    }

    public MatchResult getFirstResult() {
        return results.peekFirst();
    }

    public MatchResult popFirstResult() {
        return results.pollFirst();
    }

    public void addResult(MatchResult result) {
        results.addLast(result);
    }

}
