package unnamed

/**
 * Runs [block] on a mutable copy of the stored preferences and stores that copy.
 */
suspend fun DataStore<Preferences>.edit(block: suspend (MutablePreferences) -> Unit): Preferences {
    return updateData {
        // Changes go to a copy, and updateData stores only the returned value, so a throwing block
        // leaves the data unchanged.
        val mutableState = it.toMutablePreferences()
        block(mutableState)
        mutableState
    }
}
