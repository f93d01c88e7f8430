/*
 * Supplies the on-screen text for the settings screens and related dialogs in English or Russian.
 * The language is chosen on every read from the value stored in SettingsProvider.settings(). Each
 * text is a computed property whose getter runs a when over that language, so no value is cached
 * and a language change appears on the next read. A null language yields English, and any language
 * value other than English or Russian throws UnknownLanguageException. Nested objects group the
 * texts by topic. Their labelFor functions turn a settings enum value into a label by calling the
 * matching property, which then does the language lookup.
 */
package unnamed

import com.garvirel.influence.model.CellBackgroundSetting
import com.garvirel.influence.model.CellLinesSetting
import com.garvirel.influence.model.GameSpeedSetting
import com.garvirel.influence.model.LanguageSetting

/**
 * Has only computed getters, functions and nested objects, with no stored state, so every access
 * calls SettingsProvider.settings() again.
 */
object LocalizedStrings3 {

    /**
     * The same three-way when recurs in every text getter below: English or null, Russian, or an
     * exception.
     */
    val allowRotations: String
        get() = when (SettingsProvider.settings().language) {
            // Null is grouped with English so that an unset language still gets a label instead of
            // reaching the throwing else branch.
            null, LanguageSetting.ENGLISH -> "Allow rotations"
            LanguageSetting.RUSSIAN -> "Разрешить повороты экрана"
            else -> throw UnknownLanguageException()
        }

    /**
     * Both languages describe the same six-letter rrggbb pattern that invalidHexCode refers to
     * when input is rejected.
     */
    val hexColorHint: String
        get() = when (SettingsProvider.settings().language) {
            null, LanguageSetting.ENGLISH -> "Hex color code rrggbb"
            LanguageSetting.RUSSIAN -> "Цвет в формате rrggbb"
            else -> throw UnknownLanguageException()
        }

    val playerColors: String
        get() = when (SettingsProvider.settings().language) {
            null, LanguageSetting.ENGLISH -> "Player Colors"
            LanguageSetting.RUSSIAN -> "Цвета Игроков"
            else -> throw UnknownLanguageException()
        }

    /**
     * The embedded \n makes this hint two lines in both languages.
     */
    val activeColorsHint: String
        get() = when (SettingsProvider.settings().language) {
            null, LanguageSetting.ENGLISH -> "Click on active colors to change playable color.\n" +
                    "Other colors are used in fixed order."
            LanguageSetting.RUSSIAN -> "Нажатие на активный цвет изменяет цвет игрока.\n" +
                    "Остальные цвета используются по порядку."
            else -> throw UnknownLanguageException()
        }

    /**
     * Unlike activeColorsHint, the English text here is a single line, while the Russian text
     * carries a \n and spans two lines.
     */
    val longPressHint: String
        get() = when (SettingsProvider.settings().language) {
            null, LanguageSetting.ENGLISH -> "Long press on active colors to edit color hex code."
            LanguageSetting.RUSSIAN -> "Долгим нажатием на активный цвет\n" +
                    "можно изменить его hex-код."
            else -> throw UnknownLanguageException()
        }

    val colorblindMode: String
        get() = when (SettingsProvider.settings().language) {
            null, LanguageSetting.ENGLISH -> "Colorblind mode"
            LanguageSetting.RUSSIAN -> "Режим слепоты"
            else -> throw UnknownLanguageException()
        }


    val compactUi: String
        get() = when (SettingsProvider.settings().language) {
            null, LanguageSetting.ENGLISH -> "Use compact UI"
            LanguageSetting.RUSSIAN -> "Компактный интерфейс"
            else -> throw UnknownLanguageException()
        }


    val confirmEarlyEnd: String
        get() = when (SettingsProvider.settings().language) {
            null, LanguageSetting.ENGLISH -> "Confirm early end of turn"
            LanguageSetting.RUSSIAN -> "Подтверждать завершение хода"
            else -> throw UnknownLanguageException()
        }

    val dynamicGameboard: String
        get() = when (SettingsProvider.settings().language) {
            null, LanguageSetting.ENGLISH -> "Dynamic Gameboard"
            LanguageSetting.RUSSIAN -> "Анимации во Тьме"
            else -> throw UnknownLanguageException()
        }

    val gameSpeed: String
        get() = when (SettingsProvider.settings().language) {
            null, LanguageSetting.ENGLISH -> "Game speed"
            LanguageSetting.RUSSIAN -> "Скорость игры"
            else -> throw UnknownLanguageException()
        }


    /**
     * The service name stays in Latin letters in both languages; only the second word changes in
     * Russian.
     */
    val googlePlayGames: String
        get() = when (SettingsProvider.settings().language) {
            null, LanguageSetting.ENGLISH -> "Google Play Games"
            LanguageSetting.RUSSIAN -> "Google Play Игры"
            else -> throw UnknownLanguageException()
        }

    val showInactiveCells: String
        get() = when (SettingsProvider.settings().language) {
            null, LanguageSetting.ENGLISH -> "Show inactive cells"
            LanguageSetting.RUSSIAN -> "Неактивные клетки"
            else -> throw UnknownLanguageException()
        }

    /**
     * This is the heading for the language option; the names of the languages themselves come from
     * LanguageStrings.
     */
    val language: String
        get() = when (SettingsProvider.settings().language) {
            null, LanguageSetting.ENGLISH -> "Language"
            LanguageSetting.RUSSIAN -> "Язык"
            else -> throw UnknownLanguageException()
        }


    val zoomOnLongPress: String
        get() = when (SettingsProvider.settings().language) {
            null, LanguageSetting.ENGLISH -> "Zoom-in on long press"
            LanguageSetting.RUSSIAN -> "Приближение при долгом нажатии"
            else -> throw UnknownLanguageException()
        }

    val batterySaver: String
        get() = when (SettingsProvider.settings().language) {
            null, LanguageSetting.ENGLISH -> "Battery saver"
            LanguageSetting.RUSSIAN -> "Экономия энергии"
            else -> throw UnknownLanguageException()
        }

    val privacyPolicy: String
        get() = when (SettingsProvider.settings().language) {
            null, LanguageSetting.ENGLISH -> "Privacy policy"
            LanguageSetting.RUSSIAN -> "Политика приватности"
            else -> throw UnknownLanguageException()
        }


    /**
     * Labels for the cell line options. labelFor picks a property by enum value, and that property
     * picks the text by language, so two lookups happen per label.
     */
    object CellLinesStrings {
        /**
         * Maps each of the five CellLinesSetting values to its label. For example, HALF goes to
         * half, which gives "Half" in English or "50%" in Russian. Any value outside these five
         * reaches else and throws UnknownLanguageException.
         */
        fun labelFor(setting: CellLinesSetting): String {
            return when (setting) {
                CellLinesSetting.DEFAULT -> defaultLines
                CellLinesSetting.SOFTER -> softer
                CellLinesSetting.HALF -> half
                CellLinesSetting.QUARTER -> quarter
                CellLinesSetting.NONE -> none
                else -> throw UnknownLanguageException()
            }
        }

        /**
         * In Russian, the line options read as strengths: DEFAULT is a word, while SOFTER, HALF
         * and QUARTER read 75%, 50% and 25%.
         */
        val defaultLines: String
            get() = when (SettingsProvider.settings().language) {
                null, LanguageSetting.ENGLISH -> "Default"
                LanguageSetting.RUSSIAN -> "Яркая"
                else -> throw UnknownLanguageException()
            }

        val half: String
            get() = when (SettingsProvider.settings().language) {
                null, LanguageSetting.ENGLISH -> "Half"
                LanguageSetting.RUSSIAN -> "50%"
                else -> throw UnknownLanguageException()
            }

        /**
         * This is the heading for the option group, not an option value, so labelFor never returns
         * it.
         */
        val showLines: String
            get() = when (SettingsProvider.settings().language) {
                null, LanguageSetting.ENGLISH -> "Show cell lines"
                LanguageSetting.RUSSIAN -> "Обводка клеток"
                else -> throw UnknownLanguageException()
            }

        /**
         * Serves as the label for CellLinesSetting.NONE.
         */
        val none: String
            get() = when (SettingsProvider.settings().language) {
                null, LanguageSetting.ENGLISH -> "None"
                LanguageSetting.RUSSIAN -> "Нет"
                else -> throw UnknownLanguageException()
            }

        val quarter: String
            get() = when (SettingsProvider.settings().language) {
                null, LanguageSetting.ENGLISH -> "Quarter"
                LanguageSetting.RUSSIAN -> "25%"
                else -> throw UnknownLanguageException()
            }

        val softer: String
            get() = when (SettingsProvider.settings().language) {
                null, LanguageSetting.ENGLISH -> "Softer"
                LanguageSetting.RUSSIAN -> "75%"
                else -> throw UnknownLanguageException()
            }
    }

    /**
     * Labels for the game speed options, with the same two-step lookup as CellLinesStrings plus a
     * shortcut for the current speed.
     */
    object GameSpeedStrings {

        /**
         * Reads two settings per access: gameSpeed to pick the property, then language inside that
         * property. For example, NORMAL with RUSSIAN gives "Нормально", and NORMAL with a null
         * language gives "Normal".
         */
        val currentSpeedLabel: String
            get() = labelFor(SettingsProvider.settings().gameSpeed)

        /**
         * Four speeds are mapped. Any other GameSpeedSetting value throws
         * UnknownLanguageException.
         */
        fun labelFor(setting: GameSpeedSetting): String {
            return when (setting) {
                GameSpeedSetting.IMMEDIATE -> immediate
                GameSpeedSetting.FAST -> fast
                GameSpeedSetting.NORMAL -> normal
                GameSpeedSetting.SLOW -> slow
                else -> throw UnknownLanguageException()
            }
        }

        val immediate: String
            get() = when (SettingsProvider.settings().language) {
                null, LanguageSetting.ENGLISH -> "Immediate"
                LanguageSetting.RUSSIAN -> "Мгновенно"
                else -> throw UnknownLanguageException()
            }

        val fast: String
            get() = when (SettingsProvider.settings().language) {
                null, LanguageSetting.ENGLISH -> "Fast"
                LanguageSetting.RUSSIAN -> "Быстро"
                else -> throw UnknownLanguageException()
            }

        val normal: String
            get() = when (SettingsProvider.settings().language) {
                null, LanguageSetting.ENGLISH -> "Normal"
                LanguageSetting.RUSSIAN -> "Нормально"
                else -> throw UnknownLanguageException()
            }

        val slow: String
            get() = when (SettingsProvider.settings().language) {
                null, LanguageSetting.ENGLISH -> "Slow"
                LanguageSetting.RUSSIAN -> "Медленно"
                else -> throw UnknownLanguageException()
            }

    }

    /**
     * Names of the languages. Unlike the rest of the file, these names do not depend on the stored
     * language.
     */
    object LanguageStrings {

        /**
         * Names the current language in its own words. A null setting gives "English", matching
         * the fallback used by every other getter.
         */
        val defaultLanguage: String
            get() = when (SettingsProvider.settings().language) {
                null, LanguageSetting.ENGLISH -> english
                LanguageSetting.RUSSIAN -> russian
                else -> throw UnknownLanguageException()
            }

        /**
         * Selects by the argument, not by the stored language, so the result depends only on
         * setting. ENGLISH always gives "English" and RUSSIAN always gives "Русский".
         */
        fun labelFor(setting: LanguageSetting): String {
            return when (setting) {
                LanguageSetting.ENGLISH -> english
                LanguageSetting.RUSSIAN -> russian
                else -> throw UnknownLanguageException()
            }
        }

        /**
         * These are fixed strings with no language lookup, so each language's name always appears
         * in its own script whatever the current setting is.
         */
        val english: String
            get() = "English"

        val russian: String
            get() = "Русский"
    }


    /**
     * Labels for when cell backgrounds are drawn. It follows the same labelFor-then-property
     * pattern as the other option groups.
     */
    object CellBackgroundStrings {

        /**
         * Three values are mapped: NEVER, OVERVIEW and ALWAYS. OVERVIEW uses the inOverview
         * property, and any other value throws UnknownLanguageException.
         */
        fun labelFor(setting: CellBackgroundSetting): String {
            return when (setting) {
                CellBackgroundSetting.NEVER -> never
                CellBackgroundSetting.OVERVIEW -> inOverview
                CellBackgroundSetting.ALWAYS -> always
                else -> throw UnknownLanguageException()
            }
        }

        val always: String
            get() = when (SettingsProvider.settings().language) {
                null, LanguageSetting.ENGLISH -> "Always"
                LanguageSetting.RUSSIAN -> "Всегда"
                else -> throw UnknownLanguageException()
            }
        /**
         * This is the heading for the background option group, so labelFor never returns it.
         */
        val showBackgrounds : String
        get() = when (SettingsProvider.settings().language) {
            null, LanguageSetting.ENGLISH -> "Show cell backgrounds"
            LanguageSetting.RUSSIAN -> "Показывать фон клеток"
            else -> throw UnknownLanguageException()
        }

        val never: String
            get() = when (SettingsProvider.settings().language) {
                null, LanguageSetting.ENGLISH -> "Never"
                LanguageSetting.RUSSIAN -> "Никогда"
                else -> throw UnknownLanguageException()
            }

        /**
         * Serves as the label for CellBackgroundSetting.OVERVIEW.
         */
        val inOverview: String
            get() = when (SettingsProvider.settings().language) {
                null, LanguageSetting.ENGLISH -> "In overview"
                LanguageSetting.RUSSIAN -> "Стандартно"
                else -> throw UnknownLanguageException()
            }

    }


    /**
     * Result messages for verifying a Discord account. Only the texts live here, not the
     * verification itself.
     */
    object DiscordStrings {


        val verifySuccess: String
            get() = when (SettingsProvider.settings().language) {
                null, LanguageSetting.ENGLISH -> "Discord account successfully verified!"
                LanguageSetting.RUSSIAN -> "Аккаунт в Discord успершно подтвержден!"
                else -> throw UnknownLanguageException()
            }

        /**
         * Embedded \n characters break the failure text into three lines in English and two in
         * Russian.
         */
        val verifyFailed: String
            get() = when (SettingsProvider.settings().language) {
                null, LanguageSetting.ENGLISH -> "Failed to verify discord account, \n" +
                        "please check that you're using \n" +
                        "a correct code and try again ."
                LanguageSetting.RUSSIAN -> "Ошибка при подтверждении аккаунта, \n" +
                        "проверьте код и попробуйте снова."
                else -> throw UnknownLanguageException()
            }

    }

    /**
     * Texts for the color editing screen, plus a nested object of preset names.
     */
    object ColorStrings {
        val activeColors: String
            get() = when (SettingsProvider.settings().language) {
                null, LanguageSetting.ENGLISH -> "Active colors"
                LanguageSetting.RUSSIAN -> "Активные цвета"
                else -> throw UnknownLanguageException()
            }

        /**
         * Both languages give a short message with no line breaks. The format it refers to is the
         * one hexColorHint describes.
         */
        val invalidHexCode: String
            get() = when (SettingsProvider.settings().language) {
                null, LanguageSetting.ENGLISH -> "Invalid hex color code"
                LanguageSetting.RUSSIAN -> "Неправильный код цвета"
                else -> throw UnknownLanguageException()
            }
        /**
         * Heading for the preset list. The individual preset names come from PresetStrings.
         */
        val presets: String
            get() = when (SettingsProvider.settings().language) {
                null, LanguageSetting.ENGLISH -> "Presets"
                LanguageSetting.RUSSIAN -> "Наборы"
                else -> throw UnknownLanguageException()
            }

        /**
         * Names of color presets. Fixed presets are properties, and numbered user sets are built
         * by customSetName.
         */
        object PresetStrings {
            val classicColors: String
                get() = when (SettingsProvider.settings().language) {
                    null, LanguageSetting.ENGLISH -> "Classic colors"
                    LanguageSetting.RUSSIAN -> "Классические цвета"
                    else -> throw UnknownLanguageException()
                }

            /**
             * Unlike the property getters, this function formats a caller-supplied number. The
             * number is inserted as given with no range check. For example, 3 gives "Custom color
             * set #3" in English or "Набор цветов #3" in Russian, and 0 or a negative number
             * appears unchanged.
             */
            fun customSetName(number: Int): String {
                return when (SettingsProvider.settings().language) {
                    null, LanguageSetting.ENGLISH -> "Custom color set #$number"
                    LanguageSetting.RUSSIAN -> "Набор цветов #$number"
                    else -> throw UnknownLanguageException()
                }
            }

            val mainColors: String
                get() = when (SettingsProvider.settings().language) {
                    null, LanguageSetting.ENGLISH -> "Main colors"
                    LanguageSetting.RUSSIAN -> "Основные цвета"
                    else -> throw UnknownLanguageException()
                }
        }

    }
}
