package com.garvirel.framework.screen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A group over the whole screen, shown by its StaticScreen. It covers the screen, so touches
 * reach its children and not the actors below. update runs on every frame while it is shown.
 */
public abstract class Popup<S extends StaticScreen> extends Group {

    protected S currentScreen;
    protected TextureAtlas atlas;

    public Popup(S screen, String atlasName) {
        currentScreen = screen;
        atlas = screen.getAtlas(atlasName);
        setBounds(0, 0, AbstractScreen.WIDTH, AbstractScreen.HEIGHT);
    }

    protected abstract void addActors();

    protected abstract void addListeners();

    protected abstract void update(float delta);

    @Override
    public void act(float delta) {
        super.act(delta);
        update(delta);
    }
}
