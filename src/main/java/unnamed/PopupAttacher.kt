package unnamed

/**
 * Gives a popup built from the server's model its frame on the screen that shows it: the blackout
 * that closes it and the bordered background, which the content is laid into once it is built.
 */
object PopupAttacher {
    @Suppress("UNUSED_PARAMETER")
    fun attach(popup: PopupFrame, screen: BaseInfluenceScreen) {
        with(popup) {
            popup.background()
        }
    }
}
