/*
 * Adds a per-frame action that calls the block whenever the actor's width or height differs from
 * the size last seen.
 */
package unnamed

import com.badlogic.gdx.scenes.scene2d.Action
import com.badlogic.gdx.scenes.scene2d.Actor

/**
 * Runs code when an actor's size changes, as a layout would.
 */
object LayoutHooks {
    fun onLayout(actor: Actor, block: () -> Unit) {
        actor.addAction(object : Action() {
            // Captured when registered, so the starting size never triggers the block, only a
            // later change.
            private var width = actor.width
            private var height = actor.height

            override fun act(delta: Float): Boolean {
                if (actor.width != width || actor.height != height) {
                    width = actor.width
                    height = actor.height
                    block()
                }
                // Returning false keeps the action attached, so it checks on every frame.
                return false
            }
        })
    }
}
