package unnamed

import com.badlogic.gdx.scenes.scene2d.Actor

/**
 * Placements of actors on a screen, as the card browser writes them.
 */
object LayoutUtils {
    /**
     * The actor covers the whole game area of the screen.
     */
    fun fillScreen(actor: Actor, screen: BaseScreen<*>) {
        actor.setBounds(0f, 0f, LayoutHelper.widthOf(screen), LayoutHelper.heightOf(screen))
    }

    fun setAlpha(actor: Actor, alpha: Float) {
        actor.color.a = alpha
    }

    fun setBounds(actor: Actor, x: Float, y: Float, width: Float, height: Float) = actor.setBounds(x, y, width, height)

    fun setPosition(actor: Actor, x: Float, y: Float) = actor.setPosition(x, y)

    /**
     * Where something of the given size sits centred in the area, in the area's own terms.
     */
    fun centerX(area: Actor, width: Float) = (area.width - width) / 2

    fun centerY(area: Actor, height: Float) = (area.height - height) / 2

    /*
     * Heights and edges inside the area, as the duels lobby's cards place their parts.
     */
    fun bottomOffset(area: Actor, height: Float) = (area.height - height) / 2 - area.height / 4

    fun topOffset(area: Actor) = area.height / 2

    fun rightOf(area: Actor, width: Float) = area.width - width

    fun heightOf(area: Actor, height: Float) = area.height - height

    /**
     * The click replaces any earlier one set here.
     */
    @Suppress("UNUSED_PARAMETER")
    fun onClick(actor: Actor, useVisualBounds: Boolean, action: () -> Unit) {
        actor.listeners.filterIsInstance<ClickAction>().forEach { actor.removeListener(it) }
        actor.addListener(ClickAction(action))
        actor.touchable = com.badlogic.gdx.scenes.scene2d.Touchable.enabled
    }

    private class ClickAction(private val action: () -> Unit) : com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
        override fun clicked(event: com.badlogic.gdx.scenes.scene2d.InputEvent, x: Float, y: Float) = action()
    }
}
