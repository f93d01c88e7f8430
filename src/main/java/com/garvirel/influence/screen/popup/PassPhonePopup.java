/*
 * A turn-handover popup. It takes three players from the match's player manager at offsets 0, 1
 * and 2 and tints three panels with their main colors. The "next player" label uses the middle
 * player's color. Two touch releases within 300 ms anywhere on the popup hide it through the
 * screen. When the match settings enable darkness, draw ends the sprite batch, fills a translucent
 * black rectangle with a ShapeRenderer, then resumes the batch before drawing the actors.
 */
package com.garvirel.influence.screen.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.garvirel.framework.screen.AbstractScreen;
import com.garvirel.framework.screen.Popup;
import com.garvirel.framework.ui.Label;
import com.garvirel.framework.ui.TexturePanel;
import com.garvirel.framework.util.FontFactory;
import com.garvirel.influence.model.player.Player;
import com.garvirel.influence.model.player.PlayerManager;
import unnamed.GameScreen;

public class PassPhonePopup extends Popup<GameScreen> {

	/**
	 * Largest gap in milliseconds between two touch releases that still counts as a double tap.
	 */
	private static final int DOUBLE_TAP_TIMEOUT = 300;

	/**
	 * Owned by this popup: setStage disposes it and sets it to null when the popup leaves its
	 * stage, and draw recreates it if needed.
	 */
	private ShapeRenderer renderer = new ShapeRenderer();

	Player previous, current, next;
	TexturePanel center, left, right;

	/**
	 * Time of the last touch release; starting at 0 means the first release is never treated as a
	 * double tap.
	 */
	long tapTime;

	public PassPhonePopup(GameScreen screen) {
		super(screen, "popups");

		// The three players are fixed here, because previous, current and next are assigned
		// nowhere else.
		PlayerManager pm = currentScreen.getMatch().getPm();
		previous = pm.getPlayerAfter(0);
		current = pm.getPlayerAfter(1);
		next = pm.getPlayerAfter(2);

		Gdx.app.debug(getClass().getSimpleName(), "Previous: " + previous.getNumber());
		Gdx.app.debug(getClass().getSimpleName(), "Current: " + current.getNumber());
		Gdx.app.debug(getClass().getSimpleName(), "Next: " + next.getNumber());

		// addActors reads previous, current and next, so it must run after they are assigned.
		addActors();
		addListeners();
	}

	@Override
	protected void addActors() {
		FontFactory fontFactory = currentScreen.getFontFactory();
		Label passYourPhone = new Label("passYourPhone",
				fontFactory.getFontInfo("title"), Color.WHITE.cpy(), 240, 516, true, Label.Align.CENTER);
		addActor(passYourPhone);

		Label nextPlayer = new Label("nextPlayer",
				fontFactory.getFontInfo("title"), current.getMainColor().cpy(), 240, 480, true, Label.Align.CENTER);
		addActor(nextPlayer);

		// Each panel gets a copy of its player's color, so tinting never alters the player's own
		// Color object.
		left = new TexturePanel(atlas.findRegion("playerLeft"), 119, 302);
		left.setColor(previous.getMainColor().cpy());
		addActor(left);

		center = new TexturePanel(atlas.findRegion("playerCenter"), 169, 282);
		center.setColor(current.getMainColor().cpy());
		addActor(center);

		right = new TexturePanel(atlas.findRegion("playerRight"), 281, 301);
		right.setColor(next.getMainColor().cpy());
		addActor(right);

		Label passPhoneCloseTip = new Label("passPhoneCloseTip",
				currentScreen.getFontFactory().getFontInfo("debug"), Color.WHITE.cpy(), AbstractScreen.WIDTH / 2f, 215, true, Label.Align.CENTER);

		addActor(passPhoneCloseTip);
	}

	@Override
	protected void addListeners() {
		clearListeners();

		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
									 int pointer, int button) {
				// Returning true claims the touch, which is what makes scene2d deliver the
				// matching touchUp to this listener.
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
								int pointer, int button) {
				long time = System.currentTimeMillis();
				// For example, releases at 1000 and 1250 ms give 250 < 300 and hide the popup,
				// while a gap of 300 or more only records the new time.
				if (time - tapTime < DOUBLE_TAP_TIMEOUT) {
					currentScreen.hidePopup();
					Gdx.app.debug(getClass().getSimpleName(), "Hiding popup by double click, time: " + (time - tapTime));
				}
				// Recorded after every release, including the one that hid the popup.
				tapTime = System.currentTimeMillis();
			}
		});
	}

	@Override
	protected void update(float delta) {

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The sprite batch must not be active while the ShapeRenderer draws, so it is ended here
		// and begun again before the actors draw.
		batch.end();

		// The renderer is null after the popup was removed from a stage; this rebuilds it when the
		// popup is drawn again.
		if (renderer == null) renderer = new ShapeRenderer();

		// Copying the batch matrices puts the rectangle in the same coordinate space as the
		// actors.
		renderer.setProjectionMatrix(batch.getProjectionMatrix());
		renderer.setTransformMatrix(batch.getTransformMatrix());

		if (currentScreen.getMatch().getMatchSettings().darkness) drawBlackBackground();

		batch.begin();

		// Actors draw after the background so they appear on top of it.
		super.draw(batch, parentAlpha);
	}

	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
		// The null check keeps a second removal from disposing the renderer twice.
		if (stage == null && renderer != null) {
			renderer.dispose();
			renderer = null;
		}
	}

	private void drawBlackBackground() {
		// Blending lets an alpha below 1 leave the game partly visible under the dark layer.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

		// Alpha follows the popup's own color, so fading the popup fades the darkness with it.
		Color color = new Color(0, 0, 0, this.getColor().a);

		renderer.setColor(color);
		renderer.begin(ShapeRenderer.ShapeType.Filled);
		// The field lies under the whole popup, which is stretched over the screen.
		float x = getX();
		float y = getY();
		float w = getWidth() * getScaleX();
		float h = getHeight() * getScaleY();
		// Height is cut by 8 units, so a strip at the top edge stays uncovered.
		renderer.rect(x, y, w, h - 8);
		renderer.end();
	}
}
