package unnamed

/**
 * A popup that decides itself how it closes when it is done with.
 */
interface PopupOwner {
    fun dismiss()
}
