/*
 * Shows a won or lost match result and, for online non-workshop matches, reports it to the stats
 * server before handing over to the server's follow-up popup. The init block picks one of two
 * layouts: the titled one adds a status line and starts the network path, while the standard one
 * only adds a note and marks results as sent. Sends run in coroutines on screen.scope, flushing
 * stored offline results in one batch before posting this match. Success goes to applyResponse;
 * failure stores the match locally and shows a no-connection note. The resultsSent flag gates
 * closing, so an online tournament popup cannot be dismissed until a send ends either way.
 */
package unnamed

import com.badlogic.gdx.utils.Align
import unnamed.TransitionGroup as ActorGroup
import unnamed.WinWarnings as MatchMessages
import com.garvirel.influence.InfluenceGame as Influence
import com.garvirel.influence.backend.response.stats.SendMatchResultsResponse
import com.garvirel.influence.model.MatchResult
import com.garvirel.influence.model.MatchType
import kotlinx.coroutines.launch

/**
 * Popup displayed when a match ends.
 *
 * Lifecycle:
 *  1. Show the result panel (won / lost) immediately.
 *  2. When online (except for workshop matches), send pending offline results if any,
 *     then send the current result.
 *  3. Apply the server's popup response.
 */
class MatchStatsLoadingPopup(
    private val gameScreen: GameScreen,
    private val matchResult: MatchResult,
) : PopupFrame(), PopupOwner {

    /**
     * Set only by the titled layout; the no-connection and no-server-response messages rewrite its
     * text and leave nothing to change when it is null.
     */
    private var infoBox: TextElement? = null
    /**
     * Starts false and only ever turns true; while it is false for a tournament match, dismiss()
     * is ignored and no close listener is attached.
     */
    private var resultsSent = false

    private val isOnline = gameScreen.match.settings.online

    init {
        background(backgroundColor = Theme.panelColor)

        // Workshop matches take the standard layout even when online, so they are never sent.
        if (isOnline && matchResult.matchSettings.type != MatchType.WORKSHOP) {
            addTitledResult(this)
        } else {
            addStandardResult(this)
            // Nothing is sent here, so a tournament result is never pending.
            resultsSent = true
        }

        // An online tournament popup starts with no close listener; one is added once the server
        // response is applied or a send fails.
        if (!isTournamentPending()) {
            closeListener()
        }
    }

    // ── UI builders ───────────────────────────────────────────────────────────

    private fun addNoteLabel(group: ActorGroup) {
        val matchSettings = matchResult.matchSettings

        // SINGLE gets the training notice, and every other type that reaches this point, such as
        // an offline or workshop match, gets the workshop rating note.
        val label = when (matchSettings.type) {
            MatchType.SINGLE -> {
                LabeledIconHint(
                    text = MatchMessages.MatchStrings.instance.trainingModeNotice(),
                    textWidth = 531f,
                    availableWidth = 585f,
                )
            }

            else -> {
                LabeledIconHint(
                    text = ErrorMessages.instance.workshopRatingNote,
                    textWidth = 531f,
                    availableWidth = 585f,
                )
            }
        }.apply {
            width = 585f
            // under the result, in the popup's band
            setPosition(LayoutHelper.centerX(screen, 585f), 560f)
        }

        group.addActor(label)
    }

    private fun addStandardResult(group: ActorGroup) {
        // The title sits at y 685 here instead of the titled layout's 732, leaving the band below
        // for the note label at 560.
        addResultPanel(group, win = matchResult.win, height = 685f)
        addNoteLabel(group)
    }

    private fun addTitledResult(group: ActorGroup) {
        // The higher title position leaves room for the status line at y 640 and for the later
        // result label at 500.
        addResultPanel(group, win = matchResult.win, height = 732f)

        val infoLabel = TextElement().apply {
            text = MatchMessages.MatchStrings.instance.sendingResult()
            font = TextStyle.regular()
            color = AuthorColors.instance.infoColor()
            x = LayoutHelper.centerX(screen)
            targetWidth = 573f
            y = 640f
            alignment = Align.center
            updateLayout()
        }
        group.addActor(infoLabel)
        // Kept so later status changes replace this text instead of adding another label.
        infoBox = infoLabel

        // Flush previously saved offline results before sending the current one
        if ((screen.game as Influence).matchResultStore.hasOldResults()) {
            // Only one send path starts here, because the batch path calls sendLastMatchResult
            // itself once its batch succeeds.
            sendOldMatchResults()
        } else {
            sendLastMatchResult()
        }
    }

    private fun addResultPanel(group: ActorGroup, win: Boolean, height: Float) {
        val textRes = MatchMessages.MatchStrings.instance
        val resultText = if (win) textRes.wonMessage() else textRes.lostMessage()
        val resultLabel = TextElement().apply {
            text = resultText
            font = TextStyle.title()
            color = if (win) AuthorColors.instance.winColor() else AuthorColors.instance.loseColor()
            x = LayoutHelper.centerX(screen)
            y = height
            alignment = Align.center
            updateLayout()
        }
        group.addActor(resultLabel)
    }

    // ── Server response ───────────────────────────────────────────────────────

    private fun applyResponse(response: SendMatchResultsResponse) {
        val popup = response.params.popup
        // A response without a popup is treated as a missing answer: the status line shows no
        // server response, and this path never calls saveResult.
        if (popup != null) {
            AtlasUtils.log(this, "showing match stats popup")
            AtlasUtils.log(this, "is ad available = ${(screen.game as Influence).platform.isRewardedVideoReady()}")
            val dialog = NextPopupDialog(screen, popup, response.params.additionalPopup)
            screen.showPopup(dialog)
        } else {
            showNoServerResponse()
        }

        // Runs whether or not a popup was shown, so a tournament answer releases the popup even
        // when no tournament id is present.
        if (matchResult.matchSettings.type == MatchType.TOURNAMENT) {
            matchResult.matchSettings.tournamentId()?.let { tournamentId ->
                (screen.game as Influence).matchResultStore.markRewarded(tournamentId.toString())
            }
            // Attaches the close listener at most once across applyResponse and the failure
            // handlers.
            if (!resultsSent) {
                resultsSent = true
                closeListener()
            }
        }
    }

    // ── Networking ────────────────────────────────────────────────────────────

    /** Sends the current result; on failure stores it and shows the no-connection message. */
    private fun sendLastMatchResult() {
        screen.scope.launch {
            // runCatching also wraps applyResponse, so an exception thrown while showing the
            // server popup takes the same failure path as a network error.
            runCatching {
                val response = ApiServices.instance.statsApi.sendMatchResult(matchResult)
                applyResponse(response)
            }.onFailure {
                (screen.game as Influence).matchResultStore.saveResult(matchResult)
                showNoConnection()
                if (isTournamentPending()) {
                    resultsSent = true
                    this@MatchStatsLoadingPopup.closeListener()
                }
            }
        }
    }

    private fun sendOldMatchResults() {
        screen.scope.launch {
            runCatching {
                ApiServices.instance.statsApi
                    .sendMatchResults((screen.game as Influence).matchResultStore.oldResults())
                (screen.game as Influence).matchResultStore.clearOldResults()
                // This starts a separate coroutine, so a failure of the current send is handled
                // inside sendLastMatchResult and not by the onFailure below.
                sendLastMatchResult()
            }.onFailure {
                (screen.game as Influence).matchResultStore.saveResult(matchResult)
                showNoConnection()

                if (isTournamentPending()) {
                    resultsSent = true
                    this@MatchStatsLoadingPopup.closeListener()
                }
            }
        }
    }

    // ── Info messages ─────────────────────────────────────────────────────────

    private fun isTournamentPending(): Boolean {
        // resultsSent becomes true when the popup is offline, the response is applied, or a send fails.
        return matchResult.matchSettings.type == MatchType.TOURNAMENT && !resultsSent
    }

    private fun showNoConnection() {
        infoBox?.text = MatchMessages.MatchStrings.instance.noConnection()
        addResultLabel(this)
    }

    private fun showNoServerResponse() {
        infoBox?.text = MatchMessages.MatchStrings.instance.noServerResponse()
        addResultLabel(this)
    }

    private fun addResultLabel(group: ActorGroup) {
        // Example: a SINGLE match with pendingCount 3 shows matchSavedMessage(3), and with 0 it
        // shows matchNotSaved. A tournament shows the tournament note, and any other type gets an
        // empty hint.
        val pendingCount = (screen.game as Influence).matchResultStore.pendingCount()
        val typeText = when (matchResult.matchSettings.type) {
            MatchType.SINGLE -> if (pendingCount > 0) {
                MatchMessages.MatchStrings.instance.matchSavedMessage(pendingCount)
            } else {
                MatchMessages.MatchStrings.instance.matchNotSaved()
            }

            MatchType.TOURNAMENT -> TournamentStrings.instance.tournamentResultNote()
            else -> ""
        }

        val label = LabeledIconHint(text = typeText).apply {
            width = 340f
            setPosition(LayoutHelper.centerX(screen, 340f), 500f)
        }

        group.addActor(label)
    }

    // ── PopupOwner ────────────────────────────────────────────────────────────

    override fun dismiss() {
        // Dismissal is ignored while a tournament result is still pending, so the player cannot
        // leave before the send finishes or fails.
        if (!isTournamentPending()) {
            screen.hidePopup()
        }
    }
}
