/*
 * Builds a 158-unit-high row for the collection found by `Colls[collsId]`. Each card becomes a
 * clickable `CardItem`, and the items are packed centred in an `AlignedChild`. The row also gets a
 * line image, chosen by card count and premium state, and the uppercased title. Clicking a card
 * opens `CardBrowserScreen` as a popup at that card. All of this runs in `init`, so the row is
 * complete once it is constructed.
 */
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
        screen.showPopup(CardBrowserScreen(collsId, cardId))
    }

    init {
        val detailColl = Colls[collsId]
        setSize(LayoutHeight.full(screen), 158f)

        val cardsAlignedChild = AlignedChild(FlexArrangement.PACKED_CENTER).apply {
            setWidth(this@CollectionScreen.contentArea.width)
        }

        // Only each card's id is used; the second component of each entry is ignored.
        detailColl.cards.forEach { (cardId, _) ->
            CardItem(
                collsId = collsId,
                cardId = cardId,
            ).also {
                // Setting y to the content height minus the card's height puts every card's top
                // edge at the content area's top.
                it.y = contentArea.height - it.height
                it.onClick {
                    openCard(collsId, cardId)
                }
                cardsAlignedChild.addChild(it)
            }
        }

        cardsAlignedChild.pack()
        addActor(cardsAlignedChild)

        RegionImage().apply {
            val atlas = skin
            // The suffix is the card count minus one; for example, 3 cards give
            // "profile/collectionLine_2".
            val collectionLinePath = "profile/collectionLine_${detailColl.cards.size - 1}"
            val id = PremiumSkin.withPremium(collectionLinePath, hasPremium)
            // The premium-adjusted name is tried first, then `fallbackName` of that name.
            val lineRegion = atlas.findRegionOrNull(id) ?: atlas.findRegionOrNull(fallbackName(id))
            setRegion(lineRegion!!)
            // The line is centred horizontally on its region width and placed 99 units below the
            // content area's height.
            place(
                centerHorizontally(this@CollectionScreen.contentArea, region.width),
                this@CollectionScreen.contentArea.height - 96f - 3f
            )
            this@CollectionScreen.addActor(this)
        }

        TextElement().apply {
            val collTitle = detailColl.title.resolveText().uppercase()
            setText(collTitle)
            setFont(FontFactory.font(TextStyle))
            color = ColorPalette2.textColor()
            place(fill(this@CollectionScreen.contentArea), 43f)
            alignment = 1
            updateLayout()
            this@CollectionScreen.addActor(this)
        }
    }

    companion object
}
