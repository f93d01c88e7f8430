package unnamed

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup

/**
 * A group that wraps its children in the same padding on every side: pack sizes it to its
 * largest child plus the padding.
 */
open class Box : WidgetGroup() {
    private var padding = 0f

    fun pad(value: Float) {
        padding = value
        invalidateHierarchy()
    }

    fun rightPadding() = padding

    override fun getPrefWidth() = (children.maxOfOrNull { it.width } ?: 0f) + 2 * padding

    override fun getPrefHeight() = (children.maxOfOrNull { it.height } ?: 0f) + 2 * padding

    override fun layout() {
        children.forEach { it.setPosition(padding, padding) }
    }
}

/**
 * Adds a box set up by [init].
 */
fun TransitionGroup.box(init: Box.() -> Unit): Box = Box().also {
    it.init()
    addActor(it)
}
