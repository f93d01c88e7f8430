package unnamed

/**
 * The fonts of TextStyle under the names the screens ask for them by.
 */
object FontFactory {
    fun create(style: unnamed.TextStyle): BitmapFontDrawer = style.regular()

    fun createScaled(style: unnamed.TextStyle): BitmapFontDrawer = style.regular()

    fun font(style: unnamed.TextStyle): BitmapFontDrawer = style.regular()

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
}

object Fonts {
    fun textStyle(): BitmapFontDrawer = TextStyle.regular()

    fun boldTextStyle(): BitmapFontDrawer = TextStyle.boldFont()

    fun standardFont(): BitmapFontDrawer = TextStyle.regular()

    fun boldFont(): BitmapFontDrawer = TextStyle.boldFont()

    fun italicFont(): BitmapFontDrawer = TextStyle.caption()

    fun cardFont(): BitmapFontDrawer = TextStyle.boldFont()
}

fun fontOf(style: TextStyle): BitmapFontDrawer = style.regular()

fun fontFor(style: TextStyle): BitmapFontDrawer = style.regular()
