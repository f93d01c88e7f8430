package unnamed

import com.badlogic.gdx.graphics.Color
import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.model.Settings
import com.garvirel.influence.model.player.PlayerType

/**
 * The players of a new game, after MapSizeScreen: a slot per player, up to five, in the player's
 * colours. A tap on a slot turns its player through the kinds one can pick, the human and the AIs
 * from the weakest to the strongest, and the info image tells what the kind does; the slot after
 * the last adds a player, and the last slot past the second leaves the game after the strongest
 * kind. The shuffle button mixes the seats of all but the first. Play starts the match.
 */
class PlayersScreen(game: InfluenceGame) : BaseInfluenceScreen(game) {
    private val matchSettings
        get() = Settings.get().matchSettings
    private val panels = mutableListOf<PlayerSelectionPanel>()
    private lateinit var typeIcons: PlayerTypeIcons
    private lateinit var shuffleButton: RegionImage

    override fun getDefaultTransition(): Screen? = Screen.LeaderboardScreen

    override fun createRootGroup(): TransitionGroup {
        val root = TransitionGroup()
        root.background()
        val info = RegionImage().apply {
            y = 394f
            isVisible = false
        }
        root.addActor(info)
        typeIcons = PlayerTypeIcons(this, info)
        for (slot in 0 until MAX_PLAYERS) {
            val panel = PlayerSelectionPanel(this, colorsOf(slot), Color.DARK_GRAY)
            panel.setPosition(25f + slot * 138f, 730f)
            panel.onClick { onSlotClicked(slot) }
            panels += panel
            root.addActor(panel)
        }
        shuffleButton = RegionImage(assets.region("playersScreen/shuffle")).apply {
            setPosition(Dimensions.width / 2 - width / 2, 620f)
            onClick {
                matchSettings.shuffle = !matchSettings.shuffle
                typeIcons.showShuffleInfo()
                refresh()
            }
        }
        root.addActor(shuffleButton)
        root.addActor(RegionImage(assets.findRegionWithFallback("buttons/next")).apply {
            x = 235f
            y = LayoutHelper.bottomOffset(this@PlayersScreen, 180f)
            onClick {
                // Online only with a single human, as a hot-seat match leaves the stored flag off.
                matchSettings.online = matchSettings.numberOfHumans == 1
                Settings.save()
                game.router.navigate(Screen.ChatScreen)
            }
        })
        refresh()
        return root
    }

    private fun onSlotClicked(slot: Int) {
        val players = matchSettings.players
        val count = matchSettings.numberOfPlayers
        when {
            slot < count -> {
                val next = KINDS.indexOf(players[slot]) + 1
                if (next == KINDS.size && slot == count - 1 && count > MIN_PLAYERS) {
                    players.remove(slot)
                    matchSettings.numberOfPlayers = count - 1
                } else {
                    players[slot] = KINDS[next % KINDS.size]
                    typeIcons.showPlayerType(players[slot]!!)
                }
            }
            slot == count -> {
                players[slot] = KINDS[1]
                matchSettings.numberOfPlayers = count + 1
                typeIcons.showPlayerType(KINDS[1])
            }
        }
        refresh()
    }

    private fun refresh() {
        val count = matchSettings.numberOfPlayers
        panels.forEachIndexed { slot, panel ->
            panel.state = when {
                slot < count -> SelectionState.Selected(matchSettings.players[slot] ?: PlayerType.Human)
                slot == count -> SelectionState.Add
                else -> SelectionState.None
            }
        }
        shuffleButton.color = if (matchSettings.shuffle) AuthorColors.GREEN.main else Color.LIGHT_GRAY
    }

    /**
     * The slot's colours as the match gives them: the custom set of the board settings, or the
     * theme's.
     */
    private fun colorsOf(slot: Int): Color =
        (SettingsProvider.getPlayerColors(Settings.get())?.get(slot) ?: ThemeProvider.getDefaultPlayerColors()[slot]).main

    private companion object {
        const val MAX_PLAYERS = 5
        const val MIN_PLAYERS = 2
        val KINDS = listOf(PlayerType.Human, PlayerType.Freak, PlayerType.Dummy, PlayerType.Hunter, PlayerType.Master)
    }
}

/**
 * What a player slot shows: a player of a kind, the place to add one, or nothing.
 */
sealed class SelectionState {
    object None : SelectionState()
    object Add : SelectionState()
    data class Selected(val playerType: PlayerType) : SelectionState()
}

/**
 * The player selection as the route table names it.
 */
typealias RatingView = PlayersScreen
