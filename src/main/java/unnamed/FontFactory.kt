package unnamed

/**
 * The game's fonts as the views ask for them.
 */
object FontFactory {
    /**
     * The style's plain font.
     */
    fun font(style: unnamed.TextStyle): BitmapFontDrawer = style.regular()

    fun fontFor(style: unnamed.TextStyle): BitmapFontDrawer = style.regular()

    fun create(style: unnamed.TextStyle): BitmapFontDrawer = style.regular()

    fun createScaled(style: unnamed.TextStyle): BitmapFontDrawer = style.regular()

    fun labelFont(style: unnamed.TextStyle): BitmapFontDrawer = style.regular()

    fun titleFont(style: unnamed.TextStyle): BitmapFontDrawer = style.title()

    /**
     * Sizes of a text.
     */
    enum class TextStyle { SMALL, REGULAR }

    fun regular(size: TextStyle): BitmapFontDrawer =
        if (size == TextStyle.SMALL) unnamed.TextStyle.smallFont() else unnamed.TextStyle.regular()

    fun bold(size: TextStyle): BitmapFontDrawer =
        if (size == TextStyle.SMALL) unnamed.TextStyle.regular() else unnamed.TextStyle.boldFont()

    /*
     * The duels widgets' fonts: the lobby's cards and the duellists' panels.
     */
    fun infoFont(style: unnamed.TextStyle): BitmapFontDrawer = style.caption()

    fun nameFont(style: unnamed.TextStyle = unnamed.TextStyle): BitmapFontDrawer = style.regular()

    fun detailsFont(style: unnamed.TextStyle): BitmapFontDrawer = style.caption()

    fun labelFont(): BitmapFontDrawer = unnamed.TextStyle.caption()

    fun valueFont(): BitmapFontDrawer = unnamed.TextStyle.regular()

    val smallTitle: BitmapFontDrawer
        get() = unnamed.TextStyle.boldFont()

    /**
     * The font for texts on the background; the game has one weight of it.
     */
    fun outlineFontFor(style: unnamed.TextStyle): BitmapFontDrawer = style.caption()
}

fun labelFontOf(style: TextStyle): BitmapFontDrawer = style.regular()

fun fontOf(style: TextStyle): BitmapFontDrawer = style.regular()

fun fontFor(style: TextStyle): BitmapFontDrawer = style.regular()
