package unnamed

/**
 * The game's fonts by the weight of the text.
 */
object Fonts {
    fun boldTextStyle(): BitmapFontDrawer = TextStyle.title()

    fun textStyle(): BitmapFontDrawer = TextStyle.regular()

    fun lightTextStyle(): BitmapFontDrawer = TextStyle.caption()

    fun largeFont(): BitmapFontDrawer = boldTextStyle()

    fun regularFont(): BitmapFontDrawer = textStyle()

    fun smallFont(): BitmapFontDrawer = lightTextStyle()
    fun standardFont(): BitmapFontDrawer = TextStyle.regular()

    fun boldFont(): BitmapFontDrawer = TextStyle.boldFont()

    fun italicFont(): BitmapFontDrawer = TextStyle.caption()

    fun cardFont(): BitmapFontDrawer = TextStyle.boldFont()
}
