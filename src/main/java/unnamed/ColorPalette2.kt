package unnamed

import com.badlogic.gdx.graphics.Color

/**
 * The colours of the texts on the game's dark panels.
 */
object ColorPalette2 {
    fun titleColor(): Color = Palette.accentColor

    fun textColor(): Color = AuthorColors.NEUTRAL.main

    fun textColors() = TextColorSet(textColor())

    val background: Color = Palette.dividerColor

    fun secondaryText(): Color = Palette.dividerColor

    fun hintTint(): Color = Palette.dividerColor

    val hintColor: Color = Palette.dividerColor

    val clear: Color = AuthorColors.NEUTRAL.main
}
