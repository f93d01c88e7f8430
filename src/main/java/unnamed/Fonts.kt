/*
 * Maps weight names to TextStyle's fonts. The large, regular and small names delegate to the bold,
 * plain and light ones, which give TextStyle's title, regular and caption fonts.
 */
package unnamed

import com.badlogic.gdx.graphics.g2d.BitmapFont

/**
 * The game's fonts by the weight of the text.
 */
object Fonts {
    fun boldTextStyle(): BitmapFont = TextStyle.title()

    fun textStyle(): BitmapFont = TextStyle.regular()

    fun lightTextStyle(): BitmapFont = TextStyle.caption()

    fun largeFont(): BitmapFont = boldTextStyle()

    fun regularFont(): BitmapFont = textStyle()

    fun smallFont(): BitmapFont = lightTextStyle()
    fun standardFont(): BitmapFont = TextStyle.regular()

    fun boldFont(): BitmapFont = TextStyle.boldFont()

    /**
     * Gives the caption font, the same as lightTextStyle.
     */
    fun italicFont(): BitmapFont = TextStyle.caption()

    fun cardFont(): BitmapFont = TextStyle.boldFont()
}
