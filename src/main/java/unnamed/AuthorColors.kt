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
     * The other named colours: links and progress, the match menus' buttons, results, stars and
     * cell mods.
     */
    companion object {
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
