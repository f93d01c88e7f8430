/*
 * Shows a single row with a star icon, the current star count, a " / " separator and the maximum
 * count, and keeps it in step with StarsKeeper. The constructor builds and lays out the row once
 * and sizes the panel to it. It then fills in the numbers and subscribes, so each StarsKeeper
 * notification rewrites both counts, recolors the current count and lays the row out again.
 */
package unnamed

import com.badlogic.gdx.graphics.Color

import com.garvirel.influence.model.StarsKeeper

class StarsPanel : InfluenceScreenBase() {

    private lateinit var starsLabel: TextElement
    private lateinit var maxStarsLabel: TextElement
    private lateinit var content: FlexRow

    init {
        val s = FlexRow(FlexMode.WRAP)
        s.height = 50f
        val i = RegionImage()
        // The icon is looked up under its plain name first, then under fallbackName(); the !!
        // below throws if neither lookup finds a region.
        val starRegion = skin.findRegionOrNull("profile/bigStar")
            ?: skin.findRegionOrNull("profile/bigStar".fallbackName())
        i.region = starRegion!!
        // The icon's y is the row's centering offset for its height, plus one unit.
        i.y = s.centerYFor(i.height) + 1f
        s.addActor(i)
        s.addActor(SizedBox(10f))
        val stars = TextElement()
        stars.text = "0"
        stars.fontSource = Fonts.boldTextStyle()
        stars.y = 25f
        stars.update()
        stars.update()
        s.addActor(stars)
        starsLabel = stars
        val separator = TextElement()
        separator.text = " / "
        separator.fontSource = Fonts.lightTextStyle()
        separator.y = 26f
        separator.update()
        separator.update()
        s.addActor(separator)
        val maxStars = TextElement()
        maxStars.text = "0"
        maxStars.fontSource = Fonts.textStyle()
        maxStars.y = 24f
        maxStars.update()
        maxStars.update()
        s.addActor(maxStars)
        maxStarsLabel = maxStars

        s.layout()
        addActor(s)
        content = s
        // The width is read after layout() so that it covers the measured children.
        setFrameSize(s.width, content.height)
        // The labels are filled once before subscribing, so they show current values even if no
        // notification ever arrives.
        refreshStars()

        StarsKeeper.subscribe {
            refreshStars()
        }
    }

    private fun refreshStars() {
        starsLabel.text = StarsKeeper.stars.toString()
        // The count turns red once it reaches the maximum: 5 of 5 is red and 4 of 5 is white.
        starsLabel.color = if (StarsKeeper.stars >= StarsKeeper.maxStars) {
            Color.RED
        } else {
            Color.WHITE
        }
        starsLabel.update()

        maxStarsLabel.text = StarsKeeper.maxStars.toString()
        maxStarsLabel.update()
        // New digit counts can change label widths, so the row is laid out again to move the
        // separator and the maximum label.
        content.layout()
    }

    companion object
}
