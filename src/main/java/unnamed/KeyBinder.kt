package unnamed

import com.badlogic.gdx.InputMultiplexer
import com.badlogic.gdx.InputProcessor

/**
 * Keys bound to actions; every other input goes on to [processors].
 */
class KeyBinder(vararg processors: InputProcessor) : InputMultiplexer(*processors) {
    private val actions = mutableMapOf<Int, () -> Unit>()

    fun bind(keycode: Int, action: () -> Unit): KeyBinder {
        actions[keycode] = action
        return this
    }

    override fun keyDown(keycode: Int): Boolean {
        val action = actions[keycode] ?: return super.keyDown(keycode)
        action()
        return true
    }
}
