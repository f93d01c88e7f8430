package unnamed

/**
 * The game's fonts by the weight of the text.
 */
object Fonts {
    fun boldTextStyle(): BitmapFontDrawer = TextStyle.title()

    fun textStyle(): BitmapFontDrawer = TextStyle.regular()

    fun lightTextStyle(): BitmapFontDrawer = TextStyle.caption()
}
