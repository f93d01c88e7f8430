package unnamed

import com.garvirel.influence.services.config.delegate

object DebugSettings {

    private val debugPrefs by lazy { GameHolder.prefs("debug_settings") }

    var startScreenString by debugPrefs.delegate(
        key = "start_screen",
        defaultValue = "",
    )
    var cellModesEnabled by debugPrefs.delegate(
        key = "cell_mods_enabled",
        defaultValue = false,
    )
    var aiTestsEnabled by debugPrefs.delegate(
        key = "ai_tests_enabled",
        defaultValue = false,
    )
    var skipFetchConfig by debugPrefs.delegate(
        key = "skip_fetch_config",
        defaultValue = false,
    )
    var showCellNumbers by debugPrefs.delegate(
        key = "show_cell_numbers",
        defaultValue = false,
    )
    var showTestPlayers by debugPrefs.delegate(
        key = "show_test_players",
        defaultValue = false,
    )
    var testingAds by debugPrefs.delegate(
        key = "testing_ads",
        defaultValue = false,
    )
    var showInfoPanel by debugPrefs.delegate(
        key = "show_info_panel",
        defaultValue = false,
    )
    var fieldScrollSpeed by debugPrefs.delegate(
        key = "field_scroll_speed",
        defaultValue = 2.2f
    )
    var newTournamentsScreen by debugPrefs.delegate(
        key = "new_tournaments_screen",
        defaultValue = false
    )

    val startScreen: Screen?
        get() = when (startScreenString) {
            Screen.RulesScreen::class.qualifiedName -> {
                Screen.RulesScreen
            }
            Screen.ShopScreen::class.qualifiedName -> {
                Screen.ShopScreen
            }
            Screen.NewsScreen::class.qualifiedName -> {
                Screen.NewsScreen
            }
            Screen.BonusScreen::class.qualifiedName -> {
                Screen.BonusScreen
            }
            Screen.GlobalMapStatusScreen::class.qualifiedName -> {
                Screen.GlobalMapStatusScreen
            }
            Screen.FriendsScreen::class.qualifiedName -> {
                Screen.FriendsScreen
            }
            else -> null
        }
}
