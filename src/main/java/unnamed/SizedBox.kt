/*
 * A square actor, because setSize gives width and height the same value.
 */
package unnamed

import com.badlogic.gdx.scenes.scene2d.Actor

class SizedBox(width: Float) : Actor() {
    init {
        setSize(width)
    }

    fun setSize(size: Float) {
        setWidth(size)
        setHeight(size)
    }
}
