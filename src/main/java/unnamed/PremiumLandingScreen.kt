/*
 * Builds a premium purchase screen. createRootGroup lays out fixed decorations and the title,
 * shows a spinner through stateHolder, then starts an offer refresh in the screen's coroutine
 * scope. When that refresh throws, or when the BillingListener callback onOffersUpdated runs,
 * stateHolder swaps in the full content from buildPremiumContent. That content stacks three parts:
 * a privacy row along the bottom edge, a column of six item images under the title, and an offer
 * section. The offer section holds monthly and annual cards, or a message when no offer info
 * exists. Tapping a card's background starts a purchase coroutine whose failures are only logged.
 */
package unnamed

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.model.Settings
import kotlinx.coroutines.launch
import unnamed.LayoutHelper.bottomOffset as fromBottom
import unnamed.LayoutHelper.topOffset as fromTop
import unnamed.LayoutHelper.leftPadding
import unnamed.LayoutHelper.centerX as screenCenterX
import unnamed.LayoutHelper.centerY as screenCenterY
import unnamed.LayoutHelper.screenHeight
import unnamed.LayoutHelper.screenWidth

class PremiumLandingScreen(game: InfluenceGame) : BaseInfluenceScreen(game), BillingListener {

    /**
     * Switches the screen's changing content. The lambda returns rootGroup as the group to work
     * on, and changeTo takes TransitionGroup extensions such as createStarContainer or
     * buildPremiumContent.
     */
    private val stateHolder: ContentSwitcher<PremiumLandingScreen> = createContentSwitcher(this) {
        rootGroup
    }

    /**
     * Set in createRootGroup. buildItemList reads its y to size the item column, so content must
     * not be built before createRootGroup has run, or the lateinit access throws.
     */
    private lateinit var title: RegionImage

    private lateinit var contentGroup: TransitionGroup

    override fun createRootGroup(): TransitionGroup {
        val root = TransitionGroup()
        // Assigned first so that the stateHolder lambda, which returns rootGroup, sees this group
        // when changeTo runs below.
        rootGroup = root
        root.background()

        val starParticle = ParticleActor("generalStar", leftPadding - 50.0f, root.centerY() + 300.0f)
        root.addActor(starParticle)

        val title = RegionImage().apply {
            // The !! makes a region missing under both its own name and its fallback name throw
            // here. Every region lookup in this screen follows this pattern.
            region = (assets.regionOrNull("premiumScreen/title")
                ?: assets.regionOrNull(fallbackRegionName("premiumScreen/title")))!!
            x = 101.0f
            y = fromTop(200.0f)
        }
        root.addActor(title)
        this.title = title

        val contentRoot = ParticleActor("premiumTitle", parentScreen.screenCenterX(), fromTop(140.0f))
        root.addActor(contentRoot)

        contentGroup = TransitionGroup()
        root.addActor(contentGroup)


        // The spinner is shown first, as a placeholder while offers load.
        stateHolder.changeTo {
            createStarContainer()
        }

        // Only the failure path builds content here. On success this block leaves the spinner in
        // place until onOffersUpdated runs. Failure still shows the full screen, with the fallback
        // message if getOfferInfo returns null.
        scope.launch {
            try {
                (game as InfluenceGame).services.billing.refreshOffers()
            } catch (e: Throwable) {
                root.logWarning("Failed to load premium offers, still trying to show", error = e)
                stateHolder.changeTo {
                    buildPremiumContent()
                }
            }
        }

        return root
    }

    override fun getDefaultTransition(): Screen? = Screen.RulesScreen

    private fun launchPurchaseFlow(offer: PurchaseOffer) {
        // An exception here is logged and nothing else happens: the screen stays as it is and the
        // player sees no message.
        scope.launch {
            try {
                (game as InfluenceGame).services.billing.purchaseOffer(offer)
            } catch (e: Throwable) {
                this@PremiumLandingScreen.logError("Purchase failed: ${e.message}", throwable = e)
            }
        }
    }

    private fun TransitionGroup.buildPremiumContent(): TransitionGroup {
        val content = TransitionGroup()
        // Offer info is read once per build, so a later change in it needs another changeTo before
        // it shows.
        val offers = (game as InfluenceGame).services.billing.getOfferInfo()

        // The bottom row is built first because its height both raises and shrinks the offer
        // section.
        val footer = content.buildHeader()
        buildItemList(content)
        buildOfferSection(content, offers, footer.height)

        addActor(content)
        return content
    }

    private fun buildOfferSection(parent: TransitionGroup, offers: PurchaseSource?, footerHeight: Float) {
        val offerList = PackedLayout(FlexArrangement.PACKED_CENTER)
        offerList.setAlignment(PackedLayout.Alignment.CENTER)
        // With the 120-unit bottom row and a screen height of 1280, the list starts at y 220 and
        // is 1280*0.4-120 = 392 tall.
        offerList.moveTo(0.0f, 100.0f + footerHeight)
        offerList.resize(parentScreen.screenWidth, parentScreen.screenHeight * 0.4f - footerHeight)

        // Null offers mean no cards at all, only the message from addFallbackCard.
        if (offers != null) {
            addMonthlyCard(offerList, offers.monthly)
            offerList.addActor(SizedBox(15.0f))
            addAnnualCard(offerList, offers.annual)
        } else {
            addFallbackCard(offerList)
        }

        offerList.arrange()
        parent.addActor(offerList)
    }

    /**
     * Called only when getOfferInfo gives null. The message is placed at the screen centre before
     * offerList.arrange() runs.
     */
    private fun addFallbackCard(parent: TransitionGroup) {
        val message = TextElement()
        message.font = Fonts.regularFont()
        message.text = PremiumStrings.offersUnavailable()
        message.color = ColorPalette2.hintColor
        message.moveTo(parentScreen.screenCenterX(), parentScreen.screenCenterY())
        message.alignment = 8
        message.updateLayout()
        parent.addActor(message)
    }

    /**
     * A 150-unit spinner centred on the screen, wrapped in a container group that is returned to
     * the switcher.
     */
    private fun TransitionGroup.createStarContainer(): TransitionGroup {
        val container = TransitionGroup()
        val spinner = TripleRingSpinner(150.0f)
        spinner.x = parentScreen.screenCenterX()
        spinner.y = parentScreen.screenCenterY()
        spinner.startAnimation(parentScreen.config)
        container.addActor(spinner)
        addActor(container)
        return container
    }

    /**
     * Despite its name, this builds the row pinned to the bottom edge, at fromBottom(0), spanning
     * the screen width and 120 units tall. The returned row's height is what buildPremiumContent
     * passes on as footerHeight.
     */
    private fun TransitionGroup.buildHeader(): AlignedChild {
        val privacyRow = AlignedChild(FlexArrangement.SPREAD_AROUND)
        privacyRow.align = AlignedChild.Alignment.CENTER
        privacyRow.moveTo(0.0f, fromBottom(0.0f))
        privacyRow.resize(parentScreen.screenWidth, 120.0f)

        val linkGroup = TransitionGroup()
        linkGroup.resize(parentScreen.screenWidth / 2, 100.0f)

        // Transparent clickable area that opens the privacy policy page
        val linkArea = ColoredActor(Color.BLACK, 0.0f, 0.0f, 0.0f, 0.0f)

        // The clear colour keeps the tap area invisible while it still receives clicks. The URL is
        // built from game.getLanguage() on each tap.
        linkArea.color = Color.CLEAR
        linkArea.resize(parentScreen.screenWidth / 2, 100.0f)
        linkArea.onClick {
            Gdx.net.openURI("https://policy.example/" + game.getLanguage() + "/policy/")
        }

        linkGroup.addActor(linkArea)

        val linkLabel = TextElement()
        linkLabel.text = LocalizedStrings3.privacyPolicy
        linkLabel.font = Fonts.regularFont()
        linkLabel.color = AuthorColors.linkColor()
        linkLabel.x = linkGroup.centerX()
        // Half of the link group's 100-unit height, so the label sits in the middle of the row.
        linkLabel.y = 50.0f

        linkLabel.alignment = 1
        linkLabel.updateLayout()

        linkGroup.addActor(linkLabel)

        privacyRow.addActor(linkGroup)
        privacyRow.arrange()
        addActor(privacyRow)
        return privacyRow
    }

    private fun buildItemList(parent: TransitionGroup) {
        val itemList = PackedLayout(FlexArrangement.PACKED_CENTER)

        // Russian gets a 44-unit left offset; any other or unset language gets 59.
        val left = if (Settings.get().language?.language == "ru") 44f else 59f
        itemList.moveTo(left, parentScreen.screenHeight * 0.4f)
        // The column runs from 40% of screen height up to the title's y. With a height of 1280 and
        // title.y of 1000, that is 1000-512 = 488.
        itemList.resize(parentScreen.screenWidth, title.y - itemList.y)
        itemList.addActor(SizedBox(20f))

        (1 until 7).forEach { itemNumber ->
            val itemImage = RegionImage()
            // itemNumber runs from 1 to 6, so regions item_1 to item_6 are loaded in that order.
            val regionName = "premiumScreen/item_$itemNumber"
            itemImage.region = (assets.regionOrNull(regionName)
                ?: assets.regionOrNull(fallbackRegionName(regionName)))!!
            itemList.addActor(itemImage)
            // The negative spacer after each image pulls the next one 20 units closer. With the 20
            // lead and 40 tail, the spacers add 20-6*20+40 = -60 in total.
            itemList.addActor(SizedBox(-20f))
        }
        itemList.addActor(SizedBox(40f))
        itemList.arrange()

        parent.addActor(itemList)
    }

    /**
     * Identical to addMonthlyCard except for the annually badge region, so a layout change to one
     * card must be made in both.
     */
    private fun addAnnualCard(parent: TransitionGroup, offer: PurchaseOffer) {
        val card = TransitionGroup()

        val background = RegionImage()
        background.region = (assets.regionOrNull("premiumScreen/card")
            ?: assets.regionOrNull(fallbackRegionName("premiumScreen/card")))!!
        // Only the background takes taps. The labels below are Touchable.disabled, so touches on
        // them fall through to it.
        background.onClick { launchPurchaseFlow(offer) }
        card.addActor(background)
        card.sizeTo(background)

        val badge = RegionImage()
        badge.region = (assets.regionOrNull("premiumScreen/annually")
            ?: assets.regionOrNull(fallbackRegionName("premiumScreen/annually")))!!
        badge.moveTo(75.0f, 21.0f)
        card.addActor(badge)

        val priceLabel = TextElement()
        priceLabel.font = Fonts.largeFont()
        priceLabel.text = offer.price
        priceLabel.color = CardColors.cardTextColor()
        // The price anchors the text block. The caption sits 13 units below it and the 0.7-scaled
        // period text 26 below, both reusing the price's x.
        priceLabel.moveTo(445.0f, 84.0f)
        priceLabel.alignment = priceLabel.constantFive()
        priceLabel.autoScale = true
        priceLabel.targetWidth = 130.0f
        priceLabel.touchable = Touchable.disabled
        priceLabel.updateLayout()
        card.addActor(priceLabel)

        val captionLabel = TextElement()
        captionLabel.font = Fonts.smallFont()
        captionLabel.text = PremiumStrings.priceCaption()
        captionLabel.color = CardColors.cardTextColor()
        captionLabel.moveTo(priceLabel.x, priceLabel.y - 13.0f)
        captionLabel.alignment = 1
        captionLabel.touchable = Touchable.disabled
        captionLabel.updateLayout()
        card.addActor(captionLabel)

        val periodLabel = TextElement()
        periodLabel.font = Fonts.smallFont()
        periodLabel.text = PremiumStrings.periodText(offer.period)
        periodLabel.color = CardColors.cardTextColor()
        periodLabel.scaleTo(0.7f)
        periodLabel.moveTo(priceLabel.x, priceLabel.y - 26.0f)
        periodLabel.alignment = periodLabel.constantThree()
        periodLabel.autoScale = true
        periodLabel.targetWidth = 150.0f
        periodLabel.touchable = Touchable.disabled
        periodLabel.updateLayout()
        card.addActor(periodLabel)

        parent.addActor(card)
    }

    /**
     * Monthly counterpart of addAnnualCard. Both cards share the same inner coordinates and sit 15
     * units apart in the offer list.
     */
    private fun addMonthlyCard(parent: TransitionGroup, offer: PurchaseOffer) {
        val card = TransitionGroup()

        val background = RegionImage()
        background.region = (assets.regionOrNull("premiumScreen/card")
            ?: assets.regionOrNull(fallbackRegionName("premiumScreen/card")))!!
        background.onClick { launchPurchaseFlow(offer) }
        card.addActor(background)
        card.sizeTo(background)

        val badge = RegionImage()
        badge.region = (assets.regionOrNull("premiumScreen/monthly")
            ?: assets.regionOrNull(fallbackRegionName("premiumScreen/monthly")))!!
        badge.moveTo(75.0f, 21.0f)
        card.addActor(badge)

        val priceLabel = TextElement()
        priceLabel.font = Fonts.largeFont()
        priceLabel.text = offer.price
        priceLabel.color = CardColors.cardTextColor()
        priceLabel.moveTo(445.0f, 84.0f)
        priceLabel.alignment = priceLabel.constantFive()
        priceLabel.autoScale = true
        priceLabel.targetWidth = 130.0f
        priceLabel.touchable = Touchable.disabled
        priceLabel.updateLayout()
        card.addActor(priceLabel)

        val captionLabel = TextElement()
        captionLabel.font = Fonts.smallFont()
        captionLabel.text = PremiumStrings.priceCaption()
        captionLabel.color = CardColors.cardTextColor()
        captionLabel.moveTo(priceLabel.x, priceLabel.y - 13.0f)
        captionLabel.alignment = 1
        captionLabel.touchable = Touchable.disabled
        captionLabel.updateLayout()
        card.addActor(captionLabel)

        val periodLabel = TextElement()
        periodLabel.font = Fonts.smallFont()
        periodLabel.text = PremiumStrings.periodText(offer.period)
        periodLabel.color = CardColors.cardTextColor()
        periodLabel.scaleTo(0.7f)
        periodLabel.moveTo(priceLabel.x, priceLabel.y - 26.0f)
        periodLabel.alignment = periodLabel.constantThree()
        periodLabel.autoScale = true
        periodLabel.targetWidth = 150.0f
        periodLabel.touchable = Touchable.disabled
        periodLabel.updateLayout()
        card.addActor(periodLabel)

        parent.addActor(card)
    }

    /**
     * BillingListener callback. Each call builds a fresh content group through stateHolder. Since
     * buildItemList reads title, this needs createRootGroup to have run first.
     */
    override fun onOffersUpdated() {
        stateHolder.changeTo {
            buildPremiumContent()
        }
    }
}
