/*
 * Resolves fights with no randomness: the attacker's damage is its power and the defender's damage
 * is the smaller of the two powers, so the attacker wins only when its power is strictly higher.
 * The attacker is always left with 1 power and the defender with the difference, raised to at
 * least 1.
 */
package com.garvirel.influence.controller.fight;

import com.garvirel.influence.model.Cell;
import com.garvirel.influence.model.match.FightData;

public class NoRandomCalculator extends BaseCalculator {

	@Override
	protected FightData calculateResult(FightData fightData, Cell attack, Cell defense) {
		fightData.attack.damageProduced = fightData.attack.powerBefore;
		// Capping the defender's damage at the attacker's power makes a stronger defender tie
		// rather than outscore: 3 against 5 gives damage 3 to 3, a delta of 0, which counts as a
		// loss.
		fightData.defense.damageProduced = Math.min(fightData.attack.powerBefore, fightData.defense.powerBefore);

		int delta = fightData.getDamageDelta();
		if (delta > 0) {
			fightData.fightResult = FightData.RESULT_WIN;
			fightData.attack.powerAfter = 1;
			// An empty defender loses one extra point: attacker 4 against 0 leaves 3, while 5
			// against 3 leaves 2.
			if (fightData.defense.powerBefore == 0)
				fightData.defense.powerAfter = fightData.attack.powerBefore - fightData.defense.powerBefore - 1; // defense cell was empty
			else
				fightData.defense.powerAfter = fightData.attack.powerBefore - fightData.defense.powerBefore;
		}
		else {
			fightData.fightResult = FightData.RESULT_LOSE;
			fightData.attack.powerAfter = 1;
			// A tie such as 4 against 4 gives 0 here; the check below lifts it to 1.
			fightData.defense.powerAfter = fightData.defense.powerBefore - fightData.attack.powerBefore;
		}
		if (fightData.defense.powerAfter < 1)
			fightData.defense.powerAfter = 1;

		return fightData;
	}

	@Override
	public float getWinChance(Cell attack, Cell defense) {
		// Gives the same answer calculateResult reaches, since a win needs strictly more power.
		return attack.getPower() > defense.getPower() ? 1.0f : 0.0f;
	}

}
