package com.garvirel.framework.screen;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * A group over the whole screen, shown by its screen. It covers the screen, so touches reach its
 * children and not the actors below. update runs on every frame while it is shown.
 */
public abstract class Popup<S extends PopupHost> extends Group {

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

    /**
     * Laid out on WIDTH x HEIGHT; on a stage of another size (the current screens') it is
     * stretched over the stage's view, as the older screens stretch to the window.
     */
    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage != null && getParent() == stage.getRoot()) {
            Camera camera = stage.getCamera();
            setScale(stage.getWidth() / AbstractScreen.WIDTH, stage.getHeight() / AbstractScreen.HEIGHT);
            setPosition(camera.position.x - stage.getWidth() / 2, camera.position.y - stage.getHeight() / 2);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        update(delta);
    }
}
