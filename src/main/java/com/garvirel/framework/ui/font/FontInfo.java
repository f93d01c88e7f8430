package com.garvirel.framework.ui.font;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * Helper class that aggregates the information for convenience of use.
 *
 */
public class FontInfo {
    public String name;
    public BitmapFont bitmap;

    public float scalex;
    public float scaley;
    public float scalexy;

    /**
     * Performs the font scaling according to internal state of this instance and returns a {@link BitmapFont}.
     *
     * @return {@link #bitmap} scaled.
     */
    public BitmapFont prepare() {
        // A uniform scale takes precedence; per-axis scales apply only when both are nonzero.
        if (scalexy != 0) {
            bitmap.getData().setScale(scalexy);
        }
        else if (scalex != 0 && scaley != 0) {
            bitmap.getData().setScale(scalex, scaley);
        }
        else {
            // Resets to 1 so a scale left on the shared font by an earlier prepare() does not
            // carry over.
            bitmap.getData().setScale(1);
        }

        return bitmap;
    }

    /**
     * The copy shares the same BitmapFont instance, so prepare() on either one changes the scale
     * the other sees.
     */
    public FontInfo copy() {
        FontInfo copy = new FontInfo();

        copy.name = name;
        copy.bitmap = bitmap;
        copy.scalex = scalex;
        copy.scaley = scaley;
        copy.scalexy = scalexy;

        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FontInfo)) return false;

        FontInfo fontInfo = (FontInfo) o;

        // Identity is the name alone; instances with different scales or bitmaps are equal.
        return name.equals(fontInfo.name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
