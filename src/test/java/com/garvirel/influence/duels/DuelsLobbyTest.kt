package com.garvirel.influence.duels

import com.garvirel.influence.backend.response.MatchType
import com.garvirel.influence.model.FieldSize
import com.garvirel.influence.model.LanguageSetting
import com.garvirel.influence.model.MatchType as GameType
import com.garvirel.influence.model.Settings
import com.garvirel.influence.model.duels.CreateParams
import com.garvirel.influence.model.player.PlayerType
import com.garvirel.influence.play.GameRun
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.ApiServices
import unnamed.CreatePanel
import unnamed.DuelsGameScreen
import unnamed.DuelsLobbyItem
import unnamed.DuelsPopup
import unnamed.GameScreen
import unnamed.IconButton
import unnamed.LocalizedStrings
import unnamed.MatchStrings
import unnamed.RulesPopup
import unnamed.Screen
import unnamed.TextElement

/**
 * The duels lobby as players use it, against the stand-in server: its lists, creating a duel,
 * joining one by its code or a link, training against the AI and the rules.
 */
class DuelsLobbyTest {
    /**
     * JUnit makes a new instance for every test, so each test gets its own server on a free port,
     * and startServer points the game's api_urls at it.
     */
    private val server = startServer()
    /**
     * dialogAnswer must be set before each tap that opens the code dialog.
     */
    private val platform = TestPlatform()

    /**
     * Runs after every test, so the next test's server starts fresh.
     */
    @After
    fun stopServer() = server.stop()

    /**
     * Each test passes its own name to freshPrefs, so its preferences are kept apart from the
     * other tests'.
     */
    private fun play(name: String, script: GameRun.() -> Unit) = GameRun(GameRun.freshPrefs(name), platform).run {
        // English is set first, so texts match LocalizedStrings and literal words such as "Rating"
        // and "XL".
        onGame { Settings.get().language = LanguageSetting.ENGLISH }
        script()
    }

    @Test
    fun theLobbyListsTheOpenMatchesAndThePlayersOwn() = play("duels-lobby") {
        asPlayer("bob")
        val bobs = listOf(createDuel(), createDuel()).map { it.matchId.toLong() }
        // The last flag makes this third duel private, and the open list must leave it out.
        createDuel(CreateParams(FieldSize.NORMAL, MatchType.DUELS_1H, false, false, true))
        asPlayer("ann")
        val anns = createDuel().matchId.toLong()

        // This route ends in the duels lobby, which lobby() waits for.
        onGame { it.router.navigate(Screen.ProfileScreen) }
        val ui = lobby()
        // The counts come out as 2 and 1: bob's two public duels are open to ann, and ann's one
        // duel is her own.
        waitFor { ui.openMatchesTable.shown.size == 2 && ui.myMatchesTable.shown.size == 1 }
        assertEquals(setOf(anns), onGame { ui.myMatchesTable.shown })
        // the private duel and the player's own are not offered to join
        assertEquals(bobs.toSet(), onGame { ui.openMatchesTable.shown })
        // a card's opponent name stands above their rating, not over it
        onGame {
            val texts = ui.openMatchesTable.lobbyItems.getValue(bobs[0]).children.filterIsInstance<TextElement>()
            val rating = texts.single { it.text.startsWith("Rating") }
            // The name is the other text in the rating's column, so both share the same x.
            val name = texts.single { it !== rating && it.x == rating.x }
            // Gives a text's drawn bottom: its y plus the vertical offset that its alignment
            // applies to the laid-out glyphs.
            val bottom = { text: TextElement -> text.y + text.computeOffset(text.computeLayout(), text.alignment).second }
            assertTrue(bottom(name) >= bottom(rating) + rating.height)
        }
        // The first argument, 1, is the number of ann's own duels.
        assertEquals(LocalizedStrings.getActiveMatchesTitle(1, 5), onGame { ui.myMatchesTitle.text })
        assertEquals(LocalizedStrings.getOpenMatchesTitle(), onGame { ui.openMatchesTitle.text })

        // a duel that leaves the list on the server leaves the lobby as it shows
        asPlayer("bob")
        // Only the creator cancels, so the game switches to bob for this call and back to ann for
        // the check.
        runBlocking { ApiServices.duelsApi.cancel(bobs[0]) }
        asPlayer("ann")
        // Passes once the lobby's next refresh has dropped the cancelled duel.
        waitFor { ui.openMatchesTable.shown == setOf(bobs[1]) }
    }

    @Test
    fun aDuelCreatedWithTheScreensOptionsIsOfferedToAnotherPlayer() = play("duels-create") {
        asPlayer("ann")
        onGame { it.router.navigate(Screen.ProfileScreen) }
        tap(lobby().createMatchButton)
        waitFor { it.actors<CreatePanel>().isNotEmpty() }
        // associateBy keeps the last element for a repeated text.
        val words = actors<TextElement>().associateBy { it.text }
        // Tapping these words sets the panel's options before the create button is pressed.
        for (option in listOf("XL", MatchStrings.twelveHours(), MatchStrings.darknessMode(), MatchStrings.limitByRating())) {
            tap(words.getValue(option))
        }
        tap(actors<IconButton>().single { it.name == "create" })

        val own = lobby()
        waitFor { own.myMatchesTable.shown.size == 1 }
        // The new duel is ann's only one, so single() gives its id.
        val id = onGame { own.myMatchesTable.shown.single() }
        // the options chosen are the next duel's defaults
        assertEquals(CreateParams(FieldSize.XLARGE, MatchType.DUELS_12H, false, true, false),
            onGame { it.services.duelsState().savedParams() })

        asPlayer("bob")
        onGame { it.router.navigate(Screen.ProfileScreen) }
        val other = lobby()
        // For bob, ann's duel is in the open list.
        waitFor { other.openMatchesTable.shown == setOf(id) }
        val card = onGame { other.openMatchesTable.lobbyItems.getValue(id) }
        val texts = onGame { card.children.filterIsInstance<TextElement>().map { it.text } }
        // The card shows the size and mode together as one two-line text.
        assertTrue(texts.toString(), "XL\nDarkness" in texts)

        // its play button joins the duel, and the card's own tap, which shares its link, does not run
        tap(onGame { card.children.single { it.listeners.size > 0 } })
        waitFor { (it.screen as? DuelsGameScreen)?.currentMatch != null }
        assertEquals(emptyList<String>(), platform.shares)
    }

    @Test
    fun aDuelIsJoinedByItsCodeOrALinkAndAWrongCodeIsRefused() = play("duels-join") {
        asPlayer("ann")
        // The last flag true makes both duels private, so they can only be reached by their pin.
        val private = CreateParams(FieldSize.NORMAL, MatchType.DUELS_1H, false, false, true)
        val first = createDuel(private)
        val second = createDuel(private)

        asPlayer("bob")
        onGame { it.router.navigate(Screen.ProfileScreen) }
        val ui = lobby()
        // The game refuses a code that is not four digits with the hint toast.
        platform.dialogAnswer = "12a"
        tap(ui.joinByCodeButton)
        assertEquals(LocalizedStrings.getPrivateCodeHint(), platform.toasts.last())

        // Takes the first code from "0001" up that is neither duel's pin and not "9949".
        platform.dialogAnswer = (1..9999).map { "%04d".format(it) }.first { it != first.pin && it != second.pin && it != "9949" }
        tap(ui.joinByCodeButton)
        // The server refuses the unknown code; the game shows the connect error and stays in the
        // lobby.
        waitFor { platform.toasts.last() == LocalizedStrings.getPrivateConnectError() }
        assertTrue(onGame { it.screen } is unnamed.DuelsLobbyScreen)

        platform.dialogAnswer = first.pin
        tap(ui.joinByCodeButton)
        waitFor { (it.screen as? DuelsGameScreen)?.currentMatch != null }
        assertEquals(first.matchId, onGame { (it.screen as DuelsGameScreen).match.settings.matchId })
        waitFor { it.actors<DuelsPopup>().isNotEmpty() }

        // a link hands its code to the game, which joins through the lobby
        asPlayer("carol")
        // joinDuels takes the pin just as an opened link hands it over.
        onGame { it.joinDuels(second.pin) }
        waitFor { (it.screen as? DuelsGameScreen)?.currentMatch?.settings?.matchId == second.matchId }
    }

    @Test
    fun trainingAgainstTheAiStartsOfflineAndTheFirstMoveAlternates() = play("duels-training") {
        // Two trainings are played, and each returns the type in seat 0.
        val firsts = (1..2).map {
            onGame { it.router.navigate(Screen.ProfileScreen) }
            tap(lobby().trainingButton)
            waitFor { (it.screen as? GameScreen)?.currentMatch != null }
            onGame {
                val match = (it.screen as GameScreen).match
                assertEquals(GameType.DUELS_TRAINING, match.settings.type)
                assertFalse(match.settings.online)
                assertEquals(setOf(PlayerType.Human, PlayerType.HunterDuels), match.settings.players.values.toSet())
                match.settings.players[0]
            }
        }
        // Both types appear, so the seat that moves first changed between the two games.
        assertEquals(setOf(PlayerType.Human, PlayerType.HunterDuels), firsts.toSet())
    }

    @Test
    fun theRulesShowOverTheLobbyUntilTapped() = play("duels-rules") {
        onGame { it.router.navigate(Screen.ProfileScreen) }
        tap(lobby().rulesButton)
        waitFor { it.actors<RulesPopup>().isNotEmpty() }
        Thread.sleep(500)
        // Tapping the popup's last child closes it.
        tap(actor<RulesPopup>().children.last())
        waitFor { it.actors<RulesPopup>().isEmpty() }
    }
}
