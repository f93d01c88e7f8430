package unnamed

import com.badlogic.gdx.graphics.Color

/**
 * The colours the game paints its texts and buttons with.
 */
enum class AuthorColors(val main: Color) {
    NEUTRAL(Color.valueOf("eceff1ff")),
    MAGENTA(Color.valueOf("e040fbff")),
    RED(Color.valueOf("e53935ff")),
    GREEN(Color.valueOf("43a047ff"));

    val rgbaMain: Int
        get() = Color.rgba8888(main)

    companion object {
        fun linkColor(): Color = Palette.infoColor

        fun trackColor(): Color = Palette.dividerColor

        fun progressColor(): Color = Palette.accentColor
    }
}
