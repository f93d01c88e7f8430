package com.garvirel.framework.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An element that is checked or not; its code tells it apart from the others of its screen.
 */
public abstract class Checkbox extends Actor implements UIElement {

    protected String code;
    protected boolean checked;

    public String getCode() {
        return code;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
