/*
 * Builds the game's user-facing texts in English or Russian, grouped into nested objects by screen
 * area. Almost every method reads the language from SettingsProvider.current() on each call. It
 * returns the English text for ENGLISH or null and the Russian text for RUSSIAN, and throws
 * UnknownLanguageException for any other value. Nothing is cached, so results follow whatever
 * current() returns at call time. Parameterized texts splice in numbers or color codes, while
 * matchSavedMessage hands both texts to LocalizedString instead.
 */
package unnamed

import com.garvirel.influence.backend.response.general.LocalizedString
import com.garvirel.influence.model.LanguageSetting

object WinWarnings {
    /**
     * Warns that the current share of the field would count as a defeat if the game ended now.
     * percent is printed as given before a % sign and is not scaled, so 42.5f appears as 42.50%
     * and 0.5f as 0.50%.
     */
    fun notEnoughToWinWarning(percent: Float, percentColor: String): String {
        // Formats to two decimals in the JVM default locale, so 42.5f becomes "42.50", or "42,50"
        // under a locale that uses decimal commas.
        val percentText = String.format("%.2f", percent)
        
        return when (SettingsProvider.current().language) {
            // A null language setting falls back to English, the same as an explicit ENGLISH. In
            // the text, [#$percentColor] opens a color tag built from percentColor and [] closes
            // it, so only the percentage sits inside; each \n starts a new line.
            null, LanguageSetting.ENGLISH -> {
                "You control [#$percentColor]$percentText%[] of the field.\nThis is not enough to win,\nso you will be counted as a defeat,\nif you finish the game right now.\nDo you want to finish this game?"
            }
            LanguageSetting.RUSSIAN -> {
                "Вы захватили [#$percentColor]$percentText%[] карты.\nЭтого недостаточно для победы,\nпоэтому вам будет засчитано поражение,\nесли вы завершите игру прямо сейчас.\nХотите завершить игру?"
            }
            else -> {
                // Any LanguageSetting other than ENGLISH or RUSSIAN lands here, so adding a
                // language means adding a branch to every method in this object.
                throw UnknownLanguageException()
            }
        }
    }
    
    /**
     * Counterpart to notEnoughToWinWarning for a share that already suffices to win, with the same
     * two-decimal formatting and color markup around the percentage.
     */
    fun enoughToWinPrompt(percent: Float, percentColor: String): String {
        val percentText = String.format("%.2f", percent)
        
        return when (SettingsProvider.current().language) {
            null, LanguageSetting.ENGLISH -> {
                "You control [#$percentColor]$percentText%[] of the field.\nThis percentage is enough to win.\nDo you want to finish this game right now?"
            }
            LanguageSetting.RUSSIAN -> {
                "Вы захватили [#$percentColor]$percentText%[] карты.\nЭтого процента достаточно для победы.\nХотите завершить игру прямо сейчас?"
            }
            else -> {
                throw UnknownLanguageException()
            }
        }
    }

    /**
     * Short parameterless labels, each resolved per call with the same language dispatch.
     */
    object CommonLabels {
        fun nextPlayer(): String {
            return when (SettingsProvider.current().language) {
                null, LanguageSetting.ENGLISH -> {
                    "next player"
                }
                LanguageSetting.RUSSIAN -> {
                    "следующему игроку"
                }
                else -> {
                    throw UnknownLanguageException()
                }
            }
        }
        
        fun doubleTapToClose(): String {
            return when (SettingsProvider.current().language) {
                null, LanguageSetting.ENGLISH -> {
                    "Use double tap to close this window"
                }
                LanguageSetting.RUSSIAN -> {
                    "Закройте окно двойным нажатием"
                }
                else -> {
                    throw UnknownLanguageException()
                }
            }
        }
        
        /**
         * The English text stops after "the" with no trailing space, so it is not a full sentence
         * on its own.
         */
        fun passPhoneHint(): String {
            return when (SettingsProvider.current().language) {
                null, LanguageSetting.ENGLISH -> {
                    "Pass your phone to the"
                }
                LanguageSetting.RUSSIAN -> {
                    "Передайте телефон"
                }
                else -> {
                    throw UnknownLanguageException()
                }
            }
        }
    }

    /**
     * The restart-blocked message and the pause label.
     */
    object RestartStrings {
        /**
         * seconds is spliced in through its string form with no unit conversion, so 30 gives "Try
         * again in 30 seconds.".
         */
        fun restartBlockedMessage(seconds: Long): String {
            return when (SettingsProvider.current().language) {
                null, LanguageSetting.ENGLISH -> {
                    "Can't restart due to anti cheat restrictions. Try again in $seconds seconds."
                }
                LanguageSetting.RUSSIAN -> {
                    "Переигровка заблокирована античитом. Попробуйте снова через $seconds секунд."
                }
                else -> {
                    throw UnknownLanguageException()
                }
            }
        }
        
        fun pause(): String {
            return when (SettingsProvider.current().language) {
                null, LanguageSetting.ENGLISH -> {
                    "Pause"
                }
                LanguageSetting.RUSSIAN -> {
                    "Пауза"
                }
                else -> {
                    throw UnknownLanguageException()
                }
            }
        }
    }

    /**
     * Texts about server connection, offline saving of match results and the match outcome.
     */
    object MatchStrings {
        /**
         * Returns the object itself, giving Java-style callers an instance getter alongside the
         * Kotlin object reference.
         */
        val instance get() = this

        fun noConnection(): String {
            return when (SettingsProvider.current().language) {
                null, LanguageSetting.ENGLISH -> {
                    "No connection to server :("
                }
                LanguageSetting.RUSSIAN -> {
                    "Нет соединения с сервером :("
                }
                else -> {
                    throw UnknownLanguageException()
                }
            }
        }
        
        fun noServerResponse(): String {
            return when (SettingsProvider.current().language) {
                null, LanguageSetting.ENGLISH -> {
                    "No response from server :("
                }
                LanguageSetting.RUSSIAN -> {
                    "Сервер не отвечает :("
                }
                else -> {
                    throw UnknownLanguageException()
                }
            }
        }
        
        fun trainingModeNotice(): String {
            return when (SettingsProvider.current().language) {
                null, LanguageSetting.ENGLISH -> {
                    "You're playing in Training mode.\nMatch results do not affect any of your stats."
                }
                LanguageSetting.RUSSIAN -> {
                    "Вы играете в режиме тренировки.\nЭти игры не влияют на вашу статистику и рейтинг."
                }
                else -> {
                    throw UnknownLanguageException()
                }
            }
        }
        
        fun matchNotSaved(): String {
            return when (SettingsProvider.current().language) {
                null, LanguageSetting.ENGLISH -> {
                    "Match result is NOT saved.\nThere are no more offline slots.\nOpen your profile from the main screen to send saved results."
                }
                LanguageSetting.RUSSIAN -> {
                    "Результат матча НЕ сохранен.\nЗакончились слоты для сохранения матчей.\nОтройте профиль с главного экрана чтобы отправить сохраненные матчи."
                }
                else -> {
                    throw UnknownLanguageException()
                }
            }
        }
        
        /**
         * Picks between the two texts through LocalizedString.localize() rather than the
         * when-and-throw dispatch used by the sibling methods. slots is spliced into both, so 3
         * gives "There are 3 offline slots left.".
         */
        fun matchSavedMessage(slots: Int): String {
            return LocalizedString(
                "Match result is saved.\nIt will be sent after next online game is played.\nThere are $slots offline slots left.",
                "Результат матча сохранен.\nОн будет отправлен после следующей онлайн игры.\nДоступно ещё $slots слотов для сохранения."
            ).localize()
        }
        
        fun sendingResult(): String {
            return when (SettingsProvider.current().language) {
                null, LanguageSetting.ENGLISH -> {
                    "Sending match result..."
                }
                LanguageSetting.RUSSIAN -> {
                    "Отправка результата.."
                }
                else -> {
                    throw UnknownLanguageException()
                }
            }
        }
        
        fun lostMessage(): String {
            return when (SettingsProvider.current().language) {
                null, LanguageSetting.ENGLISH -> {
                    "You lost!"
                }
                LanguageSetting.RUSSIAN -> {
                    "Поражение!"
                }
                else -> {
                    throw UnknownLanguageException()
                }
            }
        }
        
        fun wonMessage(): String {
            return when (SettingsProvider.current().language) {
                null, LanguageSetting.ENGLISH -> {
                    "You won!"
                }
                LanguageSetting.RUSSIAN -> {
                    "Победа!"
                }
                else -> {
                    throw UnknownLanguageException()
                }
            }
        }
    }

    /**
     * Prompts shown during and after turns. touchOwnCell and powerUpCells take a color code, and
     * the rest take no arguments.
     */
    object TurnStrings {
        fun gameOver(): String {
            return when (SettingsProvider.current().language) {
                null, LanguageSetting.ENGLISH -> {
                    "Game over!"
                }
                LanguageSetting.RUSSIAN -> {
                    "Игра завершена!"
                }
                else -> {
                    throw UnknownLanguageException()
                }
            }
        }
        
        /**
         * The "2+" threshold exists only as text here; this method does no check of cell power.
         */
        fun selectCellPower(): String {
            return when (SettingsProvider.current().language) {
                null, LanguageSetting.ENGLISH -> {
                    "Select a cell with 2+ power"
                }
                LanguageSetting.RUSSIAN -> {
                    "Выберите клетку с 2+ силы"
                }
                else -> {
                    throw UnknownLanguageException()
                }
            }
        }
        
        /**
         * Both variants are built before the language check, unlike most methods here. color goes
         * into a [#...] markup tag placed before the words naming the player's cells.
         */
        fun touchOwnCell(color: String): String {
            val enText = "Touch a cell [#$color]of your color"
            val ruText = "Коснитесь [#$color]вашей клетки"
            return when (SettingsProvider.current().language) {
                null, LanguageSetting.ENGLISH -> {
                    enText
                }
                LanguageSetting.RUSSIAN -> {
                    ruText
                }
                else -> {
                    throw UnknownLanguageException()
                }
            }
        }
        
        /**
         * Several Russian texts in this object are shorter than the English ones. This one drops
         * the touch instruction, for example, so the two are not word-for-word matches.
         */
        fun touchToOpenMenu(): String {
            return when (SettingsProvider.current().language) {
                null, LanguageSetting.ENGLISH -> {
                    "Touch to open Duels menu"
                }
                LanguageSetting.RUSSIAN -> {
                    "Выйти в меню"
                }
                else -> {
                    throw UnknownLanguageException()
                }
            }
        }
        
        fun touchNewGame(): String {
            return when (SettingsProvider.current().language) {
                null, LanguageSetting.ENGLISH -> {
                    "Touch to start a new game"
                }
                LanguageSetting.RUSSIAN -> {
                    "Начать новую игру"
                }
                else -> {
                    throw UnknownLanguageException()
                }
            }
        }
        
        fun touchToAttack(): String {
            return when (SettingsProvider.current().language) {
                null, LanguageSetting.ENGLISH -> {
                    "Touch a nearby cell to attack"
                }
                LanguageSetting.RUSSIAN -> {
                    "Атакуйте соседнюю клетку"
                }
                else -> {
                    throw UnknownLanguageException()
                }
            }
        }
        
        fun touchToEndAttack(): String {
            return when (SettingsProvider.current().language) {
                null, LanguageSetting.ENGLISH -> {
                    "Touch here to end attack"
                }
                LanguageSetting.RUSSIAN -> {
                    "Завершить атаку"
                }
                else -> {
                    throw UnknownLanguageException()
                }
            }
        }
        
        /**
         * Follows the same eager two-text pattern as touchOwnCell, with color placed in the tag
         * before "your cells".
         */
        fun powerUpCells(color: String): String {
            val enText = "Power up [#$color]your cells"
            val ruText = "Усильте [#$color]свои клетки"
            return when (SettingsProvider.current().language) {
                null, LanguageSetting.ENGLISH -> {
                    enText
                }
                LanguageSetting.RUSSIAN -> {
                    ruText
                }
                else -> {
                    throw UnknownLanguageException()
                }
            }
        }
        
        fun waitForMove(): String {
            return when (SettingsProvider.current().language) {
                null, LanguageSetting.ENGLISH -> {
                    "Wait for your move"
                }
                LanguageSetting.RUSSIAN -> {
                    "Ожидайте свой ход"
                }
                else -> {
                    throw UnknownLanguageException()
                }
            }
        }
    }
}

/**
 * The name AttackPercentDialog gives these texts.
 */
typealias WinPrompts = WinWarnings
