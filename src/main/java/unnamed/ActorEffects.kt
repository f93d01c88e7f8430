/*
 * Lets a type carry lists of float tweens and actor actions. applyTweens feeds one progress value
 * to every tween, and applyActions runs every action on a given actor.
 */
package unnamed

import com.badlogic.gdx.scenes.scene2d.Actor

interface ActorEffects {
    val tweens: List<FloatCallback>
    val actions: List<ActorAction>

    fun applyTweens(percent: Float) {
        tweens.forEach { it.onValue(percent) }
    }

    fun applyActions(actor: Actor) {
        actions.forEach { it.run(actor) }
    }

    class ActorAction(private val block: Actor.() -> Unit) {
        fun run(actor: Actor) {
            block.invoke(actor)
        }
    }
}
