package unnamed

/**
 * The game's fonts as the views ask for them.
 */
object FontFactory {
    /**
     * The style's plain font.
     */
    fun font(style: TextStyle): BitmapFontDrawer = style.regular()

    /*
     * The duels widgets' fonts: the lobby's cards and the duellists' panels.
     */
    fun infoFont(style: TextStyle): BitmapFontDrawer = style.caption()

    fun nameFont(style: TextStyle = TextStyle): BitmapFontDrawer = style.regular()

    fun detailsFont(style: TextStyle): BitmapFontDrawer = style.caption()

    fun labelFont(): BitmapFontDrawer = TextStyle.caption()

    fun valueFont(): BitmapFontDrawer = TextStyle.regular()
}

fun labelFontOf(style: TextStyle): BitmapFontDrawer = style.regular()
