package com.garvirel.framework.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garvirel.framework.ui.font.FontInfo;
import com.garvirel.framework.util.Localizator;

/**
 * One line of text in the actor's colour. code is the text itself, or its Localizator key when
 * localized. y is the top of the text; x is its left edge, centre or right edge, as align says.
 */
public class Label extends Actor {

    public enum Align {
        LEFT, CENTER, RIGHT
    }

    private String code;
    private FontInfo fontInfo;
    private boolean localized;
    private Align align;
    private GlyphLayout layout = new GlyphLayout();

    public Label(String code, FontInfo fontInfo, Color labelColor, float x, float y, boolean localized, Align align) {
        this.code = code;
        this.fontInfo = fontInfo;
        this.localized = localized;
        this.align = align;
        setColor(labelColor);
        setPosition(x, y);
    }

    public Label(String code, FontInfo fontInfo, Color labelColor, float x, float y, boolean localized) {
        this(code, fontInfo, labelColor, x, y, localized, Align.LEFT);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        BitmapFont font = fontInfo.prepare();
        // The layout takes the font's colour when it is set, so the colour comes first.
        Color color = getColor();
        font.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        layout.setText(font, getText());
        float x = getX();
        if (align == Align.CENTER) {
            x -= layout.width / 2;
        } else if (align == Align.RIGHT) {
            x -= layout.width;
        }
        font.draw(batch, layout, x, getY());
    }

    /**
     * Size of the text as it is drawn now.
     */
    public GlyphLayout getTextBounds() {
        layout.setText(fontInfo.prepare(), getText());
        return layout;
    }

    public String getText() {
        return localized ? Localizator.getString(code) : code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLocalized(boolean localized) {
        this.localized = localized;
    }

    public void setLabelColor(Color labelColor) {
        setColor(labelColor);
    }
}
