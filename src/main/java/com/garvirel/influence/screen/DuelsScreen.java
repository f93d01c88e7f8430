/*
 * Builds the duels menu: two texture buttons for creating and joining a match and a full-width
 * feedback strip, all driven by one stage-level input listener. Clicks are matched on each
 * Button's code string and open the wait or connect popup, or send a feedback mail through the
 * game's action resolver. show() also consumes a match id stored on the game, so the screen can
 * open straight into joining that match. The popups call back into startDuelsGame,
 * connectDuelsGame and getDuelsMatchSettings to start a two-player local-versus-remote match.
 */
package com.garvirel.influence.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.garvirel.framework.screen.AbstractScreen;
import com.garvirel.framework.screen.StaticScreen;
import com.garvirel.framework.ui.Button;
import com.garvirel.framework.ui.ButtonColored;
import com.garvirel.framework.ui.ButtonTexture;
import com.garvirel.framework.util.Localizator;
import com.garvirel.influence.InfluenceGame;
import com.garvirel.influence.controller.MatchSaverFactory;
import com.garvirel.influence.model.Chronicle;
import com.garvirel.influence.model.FieldSize;
import com.garvirel.influence.model.GameDifficulty;
import com.garvirel.influence.model.MatchSettings;
import com.garvirel.influence.model.match.Match;
import com.garvirel.influence.model.player.PlayerType;
import com.garvirel.influence.screen.popup.duels.ConnectToGamePopup;
import com.garvirel.influence.screen.popup.duels.WaitAnotherPlayerPopup;
import com.garvirel.influence.util.FlurryHelper;
import com.garvirel.influence.view.helpers.Colors;

import java.util.HashMap;

public class DuelsScreen extends StaticScreen<InfluenceGame> {

	private static final String TAG = DuelsScreen.class.getSimpleName();

	/**
	 * Popups
	 */

	private WaitAnotherPlayerPopup waitPopup = new WaitAnotherPlayerPopup(this);

	private ConnectToGamePopup connectGamePopup = new ConnectToGamePopup(this);

	/**
	 * Buttons action codes
	 */

	private static final String DUELS_CREATE = "create";
	private static final String DUELS_CONNECT = "join";
	public static final String FEEDBACK = "duelsFeedback";
	
	public DuelsScreen(InfluenceGame game, String filename) {
		super(game, filename);
	}
	
	@Override
	protected void addActors() {
		ButtonTexture buttonDuelsCreate = new ButtonTexture(uiElements.get(DUELS_CREATE));
		stage.addActor(buttonDuelsCreate);

		ButtonTexture buttonDuelsConnect = new ButtonTexture(uiElements.get(DUELS_CONNECT));
		stage.addActor(buttonDuelsConnect);

		// A colour of 0 is fully transparent, so only the text shows; the strip sits at y 65,
		// spans the screen width and is 40 high.
		ButtonColored feedBack = new ButtonColored(FEEDBACK, fontFactory.getFontInfo("duelsWarning"), Colors.Design.STATS_GOOD, new Color(0),
				0, 65, AbstractScreen.WIDTH, 40);
		// Marked touchable so stage.hit can return it and touchDown accepts the press.
		feedBack.setTouchable(Touchable.enabled);
		stage.addActor(feedBack);
	}
	
	@Override
	protected void addListeners() {
		stage.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				Actor target = stage.hit(x, y, true);

				// Returning true only for a Button makes the stage deliver the matching touchUp,
				// which is what lets touchUp cast the target to Button without a type check.
				if (target instanceof Button) {
					return true;
				}
				return false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if (!event.isHandled()) {

					// Play sfx
					game.getFXPlayer().playClick();

					Button target = (Button) event.getTarget();

					String code = target.getCode();

					switch (code) {
					case DUELS_CREATE:
						addPopup(waitPopup);
						showPopupAnimated();
						FlurryHelper.logDuelCreateEvent();

						Gdx.app.debug(TAG, "Duels create clicked");
						break;
					case DUELS_CONNECT:
						addPopup(connectGamePopup);
						showPopupAnimated();
						FlurryHelper.logDuelConnectEvent();
						// The keyboard is raised after the popup is shown, so typed keys reach the
						// match id field.
						connectGamePopup.showKeyboard();

						Gdx.app.debug(TAG, "Duels connect clicked");
						break;
					case FEEDBACK:
						game.actionResolver.sendMailDuelsIntent(
								Localizator.getString("duelsFeedbackSubject"),
								Localizator.getFormattedString("duelsFeedbackText", "200002", Chronicle.get().getUid()),
								Localizator.getString("duelsFeedbackEmail"),
								Localizator.getString("duelsFeedbackChooser"));
						break;
					}
				}
			}

			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				if (!event.isHandled()) {
					// Consumes BACK and ESCAPE, so that only the first press closes an open popup
					// and a second press leaves for the start screen.
					if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
						if (DuelsScreen.this.isPopupVisible()) {
							hidePopupAnimated();
						} else {
							screenController.setScreen("startScreen");
						}
						return true;
					}
				}
				return false;
			}
			
			@Override
			public boolean keyTyped(InputEvent event, char character) {
				// Every typed character is forwarded to the connect popup, even while it is
				// hidden.
				if (connectGamePopup != null) {
					connectGamePopup.type(character);
				}
				return super.keyTyped(event, character);
			}
		});
	}

	@Override
	public void show() {
		super.show();
		String intentMatchId = game.getIntentMatchId();
		if(intentMatchId != null) {
			// The id is cleared before the popup is used, so later calls to show() do not join the
			// same match again.
			game.setIntentMatchId(null);
			// show popup connect to remote game
			addPopup(connectGamePopup);
			showPopupAnimated();
			FlurryHelper.logDuelConnectIntentEvent();
			// The id must be set before submitMatchId, which submits what the popup currently
			// holds.
			connectGamePopup.setMatchId(intentMatchId);
			connectGamePopup.submitMatchId();
		}
	}

	public void startDuelsGame(Match match) {
		((InfluenceScreenController) screenController).startDuelsGame(match);
	}

	public void connectDuelsGame(String matchId, String mapBase64) {
		// The match is rebuilt from the received id and encoded map string and handed to the
		// screen controller.
		Match match = MatchSaverFactory.getDuelsMatchSaver().loadFromStringDuels(matchId, mapBase64, false);
		((InfluenceScreenController) screenController).startDuelsGame(match);
	}

	public MatchSettings getDuelsMatchSettings() {
		MatchSettings matchSettings = new MatchSettings();
		matchSettings.setFieldSize(FieldSize.NORMAL);
		matchSettings.difficulty = GameDifficulty.CUSTOM;
		// Slot 0 is the local duellist and slot 1 the remote one; numberOfPlayers is set to 2 to
		// match the two entries in this map.
		matchSettings.players = new HashMap<>(2);
		matchSettings.players.put(0, PlayerType.DuellistLocal);
		matchSettings.players.put(1, PlayerType.DuellistRemote);
		matchSettings.numberOfPlayers = 2;
		matchSettings.symmetry = true;
		matchSettings.darkness = true;
		return matchSettings;
	}
	
}
