/*
 * Submits hints of the default type to a HintQueue built on the given drawer.
 */
package unnamed

class HintController(hintsDrawer: ExpandableMenu) {
    private val queue: HintQueue = HintQueue(hintsDrawer)

    fun addDefaultHint() {
        queue.submitHint(Hint(HintTypes.defaultType()))
    }
}
