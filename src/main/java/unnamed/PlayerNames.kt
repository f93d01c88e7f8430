package unnamed

import com.garvirel.influence.model.LanguageSetting
import com.garvirel.influence.model.player.PlayerType

object PlayerNames {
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

  /**
   * Every getter reads the current language on each call, so names follow a language change, and a
   * null language falls back to English.
   */
  fun getDummyName(): String = when(GameHolder.current().language) {
    null, LanguageSetting.Eng -> "DUMMY"
    LanguageSetting.Rus -> "ТУПИЦА"
  }

  fun getFreakName(): String = when(GameHolder.current().language) {
    null, LanguageSetting.Eng -> "FREAK"
    LanguageSetting.Rus -> "ПСИХ"
  }

  fun getHumanName(): String = when(GameHolder.current().language) {
    null, LanguageSetting.Eng -> "HUMAN"
    LanguageSetting.Rus -> "ЧЕЛОВЕК"
  }

  fun getHunterName(): String = when(GameHolder.current().language) {
    null, LanguageSetting.Eng -> "HUNTER"
    LanguageSetting.Rus -> "ОХОТНИК"
  }

  /**
   * The names marked [D] are the same in both languages.
   */
  fun getKamikazeName(): String = when(GameHolder.current().language) {
    null, LanguageSetting.Eng -> "[D] Kamikaze"
    LanguageSetting.Rus -> "[D] Kamikaze"
  }

  fun getMasterName(): String = when(GameHolder.current().language) {
    null, LanguageSetting.Eng -> "MASTER"
    LanguageSetting.Rus -> "МАСТЕР"
  }

  fun getNoneName(): String = when(GameHolder.current().language) {
    null, LanguageSetting.Eng -> "NONE"
    LanguageSetting.Rus -> "УБРАТЬ"
  }

  fun getPredatorName() = when(GameHolder.current().language) {
    null, LanguageSetting.Eng -> "[D] Predator"
    LanguageSetting.Rus -> "[D] Predator"
  }

  fun getShuffleName(): String = when(GameHolder.current().language) {
    null, LanguageSetting.Eng -> "Shuffle Players"
    LanguageSetting.Rus -> "Перемешать Игроков"
  }

  fun getSmarterHunterName() = when(GameHolder.current().language) {
    null, LanguageSetting.Eng -> "[D] SmarterHunter"
    LanguageSetting.Rus -> "[D] SmarterHunter"
  }

  fun getVillainName() = when(GameHolder.current().language) {
    null, LanguageSetting.Eng -> "[D] Villain"
    LanguageSetting.Rus -> "[D] Villain"
  }
}
