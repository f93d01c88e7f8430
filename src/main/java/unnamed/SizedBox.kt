package unnamed

import com.badlogic.gdx.scenes.scene2d.Actor as LayoutActor

class SizedBox(width: Float) : LayoutActor() {
    init {
        setSize(width)
    }

    /**
     * Width and height always get the same value, keeping the box square.
     */
    fun setSize(size: Float) {
        setWidth(size)
        setHeight(size)
    }
}
