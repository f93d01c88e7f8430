package unnamed

/**
 * The game's fonts, as loaded by TextureManager.
 */
object TextStyle {
    fun title(): BitmapFontDrawer = font("title_30")

    fun regular(): BitmapFontDrawer = font("label_20")

    fun caption(): BitmapFontDrawer = font("hint_16")

    /**
     * The game's one text style, under the name most callers give it.
     */
    val DEFAULT: TextStyle get() = this
    val instance: TextStyle get() = this

    fun regularFont(): BitmapFontDrawer = regular()

    fun boldFont(): BitmapFontDrawer = font("bigLabel_25")

    fun smallFont(): BitmapFontDrawer = font("smallLabel_13")

    fun font(): BitmapFontDrawer = regular()

    /**
     * Texts colour their parts with [#rrggbbaa] markup.
     */
    private fun font(name: String): BitmapFontDrawer =
        GameHolder.game.resources.findConfig(name)!!.also { it.data.markupEnabled = true }
}

/*
 * The fonts that the server's label sizes name (LabelModel.font).
 */
fun title(style: TextStyle): BitmapFontDrawer = style.title()

fun label(style: TextStyle): BitmapFontDrawer = style.regular()

fun big(style: TextStyle): BitmapFontDrawer = style.boldFont()

fun medium(style: TextStyle): BitmapFontDrawer = style.regular()

fun small(style: TextStyle): BitmapFontDrawer = style.smallFont()
