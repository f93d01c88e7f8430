/*
 * Targets one of the weakest enemy cells. A first pass finds the lowest power and records each
 * cell's power, a second pass gathers every index holding that power, and the strategist's random
 * source breaks ties.
 */
package com.garvirel.influence.model.player.strategy.enemy;

import com.garvirel.influence.model.Cell;
import com.garvirel.influence.model.FieldModel;
import com.garvirel.influence.model.match.Match;
import com.garvirel.influence.model.player.Strategist;
import com.garvirel.influence.model.player.strategy.EnemyStrategy;

import java.util.Random;

import unnamed.CellList;

public class LazyEnemyStrategy implements EnemyStrategy {

	@Override
	public void cleanUp() {
	}

	@Override
	public Cell execute(CellList<Cell> cells, FieldModel model, Strategist strateg) {
		Random rnd = strateg.getRnd();

		int min_power_index = 0;
		int min_power = 0;
		int[] power_indexes = new int[6];
		for (int i = 0; i < cells.size; i++) {
			Cell c = cells.get(i);
			// The first cell seeds the minimum, so the initial zero in min_power never wins; for
			// powers 3, 1, 1 the minimum ends as 1 and lazys then holds indexes 1 and 2.
			if (i == 0 || c.getPower() < cells.get(min_power_index).getPower()) {
				min_power_index = i;
				min_power = c.getPower();
			}
			power_indexes[i] = c.getPower();
		}

		// pick randomly among the weakest enemies
		int[] lazys = new int[6];
		int lazys_size = 0;
		for (int i = 0; i < cells.size; i++) {
			if (power_indexes[i] == min_power) {
				lazys[lazys_size] = i;
				lazys_size++;
			}
		}

		if (lazys_size > 0) {
			return cells.get(lazys[rnd.nextInt(lazys_size)]);
		}
		return cells.get(min_power_index);
	}

	@Override
	public void prepare(Cell cell, Match match) {
	}
}
