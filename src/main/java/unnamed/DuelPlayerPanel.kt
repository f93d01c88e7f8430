/*
 * Builds one duel player card: a rank image, then centered name, rating and place texts and an
 * optional recent-games row, all stacked at fixed heights inside one panel that is then added to
 * this screen. The name color comes from the local player's theme or the other player's theme,
 * chosen by chooseBackground. Recent games are drawn by the inner row class, which turns each of
 * the first six characters into a colored cell and animates the cells in one after another. When
 * the player data has no recent games, an error is logged and the card is shown without that row.
 */
package unnamed

import aurelienribon.tweenengine.Timeline
import aurelienribon.tweenengine.Tween
import aurelienribon.tweenengine.equations.Cubic
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Actor
import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.backend.response.duels.PlayerData
import unnamed.DuelsMessages.Labels as DuelLabels
import unnamed.Durations as AnimationSpeed

class DuelPlayerPanel(playerData: PlayerData, isItMe: Boolean, bounds: Bounds) : InfluenceScreenBase() {
    init {
        setBounds(bounds.x, bounds.y, bounds.width, bounds.height)

        val centerX = bounds.width / 2
        val panel: Panel = Panel()

        val profileImage = RegionImage()
        val profileRegionName = "profile/${playerData.rank}"
        // The rank-specific region is tried first and the fallback name second; the non-null
        // assertion throws if neither region exists in the skin.
        profileImage.region = (skin.findRegionOrNull(profileRegionName) ?: skin.findRegion(fallbackName(profileRegionName)))!!
        // Subtracting half of the 160 width centers the image on the card.
        profileImage.x = centerX - 80
        profileImage.y = 139f
        profileImage.width = 160f
        panel.addActor(profileImage)

        val nameText = TextElement()
        nameText.text = playerData.name
        // Every text uses x = centerX with the same alignment, so all texts line up on one
        // vertical axis.
        nameText.x = centerX
        nameText.y = 210f
        nameText.alignment = 1
        nameText.color = chooseBackground(isItMe)
        nameText.font = FontFactory.nameFont()
        nameText.updateLayout()
        panel.addActor(nameText)

        val ratingLabelText = TextElement()
        ratingLabelText.text = DuelLabels.getRatingLabel()
        ratingLabelText.x = centerX
        ratingLabelText.y = 171f
        ratingLabelText.alignment = 1
        ratingLabelText.color = ColorPalette.labelColor
        ratingLabelText.font = FontFactory.labelFont()
        ratingLabelText.updateLayout()
        panel.addActor(ratingLabelText)

        val ratingText = TextElement()
        ratingText.text = playerData.ratingElo
        ratingText.x = centerX
        ratingText.y = 141f
        ratingText.alignment = 1
        ratingText.color = ColorPalette.valueColor
        ratingText.font = FontFactory.valueFont()
        ratingText.updateLayout()
        panel.addActor(ratingText)

        val placeLabelText = TextElement()
        placeLabelText.text = DuelLabels.getPlaceLabel()
        placeLabelText.x = centerX
        placeLabelText.y = 110f
        placeLabelText.alignment = 1
        placeLabelText.color = ColorPalette.labelColor
        placeLabelText.font = FontFactory.labelFont()
        placeLabelText.updateLayout()
        panel.addActor(placeLabelText)

        val placeText = TextElement()
        placeText.text = playerData.place
        placeText.x = centerX
        placeText.y = 80f
        placeText.alignment = 1
        placeText.color = ColorPalette.valueColor
        placeText.font = FontFactory.valueFont()
        placeText.updateLayout()
        panel.addActor(placeText)

        // recent games
        val recentGames = playerData.recentGames
        // The label and the row are added together or not at all, so the card never shows a
        // recent-games caption without cells.
        if (recentGames != null) {
            val recentGamesLabelText = TextElement()
            recentGamesLabelText.text = DuelLabels.getRecentGamesLabel()
            recentGamesLabelText.x = centerX
            recentGamesLabelText.y = 48f
            recentGamesLabelText.alignment = 1
            recentGamesLabelText.color = ColorPalette.labelColor
            recentGamesLabelText.font = FontFactory.labelFont()
            recentGamesLabelText.updateLayout()
            panel.addActor(recentGamesLabelText)

            val recentGamesRow = RecentGamesRow(recentGames)
            // The row bounds are fixed numbers rather than being derived from centerX, so a
            // different card width does not move the row.
            recentGamesRow.setBounds(88f, 8f, 100f, 100f)
            panel.addActor(recentGamesRow)
        } else {
            // The cast throws ClassCastException if the running game is not an InfluenceGame.
            val game = game as InfluenceGame
            // A missing list is not fatal: the exception is passed only so the log carries a stack
            // trace, and building continues.
            game.logger.error("Recent games are null!", Exception("Can't show recent games line!"))
        }
        // The panel is added to the screen only after all of its children are attached.
        addActor(panel)
    }

    /**
     * Returns the main color of the local player's theme when isItMe is true, and the other
     * player's theme color otherwise.
     */
    fun chooseBackground(isItMe: Boolean): Color {
        return if (isItMe) ThemeProvider.myTheme.main else ThemeProvider.otherTheme.main
    }

    /**
     * Block for displaying recent games as colored cells:
     * one color for wins ('w'), one for losses ('l') and one for the rest.
     *
     * Only the first 6 characters of the games string are shown.
     */
    inner class RecentGamesRow(recentGames: String) : Panel() {
        init {
            for ((index, ch) in recentGames.withIndex()) {
                // Characters at index 6 and above are still visited by the loop, but they are
                // skipped here.
                if (index < 6) {
                    val atlas = this@DuelPlayerPanel.skin
                    val region = (atlas.findRegionOrNull("duels_versusPopup_gameCell")
                        ?: atlas.findRegion(fallbackName("duels_versusPopup_gameCell")))!!
                    val result = RegionImage(region)
                    // Each cell sits 29 units right of the previous one; for example, index 3
                    // gives x = 87.
                    result.x = 29f * index
                    // Only lowercase 'w' and 'l' are matched; any other character, including
                    // uppercase, gets the draw color.
                    result.color = when (ch) {
                        'w' -> AuthorColors.winColor
                        'l' -> AuthorColors.loseColor
                        else -> AuthorColors.drawColor
                    }
                    addActor(result)
                    // The delay grows by 0.1 per cell, so index 5 waits 0.5 longer than index 0.
                    animateCell(result, index * 0.1f)
                }
            }
        }

        fun animateCell(cell: RegionImage, delay: Float) {
            // Alpha 0 and y = -50 are set before the sequence starts, so the cell stays hidden
            // below its final spot during the wait. For index 2, the wait lasts (0.2 + 1) ×
            // multiplier. After the wait, the two cell tweens run in parallel for 0.5 × multiplier
            // and 0.4 × multiplier.
            cell.color.a = 0f
            cell.y = -50f
            // a tween on a dummy actor works as the delay before the cell fades in and slides up
            playSequence(
                this@DuelPlayerPanel,
                Tween.to(Actor(), 12, (delay + 1f) * AnimationSpeed.multiplier).target(0f),
                Timeline.createParallel().pushAll(
                    Tween.to(cell, 5, AnimationSpeed.multiplier * 0.5f).target(*floatArrayOf(1f)),
                    Tween.to(cell, 2, AnimationSpeed.multiplier * 0.4f).target(*floatArrayOf(0f)).ease(Cubic.OUT),
                    timeScale = AnimationSpeed.multiplier
                )
            )
        }
    }
}
