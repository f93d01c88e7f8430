/*
 * Holds developer toggles persisted in the "debug_settings" preferences. Each property reads and
 * writes its own key through the delegate, with the stored type following its default value. The
 * preferences are opened lazily on first use of any setting, so GameHolder must be able to supply
 * them by then. startScreen turns the stored start-screen label into a Screen.
 */
package unnamed

import com.garvirel.influence.services.config.delegate

object DebugSettings {

    /**
     * Returns the object itself, for callers that expect an instance accessor.
     */
    val instance get() = this

    private val debugPrefs by lazy { GameHolder.prefs("debug_settings") }

    /**
     * The key strings are what is stored. Changing a key loses values saved under the old one;
     * renaming the property, as cellModesEnabled does over cell_mods_enabled, does not.
     */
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
    /**
     * Stored as a float; 2.2 is returned until a value has been written.
     */
    var fieldScrollSpeed by debugPrefs.delegate(
        key = "field_scroll_speed",
        defaultValue = 2.2f
    )
    var newTournamentsScreen by debugPrefs.delegate(
        key = "new_tournaments_screen",
        defaultValue = false
    )

    /**
     * The screen the debug menu picked to start on, by the label it stored.
     */
    val startScreen: Screen?
        get() = when (startScreenString) {
            "Start" -> {
                // Labels must match exactly and case-sensitively; any other stored label gives
                // null.
                Screen.RulesScreen
            }
            "Developer" -> {
                Screen.ShopScreen
            }
            "Quests" -> {
                Screen.NewsScreen
            }
            "TournamentLobby" -> {
                Screen.BonusScreen
            }
            "GlobalMapLobby" -> {
                Screen.GlobalMapStatusScreen
            }
            "FriendsScreen" -> {
                Screen.FriendsScreen
            }
            else -> null
        }
}
