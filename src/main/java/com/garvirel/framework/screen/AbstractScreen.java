package com.garvirel.framework.screen;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.garvirel.framework.tween.ActorTweenAccessor;

/**
 * A screen with one stage laid out on a fixed WIDTH x HEIGHT field, stretched over the window.
 */
public abstract class AbstractScreen implements Screen {
    public static final int WIDTH = 480;
    public static final int HEIGHT = 800;

    static {
        // Every actor tweens through the same accessor; subclasses of Actor find it through their
        // superclass.
        Tween.registerAccessor(Actor.class, new ActorTweenAccessor<Actor>());
    }

    protected Stage stage = new Stage(new StretchViewport(WIDTH, HEIGHT));

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
