/*
 * Gathers the cells that can attack into a new list and returns one of them chosen with the
 * player's random source. It returns null when none can attack. It keeps no state between calls.
 */
package com.garvirel.influence.model.player.strategy.attack;

import com.garvirel.influence.model.Cell;
import com.garvirel.influence.model.FieldModel;
import com.garvirel.influence.model.player.Strategist;
import com.garvirel.influence.model.player.strategy.AttackStrategy;

import unnamed.CellList;

/**
 * Attacks from a random cell that can attack; null when none can.
 */
public class RandomAttackStrategy implements AttackStrategy {

	@Override
	public void cleanUp() {
	}

	@Override
	public Cell execute(CellList<Cell> cells, FieldModel model, Strategist strateg) {
		CellList<Cell> able = new CellList<>(cells.size);
		for (Cell cell : cells) {
			if (cell.canAttack()) able.add(cell);
		}
		// With three able cells, nextInt(3) yields 0 to 2, so each cell is equally likely.
		return able.size == 0 ? null : able.get(strateg.getRnd().nextInt(able.size));
	}
}
