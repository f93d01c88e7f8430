/*
 * Captures a viewport's world width and height and its minimum world height, either read from a
 * screen or given directly.
 */
package com.garvirel.influence.model;

import unnamed.InfluenceScreen;

public class ScreenSizeInfo {
    public final float worldWidth;
    public final float worldHeight;
    public final float minWorldHeight;

    public ScreenSizeInfo(InfluenceScreen screen) {
        worldWidth = screen.getViewport().getWorldWidth();
        worldHeight = screen.getViewport().getWorldHeight();
        minWorldHeight = screen.getViewport().getMinWorldHeight();
    }

    /**
     * Shifts y down by half the extra height above the minimum: worldHeight 900 and minWorldHeight
     * 800 give y - 50.
     */
    public float fromBottom(float y) {
        return -(worldHeight - minWorldHeight) / 2 + y;
    }

    public ScreenSizeInfo(float worldWidth, float worldHeight, float minWorldHeight) {
        this.worldWidth = worldWidth;
        this.worldHeight = worldHeight;
        this.minWorldHeight = minWorldHeight;
    }
}
