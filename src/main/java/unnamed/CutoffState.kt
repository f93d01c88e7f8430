package unnamed

/**
 * Which of a player's tournament matches count in the standings: all of them, the first count,
 * or only the one at index.
 */
sealed class CutoffState {
    object CutoffAll : CutoffState()

    data class CutoffCount(val count: Int) : CutoffState()

    data class CutoffIndex(val index: Int) : CutoffState()
}
