package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.utils.Align
import com.garvirel.influence.backend.response.stats.Header

/**
 * The top of a profile: the player's name and level, their influence with its progress, and the
 * header's stats in a row.
 */
class ProfileHeaderView(header: Header, hasPremium: Boolean) : InfluenceScreenBase() {
    init {
        val width = LayoutHelper.widthOf(screen)
        setSize(width, 300f)
        // The sheet's own background stops below the header, so the header covers the screen under it.
        addActor(ColoredActor(Color.BLACK, 0f, 0f, width, 300f))
        addActor(TextElement().apply {
            text = header.name ?: ""
            font = TextStyle.title()
            color = if (hasPremium) UiColors.premium else AuthorColors.NEUTRAL.main
            alignment = Align.center
            setPosition(width / 2, 250f)
            updateLayout()
        })
        addActor(TextElement().apply {
            text = listOfNotNull(header.level, header.influence?.let { LocalizedText.localize(it) }).joinToString("   ")
            font = TextStyle.regular()
            color = Palette.accentColor
            alignment = Align.center
            setPosition(width / 2, 200f)
            updateLayout()
        })
        // The influence's progress to the next level, percent of the full bar.
        addActor(ColoredActor(Palette.dividerColor, 60f, 170f, width - 120f, 8f))
        addActor(ColoredActor(Palette.accentColor, 60f, 170f, (width - 120f) * header.percent / 100f, 8f))
        header.stats.forEachIndexed { i, stat ->
            addActor(StatCardViews(stat).apply {
                setPosition(width * (i + 0.5f) / header.stats.size.coerceAtLeast(1), 60f)
                titleView.color = Color.WHITE
            })
        }
    }
}
