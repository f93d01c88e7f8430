/*
 * Lists the available field sizes and maps each one to a SizeInfo of cell count, grid width and
 * height, and the number of turns before the stuck check. The table is built lazily on the first
 * getInfo or info call and reused after that.
 */
package com.garvirel.influence.model;

import java.util.HashMap;
import java.util.Map;

public enum FieldSize {
    SMALL("SMALL"),
    NORMAL("NORMAL"),
    LARGE("LARGE"),
    XLARGE("XLARGE"),
    XXLARGE("XXLARGE");

    private static Map<FieldSize, SizeInfo> infos = null;

    /**
     * The name argument is not stored; constants are identified by the enum itself.
     */
    FieldSize(String name) {

    }

    public static SizeInfo getInfo(FieldSize fieldSize) {
        initInfos();

        return infos.get(fieldSize);
    }

    private static void initInfos() {
        if (infos == null) {
            infos = new HashMap<>();
            for (FieldSize fieldSize : values()) {
                // Every constant needs a case here; one without a case makes the first lookup
                // throw IllegalArgumentException and leaves infos partly filled, so later lookups
                // of it return null.
                switch (fieldSize) {
                    case SMALL:
                        infos.put(fieldSize, new SizeInfo(25, 5, 7, 10));
                        break;
                    case NORMAL:
                        infos.put(fieldSize, new SizeInfo(52, 7, 11, 15));
                        break;
                    case LARGE:
                        infos.put(fieldSize, new SizeInfo(84, 10, 15, 17));
                        break;
                    case XLARGE:
                        infos.put(fieldSize, new SizeInfo(160, 15, 19, 20));
                        break;
                    case XXLARGE:
                        infos.put(fieldSize, new SizeInfo(320, 20, 25, 25));
                        break;
                    default:
                        throw new IllegalArgumentException("unknown field size:" + fieldSize.name());
                }
            }
        }
    }

    public SizeInfo info() {
        return getInfo(this);
    }

    /**
     * True for LARGE, XLARGE and XXLARGE.
     */
    public boolean isBig() {
        return this != SMALL && this != NORMAL;
    }

    public static class SizeInfo {
        public int cellsCount;
        /**
         * FieldModel uses this as the row width when it turns x and y into a cell number.
         */
        public int maxCellsX;
        public int maxCellsY;

        // turns played before the field is checked for being stuck
        public int turnsBeforeStuckCheck;

        public SizeInfo(int cellsCount, int maxCellsX, int maxCellsY, int turnsBeforeStuckCheck) {
            this.cellsCount = cellsCount;
            this.maxCellsX = maxCellsX;
            this.maxCellsY = maxCellsY;
            this.turnsBeforeStuckCheck = turnsBeforeStuckCheck;
        }
    }
}
