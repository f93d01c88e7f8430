/*
 * Draws a colored panel with a label on top, where the button's code doubles as the label text.
 * The label is built at 0,0 and moved on every draw relative to the panel's current bounds, so the
 * text follows when the panel moves or resizes.
 */
package com.garvirel.framework.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.garvirel.framework.ui.font.FontInfo;

public class ButtonColored extends ColoredPanel implements Button {

    private String code;

    Label label;

    public ButtonColored(String code, FontInfo fontInfo, Color labelColor, Color panelColor, float x, float y, float width, float height) {
        super(panelColor, x, y, width, height);

        this.code = code;

        label = new Label(code, fontInfo, labelColor, 0 ,0, true, Label.Align.CENTER);
    }

    @Override
    public void draw(Batch batch, float a) {
        super.draw(batch, a);

        GlyphLayout textBounds = label.getTextBounds();

        float textOffsetFromColoredPanelX = getWidth()/2;
        // The label's y is half the text height above the panel's middle; e.g. y=10, height 40 and
        // text 12 high give 10+20+6=36.
        float textOffsetFromColoredPanelY = getHeight()/2 + textBounds.height/2;

        label.setX(getX() + textOffsetFromColoredPanelX);
        label.setY(getY() + textOffsetFromColoredPanelY);

        label.draw(batch, a);
    }

    public String getCode() {
        return code;
    }

    public Label getLabel() {
        return label;
    }

    public void setLabel(Label label) {
        this.label = label;
    }
}
