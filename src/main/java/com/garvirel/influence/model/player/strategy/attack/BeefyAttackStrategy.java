/*
 * Scans the cells for the most powerful one that can attack. On equal power, the first found in
 * list order stays. It returns null for an empty list or when no cell can attack. It keeps no
 * state, so cleanUp has nothing to clear.
 */
package com.garvirel.influence.model.player.strategy.attack;

import com.garvirel.influence.model.Cell;
import com.garvirel.influence.model.FieldModel;
import com.garvirel.influence.model.player.Strategist;
import com.garvirel.influence.model.player.strategy.AttackStrategy;

import unnamed.CellList;

/**
 * Attacks from the strongest cell that can attack; null when none can.
 */
public class BeefyAttackStrategy implements AttackStrategy {

	@Override
	public void cleanUp() {
	}

	@Override
	public Cell execute(CellList<Cell> cells, FieldModel model, Strategist strateg) {
		Cell strongest = null;
		for (Cell cell : cells) {
			if (cell.canAttack() && (strongest == null || cell.getPower() > strongest.getPower())) {
				strongest = cell;
			}
		}
		return strongest;
	}
}
