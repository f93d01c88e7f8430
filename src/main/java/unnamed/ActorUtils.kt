package unnamed

import com.badlogic.gdx.scenes.scene2d.Actor

/**
 * Small placements of actors.
 */
object ActorUtils {
    fun applyBounds(actor: Actor, bounds: Bounds) {
        actor.setBounds(bounds.x, bounds.y, bounds.width, bounds.height)
    }
}
