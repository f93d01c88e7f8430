package unnamed

import com.badlogic.gdx.graphics.Color

/**
 * The colours of the game's dark surfaces.
 */
object Theme {
    fun color(): Color = AuthorColors.NEUTRAL.main

    fun backgroundColor(): Color = Color.BLACK

    fun overlayColor(): Color = Color.BLACK

    fun colors(): Theme = this

    fun background(): Color = Color.BLACK

    fun separator(): Color = Palette.dividerColor
    val panelColor: Color = Color.valueOf("263238ff")

    val background: Color = Color.BLACK

    /**
     * The theme in use: there is one.
     */
    fun current() = this

    object palette {
        val shade: Color = Color.valueOf("37474fff")

        /*
         * The maze carver's (MazeBuilder) walls and tiles.
         */
        val wall: Color = AuthorColors.NEUTRAL.main
        val start: Color = AuthorColors.GREEN.main
        val current: Color = AuthorColors.MAGENTA.main
        val dead: Color = AuthorColors.RED.main
        val stack: Color = Color.valueOf("ffc107ff")
        val visited: Color = Color.valueOf("78909cff")
    }
}
