package unnamed

import com.badlogic.gdx.graphics.Color

/**
 * The colours of the texts on the game's dark panels.
 */
object ColorPalette2 {
    fun titleColor(): Color = Palette.accentColor

    fun textColor(): Color = AuthorColors.NEUTRAL.main

    fun hintTint(): Color = Palette.dividerColor

    val hintColor: Color = Palette.dividerColor

    val clear: Color = AuthorColors.NEUTRAL.main
}
