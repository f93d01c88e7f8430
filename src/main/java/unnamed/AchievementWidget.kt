/*
 * Builds a 120 by 150 card, with the image in a 100 by 100 box at (10, 40) and the title centred
 * at x 60, y 20 below it. The image starts with the loading region and is given the fetched
 * region, scaled to fit, once GameHolder.loadImage delivers it. A failed fetch is logged.
 */
package unnamed

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.utils.Scaling
import com.garvirel.influence.backend.response.stats.Achievement

/**
 * An achievement: its image (the loading image until it is fetched) over its title.
 */
class AchievementWidget(achievement: Achievement) : InfluenceScreenBase() {
    init {
        setSize(120f, 150f)
        val image = RegionImage()
        image.region = GameHolder.loadImage(image, game, achievement.image,
            AtlasUtils.findRegion<TextureRegion>(skin, "profile/bigCardLoading"),
            { image.applyRegion(it, Scaling.fit, true) }, { logError("Can't load the achievement image", it) })
        image.setBounds(10f, 40f, 100f, 100f)
        addActor(image)
        addActor(TextElement().apply {
            // A missing title shows as empty text.
            text = achievement.title?.let { LocalizedText.localize(it) } ?: ""
            font = TextStyle.caption()
            alignment = Align.center
            setPosition(60f, 20f)
            updateLayout()
        })
    }
}
