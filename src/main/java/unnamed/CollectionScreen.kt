package unnamed

import com.garvirel.influence.model.Colls

/**
 * Row for one collection: its cards, a decorative line and the collection title.
 */
class CollectionScreen(
    collsId: Int,
    hasPremium: Boolean,
) : InfluenceScreenBase() {
    private fun openCard(collsId: Int, cardId: Int) {
        screen.navigateTo(CardBrowserScreen(collsId, cardId))
    }

    init {
        val detailColl = Colls[collsId]
        // The row is always 158 high.
        setSize(LayoutHeight.full(screen), 158f)

        val cardsAlignedChild = AlignedChild(FlexArrangement.PACKED_CENTER).apply {
            setWidth(this@CollectionScreen.container.width)
        }

        // One card per collection entry, keyed by its card id.
        detailColl.cards.forEach { (cardId, _) ->
            CardItem(
                collsId = collsId,
                cardId = cardId,
            ).also {
                // Aligns each card's top edge with the container's top.
                it.y = container.height - it.height
                it.onClick {
                    openCard(collsId, cardId)
                }
                cardsAlignedChild.addChild(it)
            }
        }

        // Packing after all cards are added sizes the row to fit them.
        cardsAlignedChild.pack()
        addActor(cardsAlignedChild)

        RegionImage().apply {
            val atlas = profileAtlas
            // The suffix is the card count minus one, e.g. 4 cards gives
            // "profile/collectionLine_3".
            val collectionLinePath = "profile/collectionLine_${detailColl.cards.size - 1}"
            val id = AssetPaths.checkedName(collectionLinePath, hasPremium)
            val lineRegion = atlas.findRegionOrNull(id) ?: atlas.findRegionOrNull(fallbackName(id))
            // Throws if neither the checked name nor its fallback exists in the atlas.
            setRegion(lineRegion!!)
            place(
                centerHorizontally(this@CollectionScreen.container, region.width),
                this@CollectionScreen.container.height - 96f - 3f
            )
            this@CollectionScreen.addActor(this)
        }

        TextElement().apply {
            val collTitle = detailColl.title.localize().uppercase()
            setText(collTitle)
            setFont(FontFactory.get(TextStyle.default))
            color = ColorPalette2.textColor()
            place(fill(this@CollectionScreen.container), 43f)
            alignment = 1
            updateLayout()
            this@CollectionScreen.addActor(this)
        }
    }

    companion object
}
