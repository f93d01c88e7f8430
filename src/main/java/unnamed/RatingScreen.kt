package unnamed

import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.utils.Scaling
import com.garvirel.influence.backend.response.stats.Record
import com.garvirel.influence.model.Chronicle

class RatingRow(screen: BaseInfluenceScreen) : InfluenceScreenBase() {
    val ratingArrow = RegionImage()
    val levelBackground = RegionImage()
    val rankIcon = RegionImage()
    val levelIcon = RegionImage()
    val delimiterLine = RegionImage()
    val playerLabel = TextElement()
    val valueLabel = TextElement()
    lateinit var record: Record

    init {
        width = LayoutHelper.screenWidth(screen)
        height = 63f
        touchable = Touchable.enabled

        this += ratingArrow.apply {
            // Tries the region name first, then fallbackRegionName; the !! throws if neither is in
            // the skin.
            region = skin.findRegion("ratingScreen/ratingUp") ?: skin.findRegion(fallbackRegionName("ratingScreen/ratingUp"))!!
            // Puts the arrow's right edge 25 units before LayoutHelper.heightOf(screen).
            x = LayoutHelper.heightOf(screen) - 25f - region.width
            y = -1f
        }

        this += levelBackground.apply {
            region = skin.findRegion("ratingScreen/levelBackground") ?: skin.findRegion(fallbackRegionName("ratingScreen/levelBackground"))!!
            x = 24f
            y = 2f
        }

        this += rankIcon.apply {
            region = skin.findRegion("profile/rank_0") ?: skin.findRegion(fallbackRegionName("profile/rank_0"))!!
            x = 23f
            y = 0f
        }

        this += levelIcon.apply {
            region = skin.findRegion("profile/level_1") ?: skin.findRegion(fallbackRegionName("profile/level_1"))!!
            x = 25f
            y = -3f
        }

        this += delimiterLine.apply {
            region = skin.findRegion("ratingScreen/delimiterLine") ?: skin.findRegion(fallbackRegionName("ratingScreen/delimiterLine"))!!
            x = 0f
            y = 0f
        }

        this += playerLabel.apply {
            text = ""
            font = FontFactory.smallTitle
            color = ColorPalette2.clear
            x = 102f
            y = 34f
            setAlignment(8) // left
            touchable = Touchable.disabled
            updateLayout()
        }

        this += valueLabel.apply {
            text = ""
            font = FontFactory.smallTitle
            color = ColorPalette2.clear
            x = LayoutHelper.heightOf(screen) - 104f
            y = 34f
            setAlignment(16) // right
            touchable = Touchable.disabled
            updateLayout()
        }
    }

    /**
     * Every image, color and label is reassigned here, so one row can be rebound to another
     * record.
     */
    fun bindRecord(record: Record) {
        this.record = record
        val playerCurrent = record.player

        // These reset the premium or plain variants of the default regions; the rank branch below
        // then replaces either the level or the rank icon.
        levelBackground.region = PremiumSkin.withPremium("ratingScreen/levelBackground", record.isPremium).let {
            skin.findRegion(it) ?: skin.findRegion(fallbackRegionName(it))!!
        }
        rankIcon.region = PremiumSkin.withPremium("profile/rank_0", record.isPremium).let {
            skin.findRegion(it) ?: skin.findRegion(fallbackRegionName(it))!!
        }
        levelIcon.region = PremiumSkin.withPremium("profile/level_1", record.isPremium).let {
            skin.findRegion(it) ?: skin.findRegion(fallbackRegionName(it))!!
        }

        // Premium takes precedence over the current-player highlight; the label colors below
        // follow the same order.
        val color = when {
            record.isPremium -> AuthorColors.premiumName
            playerCurrent -> AuthorColors.cyan
            else -> ColorPalette2.clear
        }

        val name = if (playerCurrent) {
            // The current player's own row shows the name from Chronicle, not the name in the
            // record.
            Chronicle.get().name
        } else {
            record.name
        }

        // A change other than "up" or "down", including null, shows the unchanged arrow.
        ratingArrow.region = when (record.change) {
            "up" -> skin.findRegion("ratingScreen/ratingUp") ?: skin.findRegion(fallbackRegionName("ratingScreen/ratingUp"))!!
            "down" -> skin.findRegion("ratingScreen/ratingDown") ?: skin.findRegion(fallbackRegionName("ratingScreen/ratingDown"))!!
            else -> skin.findRegion("ratingScreen/ratingRemain") ?: skin.findRegion(fallbackRegionName("ratingScreen/ratingRemain"))!!
        }

        // Exactly one of two looks is visible: the level icon over its background when rank is
        // null, or the rank icon alone.
        if (record.rank == null) {
            levelIcon.region = PremiumSkin.withPremium("profile/level_${record.level}", record.isPremium).let {
                skin.findRegion(it) ?: skin.findRegion(fallbackRegionName(it))!!
            }
            // Fixed size with Scaling.fill stretches every level region to the same 65 by 68 box.
            levelIcon.height = 68f
            levelIcon.width = 65f
            levelIcon.setScaling(Scaling.fill)
            levelBackground.isVisible = true
            levelIcon.isVisible = true
            rankIcon.isVisible = false
        } else {
            rankIcon.region = PremiumSkin.withPremium("profile/rank_${record.rank}", record.isPremium).let {
                skin.findRegion(it) ?: skin.findRegion(fallbackRegionName(it))!!
            }
            rankIcon.height = 67f
            rankIcon.width = 65f
            rankIcon.setScaling(Scaling.fill)
            rankIcon.isVisible = true
            levelBackground.isVisible = false
            levelIcon.isVisible = false
        }

        // Markup colors only the place number and its dot; "[]" ends it before the name.
        playerLabel.text = "[#$color]${record.place}.[] $name"
        playerLabel.color = if (record.isPremium) AuthorColors.premiumName else if (playerCurrent) AuthorColors.cyan else ColorPalette2.clear

        // A null value leaves the label empty.
        valueLabel.text = record.value ?: ""
        valueLabel.color = if (record.isPremium) AuthorColors.premiumName else if (playerCurrent) AuthorColors.cyan else ColorPalette2.clear
    }

    companion object
}
