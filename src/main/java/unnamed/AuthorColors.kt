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

    /**
     * A tournament by its status (card, type icon and title; the time label in the text colour),
     * and a tournament match won or lost.
     */
    companion object {
        fun completedBackground(): Color = NEUTRAL.main
        fun completedText(): Color = Color.valueOf("78909cff")
        fun activeBackground(): Color = GREEN.main
        fun activeText(): Color = GREEN.main
        fun availableBackground(): Color = MAGENTA.main
        fun availableText(): Color = MAGENTA.main
        fun scheduledBackground(): Color = Color.valueOf("78909cff")
        fun scheduledText(): Color = NEUTRAL.main
        fun wonColor(): Color = GREEN.main
        fun lostColor(): Color = RED.main
        fun premiumColor(): Color = UiColors.premium

        /**
         * The texts of the player's own row.
         */
        fun textColors() = TextColors(Palette.warningColor)

        fun linkColor(): Color = Palette.infoColor

        fun trackColor(): Color = Palette.dividerColor

        fun progressColor(): Color = Palette.accentColor
    }
}
