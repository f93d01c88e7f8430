package unnamed

/**
 * A popup that handles the back key itself instead of being closed by it.
 */
interface OnBackListener {
    fun onBack()
}
