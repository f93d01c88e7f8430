/*
 * Chooses the enemy to target by cycling through the list in order, one cell per call, with index
 * kept between calls until cleanUp resets it.
 */
package com.garvirel.influence.model.player.strategy.enemy;

import com.garvirel.influence.model.Cell;
import com.garvirel.influence.model.FieldModel;
import com.garvirel.influence.model.match.Match;
import com.garvirel.influence.model.player.Strategist;
import com.garvirel.influence.model.player.strategy.EnemyStrategy;

import unnamed.CellList;

public class DummyEnemyStrategy implements EnemyStrategy {

	int index = 0;

	@Override
	public void cleanUp() {
		index = 0;
	}

	@Override
	public Cell execute(CellList<Cell> cells, FieldModel model, Strategist strateg) {
		// Wraps to the start, also when the list shrank since the last call.
		if (index >= cells.size) {
			index = 0;
		}
		Cell cell = cells.get(index);
		index++;
		return cell;
	}

	@Override
	public void prepare(Cell cell, Match match) {
	}
}
