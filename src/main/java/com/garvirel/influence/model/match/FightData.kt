/*
 * Pairs an attacking and a defending cell with an outcome code, and derives the damage difference
 * and win or lose views from them.
 */
package com.garvirel.influence.model.match

data class FightData(
    @JvmField var attack: CellData,
    @JvmField var defense: CellData,
    @JvmField var fightResult: Int // 1 if win else -1
) {

    /**
     * Example: attack damage 5 and defense damage 3 give 2, and the value is negative when the
     * defender produced more.
     */
    val damageDelta: Int
        get() {
            return attack.damageProduced - defense.damageProduced
        }

    val isWin: Boolean
        get() {
            return fightResult == RESULT_WIN
        }

    val isLose: Boolean
        get() {
            return fightResult == RESULT_LOSE
        }

    /**
     * Any code other than 1 or -1 throws here, while isWin and isLose both just return false.
     */
    val fightResultString: String
        get() = when (fightResult) {
            RESULT_WIN -> "WIN"
            RESULT_LOSE -> "LOSE"
            else -> throw IllegalArgumentException("Unknown fight result")
        }

    companion object {
        const val RESULT_WIN = 1
        const val RESULT_LOSE = -1
    }
}
