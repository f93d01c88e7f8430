package unnamed

import com.garvirel.influence.controller.fight.Calculator

/** The names the screens give the fight calculator when they show its odds. */
typealias OddsCalculator = Calculator
typealias BattleCalculator = Calculator
typealias FightCalculator = Calculator
