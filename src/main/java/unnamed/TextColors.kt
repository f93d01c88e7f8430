package unnamed

import com.badlogic.gdx.graphics.Color

/**
 * Colours of texts on the screens' backgrounds.
 */
object TextColors {
    val accent: Color = Palette.accentColor
}

/**
 * Colours of the message popups: a success shows green.
 */
object PopupColors {
    val success: Color = AuthorColors.GREEN.main
}
