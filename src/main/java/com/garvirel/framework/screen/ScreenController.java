/*
 * Declares screen switching by object or by code string, a return to the last screen, two ways to
 * exit, and lookup of a screen by name.
 */
package com.garvirel.framework.screen;

public interface ScreenController {
	
	public void setCurrentScreen(StaticScreen screen);
	
	public StaticScreen getCurrentScreen();
	
	public void setScreen(String screenCode);
	
	public void returnToLastScreen();
	
	public void gracefullyExitGame();

	public void exitGame();
	
	public String getDefaultScreenName();
	
	public StaticScreen resolve(String screenName);

}
