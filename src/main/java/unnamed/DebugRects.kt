package unnamed

/**
 * The debug menu's switch for scene2d's debug outlines around every actor of the screen.
 */
object DebugRects {
    var enabled = false
}
