/*
 * Shows the player's stored statistics from Chronicle as animated counters and a win-rate widget,
 * and refreshes them from the backend. Unless the screen was built with disableOnShowUpdate,
 * show() starts a request chain. It sends each queued match result one at a time, then fetches and
 * saves fresh stats, then fetches rating page 1 with 10 records into RecordTable, and finally
 * switches to the "statisticsScreenNoUpdate" screen. The popup and the update and top buttons are
 * shared across this chain: the buttons are disabled while it runs, and a failure at any step puts
 * the popup into its no-connection state and re-enables them.
 */
package com.garvirel.influence.screen;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.garvirel.framework.screen.StaticScreen;
import com.garvirel.framework.ui.Label;
import com.garvirel.influence.InfluenceGame;
import com.garvirel.influence.backend.Backend;
import com.garvirel.influence.backend.callback.GdxRequestWrapper;
import com.garvirel.influence.backend.callback.RequestCallback;
import com.garvirel.influence.backend.response.stats.GetRatingResponse;
import com.garvirel.influence.backend.response.stats.MatchEndResponse;
import com.garvirel.influence.backend.response.stats.StatsResponse;
import com.garvirel.influence.model.Chronicle;
import com.garvirel.influence.model.MatchResult;
import com.garvirel.influence.screen.popup.RecordTable;
import com.garvirel.influence.screen.popup.SendMatchesPopup;
import com.garvirel.influence.ui.CountingLabel;
import com.garvirel.influence.ui.DisableButton;
import com.garvirel.influence.ui.WinRateStats;
import com.garvirel.influence.util.BackendUtils;
import com.garvirel.influence.view.helpers.Colors;

public class StatisticsScreen extends StaticScreen<InfluenceGame> {
	
	private static final String TAG = StatisticsScreen.class.getSimpleName();

	private static final String UPDATE = "update";
	private static final String TOP = "top";
	
	DisableButton update;
	DisableButton top;
	
	/**
	 * Set only by the three-argument constructor; when true, show() does not start the update
	 * chain, so the screen just displays the values already in Chronicle.
	 */
	boolean disableOnShowUpdate = false;
	
	/**
	 * Replaced by each updateAction call, or created by setNoConnection when none exists yet; the
	 * send callbacks advance its sent-match counter.
	 */
	SendMatchesPopup matchesPopup;
	
	/**
	 * Only the first send of a chain reads the result into this field; later sends in
	 * SendMatchCallback take the next result straight from Chronicle.
	 */
	MatchResult resultToSend;
	
	StatisticsScreen currentScreen = this;
	
	public StatisticsScreen(InfluenceGame game, String filename) {
		super(game, filename);
		
		// register accessors, needed to use animation
		Tween.registerAccessor(WinRateStats.class, new WinRateStats.TweenAccessor());
		Tween.registerAccessor(CountingLabel.class, new CountingLabel.TweenAccessor());
	}
	
	public StatisticsScreen(InfluenceGame game, String filename, boolean disableOnShowUpdate) {
		this(game, filename);
		this.disableOnShowUpdate = disableOnShowUpdate;
	}

	@Override
	protected void addActors() {

		// Every counter below starts at 0 and then gets its Chronicle value through setNewValue,
		// which is also given this screen.
		Chronicle chronicle = Chronicle.get();
		
		CountingLabel played = new CountingLabel(
				0,
				fontFactory.getFontInfo("title"),
				Colors.Design.STATS_NORMAL,
				226, 475, 
				Label.Align.RIGHT);
		stage.addActor(played);
		played.setNewValue(this, chronicle.played);
		
		CountingLabel influence = new CountingLabel(
				0,
				fontFactory.getFontInfo("title"), 
				Colors.Design.STATS_NORMAL,
				129, 403,
				Label.Align.CENTER);
		stage.addActor(influence);
		influence.setNewValue(this, chronicle.influence);
		
		Label influenceLabel = new Label(
				"influence", 
				fontFactory.getFontInfo("statsBig"),
				Colors.Design.STATS_NORMAL, 
				129, 373, 
				true, Label.Align.CENTER);
		stage.addActor(influenceLabel);
		
		// if user is the best
		if (Chronicle.get().place == 1) { 
			// At place 1 only this label fills the 353 column; any other place shows the gap to
			// the next place plus two caption labels instead.
			Label bestLabel = new Label(
				"youAreTheBest", 
				fontFactory.getFontInfo("statsBig"),
				Colors.Design.STATS_GOOD, 
				353, 349, 
				true, Label.Align.CENTER);
			stage.addActor(bestLabel);
		} else { // if user is not the best
			CountingLabel toTheNext = new CountingLabel(
					0,
					fontFactory.getFontInfo("statsSmall"),
					Colors.Design.STATS_BAD, 
					353, 371,
					Label.Align.CENTER);
			stage.addActor(toTheNext);
			toTheNext.setNewValue(this, chronicle.toTheNext);
			
			Label influenceSmall = new Label(
					"influence", 
					fontFactory.getFontInfo("statsSmall"),
					Colors.Design.STATS_BAD, 
					353, 349, 
					true, Label.Align.CENTER);
			stage.addActor(influenceSmall);
			
			Label toTheNextPlaceLabel = new Label(
					"toTheNextPlace", 
					fontFactory.getFontInfo("statsSmall"),
					Colors.Design.STATS_BAD, 
					353, 332, 
					true, Label.Align.CENTER);
			stage.addActor(toTheNextPlaceLabel);
		}

		CountingLabel place = new CountingLabel(
				0,
				fontFactory.getFontInfo("statsSmall"),
				Colors.Design.STATS_AVERAGE, 
				243, 284,
				Label.Align.CENTER);
		stage.addActor(place);
		place.setNewValue(this, chronicle.place);
		
		Label placeLabel = new Label(
				"placeInRating", 
				fontFactory.getFontInfo("statsSmall"),
				Colors.Design.STATS_AVERAGE, 
				243, 265, 
				true, Label.Align.CENTER);
		stage.addActor(placeLabel);
		
		CountingLabel captured = new CountingLabel(
				0,
				fontFactory.getFontInfo("statsSmall"),
				Colors.Design.STATS_GOOD, 
				118, 209,
				Label.Align.CENTER);
		stage.addActor(captured);
		captured.setNewValue(this, chronicle.cellsConquered);
		
		Label capturedLabel = new Label(
				"cellsConquered", 
				fontFactory.getFontInfo("statsSmall"),
				Colors.Design.STATS_GOOD, 
				118, 183, 
				true, Label.Align.CENTER);
		stage.addActor(capturedLabel);
		
		CountingLabel lost = new CountingLabel(
				0,
				fontFactory.getFontInfo("statsSmall"),
				Colors.Design.STATS_BAD, 
				364, 209,
				Label.Align.CENTER);
		stage.addActor(lost);
		lost.setNewValue(this, chronicle.cellsLost);
		
		Label lostLabel = new Label(
				"cellsLost", 
				fontFactory.getFontInfo("statsSmall"),
				Colors.Design.STATS_BAD, 
				364, 183, 
				true, Label.Align.CENTER);
		stage.addActor(lostLabel);
		
		// The buttons are looked up by code in uiElements, and the touch listener dispatches on
		// those same codes.
		update = new DisableButton(uiElements.get(UPDATE));
		stage.addActor(update);
		
		top = new DisableButton(uiElements.get(TOP));
		stage.addActor(top);
		
		WinRateStats winRateStats = new WinRateStats(
				this, 
				367, 481, 
				114, 
				0.0f);
		stage.addActor(winRateStats);
		// The widget starts at 0.0 and is tweened over 1.25 toward the win rate divided by 100, so
		// a stored rate of 45 ends at 0.45.
		animate(Tween.to(winRateStats, 8, 1.25f).target(chronicle.getWinRate() / 100f));

		// Runs last because it needs both buttons; top stays disabled until RecordTable has a
		// rating page loaded.
		resetButtons();
	}
	
	/**
	 * Return color that is based on comparing
	 * values
	 * 
	 * @param value1 value to compare
	 * @param value2 value to compare
	 * @return color based on comparing value1 to value2
	 */
	public Color getCompareColor(float value1, float value2) {
		
		CompareResult type = compare(value1, value2);
		
		// STATS_NORMAL is only the starting value, since each of the three CompareResult values
		// replaces it; for example 12 against 10 falls in the 30 percent band and gives
		// STATS_AVERAGE.
		Color retColor = Colors.Design.STATS_NORMAL;
		
		switch(type) {
		case BAD:
			retColor = Colors.Design.STATS_BAD;
			break;
		case GOOD:
			retColor = Colors.Design.STATS_GOOD;
			break;
		case AVERAGE:
			retColor = Colors.Design.STATS_AVERAGE;
			break;
		default: 
			break;
		}

		return retColor;
	}
	
	/**
	 * Compare two numbers and return 
	 * corresponding result
	 * 
	 * @param value1 value to compare
	 * @param value2 value to compare
	 * @return corresponding compare result
	 */
	private CompareResult compare(float value1, float value2) {
		
		// A value1 within 30 percent of value2 counts as average: with value2 at 10 the open band
		// is 7 to 13, so 12 gives AVERAGE, 5 gives BAD and 15 gives GOOD.
		if (inRange(value1, value2, 0.3f)) {
			return CompareResult.AVERAGE;
		}
		
		if (value1 < value2) {
			return CompareResult.BAD;
		}
		
		if (value1 > value2) {
			return CompareResult.GOOD;
		}
		
		// Reached when the band is empty and neither comparison holds, e.g. both values 0, where
		// the band runs from 0 to 0; NaN input also ends here.
		return CompareResult.AVERAGE;
	}
	
	/**
	 * Check if value is inside interval 
	 * of number plus/minus 
	 * 
	 * @param value1 value to compare
	 * @param value2 number to calculate interval
	 * @param range range
	 * @return true if value1 lies strictly inside the interval
	 */
	private boolean inRange(float value1, float value2, float range) {
		// For a negative value2 the lower bound is above the upper one, so nothing is in range and
		// only the plain comparisons in compare decide.
		return (value1 > value2 - range * value2) && (value1 < value2 + range * value2);
	}
	
	/**
	 * Listeners for back key and buttons
	 */
	@Override
	protected void addListeners() {
		stage.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent ev, int keycode) {
				if (!ev.isHandled() && 
						(keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE)) {
					// With the popup open, back or escape closes the popup instead of leaving the
					// screen; both cases consume the key by returning true.
					if (isPopupVisible()) {
						cancelStatsUpdate();
						hidePopupAnimated();
					} else {
						screenController.setScreen("startScreen");
					}
					return true;
				}
				return false;
			}
		});
		
		stage.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent ev, float x, float y, int pointer, int button) {
				// Claiming every touch down makes the stage deliver the matching touchUp to this
				// listener.
				return true;
			}

			@Override
			public void touchUp(InputEvent ev, float x, float y, int pointer, int button) {
				if (ev.isHandled()) {
					return;
				}
				
				ev.handle();
				
				// The release point is hit-tested again, and only an enabled DisableButton under
				// it acts, so taps do nothing while disableButtons has both buttons off.
				Actor hit = stage.hit(x, y, true);
				
				if (hit instanceof DisableButton) {
					DisableButton hitCb = (DisableButton) hit;
					if (hitCb.isEnabled()) {
						switch (hitCb.getCode()) {
						case UPDATE:
							updateAction();
							break;
						case TOP:
							screenController.setScreen("topScreen");
							break;
						default: break;
						}
					}
				}
			}
		});
	}
	
	/**
	 * Action which described behavior
	 * when update button pressed
	 */
	private void updateAction() {
		// With pending results the popup is built for sending matches with no second text key;
		// otherwise it is built for a plain stats request.
		if (!Chronicle.get().isResultsEmpty()) {
			matchesPopup = new SendMatchesPopup(
					this,
					Chronicle.get().countResults(),
					"sendingMatches", null
					);
		} else {
			matchesPopup = new SendMatchesPopup(
					this,
					Chronicle.get().countResults(),
					"updatingStats",
					"requestingStats"
					);
		}
		addPopup(matchesPopup);
		showPopupAnimated();
		
		// Disabling both buttons before the first request stops a second tap from starting a
		// parallel chain until a callback calls resetButtons.
		disableButtons();
		
		sendMatchesOrUpdate();
	}

	
	@Override
	public void show() {
		super.show();
		if (!disableOnShowUpdate) {
			updateAction();
		}
	}
	
	private void sendMatchesOrUpdate() {
		if (!Chronicle.get().isResultsEmpty()) {
			resultToSend = Chronicle.get().getFirstResult();
			// The popup counter is reset here, and SendMatchCallback increments it before each
			// further send.
			matchesPopup.setMatchesSent(0);
			Backend.stats().matchEndAsync(
					BackendUtils.prepareMatchEndParams(resultToSend), 
					new SendMatchCallback());
		} else {
			updateStats();
		}
	}
	
	
	private void updateStats() {	
		Backend.stats().getStatsAsync(
				Chronicle.get().getUid(), 
				new GetStatsCallback());
	}
	
	private void cancelStatsUpdate() {
		// no-op
	}
	
	@Override
	public void render(float delta) {
		super.render(delta);
	}
	
	private void setNoConnection() {
		update.disable();
		resetButtons();
		
		// An open popup only switches to its no-connection state; otherwise one is created with
		// the "noConnection" key if none exists yet, and then shown.
		if (isPopupVisible()) {
			matchesPopup.setNoConnection();
		} else {
			
			if (matchesPopup == null) {
				matchesPopup = new SendMatchesPopup(
						this,
						Chronicle.get().countResults(),
						"updatingStats",
						"noConnection"
						);
				addPopup(matchesPopup);
				matchesPopup.setNoConnection();
			}
			
			showPopupAnimated();
		}
	}
	
	private void disableButtons() {
		update.disable();
		top.disable();
	}
	
	private void resetButtons() {
		// top is enabled only once RecordTable holds data, while update is always re-enabled.
		if (RecordTable.isLoaded()) {
			top.enable();
		}
		update.enable();
	}
	
	private class GetStatsCallback implements RequestCallback<StatsResponse> {

		@Override
		public void onRequestSuccess(StatsResponse response) {
			// The new stats are saved before the rating request, so they are kept even if that
			// request fails.
			Chronicle.update(response);
			Chronicle.save();

			Backend.stats().getRatingAsync(
					Chronicle.get().getUid(),
					1, 
					10, 
					GdxRequestWrapper.wrap(new GetRatingCallback()));	
		}

		@Override
		public void onRequestFailure(StatsResponse response) {
			setNoConnection();
			resetButtons();
		}

		@Override
		public void onRequestError() {
			setNoConnection();
			resetButtons();
		}
	}
	
	private class GetRatingCallback implements RequestCallback<GetRatingResponse> {

		@Override
		public void onRequestSuccess(GetRatingResponse response) {
			// The first rating page and total page count are stored and saved before switching to
			// the screen registered as statisticsScreenNoUpdate.
			RecordTable.setFirstPage(response.getParams().getRecords());
			RecordTable.setPages(response.getParams().getPageCount());
			RecordTable.save();
			
			resetButtons();
			reloadScreenNoUpdate();
			if (isPopupVisible()) {
				hidePopupAnimated();
			}
		}

		@Override
		public void onRequestFailure(GetRatingResponse response) {
			setNoConnection();
			resetButtons();
		}

		@Override
		public void onRequestError() {
			setNoConnection();
			resetButtons();
		}
	}
	
	private void reloadScreenNoUpdate() {
		screenController.setScreen("statisticsScreenNoUpdate");
	}
	
	/**
	 * Hides the popup and re-enables the buttons without touching Chronicle, so results already
	 * sent stay off the queue.
	 */
	public void cancelUpdate() {
		hidePopupAnimated();
		resetButtons();
	}
	
	private class SendMatchCallback implements RequestCallback<MatchEndResponse> {

		@Override
		public void onRequestSuccess(MatchEndResponse response) {
			Gdx.app.debug(TAG, "Match result sent");
			// A result leaves the queue and the queue is saved only after the backend accepts it,
			// so a failure mid-chain keeps the unsent results for the next update.
			Chronicle.get().popFirstResult();
			Chronicle.save();
			
			if (!Chronicle.get().isResultsEmpty()) {
				MatchResult result = Chronicle.get().getFirstResult();
				matchesPopup.addMatchesSent();
				// The same callback instance handles the next send, so the chain repeats until the
				// queue is empty and then moves on to updateStats.
				Backend.stats().matchEndAsync(
						BackendUtils.prepareMatchEndParams(result), 
						this);
			} else {
				updateStats();
			}
		}

		@Override
		public void onRequestFailure(MatchEndResponse response) {
			setNoConnection();
			resetButtons();
		}

		@Override
		public void onRequestError() {
			setNoConnection();
			resetButtons();
		}
	}
	
	/**
	 * Outcome of compare, which getCompareColor maps to a stats color.
	 */
	enum CompareResult {
		BAD,
		GOOD,
		AVERAGE, 
	}
}
