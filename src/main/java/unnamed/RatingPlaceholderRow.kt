/*
 * Builds a fixed-height row that holds a background image and a delimiter line. Both sit at the
 * row's origin inside one group.
 */
package unnamed

import unnamed.addChild as add

class RatingPlaceholderRow(placeholderWidth: Float) : InfluenceScreenBase() {

    init {
        setWidth(placeholderWidth)
        setHeight(63f)

        val group = TransitionGroup()

        RegionImage().apply {
            val atlas = this@RatingPlaceholderRow.skin
            // Retries with the converted key when the plain name is not found
            setRegion((atlas.findRegionOrNull("ratingScreen/rowPlaceholder")
                ?: atlas.findRegionOrNull(fallbackRegionName("ratingScreen/rowPlaceholder")))!!)
            x = 0f
            y = 0f
        }.also(group::add) // Background

        // Added after the background, so the line is drawn over it.
        RegionImage().apply {
            val atlas = this@RatingPlaceholderRow.skin
            // Throws if neither region name is found in the skin atlas.
            setRegion((atlas.findRegionOrNull("ratingScreen/delimiterLine")
                ?: atlas.findRegionOrNull(fallbackRegionName("ratingScreen/delimiterLine")))!!)
            x = 0f
            y = 0f
        }.also(group::add)

        // Only the group is a direct child of the row.
        add(group)
    }
}
