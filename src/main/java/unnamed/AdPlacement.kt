package unnamed

/**
 * The rewarded-video placements the server's popups may name.
 */
enum class AdPlacement {
    REWARDED_QUESTS
}
