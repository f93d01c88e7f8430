/*
 * Shows one page of the rating held in recordTable and lets the player move through the pages.
 * addActors builds two reusable groups: recordsRoot, with one row per record and a larger layout
 * on the first page, and buttonsRoot, a navigation bar whose buttons are disabled or hidden to
 * match the current page. Each navigation press calls requestPage, which opens a popup and asks
 * the backend for a page of 12 records. On success, the page is stored in recordTable and reload
 * clears and rebuilds both groups.
 */
package com.garvirel.influence.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.google.gson.Gson;
import com.garvirel.framework.screen.StaticScreen;
import com.garvirel.framework.ui.Button;
import com.garvirel.framework.ui.ButtonTexture;
import com.garvirel.framework.ui.ColoredPanel;
import com.garvirel.framework.ui.Label;
import com.garvirel.framework.ui.TexturePanel;
import com.garvirel.framework.ui.font.FontInfo;
import com.garvirel.framework.util.Localizator;
import com.garvirel.influence.InfluenceGame;
import com.garvirel.influence.backend.Backend;
import com.garvirel.influence.backend.callback.GdxRequestWrapper;
import com.garvirel.influence.backend.callback.RequestCallback;
import com.garvirel.influence.backend.response.stats.GetRatingResponse;
import com.garvirel.influence.backend.response.stats.Record;
import com.garvirel.influence.model.Chronicle;
import com.garvirel.influence.screen.popup.RecordTable;
import com.garvirel.influence.screen.popup.SimpleTextPopup;
import com.garvirel.influence.ui.DisableButton;

public class TopScreen extends StaticScreen<InfluenceGame> {

	private static final String NEXT = "next";
	private static final String TOP10 = "top10";
	private static final String SHOW_ME = "showMe";
	private static final String PREV = "prev";

	Group recordsRoot;
	Group buttonsRoot;

	/**
	 * Holds the current records, page number and page count; every rebuild reads it, and within
	 * this class only GetRatingCallback changes it.
	 */
	RecordTable recordTable = new RecordTable();

	DisableButton prev;
	DisableButton next;

	ButtonTexture top10;
	ButtonTexture showMe;

	SimpleTextPopup textPopup;

	/**
	 * Read once when the screen is built; the player's own row shows this name rather than the
	 * name in the record.
	 */
	String userName = Chronicle.get().getName();

	public TopScreen(InfluenceGame game, String filename) {
		super(game, filename);
	}

	@Override
	protected void addActors() {
		addRecordsActors();
		addButtonsActors();
	}

	private void addRecordsActors() {

		// Created once and reused, because reload clears the group and calls this method again.
		if (recordsRoot == null) {
			recordsRoot = new Group();
		}

		TextureRegion cell = atlas.findRegion("cell");
		TextureRegion lineGrey = atlas.findRegion("lineGrey");
		TextureRegion lineBlue = atlas.findRegion("lineBlue");
		TextureRegion lineGreyShort = atlas.findRegion("lineGreyShort");
		TextureRegion lineBlueShort = atlas.findRegion("lineBlueShort");

		Color gray = Color.valueOf("ebebeb");
		Color darkerGray = Color.valueOf("189bc2");
		Color blue = Color.valueOf("33b5dc");

		// First-page rows step down by 52 and get a cell image and a long line: row 0 sits at y
		// 544 with labels at 574, and row 3 at 388 with labels at 418.
		if (recordTable.isFirsPage()) {

			FontInfo fontInfo = fontFactory.getFontInfo("bigLabel");

			for (int i = 0; i < recordTable.getCurrentPage().size(); i++) {

				Record record = (Record) recordTable.getCurrentPage().get(i);

				boolean isUserRecord = record.isPlayer();

				recordsRoot.addActor(new TexturePanel(cell, 14, 544 - i * 52));
				recordsRoot.addActor(new TexturePanel(
						isUserRecord ? lineBlue : lineGrey, 48, 544 - i * 52));

				recordsRoot.addActor(new Label(isUserRecord ? userName : record
						.getName(), fontInfo,
						isUserRecord ? blue : gray, 69, 574 - i * 52, false,
						Label.Align.LEFT));
				recordsRoot.addActor(new Label(Localizator.toLocalizedNumber(record.getInfluence()),
						fontInfo, isUserRecord ? blue : gray, 463,
						574 - i * 52, false, Label.Align.RIGHT));

			}
		} else {
			// Other pages use 42-unit rows with a short line and a "#place" label: row 2 sits at y
			// 460, its place at 484, and its name and influence at 489.
			FontInfo fontInfo = fontFactory.getFontInfo("label");
			FontInfo subsubstatusFont = fontFactory.getFontInfo("smallLabel");

			for (int i = 0; i < recordTable.getCurrentPage().size(); i++) {

				Record record = (Record) recordTable.getCurrentPage().get(i);

				boolean isUserRecord = record.isPlayer();

				recordsRoot.addActor(new TexturePanel(
						isUserRecord ? lineBlueShort : lineGreyShort, 104,
						544 - i * 42));

				recordsRoot.addActor(new Label("#" + record.getPlace(),
						subsubstatusFont,
						isUserRecord ? blue : darkerGray, 99,
						568 - i * 42, false, Label.Align.RIGHT));

				recordsRoot.addActor(new Label(isUserRecord ? userName : record
						.getName(), fontInfo,
						isUserRecord ? blue : gray, 108, 573 - i * 42, false,
						Label.Align.LEFT));
				recordsRoot.addActor(new Label(Localizator.toLocalizedNumber(record.getInfluence()),
						fontInfo, isUserRecord ? blue : gray, 466,
						573 - i * 42, false, Label.Align.RIGHT));
			}
		}

		// The "num" image appears only on the first page, whose rows have no place labels.
		if (recordTable.isFirsPage()) {
			TexturePanel places = new TexturePanel(atlas.findRegion("num"), 32,
					69);
			recordsRoot.addActor(places);
		}
		
		// Re-adding the reused group keeps a single copy on the stage, because scene2d's addActor
		// first removes an actor from its previous parent.
		stage.addActor(recordsRoot);
	}

	private void addButtonsActors() {

		if (buttonsRoot == null) {
			buttonsRoot = new Group();
		}

		prev = new DisableButton(uiElements.get(PREV));
		// The bar mirrors the page: prev is off on the first page, next is off on the last, and
		// only one of top10 and showMe is visible, depending on isMyPage.
		if (recordTable.isFirsPage()) {
			prev.disable();
		}

		top10 = new ButtonTexture(uiElements.get(TOP10));
		showMe = new ButtonTexture(uiElements.get(SHOW_ME));

		if (recordTable.isMyPage()) {
			top10.setVisible(true);
			showMe.setVisible(false);
		} else {
			top10.setVisible(false);
			showMe.setVisible(true);
		}

		next = new DisableButton(uiElements.get(NEXT));
		if (recordTable.isLastPage()) {
			next.disable();
		}
		
		// A black 480 by 60 strip at the origin, added first so the buttons draw over it.
		ColoredPanel panel = new ColoredPanel(Color.BLACK, 0, 0, 480, 60);
		buttonsRoot.addActor(panel);

		buttonsRoot.addActor(prev);
		buttonsRoot.addActor(showMe);
		buttonsRoot.addActor(top10);
		buttonsRoot.addActor(next);

		stage.addActor(buttonsRoot);
	}

	/**
	 * Listeners for back key, reload key and buttons
	 */
	@Override
	protected void addListeners() {
		stage.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent ev, int keycode) {
				if (!ev.isHandled()
						&& (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE)) {
					screenController.returnToLastScreen();
					return true;
				}

				// R rebuilds the view from recordTable without sending a new request.
				if (keycode == Input.Keys.R) {
					reload();
				}

				return false;
			}
		});

		stage.addListener(new InputListener() {
			@Override
			public void touchUp(InputEvent ev, float x, float y, int pointer,
					int button) {
				// The cast relies on touchDown below, which claims a touch only when the target is
				// a Button, so only button targets reach this method.
				Button buttonTarget = (Button) ev.getTarget();
				String code = buttonTarget.getCode();
				switch (code) {
				case NEXT:

					// These checks repeat the disabled states, so a press on prev or next at
					// either end sends no request.
					if (!recordTable.isLastPage()) {
						requestPage(recordTable.getPageNum() + 1);

						Gdx.app.debug("TopScreen", "next button pressed");
					}

					break;
				case PREV:

					if (!recordTable.isFirsPage()) {
						requestPage(recordTable.getPageNum() - 1);

						Gdx.app.debug("TopScreen", "prev button pressed");
					}

					break;
				case SHOW_ME:

					// -1 requests the page containing the player
					requestPage(-1);

					Gdx.app.debug("TopScreen", "show me button pressed");
					break;
				case TOP10:

					requestPage(1);

					Gdx.app.debug("TopScreen", "top10 button pressed");
					break;
				default:
					break;
				}
			}

			@Override
			public boolean touchDown(InputEvent ev, float x, float y,
					int pointer, int button) {
				return ev.getTarget() instanceof Button;
			}
		});
	}

	private void requestPage(int requestedPage) {
		// A new popup is made for each request and stays open until the callback hides it or marks
		// it no-connection.
		textPopup = new SimpleTextPopup<TopScreen>(this, "updatingTop", "requestingTop", true);
		addPopup(textPopup);
		showPopupAnimated();

		// The callback keeps requestedPage, so the -1 from showMe is the value passed on to
		// recordTable.setPage.
		Backend.stats().getRatingAsync(
				Chronicle.get().getUid(),
				requestedPage,
				12,
				GdxRequestWrapper.wrap(new GetRatingCallback(requestedPage)));

		Gdx.app.debug("TopScreen", "next button pressed");
	}

	private class GetRatingCallback implements RequestCallback<GetRatingResponse> {

		private final int requestedPage;

		public GetRatingCallback(int requestedPage) {
			this.requestedPage = requestedPage;
		}

		@Override
		public void onRequestSuccess(GetRatingResponse response) {
			Gson gson = new Gson();
			Gdx.app.debug("TopScreen", "result: " + gson.toJson(response));

			GetRatingResponse.Params params = response.getParams();

			// The requested page number is stored with the records and page count, rather than a
			// page number taken from the response.
			recordTable.setPage(params.getRecords(), requestedPage,
					params.getPageCount());

			reload();
			
			if (isPopupVisible()) {
				hidePopupAnimated();
			}
		}

		@Override
		public void onRequestFailure(GetRatingResponse response) {
			// On failure recordTable is left unchanged, and only an open popup changes to its
			// no-connection text.
			if (isPopupVisible()) {
				textPopup.setNoConnection();
			}
		}

		@Override
		public void onRequestError() {
			if (isPopupVisible()) {
				textPopup.setNoConnection();
			}
		}
	}

	private void reload() {

		if (isPopupVisible()) {
			hidePopupAnimated();
		}

		recordsRoot.clear();
		addRecordsActors();

		buttonsRoot.clear();
		addButtonsActors();
	}
}
