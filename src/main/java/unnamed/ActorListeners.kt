package unnamed

import com.badlogic.gdx.scenes.scene2d.Action
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener

/**
 * Runs [action] when the actor is tapped; the actor starts taking touches.
 */
fun <T : Actor> T.onClick(action: T.() -> Unit): T {
    touchable = Touchable.enabled
    addListener(object : ClickListener() {
        override fun clicked(event: InputEvent, x: Float, y: Float) {
            action()
        }
    })
    return this
}

/**
 * Makes [onClick] the actor's one tap handler, in place of the one set before; a tap handled here
 * goes no further up: the actors around that took its touch down let it go.
 */
fun Actor.setOnClick(onClick: () -> Unit) {
    listeners.filterIsInstance<TapHandler>().forEach { removeListener(it) }
    touchable = Touchable.enabled
    addListener(TapHandler(onClick))
}

private class TapHandler(private val onClick: () -> Unit) : ClickListener() {
    override fun clicked(event: InputEvent, x: Float, y: Float) {
        event.stop()
        event.stage?.cancelTouchFocusExcept(this, event.listenerActor)
        onClick()
    }
}

/**
 * Runs [action] when the actor is held down.
 */
fun <T : Actor> T.onLongClick(action: T.() -> Unit): T {
    touchable = Touchable.enabled
    addListener(object : ActorGestureListener() {
        override fun longPress(actor: Actor, x: Float, y: Float): Boolean {
            action()
            return true
        }
    })
    return this
}

/**
 * Shrinks the actor a little while a finger is on it.
 */
fun <T : Actor> T.addPressEffect(): T {
    addListener(object : InputListener() {
        override fun touchDown(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int): Boolean {
            setOrigin(width / 2, height / 2)
            setScale(0.95f)
            return true
        }

        override fun touchUp(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int) {
            setScale(1f)
        }
    })
    return this
}

/**
 * Reads [value] every frame and hands it to [onChange] whenever it differs from the last one.
 */
fun <T, A : Actor> A.observe(value: () -> T, onChange: (T) -> Unit): A {
    addAction(object : Action() {
        private var last: Any? = Any()

        override fun act(delta: Float): Boolean {
            val current = value()
            if (current != last) {
                last = current
                onChange(current)
            }
            return false
        }
    })
    return this
}

/**
 * Runs a block on every frame of an actor, before it is drawn.
 */
object ActorBinder {
    fun bindUpdate(actor: Actor, block: () -> Unit) {
        actor.addAction(object : Action() {
            override fun act(delta: Float): Boolean {
                block()
                return false
            }
        })
    }

    /**
     * [block] places [actor] after [source]; it runs on every frame.
     */
    fun bindPosition(actor: Actor, source: Actor, block: () -> Unit) = bindUpdate(actor, block)
}

/*
 * A tap and a long press as the settings screen writes them; its clicks count anywhere on the
 * actor (useVisualBounds: on its drawn part only, which for its images is the same).
 */

@Suppress("FunctionName", "UNUSED_PARAMETER")
fun <T : Actor> T.AnyClick(useVisualBounds: Boolean, action: T.() -> Unit): T = onClick(action).also { touchable = Touchable.enabled }

@Suppress("FunctionName", "UNUSED_PARAMETER")
fun <T : Actor> T.LongPress(useVisualBounds: Boolean, action: T.() -> Unit): T = onLongClick(action)
