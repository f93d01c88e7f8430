/*
 * Lets the player edit their name on the start screen and stores it. A transparent touch area over
 * the input field opens the on-screen keyboard. A tap anywhere else, a finishing key passed
 * through type, or the continue button commits the text to Chronicle, saves it and sends it to the
 * backend. The popup itself ignores touches, and only its children receive them.
 */
package com.garvirel.influence.screen.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.garvirel.framework.screen.AbstractScreen;
import com.garvirel.framework.screen.Popup;
import com.garvirel.framework.ui.ButtonTexture;
import com.garvirel.framework.ui.ColoredPanel;
import com.garvirel.framework.ui.Label;
import com.garvirel.framework.ui.TexturePanel;
import com.garvirel.influence.backend.Backend;
import com.garvirel.influence.model.Chronicle;
import unnamed.StartScreen;
import com.garvirel.influence.ui.TextInput;

public class NewNamePopup extends Popup<StartScreen> {

	TextInput textInput;
	/**
	 * Invisible panel laid over the input background, with the same origin and a size of 322 by
	 * 48, that detects taps meant for the text field.
	 */
	ColoredPanel touchArea;
	TexturePanel panel;
	
	public NewNamePopup(StartScreen startScreen) {
		super(startScreen, "popups");
		
		addActors();
		addListeners();
		
		Gdx.app.debug("StartScreen", "NewNamePopup created!");
		
		// allows children to get events, but not parent
		setTouchable(Touchable.childrenOnly);
	}

	@Override
	protected void addActors() {
		Label label = new Label("enterYourName",
				currentScreen.getFontFactory().getFontInfo("bigLabel"), 
				Color.WHITE.cpy(), 240, 513, true, Label.Align.CENTER);
		addActor(label);
		
		label = new Label("nameNote",
				currentScreen.getFontFactory().getFontInfo("label"), 
				Color.valueOf("949494ff"), 240, 480, true, Label.Align.CENTER);
		addActor(label);
		
		panel = new TexturePanel(atlas.findRegion("input"), 79, 383);
		addActor(panel);
		
		// Pre-filled with the name currently stored in Chronicle.
		textInput = new TextInput(Chronicle.get().getName(), Color.valueOf("00b3d9"), 79, 420);
		addActor(textInput);
		
		touchArea = new ColoredPanel(new Color(0), 79, 383, 322, 48);
		addActor(touchArea);
		
		TextureRegion okRegion = atlas.findRegion("ok");
		ButtonTexture resume = new ButtonTexture("continue", 
				okRegion, AbstractScreen.WIDTH/2 - okRegion.getRegionWidth()/2, 290);
		addActor(resume);
	}

	@Override
	protected void addListeners() {
		clearListeners();
		addListener(new InputListener() {
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				// Only touchable actors are considered; any release outside touchArea while the
				// keyboard is open commits the edit.
				Actor target = hit(x, y, true);
				if (target == touchArea) {
					if (!textInput.isKeyboardVisible()) {
						Gdx.app.debug("NewNamePopup", "Open keyboard");
						textInput.setKeyboardVisible(true);
					}
				} else {
					if (textInput.isKeyboardVisible()) {
						submitNameEdit();
						Gdx.app.debug("NewNamePopup", "Close keyboard");
					}
				}
				
				// The continue button commits the name and closes the popup, whether or not the
				// keyboard was open.
				if (target instanceof ButtonTexture) {
					submitNameEdit();
					currentScreen.hidePopup();
				}
			}
		});
	}

	/**
	 * Forwards a typed character to the input only while the keyboard is shown. It returns true,
	 * after committing the name, when onKeyTyped reports a finishing key, and false otherwise so
	 * the caller can handle the key.
	 */
	public boolean type(char character) {
		if (textInput.isKeyboardVisible()) {
			boolean ret = textInput.onKeyTyped(character);
			if (ret) {
				submitNameEdit();
				return true;
			}
		}
		return false;
	}

	private void submitNameEdit() {
		textInput.hide();
		Chronicle.get().setName(textInput.getText());
		Chronicle.save();
		// Sent with no callback, so the outcome of the request is not observed here.
		Backend.stats().sendNameAsync(Chronicle.get().getUid(), Chronicle.get().getName(), null);
	}

	@Override
	protected void update(float delta) {
	}

}
