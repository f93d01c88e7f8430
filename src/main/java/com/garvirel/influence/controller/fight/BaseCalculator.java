/*
 * Template for fight calculators: fight copies each cell's number and power into a FightData, with
 * power-after and damage preset to -1 and the result preset to lose, then hands it to the
 * subclass's calculateResult, which fills in damage, remaining power and outcome.
 */
package com.garvirel.influence.controller.fight;

import com.garvirel.influence.model.Cell;
import com.garvirel.influence.model.match.CellData;
import com.garvirel.influence.model.match.FightData;

public abstract class BaseCalculator implements Calculator {
	@Override
	public final FightData fight(Cell attack, Cell defense) {
		FightData fightData = new FightData(getInitialFightData(attack), getInitialFightData(defense), FightData.RESULT_LOSE);
		return calculateResult(fightData, attack, defense);
	}

	protected CellData getInitialFightData(Cell cell) {
		return new CellData(cell.getNumber(), cell.getPower(), -1, -1);
	}

	protected abstract FightData calculateResult(FightData fightData, Cell attack, Cell defense);
	public abstract float getWinChance(Cell attack, Cell defense);
}
