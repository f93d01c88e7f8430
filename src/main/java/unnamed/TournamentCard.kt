/*
 * Draws one tournament row as a card of stacked images and text, built once in init and then
 * filled by bindTournament from a Tournament. bindTournament picks the icons and colors from the
 * tournament's status and type and sets the texts. When time is left, it also starts a countdown
 * whose wall-clock end is kept in timerEndMillis. onUpdate reads that shared timer state each
 * frame to refresh the time label and to fire the stored onTimerEnded callback once, so the
 * countdown only runs after bindTournament.
 */
package unnamed

import com.garvirel.influence.backend.response.stats.Tournament
import com.garvirel.influence.backend.response.stats.TournamentStatus
import com.garvirel.influence.backend.response.stats.TournamentType
import java.util.concurrent.TimeUnit

class TournamentCard : InfluenceScreenBase() {
    private val card: RegionImage
    private val typeIcon: RegionImage
    private val typeIconMask: RegionImage
    private val timeLabel: TextElement
    private val opponentLabel: TextElement
    private val nameOverflow: RegionImage
    private val opponentInfo: TextElement
    private val statusIcon: RegionImage
    private val inProgressBadge: RegionImage

    init {
        // The row spans the full screen width and is 120 units tall.
        setBounds(0F, 0F, LayoutHelper.screenWidth(screen), 120f)

        val cardImage = RegionImage().apply {
            region = skin.findRegionCompatible("duelsLobby/card")
            x = contentArea.centerX(width)
        }.also { addChild(it) }

        // card must be assigned before the mask below, which reads card.x.
        card = cardImage

        // This mask has no field, so it keeps its init region and position for the card's
        // lifetime.
        RegionImage().apply {
            region = skin.findRegionCompatible("duelsLobby/cardMask")
            x = card.x
        }.also { addChild(it) }

        val iconImage = RegionImage().apply {
            region = skin.findRegionCompatible("tournamentScreen/dailyIcon")
            x = 40f
            // The icon sits 32 units above the bottom edge of contentArea.
            y = contentArea.bottomOf(region.regionHeight.toFloat()) + 14f + 18f
        }.also { addChild(it) }

        typeIcon = iconImage

        val typeIconMaskImage = RegionImage().apply {
            region = skin.findRegionCompatible("tournamentScreen/dailyIconMask")
            x = typeIcon.x
            y = typeIcon.y
        }.also { addChild(it) }

        typeIconMask = typeIconMaskImage

        val timeLabelText = TextElement().apply {
            // bindTournament replaces this text with a formatted time or "---".
            text = "15h"
            font = TextStyle.regularFont()
            // x is the horizontal midpoint of the type icon.
            x = typeIcon.x + typeIcon.width / 2
            y = 42f
            this.alignment = defaultAlignment
            updateLayout()
        }.also { addChild(it) }

        timeLabel = timeLabelText

        val opponentLabelText = TextElement().apply {
            text = "Opponent"
            font = TextStyle.boldFont()
            // The net offset puts the label 7 units right of the icon's right edge.
            x = typeIcon.right + 25f - 18f
            y = contentArea.topOf() + 16f
            this.alignment = 12
            // bindTournament overwrites this color with the status background color.
            color = LabelState.disabled
            updateLayout()
        }.also { addChild(it) }

        opponentLabel = opponentLabelText

        val nameOverflowImage = RegionImage().apply {
            region = skin.findRegionCompatible("duelsLobby/nameOverflow")
            x = 410f
            y = 67f
            isVisible = false
        }.also { addChild(it) }

        nameOverflow = nameOverflowImage

        val opponentInfoText = TextElement().apply {
            text = "opponent info"
            font = TextStyle.smallFont()
            x = opponentLabel.x
            // Shares the label's x and sits 8 units below it.
            y = opponentLabel.y - 8f
            this.alignment = 10
            updateLayout()
        }.also { addChild(it) }

        opponentInfo = opponentInfoText

        val statusIconImage = RegionImage().apply {
            region = skin.findRegionCompatible("tournamentScreen/playIcon")
            // Leaves a 51-unit gap between the icon and the right edge of contentArea.
            x = contentArea.rightAligned(width + 51f)
            y = contentArea.bottomOf(height) + 17f
        }.also { addChild(it) }

        statusIcon = statusIconImage

        val inProgressBadgeImage = RegionImage().apply {
            region = skin.findRegionCompatible("tournamentScreen/inProgress")
            x = contentArea.rightAligned(width) - 31f + 5f
            y = contentArea.centerVertically(height) + 31f
            isVisible = false
        }.also { addChild(it) }

        inProgressBadge = inProgressBadgeImage
    }

    override fun onUpdate(deltaTime: Float) {
        super.onUpdate(deltaTime)
        val now = System.currentTimeMillis()
        // Zero means no countdown is running.
        timerEndMillis.takeIf { it != 0L }
            ?.also {
                // Limits refreshes to one per tickIntervalMillis. With 1000 and a last tick at
                // 5000, a frame at 5400 is skipped and a frame at 6000 updates the label.
                if (now - lastTickMillis >= tickIntervalMillis) {
                    // On the final tick, it - now can be negative, and that value goes to the
                    // formatter as is.
                    timeLabel.text = formatTime(it - now)
                    lastTickMillis = now
                }
            }
        // The end is found through lastTickMillis, not now, so the callback fires on the first
        // tick after the end, up to one interval late.
        timerEndMillis.takeIf {
            it != 0L && lastTickMillis > it
        }?.also {
            // Clearing the end first makes the callback run once and stops further label updates.
            timerEndMillis = 0L
            onTimerEnded?.invoke()
        }
    }

    /**
     * Milliseconds between label refreshes. It is set to 1000 by bindTournament, and while it is 0
     * every frame refreshes.
     */
    private var tickIntervalMillis: Long = 0
    /**
     * Wall-clock time of the last refresh, also used to detect the end.
     */
    private var lastTickMillis: Long = 0
    /**
     * Absolute end time in epoch milliseconds, or 0 for no timer.
     */
    private var timerEndMillis: Long = 0

    fun formatTime(timeLeftMillis: Long): String = TimeFormatter.format(timeLeftMillis)

    /**
     * Takes seconds. For example, 90 sets the end to now + 90000 ms.
     */
    fun startTimer(seconds: Long) {
        timerEndMillis = System.currentTimeMillis() + seconds * 1000
    }

    fun bindTournament(tournament: Tournament, onClick: () -> Unit, onTimerEnded: () -> Unit) {
        opponentLabel.text = tournament.title.resolve()
        opponentInfo.text = tournament.description.resolve()
        // The badge shows only while the tournament is in progress.
        inProgressBadge.isVisible = tournament.inProgress

        // Both when expressions cover the four statuses, giving the card's background and text
        // colors.
        val background = when (tournament.statusEnum) {
            TournamentStatus.COMPLETED -> AuthorColors.completedBackground()
            TournamentStatus.ACTIVE -> AuthorColors.activeBackground()
            TournamentStatus.AVAILABLE -> AuthorColors.availableBackground()
            TournamentStatus.SCHEDULED -> AuthorColors.scheduledBackground()
        }
        val foreground = when (tournament.statusEnum) {
            TournamentStatus.COMPLETED -> AuthorColors.completedText()
            TournamentStatus.ACTIVE -> AuthorColors.activeText()
            TournamentStatus.AVAILABLE -> AuthorColors.availableText()
            TournamentStatus.SCHEDULED -> AuthorColors.scheduledText()
        }

        // An unmatched status falls back to the play icon.
        fun regionByStatus(status: TournamentStatus) = when (status) {
            TournamentStatus.COMPLETED -> skin.findRegionCompatible("tournamentScreen/checkIcon")
            TournamentStatus.ACTIVE -> skin.findRegionCompatible("tournamentScreen/playIcon")
            TournamentStatus.AVAILABLE -> skin.findRegionCompatible("tournamentScreen/arrowsIcon")
            TournamentStatus.SCHEDULED -> skin.findRegionCompatible("tournamentScreen/dotsIcon")
            else -> skin.findRegionCompatible("tournamentScreen/playIcon")
        }

        // An unmatched type falls back to the daily icon and mask.
        fun regionByType(type: TournamentType) = when (type) {
            TournamentType.DAILY -> skin.findRegionCompatible("tournamentScreen/dailyIcon")
            TournamentType.WEEKLY -> skin.findRegionCompatible("tournamentScreen/weeklyIcon")
            TournamentType.FLASH -> skin.findRegionCompatible("tournamentScreen/flashIcon")
            TournamentType.SPECIAL -> skin.findRegionCompatible("tournamentScreen/specialIcon")
            else -> skin.findRegionCompatible("tournamentScreen/dailyIcon")
        }

        fun maskByType(type: TournamentType) = when (type) {
            TournamentType.DAILY -> skin.findRegionCompatible("tournamentScreen/dailyIconMask")
            TournamentType.WEEKLY -> skin.findRegionCompatible("tournamentScreen/weeklyIconMask")
            TournamentType.FLASH -> skin.findRegionCompatible("tournamentScreen/flashIconMask")
            TournamentType.SPECIAL -> skin.findRegionCompatible("tournamentScreen/specialIconMask")
            else -> skin.findRegionCompatible("tournamentScreen/dailyIconMask")
        }

        statusIcon.region = regionByStatus(tournament.statusEnum)
        typeIcon.region = regionByType(tournament.typeEnum)
        typeIconMask.region = maskByType(tournament.typeEnum)

        timeLabel.color = foreground
        card.color = background
        // The type icon and opponent label share the card's background color, while only the time
        // label uses the text color.
        typeIcon.color = background
        opponentLabel.color = background

        // timeLeft is in seconds. For example, 90 starts a 1-second tick timer and shows
        // formatTime(90000) right away.
        timeLabel.text = if (tournament.timeLeft > 0) {
            tickIntervalMillis = TimeUnit.SECONDS.toMillis(1)
            startTimer(tournament.timeLeft)
            formatTime(tournament.timeLeft * 1000)
        } else {
            "---"
        }

        setOnTapListener(onClick = onClick)
        // Stored for onUpdate, replacing any callback from a previous bind.
        this.onTimerEnded = onTimerEnded
    }

    /**
     * Stays null until bindTournament runs, so an earlier timer end invokes nothing.
     */
    private var onTimerEnded: (() -> Unit)? = null
}
