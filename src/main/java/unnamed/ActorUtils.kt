package unnamed

import com.badlogic.gdx.scenes.scene2d.Actor

/**
 * Small placements of actors.
 */
object ActorUtils {
    fun onClick(actor: Actor, action: () -> Unit) {
        actor.onClick { action() }
    }

    /**
     * The middle of the actor across, for a text centred in it.
     */
    fun centered(actor: Actor) = actor.width / 2

    /**
     * A child's place in a group as given: in the group's own terms.
     */
    fun layoutX(group: Actor, x: Float) = x

    fun layoutY(group: Actor, y: Float) = y

    fun centerOffset(containerWidth: Float, width: Float) = (containerWidth - width) / 2

    fun applyBounds(actor: Actor, bounds: Bounds) {
        actor.setBounds(bounds.x, bounds.y, bounds.width, bounds.height)
    }

    /**
     * The actor covers its parent-to-be.
     */
    fun attachTo(actor: Actor, parent: Actor) {
        actor.setBounds(0f, 0f, parent.width, parent.height)
    }

    /**
     * Where something of the given size sits centred in the parent.
     */
    fun centeredX(parent: Actor, width: Float) = (parent.width - width) / 2

    fun centeredY(parent: Actor, height: Float) = (parent.height - height) / 2

    fun setPosition(actor: Actor, x: Float, y: Float) = actor.setPosition(x, y)

    fun setSize(actor: Actor, width: Float, height: Float) = actor.setSize(width, height)

    fun setAlpha(actor: Actor, alpha: Float) {
        actor.color.a = alpha
    }

    /**
     * The actor sits centred in the parent-to-be.
     */
    fun centerIn(actor: Actor, parent: Actor) {
        actor.setPosition(centeredX(parent, actor.width), centeredY(parent, actor.height))
    }

    fun matchSize(actor: Actor, other: Actor) = actor.setSize(other.width, other.height)

    fun alignedY(parent: Actor, height: Float) = centeredY(parent, height)

    fun middleY(parent: Actor) = parent.height / 2
}
