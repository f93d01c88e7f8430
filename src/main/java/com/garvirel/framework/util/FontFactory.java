package com.garvirel.framework.util;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.garvirel.framework.screen.ScreenHost;
import com.garvirel.framework.ui.font.FontInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Fonts by name from the game's assets: font/<name>.fnt, or for the names that the game's
 * resources keep with their size, font/<name>_<size>.fnt. Loaded on first use.
 */
public class FontFactory {

    private static final Map<String, String> FILES = new HashMap<String, String>();

    static {
        FILES.put("title", "title_30");
        FILES.put("bigLabel", "bigLabel_25");
        FILES.put("label", "label_20");
        FILES.put("smallLabel", "smallLabel_13");
    }

    private ScreenHost game;

    public FontFactory(ScreenHost game) {
        this.game = game;
    }

    public FontInfo getFontInfo(String name) {
        AssetManager assets = game.getAssetManager();
        String path = "font/" + (FILES.containsKey(name) ? FILES.get(name) : name) + ".fnt";
        if (!assets.isLoaded(path)) {
            assets.load(path, BitmapFont.class);
            assets.finishLoadingAsset(path);
        }
        FontInfo fontInfo = new FontInfo();
        fontInfo.name = name;
        fontInfo.bitmap = assets.get(path, BitmapFont.class);
        return fontInfo;
    }

    /**
     * The font at its own scale.
     */
    public BitmapFont getFont(String name) {
        return getFontInfo(name).prepare();
    }
}
