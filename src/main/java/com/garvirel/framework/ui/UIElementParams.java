package com.garvirel.framework.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Where an element of a screen stands and how it looks: region normally, region2 (or null) in its
 * other state.
 */
public class UIElementParams {
    public String code;
    public TextureRegion region;
    public TextureRegion region2;
    public float x;
    public float y;

    public UIElementParams(String code, TextureRegion region, TextureRegion region2, float x, float y) {
        this.code = code;
        this.region = region;
        this.region2 = region2;
        this.x = x;
        this.y = y;
    }
}
