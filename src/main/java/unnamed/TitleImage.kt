package unnamed

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.utils.Scaling

/**
 * A screen's title picture from the server, the screen's width and [height] high.
 */
class TitleImage(height: Float, url: String) : InfluenceScreenBase() {
    init {
        setSize(LayoutHelper.widthOf(screen), height)
        val image = RegionImage()
        image.region = GameHolder.loadImage(image, game, url,
            AtlasUtils.findRegion<TextureRegion>(skin, "profile/bigCardLoading"),
            { image.applyRegion(it, Scaling.fit, true) }, { logError("Can't load the title image", it) })
        image.setSize(width, height)
        addActor(image)
    }
}
