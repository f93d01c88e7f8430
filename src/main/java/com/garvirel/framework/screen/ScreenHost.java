package com.garvirel.framework.screen;

import com.badlogic.gdx.assets.AssetManager;

/**
 * The game that shows StaticScreens: its controller switches them, and its AssetManager holds the
 * atlases and fonts they draw with.
 */
public interface ScreenHost {

    ScreenController getScreenController();

    AssetManager getAssetManager();
}
