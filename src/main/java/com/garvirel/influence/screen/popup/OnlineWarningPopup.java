/*
 * Asks on the start screen whether to begin a new game, with yes and no buttons drawn from
 * language-specific atlas regions. Choosing yes opens the new game, then hands the unfinished
 * saved match to BackendUtils.sendOrSave before clearing slot "1" and the not-ended record.
 * Choosing no does nothing in this handler.
 */
package com.garvirel.influence.screen.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.garvirel.framework.screen.AbstractScreen;
import com.garvirel.framework.screen.Popup;
import com.garvirel.framework.ui.Button;
import com.garvirel.framework.ui.ButtonTexture;
import com.garvirel.framework.ui.Label;
import com.garvirel.framework.util.Localizator;
import com.garvirel.influence.controller.MatchSaver;
import com.garvirel.influence.controller.MatchSaverFactory;
import com.garvirel.influence.model.match.Match;
import unnamed.StartScreen;
import com.garvirel.influence.util.BackendUtils;

public class OnlineWarningPopup extends Popup<StartScreen> {

	/**
	 * Button codes, used both to build the buttons and to match them in touchUp.
	 */
	private static final String YES = "yes";
	private static final String NO = "no";

	public OnlineWarningPopup(StartScreen startScreen) {
		super(startScreen, "popups");
		addActors();
		addListeners();
	}

	@Override
	protected void addActors() {
		Label firstLine = new Label("onlineWarningFirstLine",
				currentScreen.getFontFactory().getFontInfo("label"), 
				Color.WHITE.cpy(), AbstractScreen.WIDTH/2, 500, true, Label.Align.CENTER);
		addActor(firstLine);
		Label secondLine = new Label("onlineWarningSecondLine",
				currentScreen.getFontFactory().getFontInfo("label"), 
				Color.WHITE.cpy(), AbstractScreen.WIDTH/2, 460, true, Label.Align.CENTER);
		addActor(secondLine);
		Label thirdLine = new Label("onlineWarningThirdLine",
				currentScreen.getFontFactory().getFontInfo("label"), 
				Color.WHITE.cpy(), AbstractScreen.WIDTH/2, 420, true, Label.Align.CENTER);
		addActor(thirdLine);
		ButtonTexture no = new ButtonTexture(NO, atlas.findRegion("no_" + Localizator.getLanguage()), 129, 293);
		addActor(no);
		ButtonTexture yes = new ButtonTexture(YES, atlas.findRegion("yes_" + Localizator.getLanguage()), 260, 293);
		addActor(yes);
	}

	@Override
	protected void addListeners() {
		addListener(new InputListener() {
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// The touch is claimed only when it starts on a Button, so touchUp is delivered
				// only for such touches, which the cast below depends on.
				Actor target = event.getTarget();
				if (target instanceof Button) {
					return true;
				}
				return false;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				Button target = (Button) event.getTarget();
				switch (target.getCode()) {
				case YES:
					// The match is read from the saver after openNewGame, and it is passed to
					// sendOrSave before the slot and the not-ended record are cleared.
					currentScreen.openNewGame();
					MatchSaver matchSaver = MatchSaverFactory.getDefaultMatchSaver();
					Match match = matchSaver.getNotEnded();
					BackendUtils.sendOrSave(match);
					matchSaver.clearSlot("1");
					matchSaver.removeNotEnded();
					break;
				case NO:
					break;
				}
			}					
		});
	}

	@Override
	protected void update(float delta) {
	}

}
