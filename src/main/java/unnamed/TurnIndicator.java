/*
 * Draws a spinner of three overlapping child rings, each a stack of hexagons drawn with one
 * ShapeRenderer owned by this group. The constructor sizes and places the rings as fractions of
 * radius and creates the renderer. setStage disposes the renderer when the group leaves a stage
 * and creates one when it joins again. startAnimation drives the rings through the given
 * TweenManager, and setColor or setColors write into each ring's own Color.
 */
package unnamed;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class TurnIndicator extends Group {
    /**
     * Each ring gets a cpy() of one of these, so the alpha that drawProgress writes never reaches
     * these statics or the other rings.
     */
    public final static Color outerPaint = AuthorColors.MAGENTA.getMain().cpy(),
            innerPaint = AuthorColors.GREEN.getMain().cpy(),
            dotPaint = AuthorColors.NEUTRAL.getMain().cpy();
    public final static Color transparent = Color.CLEAR;
    public final float radius;

    public final SpinnerRing topRing;
    public final SpinnerRing leftRing;
    public final SpinnerRing bottomRing;
    public ShapeRenderer renderer;

    public TurnIndicator(float radius) {
        this(0.0f, 0.0f, radius);
    }

    public static Color getTransparent() {
        return transparent;
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        // Detaching disposes and clears the renderer, and attaching creates one only if none
        // exists, so the renderer from the constructor is kept on the first attach.
        if (stage == null && renderer != null) {
            renderer.dispose();
            renderer = null;
        } else if (stage != null && renderer == null) {
            renderer = new ShapeRenderer();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    /**
     * Each ring's type-4 value moves by +360 from its start over 2.5 units of the manager's time,
     * repeated 10000 times with no delay; leftRing moves by -360.
     */
    public void startAnimation(TweenManager onComplete) {
        Tween.to(topRing, 4, 2.5f)
                .targetRelative(360.f)
                .repeat(10000, 0)
                .start(onComplete);

        Tween.to(leftRing, 4, 2.5f)
                .targetRelative(-360.f)
                .repeat(10000, 0)
                .start(onComplete);

        Tween.to(bottomRing, 4, 2.5f)
                .targetRelative(360.f)
                .repeat(10000, 0)
                .start(onComplete);
    }

    public void resetAnimation(TweenManager onComplete) {

    }

    /**
     * Color.set copies the components, so later edits to the argument don't reach the rings; the
     * copied alpha is replaced by parentAlpha on the next draw.
     */
    public void setColor(Color color) {
        topRing.getPaint().set(color);
        leftRing.getPaint().set(color);
        bottomRing.getPaint().set(color);
    }

    public void setColors(Color top, Color left, Color bottom) {
        topRing.getPaint().set(top);
        leftRing.getPaint().set(left);
        bottomRing.getPaint().set(bottom);
    }

    public class SpinnerRing extends Actor {
        public final Color paint;
        public final float ringRadius;

        public SpinnerRing(Color paint, float x, float y, float radius, float angle) {
            this.paint = paint;
            this.ringRadius = radius;
            float size = ringRadius * 2f;
            // Bounds are centred on (x, y) and the origin is the centre, so setRotation spins the
            // ring in place; for example, x=10, y=5, radius=4 gives bounds (6, 1, 8, 8).
            setBounds(x - ringRadius, y - ringRadius, size, size);
            setOrigin(ringRadius, ringRadius);
            setRotation(angle);
        }

        public Color getPaint() {
            return paint;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            // The renderer takes the batch's matrices, moves to this ring's centre and rotates by
            // the actor's rotation, so drawProgress draws its circles at (0, 0).
            TurnIndicator.this.renderer.setProjectionMatrix(batch.getProjectionMatrix());
            TurnIndicator.this.renderer.setTransformMatrix(batch.getTransformMatrix());
            TurnIndicator.this.renderer.translate(
                    getX() + ringRadius,
                    getY() + ringRadius,
                    0.0f
            );
            TurnIndicator.this.renderer.rotate(
                    0.0F,
                    0.0F,
                    1.0f,
                    getRotation()
            );
            // The batch must be ended while the ShapeRenderer draws and begun again before
            // returning, because the caller expects it to be open.
            batch.end();

            // With parentAlpha 0 nothing is drawn, but batch.end() and batch.begin() still run as a
            // pair.
            if (parentAlpha != 0.0f) {
                drawProgress(parentAlpha);
            }

            batch.begin();
        }

        /**
         * Sets the alpha of paint to progress (the parentAlpha), then draws 6-segment circles:
         * paint at the full ring radius, Color.CLEAR at 95% of it, then paint again at 80%.
         */
        public final void drawProgress(float progress) {
            this.paint.a = progress;

            TurnIndicator.this.renderer.begin(ShapeRenderer.ShapeType.Filled);
            TurnIndicator.this.renderer.setColor(this.paint);
            TurnIndicator.this.renderer.circle(
                    0.0F,
                    0.0F,
                    ringRadius,
                    6
            );
            TurnIndicator.this.renderer.setColor(TurnIndicator.getTransparent());
            TurnIndicator.this.renderer.circle(
                    0.0F,
                    0.0F,
                    ringRadius * (1 - 0.05F),
                    6
            );
            
            TurnIndicator.this.renderer.setColor(this.paint);
            TurnIndicator.this.renderer.circle(
                    0.0F,
                    0.0F,
                    ringRadius * 0.8F,
                    6
            );
            TurnIndicator.this.renderer.end();
        }
    }

    /**
     * Ring centres and sizes scale with radius; for example, radius 100 puts topRing's centre at
     * (-18.4, 19.2) with radius 31.2, and the group's own width and height both become 100.
     */
    public TurnIndicator(float x, float y, float radius) {
        this.radius = radius;
        renderer = new ShapeRenderer();
        topRing = new SpinnerRing(
                outerPaint.cpy(),
                radius * -0.184f,
                radius * 0.192f,
                radius * 0.312f,
                0.0f);

        leftRing = new SpinnerRing(
                innerPaint.cpy(),
                radius * 0.256f,
                radius * -0.136f,
                radius * 0.24f,
                90.0f);

        bottomRing = new SpinnerRing(
                dotPaint.cpy(),
                radius * -0.104f,
                radius * -0.336f,
                radius * 0.16f,
                0.0f);

        addActor(topRing);
        addActor(leftRing);
        addActor(bottomRing);
        setBounds(x, y, radius, radius);
    }
}
