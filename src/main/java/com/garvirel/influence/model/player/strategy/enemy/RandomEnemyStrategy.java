/*
 * Targets a uniformly random enemy cell, drawing from the generator the strategist supplies on
 * each call.
 */
package com.garvirel.influence.model.player.strategy.enemy;

import com.garvirel.influence.model.Cell;
import com.garvirel.influence.model.FieldModel;
import com.garvirel.influence.model.match.Match;
import com.garvirel.influence.model.player.Strategist;
import com.garvirel.influence.model.player.strategy.EnemyStrategy;

import java.util.Random;

import unnamed.CellList;

public class RandomEnemyStrategy implements EnemyStrategy {

	Random rnd;

	@Override
	public void cleanUp() {
	}

	@Override
	public Cell execute(CellList<Cell> cells, FieldModel model, Strategist strateg) {
		rnd = strateg.getRnd();
		// nextInt needs a positive bound, so an empty list throws instead of returning a cell.
		return cells.get(rnd.nextInt(cells.size));
	}

	@Override
	public void prepare(Cell cell, Match match) {
	}
}
