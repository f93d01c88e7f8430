/*
 * Builds the in-game debug menu as three blocks: actions that open screens or dialogs, a submenu
 * that picks the start screen, and switches plus a slider bound to debug flags. Each control's
 * starting value is read once when debugMenu() runs. Its callback writes the new value straight
 * back to the DebugSettings.instance singleton, or to DebugRects, so the menu and the game share
 * that state with no other wiring. Screen actions go through the receiver's router via
 * openScreenAction.
 */
package unnamed

import com.garvirel.influence.InfluenceGame as Influence
import com.teremokgames.debugutils.Block
import com.teremokgames.debugutils.DebugMenu
import com.teremokgames.debugutils.SettingsItem

fun Influence.debugMenu(): DebugMenu {
    // Supplies only the starting values shown by the controls; the callbacks write through
    // DebugSettings.instance at the moment they fire.
    val debugSettings = DebugSettings.instance

    return DebugMenu(
        items = listOf(
            Block(
                name = "Open Screen",
                items = listOf(
                    openScreenAction(Screen.ShopScreen),
                    openScreenAction(Screen.GlobalMapStatusScreen),
                    openScreenAction(Screen.MainMenuScreen),
                    SettingsItem.Action("Show Dynamic Popup") {
                        // Assumes the current screen is a StartScreen; on any other screen the
                        // cast throws when this action is chosen.
                        val screen = (screen as StartScreen)
                        screen.toggleDynamicPopupExample()
                    },
                    SettingsItem.Action("Open WebView Dialog") {
                        // The game object is taken from Assets.platform and cast to Influence
                        // before its ads object opens the dialog.
                        val app = Assets.platform.getGame() as Influence
                        app.ads.openWebViewDialog()
                    },
                    SettingsItem.Action("Open WebView Screen") {
                        val app = Assets.platform.getGame() as Influence
                        app.ads.openWebViewScreen()
                    }
                )
            ),
            Block(
                name = "Start Screen",
                items = listOf(
                    SettingsItem.Menu(
                        name = debugSettings.startScreenString,
                        items = listOf(
                            SettingsItem.Action("Start") {
                                // Each option stores a fixed key in startScreenString, while the
                                // submenu title above shows the value that was read when the menu
                                // was built.
                                DebugSettings.instance.startScreenString = "Start"
                            },
                            SettingsItem.Action("Developer") {
                                DebugSettings.instance.startScreenString = "Developer"
                            },
                            SettingsItem.Action("Quests") {
                                DebugSettings.instance.startScreenString = "Quests"
                            },
                            SettingsItem.Action("New Tournaments") {
                                // Label and stored key differ here: choosing "New Tournaments"
                                // stores "TournamentLobby", just as "Global Map Lobby" stores
                                // "GlobalMapLobby".
                                DebugSettings.instance.startScreenString = "TournamentLobby"
                            },
                            SettingsItem.Action("Global Map Lobby") {
                                DebugSettings.instance.startScreenString = "GlobalMapLobby"
                            }
                        )
                    )
                )
            ),
            Block(
                name = "Settings",
                items = listOf(
                    SettingsItem.Switch("Show Cell Numbers", debugSettings.showCellNumbers) {
                        DebugSettings.instance.showCellNumbers = it
                    },
                    SettingsItem.Switch("Cell Mods Enabled", debugSettings.cellModesEnabled) {
                        DebugSettings.instance.cellModesEnabled = it
                    },
                    SettingsItem.Switch("AI Tests Enabled", debugSettings.aiTestsEnabled) {
                        DebugSettings.instance.aiTestsEnabled = it
                    },
                    SettingsItem.Switch("Skip Fetch Config", debugSettings.skipFetchConfig) {
                        DebugSettings.instance.skipFetchConfig = it
                    },
                    SettingsItem.Switch("Show Test Players", debugSettings.showTestPlayers) {
                        DebugSettings.instance.showTestPlayers = it
                    },
                    SettingsItem.Switch("Draw Debug Rects", DebugRects.enabled) {
                        DebugRects.enabled = it
                    },
                    SettingsItem.Switch("Testing Ads", debugSettings.testingAds) {
                        DebugSettings.instance.testingAds = it
                    },
                    SettingsItem.Switch("Show Info Panel", debugSettings.showInfoPanel) {
                        DebugSettings.instance.showInfoPanel = it
                    },
                    SettingsItem.Slider("Field Scroll Speed", debugSettings.fieldScrollSpeed, 0f, 15f) {
                        DebugSettings.instance.fieldScrollSpeed = it
                    },
                    SettingsItem.Switch("New Tournaments Screen", debugSettings.newTournamentsScreen) {
                        DebugSettings.instance.newTournamentsScreen = it
                    }
                )
            )
        )
    )
}

/**
 * Builds the label from the target's runtime class simple name, so an object named ShopScreen
 * gives "Open ShopScreen Screen". A null target gives "Open null Screen", and the action still
 * passes null to router.navigate.
 */
fun Influence.openScreenAction(targetScreen: Screen?) =
    SettingsItem.Action("Open ${targetScreen?.let { it::class.simpleName }} Screen") {
        router.navigate(targetScreen)
    }
