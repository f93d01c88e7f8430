package unnamed

/**
 * The game's fonts as the views ask for them.
 */
object FontFactory {
    /**
     * The style's plain font.
     */
    fun font(style: TextStyle): BitmapFontDrawer = style.regular()
}

fun labelFontOf(style: TextStyle): BitmapFontDrawer = style.regular()
