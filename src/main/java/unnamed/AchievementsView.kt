/*
 * Lays out a view whose height grows by 90 for each achievement, plus 60 for the title, in the
 * premium colour when hasPremium is set. For two items the height is 240, and the rows sit at y
 * 100 and 10, with their text 30 higher. An image is added only if the cache already holds its
 * texture; nothing is fetched here.
 */
package unnamed

import com.badlogic.gdx.utils.Align
import com.garvirel.influence.backend.response.stats.AchievementsBlock

/**
 * A block of achievements: its title and one line for each achievement, its image (once the image
 * cache holds it) beside its title.
 */
class AchievementsView(block: AchievementsBlock, hasPremium: Boolean) : InfluenceScreenBase() {
    init {
        val width = LayoutHelper.widthOf(screen)
        setSize(width, 60f + block.items.size * 90f)
        addActor(TextElement().apply {
            text = LocalizedText.localize(block.title)
            font = TextStyle.title()
            color = if (hasPremium) UiColors.premium else AuthorColors.NEUTRAL.main
            alignment = Align.center
            setPosition(width / 2, height - 40f)
            updateLayout()
        })
        block.items.forEachIndexed { i, achievement ->
            val y = height - 140f - i * 90f
            loadCachedTexture(achievement.image)?.let { addActor(RegionImage(it, 60f, y, 80f, 80f)) }
            addActor(TextElement().apply {
                // A missing title or description is left out; each part present is localized, and
                // the parts are joined with " - ".
                text = listOfNotNull(achievement.title, achievement.description).joinToString(" - ") { LocalizedText.localize(it) }
                font = TextStyle.regular()
                alignment = Align.left
                setPosition(160f, y + 30f)
                updateLayout()
            })
        }
    }
}
