package unnamed

import com.badlogic.gdx.graphics.g2d.BitmapFont

/**
 * The game's fonts as the views ask for them.
 */
object FontFactory {
    /**
     * The style's plain font.
     */
    fun font(style: unnamed.TextStyle): BitmapFont = style.regular()

    fun fontFor(style: unnamed.TextStyle): BitmapFont = style.regular()

    fun create(style: unnamed.TextStyle): BitmapFont = style.regular()

    fun createScaled(style: unnamed.TextStyle): BitmapFont = style.regular()

    fun labelFont(style: unnamed.TextStyle): BitmapFont = style.regular()

    fun titleFont(style: unnamed.TextStyle): BitmapFont = style.title()

    /**
     * Sizes of a text.
     */
    enum class TextStyle { SMALL, REGULAR }

    fun regular(size: TextStyle): BitmapFont =
        if (size == TextStyle.SMALL) unnamed.TextStyle.smallFont() else unnamed.TextStyle.regular()

    fun bold(size: TextStyle): BitmapFont =
        if (size == TextStyle.SMALL) unnamed.TextStyle.regular() else unnamed.TextStyle.boldFont()

    /*
     * The duels widgets' fonts: the lobby's cards and the duellists' panels.
     */
    fun infoFont(style: unnamed.TextStyle): BitmapFont = style.caption()

    fun nameFont(style: unnamed.TextStyle = unnamed.TextStyle): BitmapFont = style.regular()

    fun detailsFont(style: unnamed.TextStyle): BitmapFont = style.caption()

    fun labelFont(): BitmapFont = unnamed.TextStyle.caption()

    fun valueFont(): BitmapFont = unnamed.TextStyle.regular()

    val smallTitle: BitmapFont
        get() = unnamed.TextStyle.boldFont()

    /**
     * The font for texts on the background; the game has one weight of it.
     */
    fun outlineFontFor(style: unnamed.TextStyle): BitmapFont = style.caption()
}

fun labelFontOf(style: TextStyle): BitmapFont = style.regular()

fun fontOf(style: TextStyle): BitmapFont = style.regular()

fun fontFor(style: TextStyle): BitmapFont = style.regular()
