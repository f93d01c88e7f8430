/*
 * Stacks one row per collection from the top down.
 */
package unnamed

import com.garvirel.influence.model.Colls

/**
 * The profile's card collections, one row (CollectionScreen) each.
 */
class CollectionsView(hasPremium: Boolean) : InfluenceScreenBase() {
    init {
        val rows = (0 until Colls.all().size).map { CollectionScreen(it, hasPremium) }
        setSize(LayoutHelper.widthOf(screen), rows.sumOf { it.height.toDouble() }.toFloat())
        // y grows upward, so each row sits at the running top minus its height, with the first row
        // at the top edge.
        var top = height
        rows.forEach {
            top -= it.height
            it.y = top
            addActor(it)
        }
    }
}
