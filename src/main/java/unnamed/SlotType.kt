package unnamed

/**
 * The six places of the quest panel, in the order of the quests.
 */
enum class SlotType { I, II, III, IV, V, VI }
