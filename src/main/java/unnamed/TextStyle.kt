package unnamed

import com.badlogic.gdx.graphics.g2d.BitmapFont

/**
 * The game's fonts, as loaded by TextureManager.
 */
object TextStyle {
    fun title(): BitmapFont = font("title_30")

    fun regular(): BitmapFont = font("label_20")

    fun caption(): BitmapFont = font("hint_16")

    /**
     * The game's one text style, under the name most callers give it.
     */
    val DEFAULT: TextStyle get() = this
    val instance: TextStyle get() = this

    fun regularFont(): BitmapFont = regular()

    fun boldFont(): BitmapFont = font("bigLabel_25")

    fun smallFont(): BitmapFont = font("smallLabel_13")

    fun font(): BitmapFont = regular()

    /**
     * Texts colour their parts with [#rrggbbaa] markup.
     */
    private fun font(name: String): BitmapFont =
        GameHolder.game.resources.findConfig(name)!!.also { it.data.markupEnabled = true }
}

/*
 * The fonts that the server's label sizes name (LabelModel.font).
 */
fun title(style: TextStyle): BitmapFont = style.title()

fun label(style: TextStyle): BitmapFont = style.regular()

fun big(style: TextStyle): BitmapFont = style.boldFont()

fun medium(style: TextStyle): BitmapFont = style.regular()

fun small(style: TextStyle): BitmapFont = style.smallFont()
