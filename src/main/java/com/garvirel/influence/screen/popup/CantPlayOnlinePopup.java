/*
 * Builds a popup explaining why an online match cannot start from the mode screen, based on two
 * flags passed by the caller. The constructor stores the flags and rejects the case where both
 * hold. It then lays out a title, one reason message and an ok image, and attaches no input
 * listeners.
 */
package com.garvirel.influence.screen.popup;

import com.badlogic.gdx.graphics.Color;
import com.garvirel.framework.screen.AbstractScreen;
import com.garvirel.framework.screen.Popup;
import com.garvirel.framework.ui.Label;
import com.garvirel.framework.ui.TexturePanel;
import com.garvirel.influence.screen.ModeScreen;

public class CantPlayOnlinePopup extends Popup<ModeScreen> {
	
	/**
	 * The message is chosen from these flags: a false oneHuman shows the one-human text, and
	 * otherwise a false freeSlots shows the slots text.
	 */
	boolean oneHuman;
	boolean freeSlots;

	public CantPlayOnlinePopup(ModeScreen screen, boolean oneHuman, boolean freeSlots) {
		super(screen, "popups");
		
		this.oneHuman = oneHuman;
		this.freeSlots = freeSlots;
		
		// Both flags true means nothing blocks online play, so opening this popup then is a caller
		// error.
		if (oneHuman & freeSlots) {
			throw new IllegalArgumentException("Онлайн матч может быть сыгран! Ошибочное открытие окна.");
		}
		addActors();
		addListeners();
	}

	@Override
	protected void addActors() {
		addTitle();
		
		// Only one reason is shown; when both checks fail, the one-human message takes priority
		// over the free-slots message.
		if (!oneHuman) {
			addOneHumanMessage();
		} else if (!freeSlots) {
			addFreeSlotsMessage();
		}
		addButton();
	}

	private void addTitle() {
		Label title = new Label("onlineRating",
				currentScreen.getFontFactory().getFontInfo("title"), 
				Color.WHITE.cpy(),
				AbstractScreen.WIDTH/2, 505, true, Label.Align.CENTER);
		addActor(title);
	}

	private void addOneHumanMessage() {
		Label label = new Label("oneHumanMessage",
				currentScreen.getFontFactory().getFontInfo("label"), 
				Color.WHITE.cpy(), AbstractScreen.WIDTH/2, 430, true, Label.Align.CENTER);
		addActor(label);
	}
	
	private void addFreeSlotsMessage() {
		Label label = new Label("noMoreSlotsMessage1",
				currentScreen.getFontFactory().getFontInfo("label"), 
				Color.WHITE.cpy(), AbstractScreen.WIDTH/2, 450, true, Label.Align.CENTER);
		addActor(label);
		label = new Label("noMoreSlotsMessage2",
				currentScreen.getFontFactory().getFontInfo("label"), 
				Color.WHITE.cpy(), AbstractScreen.WIDTH/2, 409, true, Label.Align.CENTER);
		addActor(label);
	}
	
	private void addButton() {
		// A plain texture, not a button; with addListeners empty, nothing in this popup reacts to
		// touches.
		TexturePanel ok = new TexturePanel(atlas.findRegion("ok"), 195, 290); 
		addActor(ok);
	}

	@Override
	protected void addListeners() {
	}

	@Override
	protected void update(float delta) {
	}

}
