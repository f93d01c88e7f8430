/*
 * Distributes power in two phases: cells with at least one enemy are topped up round-robin toward
 * their maximum, then any remaining budget is spread over all cells. prepare must run before
 * execute, as it creates the haveEnemies set.
 */
package com.garvirel.influence.model.player.strategy.power;

import com.garvirel.influence.model.Cell;
import com.garvirel.influence.model.FieldModel;
import com.garvirel.influence.model.player.Strategist;

import java.util.HashSet;
import java.util.Map;

import unnamed.CellList;

public class SmartyPowerStrategy extends BasicPowerStrategy {

	HashSet<Cell> haveEnemies;

	@Override
	public void cleanUp() {
		super.cleanUp();
		if (haveEnemies != null) {
			haveEnemies.clear();
		}
	}

	@Override
	public Map<Cell, Integer> execute(CellList<Cell> cells, FieldModel model, Strategist strateg) {
		// first fill up the cells bordering enemies, then spread the rest evenly
		int enemiesPowerToDistribute = 0;
		for (Cell cell : cells) {
			if (cell.getEnemies().size > 0) {
				haveEnemies.add(cell);
				// Sums each bordering cell's missing power, so cells at 2 of 5 and 4 of 5 give 3 +
				// 1 = 4 units.
				enemiesPowerToDistribute += cell.getMaxPower() - cell.getPower();
			}
		}
		while (powerToDistribute > 0 && enemiesPowerToDistribute > 0) {
			// Counts only adds that succeed; the set is cleared only by cleanUp, so it can keep
			// cells from earlier calls.
			for (Cell cell : haveEnemies) {
				if (addPower(cell)) {
					enemiesPowerToDistribute--;
				}
			}
		}
		while (powerToDistribute > 0) {
			for (Cell cell : cells) {
				addPower(cell);
			}
		}
		return powerMap;
	}

	@Override
	public void prepare(Strategist strateg) {
		super.prepare(strateg);
		if (haveEnemies == null) {
			haveEnemies = new HashSet<Cell>();
		}
	}
}
