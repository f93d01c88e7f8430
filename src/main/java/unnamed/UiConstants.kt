/*
 * Mutable shared UI values: a default length and three ratios.
 */
package unnamed

object UiConstants {
    var defaultLength = 20f

    var ratioSmall = 0.4f
    var ratioMedium = 0.5f
    var ratioLarge = 0.35f
}
