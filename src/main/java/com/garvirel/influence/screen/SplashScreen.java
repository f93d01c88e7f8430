/*
 * Draws a loading bar that grows with asset-loading progress, then switches screens. show builds a
 * framed bar; each render frame advances tweens, and until the loader reports completion it tweens
 * the bar toward the current progress and steps the loader; afterwards a short delay precedes the
 * switch.
 */
package com.garvirel.influence.screen;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.garvirel.framework.screen.AbstractScreen;
import com.garvirel.framework.ui.ColoredPanel;
import com.garvirel.influence.InfluenceGame;
import com.garvirel.influence.util.FanChecker;

import unnamed.ResourceManagerBase;

public class SplashScreen extends AbstractScreen {

    /**
     * The inner panel's width of 232 less 2 pixels on each side, so a full bar fits inside it.
     */
    private static final float FULL_PROGRESS_WIDTH = 228;

    private static final float ANIMATION_DURATION = 0.1f;
    
	Color color = new Color(901242623);
	
	ColoredPanel progressBar;
	ResourceManagerBase<?> resourceManager;
	float loadDoneTimer = 0;
	boolean done = false;
	TweenManager tweenManager;
	InfluenceGame game;

	public SplashScreen(InfluenceGame game) {
        this.game = game;
        resourceManager = game.getResourceManager();
        tweenManager = new TweenManager();
        FanChecker.check();
    }

	@Override
	public void show() {
		super.show();
		stage.getRoot().clear();
		ColoredPanel outside = new ColoredPanel(color, 122, 347, 236, 27);
		stage.addActor(outside);
		ColoredPanel inside = new ColoredPanel(new Color(255), 124, 349, 232, 23);
		stage.addActor(inside);
		this.progressBar = new ColoredPanel(color, 126, 351, 0, 19);		
		stage.addActor(progressBar);
	}

	private void updateProgressBar(float percent) {
		// Dropping the running tween stops per-frame tweens from stacking on the same width.
		tweenManager.killTarget(progressBar);
		// tween type 7 animates the panel width
		Tween.to(progressBar, 7, ANIMATION_DURATION)
			 .target(FULL_PROGRESS_WIDTH * percent).start(tweenManager);
	}
	
	@Override
	public void render(float delta) {
	    super.render(delta);
        tweenManager.update(delta);
        if (done) {
        	// Checked before the timer grows, so the switch waits for the first frame past 0.3
        	// seconds.
        	if (loadDoneTimer > 0.3f) {
                
                // check coming intent to show duel start
                if (game.getIntentMatchId() != null) {
                    game.getScreenController().setScreen("duelsScreen");
                } else {
                    game.getScreenController().setScreen("startScreen");
                }
            }
        	loadDoneTimer += delta;
        } else {
        	// Read before update() steps the loader; at 0.5 the bar targets 228 * 0.5 = 114.
        	float progress = resourceManager.getAssetManager().getProgress();
        	updateProgressBar(progress);
        	done = resourceManager.update();
        }
    }

}
