package com.garvirel.influence.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.garvirel.framework.util.Animation;

/**
 * A short message that floats up and fades out, then leaves its group (TooltipHandler).
 */
public class Tooltip extends Actor {

	private String message;
	private BitmapFont font;
	private int id;

	public Tooltip(String message, BitmapFont font, Color color, float x, float y) {
		this.message = message;
		this.font = font;
		setColor(color);
		setPosition(x, y);
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Rises by offset while it fades out, then removes itself.
	 */
	public void addActions(float offset) {
		addAction(Actions.sequence(
				Actions.parallel(Actions.moveBy(0, offset, Animation.DURATION_LONG), Actions.fadeOut(Animation.DURATION_LONG)),
				Actions.removeActor()));
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		font.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		font.draw(batch, message, getX(), getY());
	}
}
