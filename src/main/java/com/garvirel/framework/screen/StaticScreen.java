package com.garvirel.framework.screen;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.garvirel.framework.ui.UIElementParams;
import com.garvirel.framework.util.Animation;
import com.garvirel.framework.util.FontFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * A screen drawn from one atlas, atlas/<filename>.pack. Its images are packed from layers of the
 * whole WIDTH x HEIGHT screen, so each region's offset is where it stands on the screen;
 * uiElements holds them by region name. A second region of the same name (index 1) is the
 * element's other state (disabled, unchecked).
 * Actors and listeners are added anew on every show; one popup at a time is shown over them.
 */
public abstract class StaticScreen<G extends ScreenHost> extends AbstractScreen implements PopupHost {

    protected G game;
    protected ScreenController screenController;
    protected FontFactory fontFactory;
    protected TextureAtlas atlas;
    protected Map<String, UIElementParams> uiElements = new HashMap<String, UIElementParams>();

    private TweenManager tweenManager = new TweenManager();
    private Popup popup;
    private boolean popupVisible;

    public StaticScreen(G game, String filename) {
        this.game = game;
        screenController = game.getScreenController();
        fontFactory = new FontFactory(game);
        atlas = getAtlas(filename);
        for (AtlasRegion region : atlas.getRegions()) {
            if (!uiElements.containsKey(region.name)) {
                Array<AtlasRegion> states = atlas.findRegions(region.name);
                AtlasRegion first = states.first();
                uiElements.put(region.name, new UIElementParams(region.name, first,
                        states.size > 1 ? states.get(1) : null, first.offsetX, first.offsetY));
            }
        }
    }

    protected abstract void addActors();

    protected abstract void addListeners();

    @Override
    public void show() {
        super.show();
        stage.clear();
        popupVisible = false;
        addActors();
        addListeners();
    }

    @Override
    public void render(float delta) {
        tweenManager.update(delta);
        super.render(delta);
    }

    public void animate(Tween tween) {
        tween.start(tweenManager);
    }

    /**
     * The popup shown by the next showPopupAnimated; one shown before leaves the stage.
     */
    public void addPopup(Popup popup) {
        if (this.popup != null) {
            this.popup.remove();
        }
        this.popup = popup;
    }

    public void showPopupAnimated() {
        popupVisible = true;
        popup.clearActions();
        popup.getColor().a = 0;
        stage.addActor(popup);
        popup.addAction(Actions.fadeIn(Animation.DURATION_SHORT));
    }

    public void hidePopupAnimated() {
        popupVisible = false;
        popup.addAction(Actions.sequence(Actions.fadeOut(Animation.DURATION_SHORT), Actions.removeActor()));
    }

    public boolean isPopupVisible() {
        return popupVisible;
    }

    /**
     * The atlas atlas/<name>.pack from the game's assets, loaded on first use.
     */
    @Override
    public TextureAtlas getAtlas(String name) {
        AssetManager assets = game.getAssetManager();
        String path = "atlas/" + name + ".pack";
        if (!assets.isLoaded(path)) {
            assets.load(path, TextureAtlas.class);
            assets.finishLoadingAsset(path);
        }
        return assets.get(path, TextureAtlas.class);
    }

    @Override
    public FontFactory getFontFactory() {
        return fontFactory;
    }

    public G getGame() {
        return game;
    }
}
