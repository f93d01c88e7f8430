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

    fun fontFor(style: TextStyle): BitmapFontDrawer = style.regular()

    val smallTitle: BitmapFontDrawer
        get() = GameHolder.game.resources.findConfig("bigLabel_25")!!

    /**
     * The font for texts on the background; the game has one weight of it.
     */
    fun outlineFontFor(style: TextStyle): BitmapFontDrawer = style.caption()
}

fun labelFontOf(style: TextStyle): BitmapFontDrawer = style.regular()
