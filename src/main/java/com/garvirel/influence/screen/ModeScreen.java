/*
 * Shows three match-mode toggles (darkness, online, symmetry) and a start button, and writes every
 * toggle straight into the shared MatchSettings. addActors builds the widgets from uiElements and,
 * when online play is not allowed, adds a lock button; addListeners then routes taps by each
 * actor's code and sends back/escape to the players screen. Online play needs exactly one human
 * and fewer than 30 Chronicle results; otherwise the online flag is forced off and a popup
 * explains which condition failed.
 */
package com.garvirel.influence.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.garvirel.framework.screen.StaticScreen;
import com.garvirel.framework.ui.Button;
import com.garvirel.framework.ui.ButtonTexture;
import com.garvirel.framework.ui.Checkbox;
import com.garvirel.framework.ui.RadioTexture;
import com.garvirel.influence.InfluenceGame;
import com.garvirel.influence.model.Chronicle;
import com.garvirel.influence.model.MatchSettings;
import com.garvirel.influence.model.Settings;
import com.garvirel.influence.screen.popup.CantPlayOnlinePopup;
import com.garvirel.influence.util.FlurryHelper;

public class ModeScreen extends StaticScreen<InfluenceGame> {

	/**
	 * Changed in place, so toggles made here alter the same object that Settings.get() holds.
	 */
	MatchSettings matchSettings = Settings.get().matchSettings;

	Checkbox darkness;
	Checkbox online;
	Checkbox symmetry;

	private static final String START = "start";
	private static final String LOCK = "lock";

	private static final String DARKNESS = "darkness";
	private static final String ONLINE = "online";
	private static final String SYMMETRY = "symmetry";
	ModeScreen thisScreen = this;

	public ModeScreen(InfluenceGame game, String filename) {
		super(game, filename);
	}

	@Override
	protected void addActors() {
		darkness = new RadioTexture(uiElements.get(DARKNESS));
		darkness.setChecked(matchSettings.darkness);

		online = new RadioTexture(uiElements.get(ONLINE));
		// A saved online flag shows as checked only while online play is allowed; with two humans
		// it shows unchecked even if the stored flag is true.
		online.setChecked(matchSettings.online && canPlayOnline(matchSettings));

		symmetry = new RadioTexture(uiElements.get(SYMMETRY));
		symmetry.setChecked(matchSettings.symmetry);

		if(!canPlayOnline(matchSettings)) {
			// Added to the stage before the checkboxes, so later actors draw over it and are hit
			// first where they overlap.
			Actor lock = new ButtonTexture(LOCK, atlas.findRegion(LOCK), 314, 332);
			stage.addActor(lock);
		}

		Button next = new ButtonTexture(uiElements.get(START));

		stage.addActor(darkness);
		stage.addActor(online);
		stage.addActor(symmetry);
		stage.addActor((Actor) next);
	}

	@Override
	protected void addListeners() {
		stage.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				// Lets a listener that already consumed the key take precedence.
				if(event.isHandled()) return false;
				switch(keycode) {
				case Keys.BACK:
				case Keys.ESCAPE:
					screenController.setScreen("playersScreen");
					return true;
				}
				return false;
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Returning true only over a checkbox or button is what lets scene2d deliver the
				// matching touchUp to this listener.
				Actor actor = stage.hit(x, y, true);
				return(actor instanceof Checkbox || actor instanceof ButtonTexture);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if(event.isHandled()) return;
				// Target of the touch, resolved by the stage during the earlier hit test.
				Actor actor = event.getTarget();

				if(actor != null) {
					((InfluenceGame)game).getFXPlayer().playClick();
					// Any target that is not a Button is treated as a Checkbox.
					if(actor instanceof Button) {
						Button clickedButton = (Button) actor;
						switch(clickedButton.getCode()) {
						case START:
							((InfluenceScreenController)screenController).startNewGame();
							break;
						case LOCK:
							showCantPlayOnlinePopup();
							break;
						}
					} else {
						Checkbox clickedCheckbox = (Checkbox) actor;
						switch(clickedCheckbox.getCode()) {
						case DARKNESS:
							matchSettings.darkness = !matchSettings.darkness;
							darkness.setChecked(matchSettings.darkness);
							FlurryHelper.logDarknessCheckboxAction(matchSettings.darkness);
							break;
						case ONLINE:
							// Checked again on each tap, so a disallowed toggle opens the popup
							// instead of flipping the flag.
							if(canPlayOnline(matchSettings)) {
								matchSettings.online = !matchSettings.online;
								online.setChecked(matchSettings.online);
								FlurryHelper.logOnlineCheckboxAction(matchSettings.online);
							} else {
								showCantPlayOnlinePopup();
							}
							break;
						case SYMMETRY:
							matchSettings.symmetry = !matchSettings.symmetry;
							symmetry.setChecked(matchSettings.symmetry);
							FlurryHelper.logSymmetryCheckboxAction(matchSettings.symmetry);
							break;
						}
						Gdx.app.debug(getClass().getSimpleName(), "Darkness: " + matchSettings.darkness
								+ ", online: " + matchSettings.online + ", symmetry: " + matchSettings.symmetry);
					}
				}
			}
		});
	}

	private void showCantPlayOnlinePopup() {
		// Clears the flag before the popup appears, so starting a game afterwards cannot carry an
		// online setting that is not allowed.
		matchSettings.online = false;
		online.setChecked(false);
		addPopup(new CantPlayOnlinePopup(thisScreen, isThereTheOnlyHuman(matchSettings), areThereFreeSlots()));
		showPopupAnimated();
	}

	private boolean canPlayOnline(MatchSettings matchSettings) {
		return isThereTheOnlyHuman(matchSettings) && areThereFreeSlots();
	}

	private boolean isThereTheOnlyHuman(MatchSettings matchSettings) {
		return matchSettings.getNumberOfHumans() == 1;
	}

	private boolean areThereFreeSlots() {
		// Free slots means fewer than 30 stored results: 29 passes, 30 fails.
		return Chronicle.get().countResults() < 30;
	}

}
