package unnamed

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.utils.Scaling
import com.garvirel.influence.model.Colls

/**
 * A card of a collection in small: its preview image, the loading image until that is fetched.
 */
class CardItem(collsId: Int, cardId: Int) : InfluenceScreenBase() {
    init {
        val card = Colls[collsId].cards[cardId]!!
        setSize(72f, 96f)
        touchable = com.badlogic.gdx.scenes.scene2d.Touchable.enabled
        val image = RegionImage()
        image.region = GameHolder.loadImage(image, game, card.imagePreview,
            AtlasUtils.findRegion<TextureRegion>(skin, "profile/bigCardLoading"),
            { image.applyRegion(it, Scaling.stretch, true) }, { logError("Can't load the card preview", it) })
        image.setSize(width, height)
        addActor(image)
    }
}
