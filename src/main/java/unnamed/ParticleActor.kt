/*
 * Wraps a libGDX ParticleEffect in a scene2d Actor so the stage drives it: act advances the effect
 * by the frame delta and draw renders it with the stage's batch. The constructor loads the named
 * effect and its images from the effects folder and starts it at the given point.
 */
package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.ParticleEffect
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor

class ParticleActor(name : String, x: Float, y: Float) : Actor() {
    val effect = ParticleEffect()
    val position = Vector2()


    init {
        effect.load(Assets.repository.resolve("effects/$name"), Assets.repository.resolve("effects/"))
        effect.start()
        effect.setPosition(x, y)
        position.set(x, y)
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        super.draw(batch, parentAlpha)
        effect.draw(batch)
    }

    override fun act(delta: Float) {
        super.act(delta)

        effect.update(delta)
    }

    override fun setColor(color: Color) {
        super.setColor(color)

        effect.emitters.forEach { emitter ->
            val fs = emitter.tint.colors

            // Only the first tint gradient point's RGB is replaced, leaving any later points
            // unchanged.
            fs[0] = color.r
            fs[1] = color.g
            fs[2] = color.b

        }
    }

    /**
     * Coordinates come from the stored start point rather than the Actor's own position fields.
     */
    override fun getX(): Float = position.x
    override fun getY(): Float = position.y
}
