/*
 * Derives cell size from screen width and cell count, and checks it against the gesture zoom to
 * decide whether cell numbers are readable.
 */
package com.garvirel.influence.view.helpers;

import com.garvirel.framework.screen.AbstractScreen;
import com.garvirel.influence.controller.GestureController;

public class SizeHelper {

    public static float MIN_SIZE_FOR_TEXT = 25f;


    public static float getUnitSize(int maxCellsY) {
        // Equals 0.7 × WIDTH / maxCellsY, so 7 cells give WIDTH / 10.
        return AbstractScreen.WIDTH / (10f * maxCellsY / 7f);
    }

    public static boolean isTextTooSmall(int maxCellsY) {
        return (getUnitSize(maxCellsY) * GestureController.getZoom() <= MIN_SIZE_FOR_TEXT);
    }

    public static float getMinNumbersVisibleZoom(int maxCellsY) {
        // The zoom that makes unit size × zoom equal 26, just above the limit in isTextTooSmall.
        return (MIN_SIZE_FOR_TEXT + 1f) / getUnitSize(maxCellsY);
    }

}
