/*
 * Builds its whole tree once in createRootGroup: a header image, switch rows bound to Settings
 * properties, three SettingChoiceRows, the active colour selector and one selector per preset.
 * Every control writes straight to the settings object and then calls Settings.save. All colour
 * changes go through apply, which stores the list and refreshes activeColors.
 */
package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.utils.Align
import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.model.CellBackgroundSetting
import com.garvirel.influence.model.CellLinesSetting
import com.garvirel.influence.model.LanguageSetting
import com.garvirel.influence.model.Settings
import com.garvirel.influence.model.TournamentScoreViewSetting
import com.garvirel.influence.model.player.PresetPlayerColors
import com.garvirel.influence.services.config.showAllowRotations
import com.badlogic.gdx.graphics.g2d.BitmapFont

/**
 * The game board's settings, opened from the general settings: switches for the board's look and
 * behaviour, choices of cell lines, cell backgrounds and the tournament score view, and the
 * players' colours. The active five are the match's colours by seat: a tap on one makes it the
 * human's (the first), a long press edits its hex code; a preset below replaces all five.
 * Each change is saved at once.
 */
class SettingsView(game: InfluenceGame) : BaseInfluenceScreen(game) {
    /**
     * Settings.get() is called on each access, so every control writes to the settings object
     * current at that moment.
     */
    private val settings: Settings
        get() = Settings.get()
    /**
     * Set in createRootGroup; apply uses it, so no colour callback may run before the root is
     * built.
     */
    private lateinit var activeColors: ColorPresetSelector

    override fun getDefaultTransition(): Screen? = Screen.ChatRoomScreen

    override fun createRootGroup(): TransitionGroup {
        val root = TransitionGroup()
        root.background()
        root.addActor(RegionImage(assets.region("settingsScreen/gameBoardSettings")).apply {
            x = LayoutHelper.centerX(this@SettingsView, width)
            y = LayoutHelper.topOffset(this@SettingsView, 120f)
        })

        // listOfNotNull drops the rotations pair when the config hides that option, leaving five
        // rows instead of six.
        val switches = listOfNotNull(
            LocalizedStrings3.colorblindMode to settings::colorblindMode,
            LocalizedStrings3.compactUi to settings::compactMode,
            LocalizedStrings3.dynamicGameboard to settings::fieldScroll,
            LocalizedStrings3.showInactiveCells to settings::inactiveCells,
            LocalizedStrings3.batterySaver to settings::lowEndMode,
            (LocalizedStrings3.allowRotations to settings::allowRotations).takeIf { game.config.showAllowRotations },
        )
        // Each pair holds a property reference, so the row reads the value with get() and writes
        // it back with set().
        switches.forEachIndexed { index, (text, setting) ->
            root.addActor(SwitchRow(scale = 0.75f).apply {
                helpText = text
                x = 80f
                // Rows step down by 60: index 0 sits at 1000 and index 5 at 700.
                y = 1000f - index * 60f
                bindValue(setting.get())
                onChange = { value ->
                    setting.set(value)
                    Settings.save()
                }
            })
        }

        // The three choice rows sit at y 600, 520 and 440; each store lambda only sets the
        // property, because choiceRow does the saving.
        root.addActor(choiceRow(LocalizedStrings3.CellLinesStrings.showLines, CellLinesSetting.entries, settings.cellLines, 600f) {
            settings.cellLines = it
        })
        root.addActor(choiceRow(LocalizedStrings3.CellBackgroundStrings.showBackgrounds, CellBackgroundSetting.entries, settings.cellBackgrounds, 520f) {
            settings.cellBackgrounds = it
        })
        root.addActor(choiceRow(BoardSettingsTexts.scoreView, TournamentScoreViewSetting.entries, settings.tournamentScoreView, 440f) {
            settings.tournamentScoreView = it
        })

        root.addActor(label(LocalizedStrings3.playerColors, 380f, TextStyle.regular()))
        // Seeded from currentColors, so a stored custom set that does not hold exactly five
        // colours shows the theme's colours instead.
        activeColors = ColorPresetSelector(currentColors(), isActiveSet = true).apply {
            setScale(0.25f)
            x = 40f
            y = 440f
            // Moves the tapped colour to the front and keeps the others in order: tapping index 2
            // of a,b,c,d,e gives c,a,b,d,e.
            onItemClick = { colors, index -> apply(listOf(colors[index]) + colors.filterIndexed { i, _ -> i != index }) }
            onItemLongClick = { colors, index -> editColor(colors, index) }
        }
        root.addActor(activeColors)
        root.addActor(label(LocalizedStrings3.activeColorsHint, 300f, TextStyle.caption()))
        root.addActor(label(LocalizedStrings3.longPressHint, 240f, TextStyle.caption()))
        // Preset labels step down by 40 from y 170, and their selectors step right by 50 from x
        // 620.
        presets().forEachIndexed { index, (name, colors) ->
            root.addActor(label("${index + 1}. $name", 170f - index * 40f, TextStyle.caption()))
            root.addActor(ColorPresetSelector(colors, isActiveSet = false).apply {
                setScale(0.4f)
                x = 620f + index * 50f
                y = 440f
                onConfirm = { preset ->
                    apply(preset)
                    game.analytics.logColorPresetChanged(name)
                }
            })
        }
        return root
    }

    /**
     * Wraps each entry in a Choice and saves after store runs, so callers only need to set the
     * property.
     */
    private fun <T : com.garvirel.influence.model.Setting> choiceRow(
        title: String, entries: List<T>, current: T?, y: Float, store: (T) -> Unit
    ) = SettingChoiceRow(entries.map { Choice(it) }, withColor = false) { choice ->
        store(choice.region)
        Settings.save()
    }.apply {
        setBounds(80f, y, LayoutHelper.screenWidth(this@SettingsView) - 160f, 60f)
        titleLabel.text = title.uppercase()
        // A null current value shows the first entry; it is upper-cased because SettingChoiceRow
        // finds the shown choice by comparing its options' upper-cased labels with this text.
        valueLabel.text = (current ?: entries.first()).settingName().uppercase()
    }

    private fun label(text: String, y: Float, font: BitmapFont) = TextElement().apply {
        this.text = text
        this.font = font
        color = Color.WHITE
        alignment = Align.center
        x = LayoutHelper.centerX(this@SettingsView)
        this.y = y
        updateLayout()
    }

    /**
     * The colours by seat: the custom set, or the theme's.
     */
    private fun currentColors(): List<PresetPlayerColors> =
        settings.customPlayerColors.takeIf { it.size == 5 }
            ?: ThemeProvider.getDefaultPlayerColors().map { PresetPlayerColors(it.hexMain, it.hexSelected, it.hexMuted) }

    /**
     * Saves first, then hands the same list to the active selector, so what is shown matches what
     * is stored.
     */
    private fun apply(colors: List<PresetPlayerColors>) {
        settings.customPlayerColors = colors
        Settings.save()
        activeColors.colorPresets = colors
    }

    /**
     * Asks for the colour's rrggbb code; a code that is no colour is refused with a message.
     */
    private fun editColor(colors: List<PresetPlayerColors>, index: Int) {
        // The dialog opens on the seat's current main code, and its result arrives in the
        // callback.
        game.platform.showInputDialog(InputDialogInfo(LocalizedStrings3.hexColorHint, colors[index].hexMain, 6, InputCharset.COLOR)) { code ->
            if (HEX.matches(code)) {
                // Only that seat changes, and its code is stored lower-cased with no selected or
                // muted shade: entering FF0000 at index 1 stores ff0000 there.
                apply(colors.mapIndexed { i, color -> if (i == index) PresetPlayerColors(code.lowercase(), null, null) else color })
            } else {
                game.platform.showToastMessage(LocalizedStrings3.ColorStrings.invalidHexCode, PlatformServices.ToastLength.SHORT)
            }
        }
    }

    /**
     * The first preset is the theme's colours, the same list currentColors falls back to; the
     * second is a fixed list of five main codes.
     */
    private fun presets(): List<Pair<String, List<PresetPlayerColors>>> = listOf(
        LocalizedStrings3.ColorStrings.PresetStrings.mainColors to
            ThemeProvider.getDefaultPlayerColors().map { PresetPlayerColors(it.hexMain, it.hexSelected, it.hexMuted) },
        LocalizedStrings3.ColorStrings.PresetStrings.classicColors to
            listOf("d32f2f", "1976d2", "388e3c", "fbc02d", "7b1fa2").map { PresetPlayerColors(it, null, null) },
    )

    private companion object {
        // matches checks the whole input, so only exactly six hex digits pass: 1a2B3c passes,
        // while #1a2b3c and 1a2b3 fail.
        val HEX = Regex("[0-9a-fA-F]{6}")
    }
}

/**
 * Texts of the board settings the string tables lack. A null language falls back to English.
 */
object BoardSettingsTexts {
    /**
     * Read on each access, so it follows a language change.
     */
    val scoreView: String
        get() = when (GameHolder.settings().language) {
            null, LanguageSetting.ENGLISH -> "Tournament score"
            LanguageSetting.RUSSIAN -> "Счёт турнира"
        }
}
