/*
 * Draws one row of a tournament standings list for a single PlayerEntry: a place mark, the name,
 * the point total and one mark per game. The row rebuilds itself from scratch each time the cutoff
 * flow emits. The cutoff decides which points are summed and which game marks are drawn at full
 * opacity. Clicks are forwarded only for entries that have a profile.
 */
package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.utils.Align
import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.backend.response.stats.PlayerEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class PlayerView(
    screen: BaseInfluenceScreen,
    private val place: Int,
    private val entry: PlayerEntry,
    positionY: Float,
    private val entryHeight: Float,
    private val onPlayerClicked: (PlayerEntry) -> Unit,
    private val maxMatchesCutoff: Flow<CutoffState>,
) : BaseView<InfluenceGame>(screen) {
    init {
        // Spans the full screen width at the given y, with a fixed height per entry.
        setBounds(0f, positionY, LayoutHelper.widthOf(screen), entryHeight)
        touchable = Touchable.enabled

        if (entry.profile != null) {
            // Only entries with a profile get a click handler, even though touchable is enabled
            // for every row.
            touchable {
                onPlayerClicked(entry)
            }
        }
        // The flow is collected in the screen's coroutine scope, so the row relayouts for as long
        // as that scope lives.
        screen.coroutineScope.launch {
            maxMatchesCutoff.onEach { layoutRow(it) }.collect()
        }
    }

    /**
     * Null points count as nothing. For points [5, null, 3], CutoffAll gives 8 and CutoffCount(2)
     * gives 5. CutoffIndex(1) gives 0, and an index past the end also gives 0.
     */
    private fun sumPoints(entry: PlayerEntry, cutoff: CutoffState): Int {
        return when (cutoff) {
            is CutoffState.CutoffAll -> entry.points.filterNotNull().sum()
            is CutoffState.CutoffCount -> entry.points.take(cutoff.count).filterNotNull().sum()
            is CutoffState.CutoffIndex -> entry.points.getOrNull(cutoff.index) ?: 0
        }
    }

    /**
     * Only places 1 to 3 get a tinted mark; other places get a transparent one.
     */
    private fun placeColor(place: Int) = when (place) {
        1 -> Palette.warningColor
        2 -> Palette.dividerColor
        3 -> Palette.accentColor
        else -> Color.CLEAR
    }

    /**
     * Premium takes priority over the player flag when both are set.
     */
    private fun backgroundFor(entry: PlayerEntry) = when {
        entry.hasPremium -> AuthorColors.premiumColor()
        entry.player -> AuthorColors.textColors().mainColor()
        else -> ColorPalette2.textColors().mainColor()
    }

    /**
     * An empty points list shows no text at all, while a list holding only nulls shows "0 IP".
     */
    private fun pointsLabel(entry: PlayerEntry, cutoff: CutoffState) = if (entry.points.isEmpty()) {
        ""
    } else {
        sumPoints(entry, cutoff).toGroupedString() + " IP"
    }

    private fun layoutRow(cutoff: CutoffState) {
        // Removes the previous layout so that repeated emissions do not stack actors.
        clearChildren()

        val numberImage = RegionImage().apply {
            region = atlas.let {
                it.findRegionOrNull("tournamentScreen/placeMark")
                    ?: it.findRegionOrNull(fallbackRegionName("tournamentScreen/placeMark"))!!
            }
            x = 23f
            // Centres the mark vertically in the row.
            y = (entryHeight - region.height) / 2f
            color = placeColor(place)
            touchable = Touchable.disabled
        }
        addActor(numberImage)

        val label = TextElement().apply {
            text = "$place. " + entry.name
            setAlignment(Align.left)
            color = backgroundFor(entry)
            font = FontFactory.fontFor(TextStyle.DEFAULT)

            x = 86f
            y = entryHeight / 2f
            touchable = Touchable.disabled
            updateLayout()
        }

        addActor(label)

        val pointsText = TextElement().apply {
            text = pointsLabel(entry, cutoff)
            setAlignment(Align.right)
            color = backgroundFor(entry)
            font = FontFactory.fontFor(TextStyle.DEFAULT)

            x = LayoutHelper.rightOf(screen, 189f)
            y = entryHeight / 2f
            touchable = Touchable.disabled
            updateLayout()
        }

        addActor(pointsText)

        val gameCount = entry.games?.size ?: 0
        entry.games?.forEachIndexed { i, game ->
            val numberImage = RegionImage().apply {
                region = atlas.let {
                    it.findRegionOrNull("tournamentScreen/gameMark")
                        ?: it.findRegionOrNull(fallbackRegionName("tournamentScreen/gameMark"))!!
                }
                // Game marks are right-aligned 16 units apart: with 3 games, the first sits 48
                // left of the anchor and the last sits 16 left of it.
                x = LayoutHelper.rightOf(screen, 48f) - (gameCount - i) * 16f
                y = (entryHeight - region.height) / 2f
                color = game.toColorOr(Color.CLEAR).apply {
                    // Under CutoffIndex only the game at that index is opaque, and under
                    // CutoffCount only the first count games are; every other mark fades to 0.25.
                    a = when (cutoff) {
                        is CutoffState.CutoffAll -> 1f
                        is CutoffState.CutoffIndex -> if (i == cutoff.index) {
                            1f
                        } else {
                            0.25f
                        }
                        is CutoffState.CutoffCount -> if (i < cutoff.count) {
                            1f
                        } else {
                            0.25f
                        }
                    }
                }
            }
            addActor(numberImage)
        }
    }
}
