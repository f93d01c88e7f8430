/*
 * Builds the match's player list, one per slot, and turns each slot's PlayerType into a concrete
 * player. Computer opponents are Strategist instances, each given an attack, an enemy and a power
 * strategy. The Master, duellist and human types use their own classes. Colors come from the
 * settings palette for that slot when it exists, and otherwise from the theme defaults. Duel modes
 * instead fix the local side to slot 0 and the remote side to slot 3 or the mystic colors. Every
 * created player then has its type overwritten with the requested type.
 */
package com.garvirel.influence.model.player

import com.garvirel.influence.model.MatchSettings
import com.garvirel.influence.model.MatchType
import com.garvirel.influence.model.Settings
import com.garvirel.influence.model.player.duels.DuellistLocalPlayer
import com.garvirel.influence.model.player.duels.DuellistRemotePlayer
import com.garvirel.influence.model.player.strategy.attack.BeefyAttackStrategy
import com.garvirel.influence.model.player.strategy.attack.FactorsAttackStrategy
import com.garvirel.influence.model.player.strategy.attack.RandomAttackStrategy
import com.garvirel.influence.model.player.strategy.attack.SuicideAttackStrategy
import com.garvirel.influence.model.player.strategy.enemy.FactorsEnemyStrategy
import com.garvirel.influence.model.player.strategy.enemy.GreyFirstLazyEnemyStrategy
import com.garvirel.influence.model.player.strategy.enemy.LazyEnemyStrategy
import com.garvirel.influence.model.player.strategy.enemy.RandomEnemyStrategy
import com.garvirel.influence.model.player.strategy.power.RandomPowerStrategy
import com.garvirel.influence.model.player.strategy.power.SmarterPowerStrategy
import com.garvirel.influence.model.player.strategy.power.SmartyPowerStrategy
import com.garvirel.influence.model.player.strategy.power.ThreatsPowerStrategy

import unnamed.SettingsProvider
import unnamed.ThemeProvider

object PlayerFactory {

    @JvmStatic
    fun createPlayers(matchSettings: MatchSettings): List<Player> {
        // Player numbers are the slot indices 0 to numberOfPlayers-1, so players must hold at
        // least numberOfPlayers entries; for example, 3 players get numbers 0, 1 and 2, and each
        // number is also that player's color index.
        return (0..<matchSettings.numberOfPlayers).map { number ->
            getByType(matchSettings, matchSettings.players[number], number)
        }
    }

    private fun getByType(matchSettings: MatchSettings, type: PlayerType?, number: Int): Player {
        // A null type, or any type not listed here, produces a human player.
        return when (type) {
            PlayerType.Freak -> getRandomizer(number)
            PlayerType.Kamikaze -> getKamikaze(number)
            PlayerType.Predator -> getPredator(number)
            PlayerType.Hunter -> getHunter(number)
            PlayerType.SmarterHunter -> getSmarterHunter(number)
            PlayerType.Villain -> getVillain(number)
            PlayerType.Master -> getMaster(number)
            PlayerType.Dummy -> getDummy(number)
            PlayerType.DuellistLocal -> getDuellistLocal(number)
            PlayerType.DuellistRemote -> getDuellistRemote(number)
            PlayerType.HunterDuels -> getHunterDuels(matchSettings, number)
            else -> getHuman(matchSettings, number)
        }.apply {
            // This replaces any type the player set for itself, so the stored type is exactly what
            // the slot asked for, including null for the human fallback.
            this.type = type
        }
    }

    private fun getDuellistLocal(number: Int): Player {
        return DuellistLocalPlayer(number, getDuellistLocalColor())
    }

    private fun getDuellistLocalColor(): PlayerColors {
        // The local duellist always takes color slot 0, whatever its player number.
        return getPlayerColor(0)
    }

    private fun getDuellistRemote(number: Int): Player {
        return DuellistRemotePlayer(number, getDuellistRemoteColor())
    }

    private fun getDuellistRemoteColor(): PlayerColors {
        // The remote side always takes color slot 3.
        return getPlayerColor(3)
    }

    private fun getHuman(matchSettings: MatchSettings, number: Int): Player {
        // In duel training and mystic duels the human is the local side, so it shares the slot 0
        // colors with DuellistLocalPlayer instead of using its own number.
        val playerColors =
            if (matchSettings.type == MatchType.DUELS_TRAINING || matchSettings.type == MatchType.MYSTIC_DUEL) {
                getDuellistLocalColor()
            } else {
                getPlayerColor(number)
            }
        return HumanPlayer(number, playerColors)
    }

    /**
     * Hunter, SmarterHunter and Villain share the beefy attack and lazy enemy strategies and
     * differ only in power strategy: smarty, smarter or threats.
     */
    private fun getHunter(number: Int): Player {
        return Strategist(number, getPlayerColor(number)).apply {
            attackStrategy = BeefyAttackStrategy()
            enemyStrategy = LazyEnemyStrategy()
            powerStrategy = SmartyPowerStrategy()
        }
    }

    private fun getHunterDuels(matchSettings: MatchSettings, number: Int): Player {
        val playerColors =
            if (matchSettings.type == MatchType.MYSTIC_DUEL) {
                ThemeProvider.getMysticColors()
            } else {
                getDuellistRemoteColor()
            }
        return Strategist(number, playerColors).apply {
            attackStrategy = BeefyAttackStrategy()
            // This matches Hunter except for the enemy strategy, which is the grey-first lazy
            // variant.
            enemyStrategy = GreyFirstLazyEnemyStrategy()
            powerStrategy = SmartyPowerStrategy()
        }
    }

    private fun getKamikaze(number: Int): Strategist {
        return Strategist(number, getPlayerColor(number)).apply {
            attackStrategy = SuicideAttackStrategy()
            enemyStrategy = RandomEnemyStrategy()
            powerStrategy = RandomPowerStrategy()
        }
    }

    private fun getMaster(number: Int): MasterPlayer {
        // Master gets its setup from its own hard preset rather than from strategies chosen here.
        return MasterPlayer.hard(number, getPlayerColor(number))
    }

    private fun getPlayerColor(number: Int): PlayerColors {
        // The settings palette is used when settings exist and the palette has an entry for this
        // number; otherwise the theme default at the same index is used.
        return Settings.get()?.let { settings -> SettingsProvider.getPlayerColors(settings) }?.get(number)
            ?: ThemeProvider.getDefaultPlayerColors()[number]
    }

    private fun getPredator(number: Int): Player {
        return Strategist(number, getPlayerColor(number)).apply {
            attackStrategy = FactorsAttackStrategy()
            enemyStrategy = FactorsEnemyStrategy()
            powerStrategy = SmarterPowerStrategy()
        }

    }

    private fun getRandomizer(number: Int): Strategist {
        return Strategist(number, getPlayerColor(number)).apply {
            attackStrategy = RandomAttackStrategy()
            enemyStrategy = RandomEnemyStrategy()
            powerStrategy = RandomPowerStrategy()
        }
    }

    private fun getSmarterHunter(number: Int): Player {
        return Strategist(number, getPlayerColor(number)).apply {
            attackStrategy = BeefyAttackStrategy()
            enemyStrategy = LazyEnemyStrategy()
            powerStrategy = SmarterPowerStrategy()
        }
    }

    private fun getVillain(number: Int): Player {
        return Strategist(number, getPlayerColor(number)).apply {
            attackStrategy = BeefyAttackStrategy()
            enemyStrategy = LazyEnemyStrategy()
            powerStrategy = ThreatsPowerStrategy()
        }
    }

    fun getDummy(number: Int): Player {
        // No strategies are set, so this player runs with whatever Strategist has by default.
        return Strategist(number, getPlayerColor(number))
    }
}
