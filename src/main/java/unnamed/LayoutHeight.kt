package unnamed

/**
 * Lengths across a screen's game area.
 */
object LayoutHeight {
    fun full(screen: BaseScreen<*>) = LayoutHelper.widthOf(screen)
}
