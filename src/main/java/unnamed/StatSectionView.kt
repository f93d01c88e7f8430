package unnamed

import com.garvirel.influence.backend.response.stats.Section

/**
 * One section of a profile: the duels block (DuelsScreen: the title and the last five duels) and
 * the section's stats, three to a row.
 */
class StatSectionView(section: Section, hasPremium: Boolean) : InfluenceScreenBase() {
    init {
        val width = LayoutHelper.widthOf(screen)
        val stats = section.stats.orEmpty()
        val statRows = (stats.size + 2) / 3
        val duels = section.duels
        val duelsHeight = if (duels != null) 135f else 0f
        setSize(width, duelsHeight + statRows * 120f + 20f)
        // The duels block: its title and the last five duels, each with its replay link.
        if (duels != null) {
            addActor(DuelsScreen(duels).apply { y = this@StatSectionView.height - duelsHeight })
        }
        stats.forEachIndexed { i, stat ->
            val row = i / 3
            addActor(StatCardViews(stat).apply {
                setPosition(width * ((i % 3) + 0.5f) / 3, this@StatSectionView.height - duelsHeight - 70f - row * 120f)
            })
        }
    }
}
