/*
 * Single shared group that collects tooltips, created by getInstance on first use. addTooltip
 * gives each new Tooltip the label font and an id one above the current child count (3 when two
 * tooltips are present), runs its addActions with the offset, then adds it as a child.
 */
package com.garvirel.influence.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.garvirel.framework.util.FontFactory;
import com.garvirel.influence.InfluenceGame;

public class TooltipHandler extends Group {

	private static TooltipHandler instance;
	
	public static TooltipHandler getInstance() {
		if (instance==null) {
			instance = new TooltipHandler();
		}
		return instance;
	}
	
	private TooltipHandler() {}
	
	public void addTooltip(String message, Color color, float x, float y, float offset) {
		FontFactory fontFactory = new FontFactory((InfluenceGame)Gdx.app.getApplicationListener());
		int nextId = getInstance().getChildren().size+1;
		Tooltip tooltip = new Tooltip(message, fontFactory.getFont(FontNames.LABEL), color, x, y);
		tooltip.setId(nextId);
		tooltip.addActions(offset);
		addActor(tooltip);
	}

}
