package unnamed

import com.badlogic.gdx.graphics.Color

/**
 * Colours of the start screen's round icons and of a premium player's name.
 */
object UiColors {
    val bonus: Color = Color.valueOf("43a047ff")
    val settings: Color = Color.valueOf("78909cff")
    val premium: Color = Color.valueOf("ffc107ff")

    fun titleColor(): Color = Palette.accentColor

    fun bodyColor(): Color = AuthorColors.NEUTRAL.main
}
