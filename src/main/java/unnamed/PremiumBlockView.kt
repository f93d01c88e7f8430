/*
 * Sizes the block to the screen's width and 110 units high. It stacks two centred texts in the
 * premium colour: the localized title at y 70 over the plain day count at y 25.
 */
package unnamed

import com.badlogic.gdx.utils.Align
import com.garvirel.influence.backend.response.stats.PremiumBlock

/**
 * A profile's premium block: its title and the days of premium left.
 */
class PremiumBlockView(block: PremiumBlock) : InfluenceScreenBase() {
    init {
        val width = LayoutHelper.widthOf(screen)
        setSize(width, 110f)
        addActor(TextElement().apply {
            text = LocalizedText.localize(block.title)
            font = TextStyle.title()
            color = UiColors.premium
            alignment = Align.center
            // Each text is placed at x = width / 2 with centre alignment, so a width of 720
            // centres it at 360.
            setPosition(width / 2, 70f)
            updateLayout()
        })
        addActor(TextElement().apply {
            text = block.days.toString()
            font = TextStyle.regular()
            color = UiColors.premium
            alignment = Align.center
            setPosition(width / 2, 25f)
            updateLayout()
        })
    }
}
