/*
 * Draws a checkbox from one screen element's UIElementParams, choosing the region on each frame
 * from the checked flag that setChecked changes, tinted with the actor's colour and parent alpha.
 */
package com.garvirel.framework.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A checkbox drawn with the element's region while checked and its region2 while not.
 */
public class RadioTexture extends Checkbox {

    private TextureRegion checkedRegion;
    private TextureRegion uncheckedRegion;

    public RadioTexture(UIElementParams params) {
        code = params.code;
        checkedRegion = params.region;
        uncheckedRegion = params.region2;
        // Both states draw at the checked region's size, so an unchecked image of another size is
        // stretched to fit it.
        setBounds(params.x, params.y, params.region.getRegionWidth(), params.region.getRegionHeight());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(checked ? checkedRegion : uncheckedRegion, getX(), getY(), getWidth(), getHeight());
        batch.setColor(Color.WHITE);
    }
}
