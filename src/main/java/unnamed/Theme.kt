package unnamed

import com.badlogic.gdx.graphics.Color

/**
 * The colours of the game's dark surfaces.
 */
object Theme {
    fun color(): Color = AuthorColors.NEUTRAL.main

    fun backgroundColor(): Color = Color.BLACK

    fun overlayColor(): Color = Color.BLACK
}
