/*
 * Lays out a stack of panels for one team (tile info, map overlay, a flipped bottom border and a
 * pinned message card) and animates between a collapsed and an expanded state. The `tileSelected`
 * flag on `armyGroup` is the shared state. `expand` sets it and tweens the tile panel to
 * `expandedOffset` while the other three tween toward 0f. `collapse` clears it and reverses those
 * tweens. `refreshTile` only pushes new data while a tile is selected.
 */
package unnamed

import aurelienribon.tweenengine.Tween
import aurelienribon.tweenengine.TweenCallback
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.garvirel.influence.backend.models.GlobalMapTeam

class TeamMapPanel(globalMap: GlobalMap, myTeam: GlobalMapTeam) : InfluenceScreenBase() {
    val armyGroup: TileInfoPanel
    private val flagImage: MapOverlayPanel
    val bottomBorder: RegionImage
    val pinnedBanner: PinnedMessageCard

    init {
        // Negated safe-area padding, so the overlay is placed below zero and the panel's height
        // grows by the same amount.
        val bottomOffset = -SafeArea.bottomPadding(screen.platform)
        val top = MapOverlayPanel.getPanelWidth(myTeam.id) + bottomOffset
        sizeTo(LayoutHelper.heightOf(screen), top)

        armyGroup = TileInfoPanel(globalMap, myTeam).apply {
            // The tile panel's top edge is aligned with the panel top, and it starts at opacity 0
            // until `expand` runs.
            placeAt(0f, top - height)
            setOpacity(0f)
            this@TeamMapPanel.addActor(this)
        }
        flagImage = MapOverlayPanel(globalMap).apply {
            placeAt(0f, bottomOffset)
            this@TeamMapPanel.addActor(this)
        }
        bottomBorder = RegionImage().apply {
            val skin = this@TeamMapPanel.skin
            // Tries the plain region name, then the fallback name; `!!` throws if neither region
            // exists.
            region = (skin.regionOrNull("border_bottom")
                ?: skin.regionOrNull(fallbackRegionName("border_bottom")))!!
            centerOrigin()
            // Rotating 180 degrees about the centered origin flips the border, and it is then
            // aligned so it ends at `top`.
            rotation = 180f
            y = top - region.height
            color = teamColor(myTeam)
            this@TeamMapPanel.addActor(this)
        }

        pinnedBanner = PinnedMessageCard(globalMap.myData).apply {
            placeAt(0f, top)
            // The card is hidden when the pinned message is empty or only whitespace.
            isVisible = !globalMap.myData.pinnedMessage.isBlank()
            this@TeamMapPanel.addActor(this)
        }
    }

    /**
     * For example, a height of 500 and a tile panel height of 300 give 200.
     */
    val topOffset: Float
        get() = height - armyGroup.height
    /**
     * Returns true only when a selected tile was actually dismissed; otherwise nothing animates.
     */
    fun collapse(): Boolean {
        if (armyGroup.tileSelected) {
            armyGroup.tileSelected = false
            playTweens(
                Tween.to(armyGroup, 2, TweenSettings.MULTIPLIER * 0.3f)
                    .target(topOffset),
                Tween.to(armyGroup, 5, TweenSettings.MULTIPLIER * 0.3f)
                    .target(0f),
                // Empty tween that only makes the overlay touchable again once it completes.
                Tween.to(Actor(), 12, TweenSettings.MULTIPLIER * 0f)
                    .target(0f)
                    .setCallback { type, _ ->
                        if (type == TweenCallback.COMPLETE) {
                            flagImage.touchable = Touchable.enabled
                        }
                    },
                Tween.to(flagImage, 5, TweenSettings.MULTIPLIER * 0.3f)
                    .target(1f),
                Tween.to(bottomBorder, 5, TweenSettings.MULTIPLIER * 0.3f)
                    .target(1f),
                Tween.to(pinnedBanner, 5, TweenSettings.MULTIPLIER * 0.3f)
                    .target(1f)
            )
            return true
        }
        return false
    }

    /**
     * With the same numbers, this is 400, which is 200 above `topOffset`.
     */
    val expandedOffset: Float
        get() = height - armyGroup.height + 200f
    fun expand(time: Long, tileInfo: MapTileInfo) {
        // If a tile is already shown, only its content is swapped, without replaying the tweens.
        if (armyGroup.tileSelected) {
            armyGroup.updateTile(time, tileInfo)
            return
        }
        armyGroup.tileSelected = true
        armyGroup.updateTile(time, tileInfo)
        playTweens(
            Tween.to(armyGroup, 2, TweenSettings.MULTIPLIER * 0.3f)
                .target(expandedOffset),
            Tween.to(armyGroup, 5, TweenSettings.MULTIPLIER * 0.3f)
                .target(1f),
            // Empty tween that only makes the overlay untouchable once it completes.
            Tween.to(Actor(), 12, TweenSettings.MULTIPLIER * 0f)
                .target(0f)
                .setCallback { type, _ ->
                    if (type == TweenCallback.COMPLETE) {
                        flagImage.touchable = Touchable.disabled
                    }
                },
            Tween.to(flagImage, 5, TweenSettings.MULTIPLIER * 0.3f)
                .target(0f),
            Tween.to(bottomBorder, 5, TweenSettings.MULTIPLIER * 0.3f)
                .target(0f),
            Tween.to(pinnedBanner, 5, TweenSettings.MULTIPLIER * 0.3f)
                .target(0f)
        )
    }

    fun refreshTile(time: Long, tileInfo: MapTileInfo? = armyGroup.currentTile) {
        // Skips a null tile and any tile whose `publicId` differs from the tile currently shown.
        if (armyGroup.tileSelected && tileInfo != null && armyGroup.currentTile?.publicId == tileInfo.publicId) {
            armyGroup.updateTile(time, tileInfo)
        }
    }
}
