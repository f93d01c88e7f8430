/*
 * Shows the outcome of a finished match and, for online matches, reports it to the backend before
 * displaying the earned influence and rating place. The constructor reads the online flag from the
 * match settings and builds the actors; offline matches get only the background and the won/lost
 * label. Online, a status label is shown first and later rewritten by MatchEndCallback. On success
 * it is hidden and replaced by result rows, and on failure or error it switches to a failure text
 * with a local-save warning. The fields oldPlace and updateLabel are shared between the build step
 * and those callbacks.
 */
package com.garvirel.influence.screen.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.garvirel.framework.screen.AbstractScreen;
import com.garvirel.framework.screen.Popup;
import com.garvirel.framework.ui.Label;
import com.garvirel.framework.ui.TexturePanel;
import com.garvirel.framework.util.FontFactory;
import com.garvirel.framework.util.Localizator;
import com.garvirel.influence.backend.Backend;
import com.garvirel.influence.backend.response.stats.MatchEndResponse;
import com.garvirel.influence.model.Chronicle;
import com.garvirel.influence.model.MatchResult;
import unnamed.GameScreen;
import com.garvirel.influence.util.BackendUtils;
import com.garvirel.influence.view.helpers.Colors;

/**
 * Description popup in the format:
 * 		Win/Lose ("You won/lost")
 * 		Influence earned ("Influence earned <value>")
 * 		New influence ("New influence:" <value>)
 * 		Rating place ("Online rating:" <value>)   {place change field}
 */
public class MatchStatsPopup extends Popup<GameScreen> {

	/**
	 * Font key used for every label except the warnings, which use the debug font.
	 */
	static final String FONT = "title";
	
	/**
	 * Rating place read from Chronicle before the request; it is compared with the returned place
	 * to choose the rating arrow.
	 */
	int oldPlace;
	/**
	 * Status label created in addOnlineModeActors; the message methods assume it exists, so they
	 * only run on the online path.
	 */
	Label updateLabel;
	MatchResult matchResult;
	boolean online;
	
	public MatchStatsPopup(GameScreen gameScreen, MatchResult matchResult) {
		super(gameScreen, "popups");
		this.matchResult = matchResult;
		online = gameScreen.getMatch().getMatchSettings().online;
		addActors();
		addListeners();
	}
	
	protected void addActors() {
		addPictureBackground();
		
		if (online)
			addOnlineModeActors();
		else 
			addOfflineModeActors();
	}

	private void addPictureBackground() {
		TextureRegion region = atlas.findRegion(matchResult.win ? "win" : "lose");
		addActor(new TexturePanel(region, 0, 258));
	}

	private void addOnlineModeActors() {
		addWonLostLabel();
		FontFactory fontFactory = currentScreen.getFontFactory();
		updateLabel = new Label("sendingMatchResult", fontFactory.getFontInfo(FONT), 
				Colors.Design.STATS_NORMAL, AbstractScreen.WIDTH/2, 400, true, 
				Label.Align.CENTER);
		addActor(updateLabel);
		// The request is sent only while fewer than 30 results are stored; at 30 or more the popup
		// shows the no-connection text immediately without contacting the backend.
		if (Chronicle.get().countResults() < 30) {
			// online match
			oldPlace = Chronicle.get().place;
			Backend.stats().matchEndAsync(BackendUtils.prepareMatchEndParams(matchResult), new MatchEndCallback(matchResult));
		} else {
			// chronicle is full
			addNoConnectionMessage();
		}
	}
	
	private void addOfflineModeActors() {
		addWonLostLabel();
	}
	
	private void addWonLostLabel() {
		FontFactory fontFactory = currentScreen.getFontFactory();
		float y;
		// Online, the label starts higher, at 520, to leave room for the status and result rows
		// below it; offline it sits at 414.
		if (matchResult.matchSettings.online)
			y = 520;
		else 
			y = 414;
		Label label = new Label(matchResult.win ? "youWon" : "youLost", 
				fontFactory.getFontInfo(FONT), 
				matchResult.win ? Colors.Design.STATS_GOOD : 
					Colors.Design.STATS_BAD, AbstractScreen.WIDTH/2, y, true, 
							Label.Align.CENTER);
		addActor(label);
	}
	
	private void addNoConnectionMessage() {
		updateLabel.setCode("noConnection");
		addWarning();
	}
	
	private void addNoResponseMessage() {
		updateLabel.setCode("noResponse");
		addWarning();
	}
	
	private void addWarning() {
		Group warnings = new Group();
		float y = 215;
		// Counts the Chronicle slots still free out of 30. For example, 27 stored results leave 3,
		// which is formatted into the third line, while 0 or fewer selects the not-saved texts.
		int slotsLeft = 30 - Chronicle.get().countResults();
		if (slotsLeft > 0) {
			Label warning = new Label("infoMatchSavedFirstLine",
					currentScreen.getFontFactory().getFontInfo("debug"), 
					Color.WHITE.cpy(), AbstractScreen.WIDTH/2, y, true, Label.Align.CENTER);
			warnings.addActor(warning);
			warning = new Label("infoMatchSavedSecondLine",
					currentScreen.getFontFactory().getFontInfo("debug"), 
					Color.WHITE.cpy(), AbstractScreen.WIDTH/2, y-30, true, Label.Align.CENTER);
			warnings.addActor(warning);
			warning = new Label(String.format(Localizator.getString("infoMatchSavedThirdLine"), slotsLeft),
					currentScreen.getFontFactory().getFontInfo("debug"), 
					Color.WHITE.cpy(), AbstractScreen.WIDTH/2, y-60, false, Label.Align.CENTER);
			warnings.addActor(warning);
		} else {
			Label warning = new Label("infoMatchNotSavedFirstLine",
					currentScreen.getFontFactory().getFontInfo("debug"), 
					Color.WHITE.cpy(), AbstractScreen.WIDTH/2, y, true, Label.Align.CENTER);
			warnings.addActor(warning);
			warning = new Label("infoMatchNotSavedSecondLine",
					currentScreen.getFontFactory().getFontInfo("debug"), 
					Color.WHITE.cpy(), AbstractScreen.WIDTH/2, y-30, true, Label.Align.CENTER);
			warnings.addActor(warning);
			warning = new Label("infoMatchNotSavedThirdLine",
					currentScreen.getFontFactory().getFontInfo("debug"), 
					Color.WHITE.cpy(), AbstractScreen.WIDTH/2, y-60, true, Label.Align.CENTER);
			warnings.addActor(warning);
		}
		addActor(warnings);
	}
	
	private void addResultsMessage(MatchEndResponse.Params response) {
		// The sending status is hidden rather than removed, and the result rows take its place.
		updateLabel.setVisible(false);
		FontFactory fontFactory = currentScreen.getFontFactory();
		// Rows step down from 471: the earned value at 434, the new-influence title at 387 and its
		// value at 349.
		float y = 471;
		Label label = new Label("influenceEarned",
				fontFactory.getFontInfo(FONT), Color.WHITE.cpy(), AbstractScreen.WIDTH/2, y, true, 
				Label.Align.CENTER);
		y -= 37;
		Label label2 = new Label(Localizator.toLocalizedNumber(response.getInfluence()), 
				fontFactory.getFontInfo(FONT), 
				matchResult.win ? Colors.Design.STATS_GOOD : Colors.Design.STATS_BAD, 
						AbstractScreen.WIDTH/2, y, false, Label.Align.CENTER);
		addActor(label);
		addActor(label2);
		y -= 47;
		label = new Label("newInfluence",
				fontFactory.getFontInfo(FONT), Color.WHITE.cpy(), AbstractScreen.WIDTH/2, y, true,
				Label.Align.CENTER);
		y -= 38;
		float x = AbstractScreen.WIDTH/2;
		label2 = new Label(Localizator
				.toLocalizedNumber(response.getNew_influence()), 
				fontFactory.getFontInfo(FONT), 
				response.getNew_influence() > 0 ? Colors.Design.STATS_NORMAL : 
						Colors.Design.STATS_BAD, x, y, false, Label.Align.CENTER);
		addActor(label);
		addActor(label2);
		String arrowRegion;
		if (matchResult.win)
			arrowRegion = "up";
		else 
			arrowRegion = "down";
		// The label is centred on x, so adding half its text width plus 14 places the arrow just
		// right of the number, 24 units below its y.
		TexturePanel arrowInfluence = new TexturePanel(atlas.findRegion(arrowRegion), 
				x + label2.getTextBounds().width/2+14, y-24);
		addActor(arrowInfluence);
		label = new Label("Online rating: ",
				fontFactory.getFontInfo(FONT), Color.WHITE.cpy(), 94, 300, false);
		label2 = new Label(Localizator.toLocalizedNumber(response.getPlace()), 
				fontFactory.getFontInfo(FONT), 
				Color.WHITE.cpy(), 300, 298, false);
		addActor(label);
		addActor(label2);
		// A lower place number is better, so a negative change shows an up arrow. For example, old
		// place 12 and new place 9 give -3 and "up"; no change adds no arrow.
		int placeChange = response.getPlace() - oldPlace;
		if (placeChange != 0) {
			if (placeChange < 0)
				arrowRegion = "up";
			else
				arrowRegion = "down";
			arrowInfluence = new TexturePanel(atlas.findRegion(arrowRegion), 
					300 + label2.getTextBounds().width+14, 276);
			addActor(arrowInfluence);
		}
	}
	
	protected void addListeners() {}

	public void update(float delta) {}
	
	private class MatchEndCallback extends BackendUtils.SaveChronicleOnFailCallback {

		public MatchEndCallback(MatchResult matchResult) {
			super(matchResult);
		}

		@Override
		public void onRequestSuccess(MatchEndResponse response) {
			// Each handler runs the base callback behaviour first, then updates this popup.
			super.onRequestSuccess(response);
			addResultsMessage(response.getParams());
		}

		@Override
		public void onRequestFailure(MatchEndResponse response) {
			super.onRequestFailure(response);
			addNoResponseMessage();
		}

		@Override
		public void onRequestError() {
			super.onRequestError();
			addNoConnectionMessage();
		}
	}
}
