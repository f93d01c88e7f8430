package unnamed

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.garvirel.influence.InfluenceGame

abstract class InfluenceScreenBase : BaseView<InfluenceGame>() {
    val self: InfluenceScreenBase
        get() = this

    val game: InfluenceGame
        get() = view

    /**
     * The view's own area, which its children are laid out in.
     */
    val contentArea: InfluenceScreenBase
        get() = this

    override val screen: BaseInfluenceScreen
        // Throws ClassCastException if the screen is not a BaseInfluenceScreen.
        get() = super.screen as BaseInfluenceScreen
}

/**
 * The region, or the one under its name in the player's language.
 */
fun BaseView<*>.findWithFallback(name: String): TextureRegion =
    skin.findRegionOrNull(name) ?: skin.findRegion(name.fallbackName())!!

/**
 * A view that holds others.
 */
typealias ContainerWidget = InfluenceScreenBase

fun InfluenceScreenBase.setFrameSize(width: Float, height: Float) = setSize(width, height)
