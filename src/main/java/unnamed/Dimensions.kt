package unnamed

/**
 * Size of the portrait world the screens are laid out in.
 */
object Dimensions {
    const val width = 720f
    const val height = 1280f
}
