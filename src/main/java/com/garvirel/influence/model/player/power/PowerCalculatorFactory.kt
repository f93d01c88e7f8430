/*
 * Holds one shared instance of each power calculator. Each is built lazily on first access and
 * reused afterwards.
 */
package com.garvirel.influence.model.player.power

object PowerCalculatorFactory {

    val default: ExactPowerCalculator by lazy { ExactPowerCalculator() }

    val duels: BiggestAreaPowerCalculator by lazy { BiggestAreaPowerCalculator() }

    val cellMods: ModsPowerCalculator by lazy { ModsPowerCalculator() }
}
