/*
 * Draws a win-rate ring for the statistics screen, with a percentage label and a caption inside
 * it. draw pauses the sprite batch to paint the ring with a ShapeRenderer, then resumes it for the
 * two labels. The nested TweenAccessor animates winRate through setWinRate, which also refreshes
 * the percentage text and the colours taken from the screen. The renderer is disposed when the
 * actor leaves its stage and rebuilt on the next draw.
 */
package com.garvirel.influence.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.garvirel.framework.tween.ActorTweenAccessor;
import com.garvirel.framework.ui.Label;
import com.garvirel.influence.screen.StatisticsScreen;
import com.garvirel.influence.view.helpers.Colors;

public class WinRateStats extends Actor {

	private float winRate;
	
	private Color circleGoodColor;

	private Color circleBadColor;

	private ShapeRenderer renderer;

	private Label percents;
	private Label wins;
	
	private StatisticsScreen statsScreen;

	public WinRateStats(StatisticsScreen screen, float x, float y, float size, float winRate) {
		this.statsScreen = screen;
		this.winRate = winRate;
		
		Color labelColor = Colors.Design.STATS_BAD.cpy();
		
		circleGoodColor = Colors.Design.STATS_GOOD;
		circleBadColor = Colors.Design.STATS_BAD;
		
		renderer = new ShapeRenderer();
		
		percents = new Label(getStringPercents(winRate), screen.getFontFactory().getFontInfo(FontNames.TITLE), labelColor, x, y + 21, false, Label.Align.CENTER);
		wins = new Label("winRate", screen.getFontFactory().getFontInfo(FontNames.STATS_BIG), labelColor, x, y - 5, true, Label.Align.CENTER);
		// The bounds form a square of side size centred on (x, y); the labels sit 21 above and 5
		// below that centre.
		setBounds(x - size/2, y - size/2, size, size);
		setOrigin(x, y);
	}

	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
		if (stage == null && renderer != null) {
			renderer.dispose();
			renderer = null;
		}
	}

	private String getStringPercents(float winRate) {
		// Truncates rather than rounds, so 0.678 shows as 67%.
		return (int) (winRate*100) + "%";
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (renderer == null) {
			renderer = new ShapeRenderer();
		}
		// The batch must be ended before the ShapeRenderer begins and restarted afterwards.
		// Copying the batch's matrices makes the ring use the same camera and transform as the
		// labels.
		batch.end();
		renderer.setProjectionMatrix(batch.getProjectionMatrix());
		renderer.setTransformMatrix(batch.getTransformMatrix());
		draw();
		batch.begin();
		percents.draw(batch, parentAlpha);
		wins.draw(batch, parentAlpha);
	}

	private void draw() {
		float redPart = (1 - winRate)*360;
		
		float radius = getWidth()/2;
		
		float x = getX() + radius;
		float y = getY() + getHeight()/2;

		int allSegments = 1000;
		int redSegments = (int) (allSegments*winRate);

		renderer.begin(ShapeRenderer.ShapeType.Filled);
		renderer.setColor(circleBadColor);
		renderer.circle(x, y, radius, allSegments+1);

		renderer.setColor(circleGoodColor);
		// The sweep is -(360 - (1 - winRate)*360) = -winRate*360 degrees from the top, negative so
		// that it runs clockwise. At 0.75 it covers 270 degrees in the good colour over 251
		// segments, leaving 90 degrees in the bad colour.
		renderer.arc(x, y, radius, 90, -(360 - redPart), allSegments - redSegments + 1);
		renderer.setColor(Color.BLACK);
		// A black disc with a radius 4 smaller covers the middle, leaving only a ring 4 wide.
		renderer.circle(x, y, radius - 4, allSegments+1);
		renderer.end();
	}

	public static class TweenAccessor extends ActorTweenAccessor<WinRateStats> {
		public static final int TWEEN_TYPE_WIN_RATE = 8;
		
		@Override
		public int getValues(WinRateStats target, int tweenType, float[] returnValues) {
			switch (tweenType) {
				case TWEEN_TYPE_WIN_RATE:
					returnValues[0] = target.winRate;
					return 1;
				default:
					return super.getValues(target, tweenType, returnValues);
			}
		}

		@Override
		public void setValues(WinRateStats target, int tweenType, float[] newValues) {
			switch (tweenType) {
				case TWEEN_TYPE_WIN_RATE:
					target.setWinRate(newValues[0]);
					break;
				default:
					super.setValues(target, tweenType, newValues);
					break;
			}
		}
	}

	private void setWinRate(float winRate) {
		this.winRate = winRate;
		percents.setCode(getStringPercents(winRate));
		
		Color color = statsScreen.getCompareColor(winRate, 0.5f);
		percents.setLabelColor(color);
		wins.setLabelColor(color);
		
		// Above 0.95 the base circle also takes the good colour, so the remaining slice no longer
		// shows in the bad colour.
		if (winRate>0.95f) {
			circleBadColor = Colors.Design.STATS_GOOD;
		} else {
			circleBadColor = Colors.Design.STATS_BAD;
		}
	}
}
