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
        fun activeText(): Color = Color.valueOf("c8e6c9ff")
        fun availableBackground(): Color = MAGENTA.main
        fun availableText(): Color = Color.valueOf("f3e5f5ff")
        fun scheduledBackground(): Color = Color.valueOf("78909cff")
        fun scheduledText(): Color = NEUTRAL.main
        fun wonColor(): Color = GREEN.main
        fun lostColor(): Color = RED.main
        fun premiumColor(): Color = UiColors.premium
        fun fallback(): Color = NEUTRAL.main

        /**
         * The texts of the player's own row.
         */
        fun textColors() = TextColorSet(Palette.warningColor)

        /*
         * The other named colours: links and progress, the match menus' buttons, results, stars and
         * cell mods.
         */
        val instance get() = this
        fun instance() = this

        val grayStar: Color = Color.valueOf("b0bec5ff")
        val yellowStar: Color = Color.valueOf("ffd54fff")
        val plus: Color = GREEN.main
        val equal: Color = NEUTRAL.main
        val minus: Color = RED.main

        fun crossColor(): Color = RED.main
        fun approveColor(): Color = GREEN.main
        fun menuColor(): Color = Color.valueOf("78909cff")
        fun concedeColor(): Color = RED.main
        fun replayColor(): Color = Color.valueOf("ffc107ff")
        fun continueColor(): Color = GREEN.main
        fun infoColor(): Color = NEUTRAL.main
        fun winColor(): Color = GREEN.main
        fun loseColor(): Color = RED.main
        fun getPrimary(): Color = menuColor()
        fun getDanger(): Color = concedeColor()
        fun getAccent(): Color = continueColor()

        fun linkColor(): Color = Palette.infoColor

        fun trackColor(): Color = Palette.dividerColor

        fun progressColor(): Color = Palette.accentColor

        // The duels lobby's cards by time left on the turn, and the last games' cells of a duellist.
        fun highlight(): Color = Color.valueOf("fff59dff")
        fun vacantIcons(): Color = Color.valueOf("b0bec5ff")
        fun vacantBackground(): Color = Color.valueOf("546e7aff")
        fun urgentIcons(): Color = Color.valueOf("ffcdd2ff")
        fun urgentBackground(): Color = Color.valueOf("c62828ff")
        fun warningIcons(): Color = Color.valueOf("ffe0b2ff")
        fun warningBackground(): Color = Color.valueOf("ef6c00ff")
        fun normalIcons(): Color = Color.valueOf("c8e6c9ff")
        fun normalBackground(): Color = Color.valueOf("2e7d32ff")

        val winColor: Color = GREEN.main
        val loseColor: Color = RED.main
        val drawColor: Color = NEUTRAL.main

        val noProgressColor: Color = Palette.dividerColor
        val premiumName: Color = UiColors.premium
        val cyan: Color = Color.CYAN
        val success: Color = GREEN.main
    }
}
