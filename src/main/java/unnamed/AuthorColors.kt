package unnamed

import com.badlogic.gdx.graphics.Color

/**
 * The colours the game paints its texts and buttons with.
 */
enum class AuthorColors(val main: Color) {
    NEUTRAL(Color.valueOf("eceff1ff")),
    MAGENTA(Color.valueOf("e040fbff"));

    val rgbaMain: Int
        get() = Color.rgba8888(main)
}
