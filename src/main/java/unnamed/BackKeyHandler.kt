package unnamed

class BackKeyHandler(
    private val onGoBack: () -> Unit
) : InputAdapter() {

    override fun onKeyDown(event: InputEvent, keycode: Int): Boolean {
        // An event another handler already consumed is passed on without navigating.
        if (event.isHandled) return false

        when (keycode) {
            // Key codes that navigate back
            4, 131 -> {
                onGoBack()

                return true
            }
        }

        return false
    }
}
