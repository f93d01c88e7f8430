/*
 * A progress popup for sending matches from the statistics screen. Its label shows a one-based
 * "sent / total" counter, for example 2 sent of 5 displays " 3 /  5". Its only handled button is
 * cancel, which asks the screen to cancel the update. The screen advances the counter through
 * setMatchesSent or addMatchesSent.
 */
package com.garvirel.influence.screen.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.garvirel.framework.ui.Button;
import com.garvirel.influence.screen.StatisticsScreen;

public class SendMatchesPopup extends SimpleTextPopup<StatisticsScreen> {

	/**
	 * Each number is padded to two characters, e.g. 3 and 12 give " 3 / 12".
	 */
	private final static String outputFormat = "%2d / %2d";
	
	private int matchesCount;
	private int matchesSent;
	
	public SendMatchesPopup(StatisticsScreen updateScreen, int matchesCount, String title, String label) {
		super(updateScreen, title, label);
		this.matchesCount = matchesCount;
		this.matchesSent = 0;
		this.localized = false;
	}
	
	@Override
	protected void addActors() {
		super.addActors();
		// A given label key is shown localized; without one, the counter text is shown literally.
		String labelText = labelKey != null ? labelKey : 
			String.format(outputFormat, matchesSent + 1, matchesCount);
		label.setCode(labelText);
		label.setLocalized(labelKey == null ? false : true);
	}
	
	@Override
	protected void addListeners() {
		
		clearListeners();
		
		addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Claims the touch only when it lands on a Button, so touchUp is delivered only
				// for touches that start on a button.
				return hit(x, y, false) instanceof Button;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				Button target = (Button) event.getTarget();
				
				// Only the cancel code acts; other button codes are ignored.
				switch (target.getCode()) {
				case CANCEL:
					cancel();
					break;

				default:
					break;
				}
				
			}
		});

	}
	
	@Override
	protected void update(float delta) {
		
	}
	
	public void setMatchesSent(int matchesSent) {
		this.matchesSent = matchesSent;
		// Localization is turned off so the counter string is shown literally rather than looked
		// up as a key.
		label.setLocalized(false);
		// For example, setMatchesSent(4) with 10 matches shows " 5 / 10".
		label.setCode(String.format(outputFormat, matchesSent + 1, matchesCount));
	}

	public void addMatchesSent() {
		setMatchesSent(matchesSent + 1);
	}
	
	/** Cancels the update on the statistics screen */
	public void cancel() {
		// The statistics screen decides how the cancelled update is stopped.
		currentScreen.cancelUpdate();
	}
	
}
