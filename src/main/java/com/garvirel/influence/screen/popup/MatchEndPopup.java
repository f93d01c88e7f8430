/*
 * Shows the end-of-match result with the player's share of the field, a follow-up question and two
 * buttons. The constructor stores the percentage, which drives the win/lose background, the texts
 * and the highlight colour through isWin. It then builds the actors and a single touch listener
 * that maps button codes to GameScreen exit calls.
 */
package com.garvirel.influence.screen.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.garvirel.framework.screen.AbstractScreen;
import com.garvirel.framework.screen.Popup;
import com.garvirel.framework.ui.Button;
import com.garvirel.framework.ui.ButtonColored;
import com.garvirel.framework.ui.Label;
import com.garvirel.framework.ui.TexturePanel;
import com.garvirel.framework.ui.font.FontInfo;
import com.garvirel.framework.util.Localizator;
import unnamed.GameScreen;

public class MatchEndPopup extends Popup<GameScreen> {

	/**
	 * Player's share of the field in percent, as passed by the caller; it is compared against 50
	 * and formatted into the first line.
	 */
	float percents;
	
	public MatchEndPopup(GameScreen gameScreen, float playersPercents) {
		super(gameScreen, "popups");
		percents = playersPercents;
		addActors();
		addListeners();
	}

	@Override
	protected void addActors() {
		addPictureBackground();
		
		// The first line is split into three labels so the percentage can be drawn in its own
		// colour while the whole line stays centred.
		String line1part1 = Localizator.getString("youControl");
		String line1part2 = String.format(Localizator.getString("percentsOfField"), percents);
		String line1part3 = Localizator.getString("ofTheField");
		String line2;
		if (isWin()) {
			line2 = Localizator.getString("areYouSatisfied");
		} else {
			line2 = Localizator.getString("areYouWantToRedeem");
		}
		
		
		FontInfo labelInfo = currentScreen.getFontFactory().getFontInfo("label");

		// Each part is measured with the same font so the labels can sit edge to edge. For
		// example, widths 100, 60 and 80 give totalWidth 240 and line1X = (WIDTH - 240) / 2, and
		// the second and third parts then start at line1X + 100 and line1X + 160.
		BitmapFont labelFont = labelInfo.prepare();
		GlyphLayout bounds = new GlyphLayout(labelFont, line1part1);
		float part1width = bounds.width;
		bounds.setText(labelFont, line1part2);
		float part2width = bounds.width;
		bounds.setText(labelFont, line1part3);
		float part3width = bounds.width;
		
		float totalWidth = part1width + part2width + part3width;

		float line1X = (AbstractScreen.WIDTH-totalWidth)/2;
		float line1Y = 470;
		Color color = Color.WHITE.cpy();
		
		Color color1;
		if (isWin()) {
			color1 = Color.CYAN.cpy();
		} else {
			color1 = Color.RED;
		}
		
		Label label = new Label(line1part1, labelInfo, color, line1X, line1Y, false);
		addActor(label);
		label = new Label(line1part2, labelInfo, color1, line1X + 
				part1width, line1Y, false);
		addActor(label);
		label = new Label(line1part3, labelInfo, color, line1X + 
				part1width + part2width, line1Y, false);
		addActor(label);

		float line2X = AbstractScreen.WIDTH/2;
		// The second line is centred 50 units below the first, at 420.
		float line2Y = line1Y - 50;
		label = new Label(line2, labelInfo, color, line2X, line2Y, false, Label.Align.CENTER);
		addActor(label);

		ButtonColored rematch = new ButtonColored("rematch", labelInfo, color,
				Color.BLUE.cpy(), 60, 320, 170, 40);
		ButtonColored finish = new ButtonColored("finish", labelInfo, color,
				Color.BLUE.cpy(), 250, 320, 170, 40);
		addActor(rematch);
		addActor(finish);
	}

	@Override
	protected void addListeners() {
		// Replaces any existing listeners so only this handler routes touches.
		clearListeners();
		addListener(new InputListener() {
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Returning true claims the touch so that touchUp is delivered to this listener.
				return true;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				// Hit testing ignores touchability and takes whatever child lies under the release
				// point; non-button actors and any other button codes are ignored.
				Actor target = hit(x, y, false);
				if (target instanceof Button) {
					switch (((Button) target).getCode()) {
					case "rematch":
						Gdx.app.debug("MatchEndPopup", "Rematch selected");
						((GameScreen)currentScreen).fadeOutAndExit();
						break;
					case "finish":
						Gdx.app.debug("MatchEndPopup", "Finish selected");
						((GameScreen)currentScreen).exitToMenu();
						break;
					}
				}
			}
		});
	}

	@Override
	protected void update(float delta) {
	}
	
	private boolean isWin() {
		// Exactly 50 percent counts as a win.
		return percents >= 50;
	}
	
	private void addPictureBackground() {
		TextureRegion region = atlas.findRegion(isWin()? "win" : "lose");
		addActor(new TexturePanel(region, 0, 258));
	}
}
