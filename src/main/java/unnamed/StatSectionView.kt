package unnamed

import com.badlogic.gdx.utils.Align
import com.garvirel.influence.backend.response.stats.Section

/**
 * One section of a profile: the duels block (title, rank and the row of the last duels, won and
 * lost) and the section's stats, three to a row.
 */
class StatSectionView(section: Section, hasPremium: Boolean) : InfluenceScreenBase() {
    init {
        val width = LayoutHelper.heightOf(screen)
        val stats = section.stats.orEmpty()
        val statRows = (stats.size + 2) / 3
        val duels = section.duels
        val duelsHeight = if (duels != null) 130f else 0f
        setSize(width, duelsHeight + statRows * 120f + 20f)
        if (duels != null) {
            val top = height - 10f
            addActor(TextElement().apply {
                text = listOfNotNull(duels.title?.let { LocalizedText.localize(it) }, duels.rank).joinToString("  ")
                font = TextStyle.title()
                color = if (hasPremium) UiColors.premium else AuthorColors.NEUTRAL.main
                alignment = Align.center
                setPosition(width / 2, top - 40f)
                updateLayout()
            })
            // The last duels, oldest first: a green mark for a win, a red one for a loss.
            val results = duels.results.orEmpty()
            results.forEachIndexed { i, result ->
                val x = width / 2 + (i - (results.size - 1) / 2f) * 50f
                addActor(ColoredActor(if (result.win) AuthorColors.GREEN.main else AuthorColors.RED.main, x - 20f, top - 110f, 40f, 40f))
                result.label?.let { label ->
                    addActor(TextElement().apply {
                        text = LocalizedText.localize(label)
                        font = TextStyle.caption()
                        alignment = Align.center
                        setPosition(x, top - 125f)
                        updateLayout()
                    })
                }
            }
        }
        stats.forEachIndexed { i, stat ->
            val row = i / 3
            addActor(StatCardViews(stat).apply {
                setPosition(width * ((i % 3) + 0.5f) / 3, height - duelsHeight - 70f - row * 120f)
            })
        }
    }
}
