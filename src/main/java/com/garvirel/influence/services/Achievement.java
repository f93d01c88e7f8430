/*
 * Holds one achievement's display data and unlock state, and orders achievements so that locked
 * ones come first. Medals count as unlocked whatever the unlocked flag says, but the texture
 * region name follows the flag alone.
 */
package com.garvirel.influence.services;

public class Achievement implements Comparable<Achievement> {

    public final String id;
    public final String name;
    public String imageUnlocked;
    public final String description;
    public float percent;
    public boolean unlocked;
    public boolean isMedal;
    public long lastUpdated;

    public int sortValue;

    public Achievement(String id, String name, String description, boolean unlocked, boolean isMedal, long lastUpdated) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.unlocked = unlocked;
        this.isMedal = isMedal;
        imageUnlocked = null;
        this.lastUpdated = lastUpdated;
    }

    public String getTextureRegionName() {
        // For example, id "win" gives "win_locked" while unlocked is false, even for a medal.
        return id + (unlocked ? "_unlocked" : "_locked");
    }

    public String getImageUnlocked() {
        return imageUnlocked;
    }

    public boolean isUnlocked() {
        return isMedal || unlocked;
    }

    // Locked achievements sort before unlocked ones; locked by percent, unlocked by date.
    @Override
    public int compareTo(Achievement another) {
        if (isUnlocked()) {
            if (another.isUnlocked())
                return compareByDateUnlocked(another);
            else return 1;
        } else {
            // The percent gap is scaled by 100 and truncated, so gaps under 0.01 tie: for example,
            // 0.505 against 0.5 gives 0.5, which casts to 0.
            if (another.isUnlocked()) return -1;
            else return (int) (100*compareByPercents(another));
        }
    }

    private int compareByDateUnlocked(Achievement another) {
        // Among unlocked achievements, the one with the earlier lastUpdated sorts first.
        return Long.compare(lastUpdated, another.lastUpdated);
    }

    private float compareByPercents(Achievement another) {
        return percent - another.percent;
    }
}
