/*
 * An image element that also carries the code a Button reports; built from a screen's
 * UIElementParams, it stands at its region's packed screen offset.
 */
package com.garvirel.framework.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ButtonTexture extends TexturePanel implements Button {

    private String code;

    public ButtonTexture(String code, TextureRegion region, float x, float y) {
        super(region, x, y);
        this.code = code;
    }

    public ButtonTexture(UIElementParams params) {
        this(params.code, params.region, params.x, params.y);
    }

    @Override
    public String getCode() {
        return code;
    }
}
