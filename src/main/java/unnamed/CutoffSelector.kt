/*
 * Builds a strip with left and right arrows around a tappable label, and keeps it in step with the
 * shared maxMatchesCutoff flow. Arrow taps and picker choices only write new CutoffState values
 * into that flow. The coroutine started at the end of init collects the flow and calls applyCutoff
 * for each value it receives. applyCutoff then rewrites the label, the arrow alpha and every click
 * handler for that state, so values written to the flow elsewhere update the strip the same way.
 */
package unnamed

import com.garvirel.influence.backend.response.stats.PlayerEntry
import com.garvirel.influence.model.Settings
import com.garvirel.influence.model.TournamentScoreViewSetting
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class CutoffSelector (
    private val rating: List<PlayerEntry>,
    private val maxMatchesCutoff: MutableStateFlow<CutoffState>
): InfluenceScreenBase() {

    private lateinit var selectorLabel: TextElement
    private var filterButton: RegionImage? = null


    /**
     * Number of matches, read from the points list of the first entry flagged as player. For
     * example, 7 points gives 7, and no such entry gives 0, which the arrow bounds below depend
     * on.
     */
    private val matchCount: Int = rating.firstOrNull { it.player }?.points?.size ?: 0

    /**
     * Picker entries in display order; toCutoff turns each entry's setting into a CutoffState.
     */
    private val viewSettings = listOf(
        ChoiceRow.ChoiceEntry(TournamentScoreViewSetting.DEFAULT.settingName(), TournamentScoreViewSetting.DEFAULT),
        ChoiceRow.ChoiceEntry(TournamentScoreViewSetting.MATCH_ME.settingName(), TournamentScoreViewSetting.MATCH_ME),
        ChoiceRow.ChoiceEntry(TournamentScoreViewSetting.DETAILED.settingName(), TournamentScoreViewSetting.DETAILED),
    )

    init {

        val selectorControls = TransitionGroup().apply {
            setPosition(rightOf(screen, 300f), 1000f)
            setSize(300f, 100f)

        }

        this.leftArrow = selectorControls.image("profile/blueArrowLeft") {
            setPosition(0f, -1f)
            setSize(100f, 100f)
            setRotation(0f)
        }
        this.rightArrow = selectorControls.image("profile/blueArrowRight") {
            setPosition(200f, -1f)
            setSize(100f, 100f)
            setRotation(0f)
        }

        this.selector = box(selectorControls) {
            setPosition(90f, 0f)
            setSize(120f, 100f)
            selectorLabel = text(Settings.get().tournamentScoreView.settingName()) {
                setFont(FontFactory.create(TextStyle.DEFAULT))
                setWidth(130f)
                setAutoScale(true)
                setAlignment(Align.center)
                setColor(AuthorColors.get().color())
                setPosition(this@box.rightEdge() - 10f, this@box.topEdge())
                touchable = Touchable.disabled
                pack()
            }

            filterButton = image("tournamentScreen/filter") {
                touchable = Touchable.disabled
                // keep the filter icon next to the label whenever the label's width changes
                observe({ selectorLabel.width }) {
                    setPosition(selectorLabel.x + selectorLabel.width / 2 + 10f, selectorLabel.y - 8f)
                }
            }
        }

        addActor(selectorControls)

        // Runs last because applyCutoff reads selectorLabel, the arrows and selector, which are
        // lateinit and only assigned above.
        subscribeToCutoffUpdates()
    }

    private fun applyCutoff(cutoff: CutoffState) {
        // A count equal to rating.countPlayerPoints() is labelled with the max text instead of its
        // number.
        val label = when (cutoff) {
            is CutoffState.CutoffAll -> CutoffTexts.allText()
            is CutoffState.CutoffCount -> if (cutoff.count == rating.countPlayerPoints()) CutoffTexts.maxText() else CutoffTexts.countText(cutoff.count)
            is CutoffState.CutoffIndex -> CutoffTexts.indexText(cutoff.index)
        }

        selectorLabel.setText(label)
        // Handlers are replaced on every state change, so each closure only sees the cutoff it was
        // built for. A choice writes the flow, which leads back into this method.
        selector.onClick {
            val picker = ChoiceRow(
                entries = viewSettings,
                onChoice = { entry ->
                    val cutoff = entry.value.toCutoff(rating)

                    maxMatchesCutoff.value = cutoff

                    if (entry.value != TournamentScoreViewSetting.DETAILED) {
                        // DETAILED only updates the flow and is never stored as the saved view
                        // setting.
                        Settings.get().tournamentScoreView = entry.value
                        Settings.save()
                    }
                }
            )

            app().showPopup(picker)
        }

        when (cutoff) {
            is CutoffState.CutoffIndex -> {
                // At either end the matching arrow dims to 0.25 alpha. It stays tappable, but its
                // clamped target equals the current index.
                TweenManager.runAll(
                    this,
                    leftArrow.alpha(if (cutoff.index == 0) 0.25f else 1f),
                    rightArrow.alpha(if (cutoff.index == matchCount - 1) 0.25f else 1f)
                )

                leftArrow.onClick {
                    this.maxMatchesCutoff.value = CutoffState.CutoffIndex((cutoff.index - 1).coerceAtLeast(0))
                }

                rightArrow.onClick {
                    // Clamped to the last index and then to 0, so an empty rating (matchCount 0)
                    // gives index 0 rather than -1.
                    this.maxMatchesCutoff.value = CutoffState.CutoffIndex((cutoff.index + 1).coerceAtMost(matchCount - 1).coerceAtLeast(0))
                }
            }
            is CutoffState.CutoffCount -> {
                TweenManager.runAll(
                    this,
                    leftArrow.alpha(if (cutoff.count <= 1) 0.25f else 1f),
                    rightArrow.alpha(if (cutoff.count == matchCount) 0.25f else 1f)
                )

                leftArrow.onClick {
                    // The count never drops below 1, so a tap at 1 stays at 1.
                    this.maxMatchesCutoff.value = CutoffState.CutoffCount((cutoff.count - 1).coerceAtLeast(1))
                }

                rightArrow.onClick {
                    // Capped at matchCount, so count 7 of 7 stays 7.
                    this.maxMatchesCutoff.value = CutoffState.CutoffCount((cutoff.count + 1).coerceAtMost(matchCount).coerceAtLeast(0))
                }
            }
            is CutoffState.CutoffAll -> {
                // With all matches shown, the arrows are hidden and their taps do nothing.
                TweenManager.runAll(
                    this,
                    leftArrow.alpha(0f),
                    rightArrow.alpha(0f)
                )

                leftArrow.onClick { }

                rightArrow.onClick { }
            }
        }
    }

    /**
     * Collects on the screen's coroutine scope. A StateFlow hands its current value to a new
     * collector, so applyCutoff also runs once for the initial state.
     */
    private fun subscribeToCutoffUpdates(): Job = screen.coroutineScope.launch {
        maxMatchesCutoff.onEach { applyCutoff(it) }
            .collect()
    }

    private lateinit var leftArrow: RegionImage
    private lateinit var rightArrow: RegionImage
    private lateinit var selector: Box

    companion object
}
