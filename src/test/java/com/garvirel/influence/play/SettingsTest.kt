/*
 * Taps through the general and board settings screens, checking after each tap that the value in
 * Settings changed. It then restarts on the same preferences and checks that the values survived.
 * It also checks that they show in a running match: Russian text, the compact HUD height, the
 * chosen preset colour and a shape prefix on the enemy's cells. Actors are found by a
 * breadth-first walk over the current screen's stage and tapped at their centre in stage
 * coordinates. The lookups therefore depend on which screen is open at that moment.
 */
package com.garvirel.influence.play

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.garvirel.influence.model.CellLinesSetting
import com.garvirel.influence.model.FieldSize
import com.garvirel.influence.model.GameSpeedSetting
import com.garvirel.influence.model.LanguageSetting
import com.garvirel.influence.model.Settings
import com.garvirel.influence.model.player.PlayerType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.BaseScreen
import unnamed.CellSpriteCache
import unnamed.ColorPresetSelector
import unnamed.GameHud
import unnamed.GameScreen
import unnamed.LocalizedStrings3
import unnamed.MatchStartData
import unnamed.SettingChoiceRow
import unnamed.SwitchRow
import unnamed.ToggleImage
import unnamed.WinWarnings

/**
 * Each setting the settings screens offer, changed by a tap, drives what it is for and is
 * there again after a restart.
 */
class SettingsTest {
    /**
     * Reified front for findIn; the default predicate accepts the first actor of type T that is
     * met.
     */
    private inline fun <reified T : Actor> GameRun.find(noinline predicate: (T) -> Boolean = { true }): T =
        findIn(T::class.java, predicate)

    /**
     * Breadth-first search from the stage root's children, run on the game thread. Each actor is
     * tested, then a Group's children are queued, so a match nearest the root wins. When nothing
     * matches, found!! throws and the test fails.
     */
    private fun <T : Actor> GameRun.findIn(type: Class<T>, predicate: (T) -> Boolean): T = onGame { game ->
        val queue = ArrayDeque<Actor>((game.screen as BaseScreen<*>).stage.root.children.toList())
        var found: T? = null
        while (found == null && queue.isNotEmpty()) {
            val actor = queue.removeFirst()
            // type.cast hands the predicate a typed view of an actor already known to be an
            // instance.
            if (type.isInstance(actor) && predicate(type.cast(actor))) found = type.cast(actor)
            if (actor is Group) queue.addAll(actor.children.toList())
        }
        found!!
    }

    private fun GameRun.tapActor(actor: Actor) {
        // The actor's centre, e.g. (50, 20) for a 100×40 actor, is converted to stage coordinates
        // on the game thread before the tap.
        val point = onGame { actor.localToStageCoordinates(com.badlogic.gdx.math.Vector2(actor.width / 2, actor.height / 2)) }
        tapStage(point.x, point.y)
    }

    @Test
    fun settingsDriveWhatTheyAreForAndAreKeptAfterARestart() {
        val prefs = GameRun.freshPrefs("settings")
        GameRun(prefs).run {
            onGame { Settings.get().language = LanguageSetting.ENGLISH; Settings.save() }
            startScreen()
            // the start screen's settings icon
            leadsTo("ChatRoomScreen") { tapActor(find<unnamed.IconButton> { it.x == 586f }) }
            // general settings: speed, language, sound, the end-turn question
            // a tap moves on from the speed shown, NORMAL at first
            tapActor(find<SettingChoiceRow<*>> { it.titleLabel.text == LocalizedStrings3.gameSpeed.uppercase() })
            assertEquals(GameSpeedSetting.SLOW, onGame { Settings.get().gameSpeed })
            // Matched by identity (===) of the atlas region, so only the toggle drawn with exactly
            // that region qualifies.
            tapActor(find<ToggleImage> { it.onImage === unnamed.GameHolder.game.resources.findRegion("settingsScreen/soundOn") })
            assertFalse(onGame { Settings.get().sound })
            tapActor(find<SwitchRow> { it.helpText == LocalizedStrings3.confirmEarlyEnd })
            assertFalse(onGame { Settings.get().confirmEndTurn })
            // Tapped after the other rows on this screen, so the earlier title lookups ran while
            // the language was still English.
            tapActor(find<SettingChoiceRow<*>> { it.titleLabel.text == LocalizedStrings3.language.uppercase() })
            assertEquals(LanguageSetting.RUSSIAN, onGame { Settings.get().language })
            screenshot("settings")
            // the board settings
            leadsTo("SettingsScreen") {
                // The exact class check leaves out subclasses of RegionImage that draw the same
                // region.
                tapActor(find<unnamed.RegionImage> { it.javaClass == unnamed.RegionImage::class.java &&
                    it.region === unnamed.GameHolder.game.resources.findRegion("settingsScreen/gameBoardSettings") })
            }
            tapActor(find<SwitchRow> { it.helpText == LocalizedStrings3.colorblindMode })
            tapActor(find<SwitchRow> { it.helpText == LocalizedStrings3.compactUi })
            tapActor(find<SettingChoiceRow<*>> { it.titleLabel.text == LocalizedStrings3.CellLinesStrings.showLines.uppercase() })
            assertEquals(CellLinesSetting.SOFTER, onGame { Settings.get().cellLines })
            // the second preset, classic colours: its confirm icon under it
            val classic = find<ColorPresetSelector> { it.colorPresets.first().hexMain == "d32f2f" }
            // The preset's first child is a Group whose last child is the confirm control. After
            // the tap, the first custom player colour takes that hex.
            tapActor(onGame { (classic.children.first() as Group).children.last() })
            assertEquals("d32f2f", onGame { Settings.get().customPlayerColors.first().hexMain })
            screenshot("board-settings")
        }
        GameRun(prefs).run {
            // after a restart, as they were left
            onGame {
                // Read straight after the restart, before anything is set, so these values can
                // only have come from the shared prefs.
                assertEquals(LanguageSetting.RUSSIAN, Settings.get().language)
                assertFalse(Settings.get().sound)
                assertFalse(Settings.get().confirmEndTurn)
                assertTrue(Settings.get().colorblindMode)
                assertTrue(Settings.get().compactMode)
                assertEquals(CellLinesSetting.SOFTER, Settings.get().cellLines)
                // Set without Settings.save(): they only shape the match opened below.
                Settings.get().gameSpeed = GameSpeedSetting.IMMEDIATE
                Settings.get().matchSettings.apply {
                    fieldSize = FieldSize.SMALL
                    players = mutableMapOf(0 to PlayerType.Human, 1 to PlayerType.Dummy)
                    numberOfPlayers = 2
                }
            }
            // and what they drive, in a match
            open("ChatScreen", MatchStartData())
            waitFor { (it.screen as GameScreen).currentMatch != null }
            val field = Field(this)
            waitFor(30) { field.match.canHumanAct() }
            onGame {
                // Russian texts, the compact HUD, the classic colours, shapes for the colorblind
                assertTrue(WinWarnings.TurnStrings.gameOver() == "Игра завершена!")
                // 16f is the panel height expected while compact mode is on.
                assertEquals(16f, GameHud.panelHeight)
                assertEquals(Color.valueOf("d32f2f"), field.match.pm.players[0].colors.main)
                val human = field.match.pm.players[0].cells.first()
                val enemy = field.match.pm.players[1].cells.first()
                val sprites = CellSpriteCache(it)
                // The two players get different sprite prefixes in colorblind mode, and the
                // enemy's is triangle_.
                assertEquals("", sprites.colorPrefix(human))
                assertEquals("triangle_", sprites.colorPrefix(enemy))
            }
            // Fixed pause so the match has been drawn before the screenshot.
            Thread.sleep(1500)
            screenshot("settings-in-match")
        }
    }
}
