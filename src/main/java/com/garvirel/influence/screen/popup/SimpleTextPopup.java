/*
 * A base popup with a title label, a message label and a cancel button whose atlas image depends
 * on the current language. Both constructors store the keys and the localization flag, then build
 * the actors and listeners. A subclass's addActors override therefore runs before that subclass's
 * own constructor body. Subclasses add behaviour by overriding addListeners and update.
 * setNoConnection and setNoResponse replace the message with fixed localized keys.
 */
package com.garvirel.influence.screen.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garvirel.framework.screen.Popup;
import com.garvirel.framework.screen.StaticScreen;
import com.garvirel.framework.ui.Button;
import com.garvirel.framework.ui.ButtonTexture;
import com.garvirel.framework.ui.Label;
import com.garvirel.framework.util.Localizator;

public class SimpleTextPopup<SS extends StaticScreen> extends Popup<SS> {
	
	/**
	 * Code of the cancel button and prefix of its atlas region name.
	 */
	final protected static String CANCEL = "cancel";
	
	protected String titleKey;
	protected String labelKey;
	protected boolean localized;
	
	protected Label title;
	protected Label label;
	
	public SimpleTextPopup(SS parentScreen, String titleKey, String labelKey) {
		super(parentScreen, "popups");
		this.titleKey = titleKey;
		this.labelKey = labelKey;
		// This constructor always uses localized text.
		this.localized = true;
		
		// Called from the constructor, so every field that addActors reads must be set before this
		// point.
		addActors();
		addListeners();
	}
	
	public SimpleTextPopup(SS updateScreen, String titleKey, String labelKey, boolean localized) {
		super(updateScreen, "popups");
		this.titleKey = titleKey;
		this.labelKey = labelKey;
		this.localized = localized;
		
		addActors();
		addListeners();
	}
	
	@Override
	protected void addActors() {
		title = new Label(titleKey,
				currentScreen.getFontFactory().getFontInfo("bigLabel"), Color.WHITE.cpy(), 240, 506, localized, Label.Align.CENTER);
		addActor(title);
		
		// A null label key gives an empty, unlocalized label, so nothing is looked up.
		label = new Label(labelKey == null ? "" : labelKey,
				currentScreen.getFontFactory().getFontInfo("bigLabel"), Color.WHITE.cpy(), 240, 426, labelKey == null ? false : localized, Label.Align.CENTER);
		addActor(label);
		
		Button cancel = new ButtonTexture(CANCEL, 
				atlas.findRegion(CANCEL + "_" + Localizator.getLanguage()), 154, 287);
		addActor((Actor) cancel);
	}
	
	@Override
	protected void addListeners() {
	}
	
	@Override
	protected void update(float delta) {
		
	}

	/**
	 * Only the message changes; the title keeps its key.
	 */
	public void setNoConnection() {
		label.setCode("noConnection");
		label.setLocalized(true);
	}

	public void setNoResponse() {
		label.setCode("noResponse");
		label.setLocalized(true);
	}


}
