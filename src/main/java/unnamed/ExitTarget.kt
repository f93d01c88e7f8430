package unnamed

/**
 * The places the start screen leads to; ScreenRouter turns each into its Screens route.
 */
enum class ExitTarget {
    NewGame, Mystic, Loading, Match, Duels, DuelsLobby, Tournaments, Workshop, DuelsDebug, HiddenMenu,
    Settings, Quests, Leaderboard, Premium
}
