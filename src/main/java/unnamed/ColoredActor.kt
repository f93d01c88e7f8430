/*
 * Draws the actor as a filled, rotated rectangle in its own color, with alpha scaled by the
 * parent's alpha. The renderer is made on the first draw from that draw's batch and reused after
 * that.
 */
package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.scenes.scene2d.Actor

class ColoredActor(color: Color = Color.WHITE) : Actor() {
    private var renderer: BorderRenderer? = null

    init {
        setColor(color)
    }

    /**
     * Sets the color first through the primary constructor, then sets the bounds.
     */
    constructor(
        color: Color,
        x: Float, y: Float,
        width: Float, height: Float
    ): this(color) {
        setBounds(x, y, width, height)
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        super.draw(batch, parentAlpha)

        if (renderer == null) {
            // The renderer keeps the batch from the first draw; later draws with another batch
            // still use that first one.
            renderer = BorderRenderer(batch, RendererFactory.create())
        }
        // Copying leaves the actor's own color unchanged, so parentAlpha is not applied again on
        // each frame; e.g. alpha 0.5 under parentAlpha 0.5 draws at 0.25.
        val tint = getColor().cpy().also { c ->
            c.a = getColor().a * parentAlpha
        }
        renderer!!.setColor(tint)
        // rotation converted from degrees to radians
        renderer!!.filledRectangle(getX(), getY(), getWidth(), getHeight(), getRotation() * 0.017453292f)
    }
}
