package unnamed

import com.garvirel.influence.InfluenceGame

/**
 * Moves the game between screens: a route builds the new screen, and the one it replaces is
 * hidden, which disposes it.
 */
class ScreenRouter(private val game: InfluenceGame) {

    fun navigate(target: Any?, data: Any? = null) {
        when (target) {
            is Router -> game.screen = target.createScreen(data)
            // A match loads in the screen that plays it, which takes the match to resume.
            is ExitTarget -> navigate(route(target), if (data is LoadingArgs) MatchStartData(match = data.match) else data)
            else -> logError("No screen for this route in this build")
        }
    }

    fun navigateTo(target: Router?) {
        navigate(target)
    }

    fun showScreen(target: Router) {
        navigate(target)
    }

    fun openScreen(target: Router?) {
        navigate(target)
    }

    /*
     * The same moves with the router handed in, as the settings and map-size screens call them.
     */
    companion object {
        fun navigate(router: ScreenRouter, target: Any?, data: Any? = null) = router.navigate(target, data)

        fun replace(router: ScreenRouter, target: Any?, data: Any? = null) = router.navigate(target, data)

        fun openScreen(router: ScreenRouter, target: Any?, data: Any? = null) = router.navigate(target, data)
    }
}

/**
 * The Screens object each place of the start screen opens.
 */
fun route(target: ExitTarget): Screens = when (target) {
    ExitTarget.Settings -> Screens.ChatRoomScreen
    ExitTarget.Quests -> Screens.NewsScreen
    ExitTarget.Leaderboard -> Screens.ProfileEditScreen
    ExitTarget.Premium -> Screens.AchievementsScreen
    ExitTarget.Duels, ExitTarget.DuelsLobby -> Screens.ProfileScreen
    ExitTarget.Workshop -> Screens.ErrorScreen
    ExitTarget.Match, ExitTarget.Loading -> Screens.ChatScreen
    ExitTarget.Tournaments -> Screens.BonusScreen
    ExitTarget.NewGame -> Screens.LeaderboardScreen
    ExitTarget.Mystic -> Screens.ProfileNameScreen
    ExitTarget.HiddenMenu -> Screens.ShopScreen
    ExitTarget.DuelsDebug -> Screens.FriendsScreen
}
