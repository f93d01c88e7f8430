/*
 * Turns eleven hex strings into libGDX Colors once, at construction, through ColorUtils.fromHex,
 * and exposes them as separate fields plus one ordered list; the companion holds shared label,
 * value and default colours.
 */
package unnamed

import com.badlogic.gdx.graphics.Color

open class ColorPalette(
    hexMain: String,
    hex50: String,
    hex100: String,
    hex200: String,
    hex300: String,
    hex400: String,
    hex500: String,
    hex600: String,
    hex700: String,
    hex800: String,
    hex900: String,
) {
    val main = ColorUtils.fromHex(hexMain)
    val shade50 = ColorUtils.fromHex(hex50)
    val shade100 = ColorUtils.fromHex(hex100)
    val shade200 = ColorUtils.fromHex(hex200)
    val shade300 = ColorUtils.fromHex(hex300)
    val shade400 = ColorUtils.fromHex(hex400)
    val shade500 = ColorUtils.fromHex(hex500)
    val shade600 = ColorUtils.fromHex(hex600)
    val shade700 = ColorUtils.fromHex(hex700)
    val shade800 = ColorUtils.fromHex(hex800)
    val shade900 = ColorUtils.fromHex(hex900)
    /**
     * Order is main first, then shades 50 to 900, so index 0 is main and index 3 is shade200;
     * subclasses may override the list.
     */
    open val shades = listOf(main, shade50, shade100, shade200, shade300, shade400, shade500, shade600, shade700, shade800, shade900)

    /**
     * The colours of a label and of the value under it, as the duellists' panels show them.
     */
    companion object {
        val labelColor: Color = Palette.dividerColor
        val valueColor: Color = AuthorColors.NEUTRAL.main
        val default: Color = AuthorColors.NEUTRAL.main
    }
}
