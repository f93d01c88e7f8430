package com.garvirel.framework.screen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.garvirel.framework.util.FontFactory;

/**
 * A screen that shows Popups: the atlases they draw from and the fonts they write with.
 */
public interface PopupHost {

    TextureAtlas getAtlas(String name);

    FontFactory getFontFactory();
}
