/*
 * Builds one match card for the duels lobby. Its child images and labels are created and
 * positioned once during construction, and showMatch later fills them from a MatchInfo, picking
 * the opponent, the colours, the match-type icon and the click handlers. showMatch sets every
 * changing child on each call, so a card can be filled again with another match. A countdown runs
 * through endTime and onUpdate, which redraw the timer label about once a second until the card
 * gets a match with no current turn.
 */
package unnamed

import com.garvirel.influence.backend.response.MatchInfo
import com.garvirel.influence.backend.response.MatchType
import com.garvirel.influence.model.Chronicle
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Touchable
import aurelienribon.tweenengine.Tween
import java.util.concurrent.TimeUnit
import com.badlogic.gdx.utils.Align

class DuelsLobbyItem : ContainerWidget() {
    /**
     * Both icons are looked up once and swapped into playButton by showMatch; like every lookup
     * here, a region missing at both the plain and the fallback path throws NullPointerException
     * through !!.
     */
    private val playIcon = AtlasLookup.findRegion(skin, "duelsLobby/playIcon") ?: AtlasLookup.findRegion(skin, AtlasLookup.fallbackPath("duelsLobby/playIcon"))!!
    private val crossIcon = AtlasLookup.findRegion(skin, "duelsLobby/crossIcon") ?: AtlasLookup.findRegion(skin, AtlasLookup.fallbackPath("duelsLobby/crossIcon"))!!

    /**
     * Runs before the property initializers below, which read the item's size through self, so the
     * size has to be set first.
     */
    init {
        setBounds(0f, 0f, LayoutHelper.screenWidth(screen), 120f)
    }

    /**
     * Added before the mask, so the mask draws above it; showMatch tints this image with the
     * background colour and animateColors tweens it.
     */
    private val cardBackground =
        ImageWidget().apply {
            region = AtlasLookup.findRegion(skin, "duelsLobby/card") ?: AtlasLookup.findRegion(skin, AtlasLookup.fallbackPath("duelsLobby/card"))!!
            x = LayoutUtils.centerX(self, width)
            addActor(this)
        }

    /**
     * Declared after cardBackground so it can copy that image's x.
     */
    init {
        ImageWidget().apply {
            region = AtlasLookup.findRegion(skin, "duelsLobby/cardMask") ?: AtlasLookup.findRegion(skin, AtlasLookup.fallbackPath("duelsLobby/cardMask"))!!
            x = cardBackground.x
            addActor(this)
        }
    }

    /**
     * Despite its name, this holds whichever match-type icon showMatch picks; the mask below
     * copies its position and draws over it.
     */
    private val fireIconPanel =
        ImageWidget().apply {
            region = AtlasLookup.findRegion(skin, "duelsLobby/fireIcon") ?: AtlasLookup.findRegion(skin, AtlasLookup.fallbackPath("duelsLobby/fireIcon"))!!
            x = 40f
            y = LayoutUtils.bottomOffset(self, AtlasLookup.regionHeight(region)) + 14 + 18f
            addActor(this)
        }
    private val fireIconMask =
        ImageWidget().apply {
            region = AtlasLookup.findRegion(skin, "duelsLobby/fireIconMask") ?: AtlasLookup.findRegion(skin, AtlasLookup.fallbackPath("duelsLobby/fireIconMask"))!!
            x = fireIconPanel.x
            y = fireIconPanel.y
            addActor(this)
        }

    /**
     * Centred horizontally on the type icon; the text is a placeholder until showMatch or onUpdate
     * writes the remaining time.
     */
    private val timerLabel =
        InfoBox().apply {
            text = "15h"
            font = FontFactory.infoFont(TextStyle)
            x = fireIconPanel.x + fireIconPanel.width / 2
            y = 42f
            alignment = Align.center
            updateLayout()
            addActor(this)
        }

    private val rankIcon =
        ImageWidget().apply {
            region = AtlasLookup.findRegion(skin, "profile/rank_3") ?: AtlasLookup.findRegion(skin, AtlasLookup.fallbackPath("profile/rank_3"))!!
            width = 90f
            height = 90f
            x = fireIconPanel.right - 9f
            y = LayoutUtils.bottomOffset(self, height) + 18f
            addActor(this)
        }
    /**
     * Sits just past the rank icon's right edge; the stats label reuses this x and sits 8 units
     * lower, top-aligned, so name and stats meet at one line.
     */
    private val opponentNameLabel =
        InfoBox().apply {
            text = "Opponent"
            font = FontFactory.nameFont(TextStyle)
            x = rankIcon.right - 2f
            y = LayoutUtils.topOffset(self) + 16f
            alignment = Align.bottomLeft
            touchable = Touchable.disabled
            updateLayout()
            addActor(this)
        }
    /**
     * Hidden until showMatch shows it and tints it with the background colour.
     */
    private val nameOverflow =
        ImageWidget().apply {
            region = AtlasLookup.findRegion(skin, "duelsLobby/nameOverflow") ?: AtlasLookup.findRegion(skin, AtlasLookup.fallbackPath("duelsLobby/nameOverflow"))!!
            x = 410f
            y = 67f
            isVisible = false
            addActor(this)
        }
    private val statsLabel =
        InfoBox().apply {
            text = "opponent info"
            font = FontFactory.detailsFont(TextStyle)
            x = opponentNameLabel.x
            y = opponentNameLabel.y - 8f
            alignment = Align.topLeft
            updateLayout()
            addActor(this)
        }
    private val darknessLabel =
        InfoBox().apply {
            text = "XXL\nDarkness"
            font = FontFactory.infoFont(TextStyle)
            x = 504f
            y = LayoutUtils.topOffset(self) + 18f
            alignment = Align.center
            updateLayout()
            addActor(this)
        }
    /**
     * showMatch swaps its region between playIcon and crossIcon and gives it its own click
     * handler, separate from the card's share click.
     */
    private val playButton =
        ImageWidget().apply {
            region = AtlasLookup.findRegion(skin, "duelsLobby/playIcon") ?: AtlasLookup.findRegion(skin, AtlasLookup.fallbackPath("duelsLobby/playIcon"))!!
            x = LayoutUtils.rightOf(self, width + 56f)
            y = LayoutUtils.bottomOffset(self, height) + 18f
            addActor(this)
        }
    private val yourTurnIcon =
        ImageWidget().apply {
            region = AtlasLookup.findRegion(skin, "duelsLobby/yourTurnIcon") ?: AtlasLookup.findRegion(skin, AtlasLookup.fallbackPath("duelsLobby/yourTurnIcon"))!!
            x = LayoutUtils.rightOf(self, width) - 31f
            y = LayoutUtils.heightOf(self, height) + 32f
            isVisible = false
            addActor(this)
        }
    /**
     * Shown only for private matches.
     */
    private val lockerIcon =
        ImageWidget().apply {
            region = AtlasLookup.findRegion(skin, "duelsLobby/lockerIcon") ?: AtlasLookup.findRegion(skin, AtlasLookup.fallbackPath("duelsLobby/lockerIcon"))!!
            x = 14f
            y = LayoutUtils.bottomOffset(self, AtlasLookup.regionHeight(region)) + 18f
            isVisible = false
            addActor(this)
        }

    /**
     * Fires the turn alert first when myTurn is true, then starts three tweens on the card
     * background: two toward the highlight colour over a fifth of Durations.medium, the first
     * yoyoing back once, and a last one toward the final colour over twice Durations.medium.
     */
    private fun animateColors(color: Color, myTurn: Boolean) {
        if (myTurn) {
            game.alerts().onYourTurn()
        }
        val mix = AuthorColors.highlight()
        TweenUtils.startAll(
            this,
            Tween
                .to(
                    cardBackground,
                    8,
                    Durations.medium * 0.2f,
                ).target(mix.r, mix.g, mix.b, mix.a)
                .repeatYoyo(1, 0f),
            Tween.to(cardBackground, 8, Durations.medium * 0.2f).target(mix.r, mix.g, mix.b, mix.a),
            Tween.to(cardBackground, 8, Durations.medium * 2f).target(color.r, color.g, color.b, color.a),
        )
    }

    /**
     * Absolute end time in epoch millis; zero means no countdown and keeps onUpdate from touching
     * the timer label.
     */
    private var endTime: Long = 0L

    /**
     * Example: seconds = 90 at now = T gives endTime = T + 90000.
     */
    private fun startTimer(seconds: Long) {
        endTime = System.currentTimeMillis() + seconds * 1000
    }

    /**
     * lastTickTime starts at 0, so the first update after a timer starts redraws at once;
     * showMatch sets tickInterval to 1000 ms.
     */
    private var lastTickTime: Long = 0L
    private var tickInterval = 0L

    override fun onUpdate(dt: Float) {
        super.onUpdate(dt)
        val ct = System.currentTimeMillis()
        if (endTime != 0L && ct - lastTickTime >= tickInterval) {
            timerLabel.text = LocalizedStrings.formatTimeLeft(endTime - ct)
            lastTickTime = ct
        }
    }

    fun showMatch(
        info: MatchInfo,
        animate: Boolean = false,
        onClick: () -> Unit,
    ) {
        // The opponent is found by checking playerOne's uid against the local uid; if playerOne is
        // the local player, playerTwo is shown.
        val uid = Chronicle.get().uid
        val isMine = uid == info.currentTurnUid
        val player =
            if (info.playerOne.uid != uid) {
                info.playerOne
            } else {
                info.playerTwo
            }
        opponentNameLabel.text = player.name
        nameOverflow.isVisible = true
        statsLabel.text = LocalizedText.localize(player.stats)
        rankIcon.setRegionScaled(AtlasLookup.findRegion(skin, "profile/${player.rank}") ?: AtlasLookup.findRegion(skin, AtlasLookup.fallbackPath("profile/${player.rank}"))!!, skipSize = false)
        darknessLabel.text = LocalizedText.localize(info.info)
        // timeLeft is in seconds. An empty opponent uid is checked first, then 300 or less is
        // urgent, 3600 or less is warning and anything longer is normal; for example 1800 gives
        // warning. The background below follows the same cascade.
        val iconsColor =
            if (player.uid.isEmpty()) {
                AuthorColors.vacantIcons()
            } else if (info.timeLeft <= TimeUnit.MINUTES.toSeconds(5)) {
                AuthorColors.urgentIcons()
            } else if (info.timeLeft <= TimeUnit.HOURS.toSeconds(1)) {
                AuthorColors.warningIcons()
            } else {
                AuthorColors.normalIcons()
            }
        val bgColor =
            if (player.uid.isEmpty()) {
                AuthorColors.vacantBackground()
            } else if (info.timeLeft <= TimeUnit.MINUTES.toSeconds(5)) {
                AuthorColors.urgentBackground()
            } else if (info.timeLeft <= TimeUnit.HOURS.toSeconds(1)) {
                AuthorColors.warningBackground()
            } else {
                AuthorColors.normalBackground()
            }
        timerLabel.setColor(iconsColor)
        cardBackground.setColor(bgColor)
        // Colours are set directly first, so without animation the card shows its final colours at
        // once.
        if (animate) {
            animateColors(bgColor, isMine)
        }
        // The when has no else branch, so it must cover every MatchType; a new type needs a branch
        // here.
        val (icon, iconMask) =
            when (info.type()) {
                MatchType.DUELS_2M, MatchType.DUELS_5M -> "fireIcon" to "fireIconMask"
                MatchType.DUELS_15M, MatchType.DUELS_1H -> "turtleIcon" to "turtleIconMask"
                MatchType.DUELS_12H, MatchType.DUELS_24H -> "correspondenceIcon" to "correspondenceIconMask"
            }
        fireIconPanel.setRegionScaled(AtlasLookup.findRegion(skin, "duelsLobby/$icon") ?: AtlasLookup.findRegion(skin, AtlasLookup.fallbackPath("duelsLobby/$icon"))!!, skipSize = false)
        fireIconPanel.setColor(bgColor)
        fireIconMask.setRegionScaled(AtlasLookup.findRegion(skin, "duelsLobby/$iconMask") ?: AtlasLookup.findRegion(skin, AtlasLookup.fallbackPath("duelsLobby/$iconMask"))!!, skipSize = false)
        // Written now because onUpdate only rewrites it while a countdown runs; multiplying by
        // 1000 turns seconds into millis.
        timerLabel.text = LocalizedStrings.formatTimeLeft(info.timeLeft * 1000)
        // A countdown starts only when some player has the turn; otherwise endTime is cleared,
        // which also stops a countdown left over from an earlier match on this card.
        if (info.currentTurnUid.isNotEmpty()) {
            tickInterval = TimeUnit.SECONDS.toMillis(1)
            startTimer(info.timeLeft)
        } else {
            endTime = 0L
        }
        // An empty opponent uid shows the cross icon and lowers the item's alpha to 0.8; otherwise
        // alpha goes back to 1, which matters when a card is refilled.
        if (player.uid.isEmpty()) {
            playButton.region = crossIcon
            self.color.a = 0.8f
        } else {
            self.color.a = 1f
            playButton.region = playIcon
        }
        playButton.setOnClick(onClick = onClick)
        lockerIcon.isVisible = info.private
        lockerIcon.setColor(iconsColor)
        yourTurnIcon.isVisible = isMine
        yourTurnIcon.setColor(iconsColor)
        nameOverflow.setColor(bgColor)
        // Tapping elsewhere on the card shares the match link and does nothing when shareLink is
        // null; the same label text is passed as both the first and the third argument.
        setOnClick {
            val shareUrl = info.shareLink
            if (shareUrl != null) {
                val text = LocalizedStrings.getShareLinkLabel()
                game.services.share(text, shareUrl, text)
            }
        }
    }
}
