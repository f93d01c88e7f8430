/*
 * Decides what the team-map lobby shows. A missing status, or one in the GAME state, loads the map
 * state at once. Any other status shows the server's message and subscribes to status pushes until
 * hide. A loaded state goes through enter, which shows a message, the team cards, or navigates to
 * the map; a chosen team's answer goes through enter as well.
 */
package unnamed

import com.badlogic.gdx.utils.Align
import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.backend.models.ChooseTeamRequest
import com.garvirel.influence.backend.models.GlobalMapTeam
import com.garvirel.influence.backend.response.GlobalMapState
import com.garvirel.influence.backend.response.GlobalMapStatus
import com.garvirel.influence.backend.response.GlobalMapStatusData

/**
 * The team map's lobby (route GlobalMapStatusScreen): the server's word while the map is loading
 * or closed, the choice of a team for a player who has none, and the way onto the map (route
 * GlobalMap) for one who has.
 */
class GlobalMapStatusView(game: InfluenceGame, private val status: GlobalMapStatusData?) : BaseInfluenceScreen(game) {

    /**
     * Set in createRootGroup. showMessage and showTeams clear it before refilling, so only one of
     * their views is shown at a time.
     */
    private lateinit var content: TransitionGroup

    /**
     * content is assigned here, so createRootGroup must have run before anything uses content.
     */
    override fun createRootGroup() = TransitionGroup().apply {
        background()
        content = TransitionGroup().also { addActor(it) }
    }

    override fun show() {
        super.show()
        if (status == null || status.status == GlobalMapStatus.GAME) {
            loadState()
        } else {
            showMessage(status.message)
            watchStatus()
        }
    }

    /**
     * Unsubscribing from the status path stops pushes from reaching the hidden screen.
     */
    override fun hide() {
        game.network.messages.unsubscribe(GlobalMap.statusPath())
        super.hide()
    }

    /**
     * The title shows while the request runs. On failure the error is logged and the load-failed
     * text replaces the title; cancellation is passed on by launchCatching.
     */
    fun loadState() {
        showMessage(MainMenuTexts.instance.title)
        scope.launchCatching(
            codeBlock = { enter(ApiServices.globalMap.getState()) },
            errorBlock = { error ->
                logError("failed loading the team map", throwable = error)
                showMessage(ErrorMessages.loadFailedText)
            },
        )
    }

    /**
     * The map opens again once the server's status says the game is on.
     */
    private fun watchStatus() {
        // A null push changes nothing. A push with no message falls back to the title. Each GAME
        // push starts another load, since the subscription lasts until hide.
        game.network.messages.subscribe(
            GlobalMap.statusPath(),
            GlobalMapStatusData::class.java,
            { if (it?.status == GlobalMapStatus.GAME) loadState() else it?.let { data -> showMessage(data.message) } },
            { message, throwable -> logError(message, throwable) },
        )
    }

    private fun enter(state: GlobalMapState) {
        // Stored before the branching, so the registry is filled even when only a message is
        // shown.
        TeamRegistry.teams = state.teams.orEmpty()
        val myData = state.myData
        val cycle = state.cycle
        val rules = state.rules
        val geoMap = state.geoMap
        // The first match wins. A non-GAME status beats everything else; then no player data leads
        // to the team choice; then all four map parts lead to the map. For example, a null status
        // with player data but no geoMap ends in the load-failed text.
        when {
            state.status != null && state.status.status != GlobalMapStatus.GAME -> showMessage(state.status.message)
            myData == null -> showTeams(state.teams.orEmpty())
            cycle != null && rules != null && geoMap != null -> game.router.navigate(
                Screen.GlobalMap,
                GlobalMapData(cycle, myData, rules, geoMap, state.bonuses, state.scoreByLands),
            )
            else -> showMessage(ErrorMessages.loadFailedText)
        }
    }

    private fun showMessage(text: String?) {
        content.clear()
        content.addActor(TextElement().apply {
            this.text = text ?: MainMenuTexts.instance.title
            font = TextStyle.regular()
            alignment = Align.center
            x = LayoutHelper.centerTextX(this@GlobalMapStatusView)
            y = LayoutHelper.centerY(this@GlobalMapStatusView)
            updateLayout()
        })
    }

    /**
     * One card a team that takes players; a tap joins it.
     */
    private fun showTeams(teams: List<GlobalMapTeam>) {
        content.clear()
        // Each card sits 140 below the one before. If the top offset is 1000, the cards sit at
        // 860, 720 and so on.
        var y = LayoutHelper.topOffset(this, 300f)
        // Teams that are not open are skipped; with none open, content stays empty.
        for (team in teams.filter { it.openToJoin }) {
            y -= 140f
            content.addActor(TeamCard(team) { chooseTeam(team) }.also { it.y = y })
        }
    }

    /**
     * The server's answer goes through enter, so a joined player with full map data moves straight
     * to the map. On failure the cards stay and the platform shows the error.
     */
    private fun chooseTeam(team: GlobalMapTeam) {
        scope.launchCatching(
            codeBlock = { enter(ApiServices.globalMap.chooseTeam(ChooseTeamRequest(team.id))) },
            errorBlock = { error ->
                logError("failed choosing team ${team.id}", throwable = error)
                game.platform.showError(ErrorMessages.loadFailedText)
            },
        )
    }
}
