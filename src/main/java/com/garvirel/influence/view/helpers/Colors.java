/*
 * Holds the game's color palette as shared, mutable libGDX Color objects grouped by use, plus a
 * helper that brightens a color in place; the cpy() fields start equal to their source but are
 * separate objects.
 */
package com.garvirel.influence.view.helpers;

import com.badlogic.gdx.graphics.Color;

public class Colors {

    /**
     * Adds 0.2 to red, green and blue of the passed object itself (libGDX clamps each channel at
     * 1, so 0.9 becomes 1.0) and returns that same object, leaving alpha alone; pass a copy if the
     * original color must stay unchanged.
     */
    public static Color lighter(Color color) {
        return color.add(0.2f, 0.2f, 0.2f, 0f);
    }

    public static class Design {
        // new Color(0xRRGGBBAA) syntax
        public static Color MAIN_CYAN = new Color(0x35b7deff);
        public static Color MAIN_GREEN = new Color(0x019458ff);
        public static Color MAIN_ORANGE = new Color(0xffd95dff);
        public static Color MAIN_PINK = new Color(0xed6d5aff);

        /**
         * A copy, so later changes to MAIN_CYAN do not affect STATS_NORMAL.
         */
        public static Color STATS_NORMAL = MAIN_CYAN.cpy();
        public static Color STATS_BAD = new Color(0xee3939ff);
        public static Color STATS_GOOD = new Color(0x00d479ff);
        public static Color STATS_AVERAGE = new Color(0xedc039ff);

        public static Color BACKGROUND_COLOR = new Color(0x000000ff);

        public static Color BACKLIGHT_WIN = new Color(0x00dd00ff);
        public static Color BACKLIGHT_LOSE = new Color(0xff0000ff);
    }

    public static class Text {
        public static Color MAIN_TEXT_COLOR = new Color(0xffffffff);
        public static Color MAIN_TEXT_GREY_COLOR = new Color(0x969c9eff);
        public static Color DIMMED_TEXT_COLOR = new Color(0x5e5e5eff);

        public static Color CELL_TEXT_COLOR = new Color(0x000000ff);
        public static Color EMPTY_CELL_TEXT_COLOR = new Color(0x000000ff);
    }

    public static class Players {
        public static Color CYAN = new Color(0x35b7deff);
        public static Color GREEN = new Color(0x019458ff);
        public static Color ORANGE = new Color(0xffd95dff);
        public static Color PINK = new Color(0xed6d5aff);
        public static Color MAGENTA = new Color(0x9968fdff);
        public static Color GREY = new Color(0x5e5e5eff);

        /**
         * Copies, so changing CYAN or GREEN later leaves the duellist colors untouched.
         */
        public static Color DuellistLocal = CYAN.cpy();
        public static Color DuellistRemote = GREEN.cpy();
    }
}
