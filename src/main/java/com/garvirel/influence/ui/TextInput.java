/*
 * Single-line text entry drawn horizontally centred in the big label font. Releasing a touch on it
 * opens the on-screen keyboard and appends an underscore cursor. The caller then feeds characters
 * in through onKeyTyped, since the actor's own keyTyped listener only consumes the event.
 * onKeyTyped strips the cursor, applies the character filter and the ten-symbol limit, puts the
 * cursor back, and returns true on Enter; hide closes the keyboard and strips the cursor.
 */
package com.garvirel.influence.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.garvirel.framework.util.FontFactory;
import com.garvirel.influence.InfluenceGame;

public class TextInput extends Actor {

	private static final int SYMBOLS_LIMIT = 10;

	private static final String UNDERSCORE = "_";

	private CharCodeFilter filter;

	FontFactory fontFactory;

	boolean keyboardVisible;

	String text;
	float x;
	float y;
	Color textColor;

	ShapeRenderer renderer;

	public TextInput(String text, Color textColor, float x, float y) {
		this.text = text;
		this.textColor = textColor;

		this.x = x;
		this.y = y;

		fontFactory = new FontFactory((InfluenceGame) Gdx.app.getApplicationListener());

		filter = CharCodeFilter.ENGLISH_AND_DIGITS;

		renderer = new ShapeRenderer();
		
		setTouchable(Touchable.enabled);
		addListener(new InputListener() {
			
			@Override
			public boolean keyTyped(InputEvent event, char character) {
				
				return true;
			}
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				Gdx.app.debug(getClass().getSimpleName(), "Touch down");
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				Gdx.app.debug(getClass().getSimpleName(), "Touch up");
				show();
			}
		});
	}

	private boolean filter(char character) {
		// DIGITS_ONLY uses Character.isDigit, which also accepts non-ASCII Unicode digits. The
		// other filter accepts those digits plus ASCII A-Z and a-z only.
		return (filter==CharCodeFilter.DIGITS_ONLY)? Character.isDigit(character) : isDigitOrLetter(character);
	}
	
	private boolean isDigitOrLetter(char character) {
		boolean ret = Character.isDigit(character);
		if (ret || isUpperEnglishLetter(character) || isLowerEnglishLetter(character)) {
			ret = true;
		} else {
			ret = false;
		}
		Gdx.app.debug(getClass().getSimpleName(), "character " + character + " is letter of digit? " + ret);
		return ret;
	}
	
	private boolean isUpperEnglishLetter(char character) {
		return character >= 'A' && character <= 'Z';
	}
	
	private boolean isLowerEnglishLetter(char character) {
		return character >= 'a' && character <= 'z';
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		BitmapFont font = fontFactory.getFont(FontNames.BIG_LABEL);
		// centre the text horizontally on a 480 wide screen
		x = (480 - new GlyphLayout(font, text).width)/2;
		font.setColor(textColor);
		font.draw(batch, text, x, y);
	}

	public void show() {
		Gdx.app.debug(getClass().getSimpleName(), "show");
		keyboardVisible = true;
		Gdx.input.setOnscreenKeyboardVisible(true);
		addUnderscore();
	}

	public void hide() {
		Gdx.app.debug(getClass().getSimpleName(), "hide");
		keyboardVisible = false;
		Gdx.input.setOnscreenKeyboardVisible(false);
		removeUnderscore();
	}

	public boolean onKeyTyped(char character) {
		boolean ret = false;
		// The cursor is removed first so that isSymbolsLeft does not count it and an appended
		// character does not land after it.
		removeUnderscore();
		if (filter(character) && isSymbolsLeft()) {
			text += character;
			Gdx.app.debug(getClass().getSimpleName(), "Key typed: " + text);
		} else if (character=='\b') {
			if (!text.isEmpty()) {
			    text = text.substring(0, text.length()-1);
			}
			Gdx.app.debug(getClass().getSimpleName(), "Backspace typed: " + text);
		} else if (character==' ' && isSymbolsLeft()) {
			if (!text.isEmpty()) {
			    text += character;
			}
			Gdx.app.debug(getClass().getSimpleName(), "Space typed: ");
		} else if (character=='\n' || character=='\r') {
			ret = true;
			Gdx.app.debug(getClass().getSimpleName(), "Enter typed: " + text);
			// Returns before addUnderscore, so after Enter the text holds no cursor and getText
			// gives the plain entry.
			return ret;
		} else {
			Gdx.app.debug(getClass().getSimpleName(), "Not writable key typed, code: " + (int) character);
		}
		addUnderscore();
		return ret;
	}
	
	private void removeUnderscore() {
		if (text.length()>0) {
		    // Removes every underscore in the text, not only the trailing cursor.
		    text = text.replace(UNDERSCORE, "");
		}
	}
	
	private void addUnderscore() {
		text += UNDERSCORE;
	}
	
	private boolean isSymbolsLeft() {
		// Counts the text without the cursor, because callers remove it first; at 9 characters one
		// more is allowed, at 10 none.
		return SYMBOLS_LIMIT - text.length() >0;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isKeyboardVisible() {
		return keyboardVisible;
	}

	public void setKeyboardVisible(boolean keyboardVisible) {
		// show and hide are only called on an actual change, so repeated requests do not append
		// extra cursors.
		if (keyboardVisible && !this.keyboardVisible) {
			show();
		} 
		if (!keyboardVisible && this.keyboardVisible) {
			hide();
		}
	}

	public CharCodeFilter getFilter() {
		return filter;
	}

	public void setFilter(CharCodeFilter filter) {
		this.filter = filter;
	}

	public enum CharCodeFilter {
		DIGITS_ONLY, ENGLISH_AND_DIGITS;
	}
}
