/*
 * Each show fetches the tournament and rebuilds the screen from the response. The screen is built
 * from the top down: every add helper takes a y position and returns the next free one. The join
 * and play actions go back to the server and then reload, so the marks and buttons follow the new
 * state. TournamentProgress is shared between loading and playing: its pending flag goes with each
 * load, and it is set before the next match is fetched. The profile sheet is opened by the
 * standings rows and closed by Back.
 */
package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.utils.Align
import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.backend.response.stats.GetTournamentResponse
import com.garvirel.influence.backend.response.stats.MatchInfo
import com.garvirel.influence.backend.response.stats.TournamentMatchStatus
import com.garvirel.influence.backend.response.stats.TournamentStatus
import com.garvirel.influence.model.Settings
import kotlinx.coroutines.flow.MutableStateFlow
import com.badlogic.gdx.graphics.g2d.BitmapFont

/**
 * One tournament (route LevelScreen): its title, time left and rules, a mark for each of its
 * matches, the players' standings, and the way to join it and into its next match. The server's
 * data is read on every show, so the result of a match is seen on the way back from it.
 */
class TournamentScreen(game: InfluenceGame, private val tournamentId: Int) : BaseInfluenceScreen(game) {

    /**
     * Holds everything showTournament builds; clearing it on each load makes a reload replace the
     * previous marks, texts and buttons instead of stacking them.
     */
    private lateinit var content: TransitionGroup
    private lateinit var profileSheet: ProfileBottomSheet
    private val progress = TournamentProgress(game)

    /**
     * The tournament as the server last sent it; null until it has.
     */
    var tournament: GetTournamentResponse.Params? = null
        private set

    override fun getDefaultTransition(): Screen? = Screen.BonusScreen

    /**
     * content is added before profileSheet, so the sheet draws above it.
     */
    override fun createRootGroup() = TransitionGroup().apply {
        background()
        content = TransitionGroup().also { addActor(it) }
        profileSheet = ProfileBottomSheet().also { addActor(it) }
    }

    /**
     * Back closes a player's profile first.
     */
    override fun onBackPressed() {
        // An open popup takes Back first, even over a shown profile sheet.
        if (!hasPopup() && profileSheet.isShown) {
            game.sounds().playClick()
            profileSheet.hide()
        } else {
            super.onBackPressed()
        }
    }

    override fun show() {
        super.show()
        loadTournament()
    }

    /**
     * A match asked for and not finished is one to continue.
     */
    fun loadTournament() {
        // An error is logged and shown as the load-failed message. content is only cleared inside
        // showTournament, so a failed request leaves the previous screen in place.
        scope.launchCatching(
            codeBlock = {
                val response = apiServices.tournamentsApi.getTournament(tournamentId, progress.isPending(tournamentId))
                showTournament(response.params)
            },
            errorBlock = { error ->
                logError("failed loading tournament $tournamentId", throwable = error)
                game.platform.showError(ErrorMessages.loadFailedText)
            },
        )
    }

    private fun showTournament(params: GetTournamentResponse.Params) {
        tournament = params
        content.clear()
        // Each addText moves top down by the label's height plus 16: from 1000 with a 40-high
        // title, the description starts at 944.
        var top = LayoutHelper.topOffset(this, 120f)
        top = addText(LocalizedText.get(params.title), TextStyle.title(), top)
        top = addText(LocalizedText.get(params.description), TextStyle.regular(), top)
        top = addText(LocalizedText.get(params.info), TextStyle.caption(), top)
        // timeLeft is scaled by 1000 before formatting (90 becomes 90000); zero or less shows no
        // line.
        if (params.timeLeft > 0) top = addText(TimeFormatter.format(params.timeLeft * 1000), TextStyle.regular(), top)
        params.hint?.let { top = addText(LocalizedText.get(it), TextStyle.caption(), top) }

        top = addMatchMarks(params.matches.orEmpty(), top - 20f)
        addStandings(params, top - 20f)

        // At most one button is shown, and both sit in the same spot. If the tournament is not
        // available and no match has status NEXT, there is no button.
        if (params.getStatus() == TournamentStatus.AVAILABLE) {
            addButton("tournamentScreen/join") { joinTournament() }
        } else {
            params.matches?.firstOrNull { it.status == TournamentMatchStatus.NEXT }?.let { next ->
                addButton("tournamentScreen/play") { showMatch(next) }
            }
        }
        // The server's popup is shown on every load that carries it, including the reload after
        // joining.
        params.popup?.let { showPopup(DynamicPopup(this, it)) }
    }

    private fun addText(text: String, font: BitmapFont, top: Float): Float {
        val label = TextElement().apply {
            this.text = text
            this.font = font
            alignment = Align.center
            x = LayoutHelper.centerTextX(this@TournamentScreen)
            y = top
            updateLayout()
        }
        content.addActor(label)
        return top - label.height - 16f
    }

    /**
     * One mark a match, coloured by its outcome; a tap opens the match's panel.
     */
    private fun addMatchMarks(matches: List<MatchInfo>, top: Float): Float {
        val region = assets.findRegionCompatible("tournamentScreen/gameMark")
        // Marks are spaced 20 apart, and the row's width drops the last gap. With a 60-wide region
        // and 3 matches, step is 80, the row is 220 wide and the marks start at left, left+80 and
        // left+160. With no matches nothing is added, yet one mark's height is still taken.
        val step = region.regionWidth + 20f
        val left = LayoutHelper.centerX(this, step * matches.size - 20f)
        matches.forEachIndexed { i, match ->
            content.addActor(RegionImage(region).apply {
                setPosition(left + i * step, top - height)
                color = when (match.status) {
                    TournamentMatchStatus.WON -> AuthorColors.wonColor()
                    TournamentMatchStatus.LOST -> AuthorColors.lostColor()
                    TournamentMatchStatus.NEXT -> Color.WHITE
                    else -> LabelState.disabled
                }
                onClick { showMatch(match) }
            })
        }
        return top - region.regionHeight
    }

    /**
     * Points add up as the score view of the settings shows them.
     */
    private fun addStandings(params: GetTournamentResponse.Params, top: Float) {
        val rating = params.rating.orEmpty()
        // One flow is shared by every row, so all rows read the same cutoff.
        val cutoff = MutableStateFlow(Settings.get().tournamentScoreView.toCutoff(rating))
        val rowHeight = 70f
        val bottom = LayoutHelper.bottomOffset(this, 200f)
        // The list fills the space between the marks and 200 above the bottom, and scrolls when
        // there are more rows than fit.
        val list = ScrollContainer(this, 0f, bottom, LayoutHelper.screenWidth(this), top - bottom, 0f)
        rating.forEachIndexed { i, entry ->
            list.addActor(PlayerView(this, i + 1, entry, 0f, rowHeight, { profileSheet.show(it.profile!!) }, cutoff))
        }
        content.addActor(list)
    }

    private fun addButton(region: String, action: () -> Unit) {
        content.addActor(RegionImage(assets.findRegionCompatible(region)).apply {
            // Centred horizontally, 60 above the bottom.
            setPosition(LayoutHelper.centerX(this@TournamentScreen, width), LayoutHelper.bottomOffset(this@TournamentScreen, 60f))
            onClick { action() }
            addPressEffect()
        })
    }

    /**
     * The next match is played for the tournament; one already played can be played again
     * as a workshop map, which counts for nothing.
     */
    private fun showMatch(match: MatchInfo) {
        val played = match.status == TournamentMatchStatus.WON || match.status == TournamentMatchStatus.LOST
        val source = match.source
        // A NEXT match plays for the tournament, and a won or lost match with a source replays.
        // Anything else gets a panel with no play action, and tournamentReplay is true only in the
        // replay case.
        val onPlay: (() -> Unit)? = when {
            match.status == TournamentMatchStatus.NEXT -> { -> playNextMatch() }
            played && source != null -> { -> play(source, replay = true) }
            else -> null
        }
        showPanel(TournamentMatchPanel(this, match, tournamentReplay = played && onPlay != null, onPlayClicked = onPlay))
    }

    private fun joinTournament() {
        scope.launchCatching(
            codeBlock = {
                val response = apiServices.tournamentsApi.joinTournament(tournamentId)
                if (response.isFailed()) {
                    // Whether joining failed or not, the screen reloads so the join button gives
                    // way to the new status.
                    game.platform.showError(response.message)
                } else {
                    response.params?.hint?.let { game.platform.showToastMessage(LocalizedText.get(it), PlatformServices.ToastLength.LONG) }
                }
                loadTournament()
            },
            errorBlock = { error ->
                logError("failed joining tournament $tournamentId", throwable = error)
                game.platform.showError(ErrorMessages.loadFailedText)
            },
        )
    }

    /**
     * The match is asked for first, and stays pending until it ends (TournamentProgress).
     */
    private fun playNextMatch() {
        scope.launchCatching(
            codeBlock = {
                progress.setPending(tournamentId, true)
                val match = apiServices.tournamentsApi.getTournamentMatch(tournamentId)
                val source = if (match.isFailed()) null else match.params.source
                if (source == null) {
                    // An empty server message falls back to the generic load-failed text.
                    game.platform.showError(match.message.ifEmpty { ErrorMessages.loadFailedText })
                } else {
                    play(source, replay = false)
                }
            },
            errorBlock = { error ->
                logError("failed loading tournament match", throwable = error)
                game.platform.showError(ErrorMessages.loadFailedText)
            },
        )
    }

    private fun play(source: String, replay: Boolean) {
        // The match is loaded and restored before navigating. The request names LevelScreen and
        // carries the match to the game screen.
        val matchSaver = MatchSaverProvider.instance()
        val match = matchSaver.loadMatch(source, replay)
        matchSaver.restoreMatch(match)
        game.screens.navigate(ScreenId.Game, ScreenRequest(ScreenId.LevelScreen, match))
    }
}

/**
 * The old name of the tournaments' list.
 */
typealias TournamentView = TournamentLobbyScreen
