/*
 * Supplies display labels for player types and a few menu entries, choosing English or Russian
 * text from the current game's language. Each getter asks GameHolder.current() for the language on
 * every call and caches nothing, so a label reflects any language change the next time it is
 * requested. getNameFor dispatches a player type to its own getter.
 */
package unnamed

import com.garvirel.influence.model.LanguageSetting
import com.garvirel.influence.model.player.PlayerType

object PlayerNames {
  /**
   * Any player type without its own branch here gets the human label.
   */
  fun getNameFor(
    playerType: PlayerType
  ) = when(playerType) {
    PlayerType.Hunter -> getHunterName()
    PlayerType.Kamikaze -> getKamikazeName()
    PlayerType.Master -> getMasterName()
    PlayerType.Freak -> getFreakName()
    PlayerType.Dummy -> getDummyName()
    PlayerType.Villain -> getVillainName()
    PlayerType.Predator -> getPredatorName()
    PlayerType.SmarterHunter -> getSmarterHunterName()
    else -> getHumanName()
  }

  fun getDummyName(): String = when(GameHolder.current().language) {
    // Grouping null with ENGLISH makes English the default when no language is set.
    null, LanguageSetting.ENGLISH -> "DUMMY"
    LanguageSetting.RUSSIAN -> "ТУПИЦА"
  }

  fun getFreakName(): String = when(GameHolder.current().language) {
    null, LanguageSetting.ENGLISH -> "FREAK"
    LanguageSetting.RUSSIAN -> "ПСИХ"
  }

  fun getHumanName(): String = when(GameHolder.current().language) {
    null, LanguageSetting.ENGLISH -> "HUMAN"
    LanguageSetting.RUSSIAN -> "ЧЕЛОВЕК"
  }

  fun getHunterName(): String = when(GameHolder.current().language) {
    null, LanguageSetting.ENGLISH -> "HUNTER"
    LanguageSetting.RUSSIAN -> "ОХОТНИК"
  }

  fun getKamikazeName(): String = when(GameHolder.current().language) {
    // Labels that start with [D] are identical in both languages.
    null, LanguageSetting.ENGLISH -> "[D] Kamikaze"
    LanguageSetting.RUSSIAN -> "[D] Kamikaze"
  }

  fun getMasterName(): String = when(GameHolder.current().language) {
    null, LanguageSetting.ENGLISH -> "MASTER"
    LanguageSetting.RUSSIAN -> "МАСТЕР"
  }

  fun getNoneName(): String = when(GameHolder.current().language) {
    null, LanguageSetting.ENGLISH -> "NONE"
    LanguageSetting.RUSSIAN -> "УБРАТЬ"
  }

  fun getPredatorName() = when(GameHolder.current().language) {
    null, LanguageSetting.ENGLISH -> "[D] Predator"
    LanguageSetting.RUSSIAN -> "[D] Predator"
  }

  fun getShuffleName(): String = when(GameHolder.current().language) {
    null, LanguageSetting.ENGLISH -> "Shuffle Players"
    LanguageSetting.RUSSIAN -> "Перемешать Игроков"
  }

  fun getSmarterHunterName() = when(GameHolder.current().language) {
    null, LanguageSetting.ENGLISH -> "[D] SmarterHunter"
    LanguageSetting.RUSSIAN -> "[D] SmarterHunter"
  }

  fun getVillainName() = when(GameHolder.current().language) {
    null, LanguageSetting.ENGLISH -> "[D] Villain"
    LanguageSetting.RUSSIAN -> "[D] Villain"
  }
}
